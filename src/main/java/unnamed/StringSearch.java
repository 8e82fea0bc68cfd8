/*
 * Implements text comparison and 1-based substring search on top of String.equals and
 * String.indexOf.
 */
package unnamed;

/**
 * Spreadsheet EXACT, FIND and SEARCH. Positions are 1-based; a start of 0 or less (a missing
 * argument) starts at the first character, and text that is not found gives 0.
 */
public final class StringSearch {
    public static final StringSearch INSTANCE = new StringSearch();

    public final boolean compareExact(String a, String b) {
        return a.equals(b);
    }

    // Case-sensitive.
    public final int find(String findText, String withinText, int start) {
        // indexOf's -1 for not found becomes 0, and a 0-based hit becomes 1-based: find("b",
        // "abc", 1) searches from 0, finds index 1 and returns 2.
        return withinText.indexOf(findText, Math.max(start - 1, 0)) + 1;
    }

    // Case-insensitive.
    public final int search(String findText, String withinText, int start) {
        // Both strings are lower-cased with the default locale before find runs.
        return find(findText.toLowerCase(), withinText.toLowerCase(), start);
    }
}
