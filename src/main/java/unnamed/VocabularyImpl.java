package unnamed;

import org.antlr.v4.runtime.Vocabulary;

public class VocabularyImpl implements Vocabulary {

    /**
     * Shared zero-length array used in place of null name arrays.
     */
    public static final String[] EMPTY_NAMES = new String[0];

    /**
     * Gets an empty {@link VocabularyImpl} instance.
     *
     * <p>
     * No literal or symbol names are assigned to tokens, so
     * {@link #getDisplayName(int)} returns the numeric value for all tokens
     * except EOF.</p>
     */
    public static final VocabularyImpl EMPTY = new VocabularyImpl(EMPTY_NAMES, EMPTY_NAMES, EMPTY_NAMES);

    public final String[] literalNames;
    public final String[] symbolicNames;
    public final String[] displayNames;

    /**
     * One less than the longest name array. EMPTY gives -1; lengths 3, 5 and 0 give 4.
     */
    public final int maxTokenType;

    /**
     * Constructs a new instance of {@link VocabularyImpl} from the specified
     * literal and symbolic token names.
     *
     * @param literalNames The literal names assigned to tokens, or
     * {@code null} if no literal names are assigned.
     * @param symbolicNames The symbolic names assigned to tokens, or
     * {@code null} if no symbolic names are assigned.
     *
     * @see #getLiteralName(int)
     * @see #getSymbolicName(int)
     */
    public VocabularyImpl(String[] literalNames, String[] symbolicNames) {
        this(literalNames, symbolicNames, null);
    }

    /**
     * Constructs a new instance of {@link VocabularyImpl} from the specified
     * literal, symbolic, and display token names.
     *
     * @param literalNames The literal names assigned to tokens, or
     * {@code null} if no literal names are assigned.
     * @param symbolicNames The symbolic names assigned to tokens, or
     * {@code null} if no symbolic names are assigned.
     * @param displayNames The display names assigned to tokens, or {@code null}
     * to use the values in {@code literalNames} and {@code symbolicNames} as
     * the source of display names, as described in
     * {@link #getDisplayName(int)}.
     *
     * @see #getLiteralName(int)
     * @see #getSymbolicName(int)
     * @see #getDisplayName(int)
     */
    public VocabularyImpl(String[] literalNames, String[] symbolicNames,
            String[] displayNames) {
        // Nulls are replaced so that lookups never have to check the arrays. Non-null arrays are
        // stored without copying.
        if (literalNames == null) {
            literalNames = EMPTY_NAMES;
        }
        if (symbolicNames == null) {
            symbolicNames = EMPTY_NAMES;
        }
        if (displayNames == null) {
            displayNames = EMPTY_NAMES;
        }

        this.literalNames = literalNames;
        this.symbolicNames = symbolicNames;
        this.displayNames = displayNames;
        this.maxTokenType = Math.max(displayNames.length,
                Math.max(literalNames.length, symbolicNames.length)) - 1;
    }

    @Override
    public String getLiteralName(int tokenType) {
        // Negative or too-large types return null.
        if (tokenType >= 0 && tokenType < literalNames.length) {
            return literalNames[tokenType];
        }

        return null;
    }

    @Override
    public String getSymbolicName(int tokenType) {
        if (tokenType >= 0 && tokenType < symbolicNames.length) {
            return symbolicNames[tokenType];
        }

        // -1 can never index an array, so it always maps to "EOF".
        if (tokenType == -1) {
            return "EOF";
        }

        return null;
    }

    @Override
    public String getDisplayName(int tokenType) {
        // Falls back from display name to literal name, then symbolic name, then the number. A
        // null display entry falls through. With EMPTY, 7 gives "7" and -1 gives "EOF".
        if (tokenType >= 0 && tokenType < displayNames.length) {
            String displayName = displayNames[tokenType];
            if (displayName != null) {
                return displayName;
            }
        }

        String literalName = getLiteralName(tokenType);
        if (literalName != null) {
            return literalName;
        }

        String symbolicName = getSymbolicName(tokenType);
        if (symbolicName != null) {
            return symbolicName;
        }

        return Integer.toString(tokenType);
    }

    @Override
    public int getMaxTokenType() {
        return maxTokenType;
    }
}
