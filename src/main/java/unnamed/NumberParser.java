/*
 * Parses text with TypeConverter.INSTANCE.parseNumber and turns its checked ParseException into an
 * unchecked error, so callers need no throws clause.
 */
package unnamed;

import java.text.ParseException;

/**
 * VALUE: reads a number from text the way TypeConverter.parseNumber does (plain, grouped,
 * percent or currency); text that is no number is an error.
 */
public final class NumberParser {
    /**
     * One shared instance, since the class keeps no state.
     */
    public static final NumberParser INSTANCE = new NumberParser();

    public final Number parse(String text) {
        try {
            return TypeConverter.INSTANCE.parseNumber(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
