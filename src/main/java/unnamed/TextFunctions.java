/*
 * Implements spreadsheet text functions as static methods on Java strings. Position and count
 * arguments are clamped into the string's range instead of throwing.
 */
package unnamed;

import java.text.DecimalFormat;

/**
 * Spreadsheet text functions. Positions are 1-based, as in a spreadsheet.
 */
public final class TextFunctions {

    private TextFunctions() {
    }

    // CODE: the character code of the first character, 0 for empty text.
    public static int asc(String s) {
        // The result is the UTF-16 char code, so "A" gives 65.
        return s.isEmpty() ? 0 : s.charAt(0);
    }

    public static String toLowerCase(String s) {
        return s.toLowerCase();
    }

    public static String toUpperCase(String s) {
        return s.toUpperCase();
    }

    // PROPER: the first letter of each word upper case, the other letters lower case.
    public static String toProperCase(String s) {
        StringBuilder out = new StringBuilder(s.length());
        boolean wordStart = true;
        // A character starts a word when the one before it was not a letter, so "hELLO wORLD"
        // becomes "Hello World" and "2nd" becomes "2Nd".
        for (char ch : s.toCharArray()) {
            out.append(wordStart ? Character.toUpperCase(ch) : Character.toLowerCase(ch));
            wordStart = !Character.isLetter(ch);
        }
        return out.toString();
    }

    public static String left(String s, int count) {
        // count is clamped to 0..length, so left("abc", 5) is "abc" and a negative count gives "".
        return s.substring(0, Math.max(0, Math.min(count, s.length())));
    }

    public static String right(String s, int count) {
        // right("abc", 2) skips length - 2 = 1 character and gives "bc".
        return s.substring(s.length() - Math.max(0, Math.min(count, s.length())));
    }

    public static int len(String s) {
        return s.length();
    }

    public static String repeat(String s, int count) {
        // A negative count gives "" instead of an exception from String.repeat.
        return s.repeat(Math.max(0, count));
    }

    // TRIM: no leading or trailing spaces, and single spaces between words.
    public static String trimAll(String s) {
        // trim also removes tabs and other characters up to space at the ends, but only runs of
        // spaces inside are collapsed: "  a   b " gives "a b".
        return s.trim().replaceAll(" {2,}", " ");
    }

    // CLEAN: drops the control characters.
    public static String clean(String s) {
        // Without the UNICODE_CHARACTER_CLASS flag, \p{Cntrl} matches only the ASCII control
        // characters.
        return s.replaceAll("\\p{Cntrl}", "");
    }

    // MID: count characters from the 1-based position start.
    public static String mid(String s, int start, int count) {
        int from = Math.min(Math.max(start - 1, 0), s.length());
        // For mid("abcdef", 2, 3), from is 1 and the end is min(4, 6) = 4, giving "bcd"; a start
        // past the end gives "".
        return s.substring(from, Math.min(from + Math.max(count, 0), s.length()));
    }

    // REPLACE: count characters from the 1-based position start are replaced by the new text.
    public static String replaceMid(String s, int start, int count, String newText) {
        int from = Math.min(Math.max(start - 1, 0), s.length());
        // replaceMid("abcdef", 2, 3, "X") keeps "a", skips "bcd" and gives "aXef"; a count of 0
        // only inserts.
        return s.substring(0, from) + newText + s.substring(Math.min(from + Math.max(count, 0), s.length()));
    }

    // SUBSTITUTE: every occurrence.
    public static String replace(String s, String oldText, String newText) {
        // An empty oldText would match between every pair of characters, so the text comes back
        // unchanged instead.
        return oldText.isEmpty() ? s : s.replace(oldText, newText);
    }

    // SUBSTITUTE with an instance number: only the 1-based occurrence-th one.
    public static String replaceOccurrence(String s, String oldText, String newText, int occurrence) {
        int at = -1;
        for (int i = 0; i < occurrence && !oldText.isEmpty(); i++) {
            // Each search resumes one character after the last hit, so overlapping matches count.
            // For "a" in "a-a-a", the second hit is at 2, and newText "b" gives "a-b-a".
            at = s.indexOf(oldText, at + 1);
            if (at < 0) {
                return s;
            }
        }
        // An occurrence of 0 or less, or an empty oldText, skips the loop and leaves at as -1, so
        // s is returned.
        return at < 0 ? s : s.substring(0, at) + newText + s.substring(at + oldText.length());
    }

    // TEXT for numbers: the format is a DecimalFormat pattern such as "0.00", "#,##0" or "0%".
    public static String format(double value, String format) {
        // Uses the default locale's symbols: "0.00" turns 3.14159 into "3.14" and "0%" turns 0.25
        // into "25%". An invalid pattern throws IllegalArgumentException.
        return new DecimalFormat(format).format(value);
    }
}
