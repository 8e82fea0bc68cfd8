/*
 * Converts a Date to a fractional day count and back using Calendar in the default time zone.
 * dateToNumber shifts UTC milliseconds by the zone and DST offsets and scales to days, and
 * dateFromNumber rebuilds the date from day 0. addDays, subtractDays and time-only parsing all
 * make that round trip, and dateToString picks its style by whether the count has a fraction.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as numbers, the way a spreadsheet counts them: a serial day number, day 0 being
 * 1899-12-30 at midnight local time, and the fraction the time of day. Value uses these to add
 * days to a date and to turn a date into a number or text and back.
 */
public final class DateUtils {
    private static final double MILLIS_PER_DAY = 86400000.0;
    // The serial number of 1970-01-01.
    private static final double EPOCH_DAY = 25569.0;
    // Formats parseDate accepts, in order; the last two read a time of day alone.
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss", "HH:mm"};

    private DateUtils() {
    }

    public static Date addDays(Date date, double days) {
        return dateFromNumber(dateToNumber(date) + days);
    }

    public static Date subtractDays(Date date, double days) {
        return dateFromNumber(dateToNumber(date) - days);
    }

    public static Date dateFromNumber(long serial) {
        return dateFromNumber((double) serial);
    }

    /**
     * cal.clear() drops the current time's fields, so the base is exactly midnight of day 0.
     * Math.floor keeps the fraction non-negative: -0.25 becomes -1 day plus 0.75 of a day, giving
     * 1899-12-29 18:00. Example: 25569.5 adds 25569 days (1970-01-01) and 43200000 ms, giving
     * local noon.
     */
    public static Date dateFromNumber(double serial) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(1899, Calendar.DECEMBER, 30);
        int days = (int) Math.floor(serial);
        cal.add(Calendar.DATE, days);
        cal.add(Calendar.MILLISECOND, (int) Math.round((serial - days) * MILLIS_PER_DAY));
        return cal.getTime();
    }

    public static double dateToNumber(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The offsets are the ones in effect at the date itself, which turns UTC milliseconds into
        // local wall-clock milliseconds; local midnight of 1970-01-02 gives 86400000, so 1 + 25569
        // = 25570.
        long local = date.getTime() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        return local / MILLIS_PER_DAY + EPOCH_DAY;
    }

    public static int compareDates(Date a, Date b) {
        return a.compareTo(b);
    }

    // A date at midnight prints without its time of day.
    public static String dateToString(Date date) {
        return dateToNumber(date) % 1 == 0 ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
                : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(date);
    }

    /**
     * Reads ISO dates ("2024-03-15", optionally with a time), the locale's own dates (as
     * dateToString writes them), or a time of day alone, which falls on day 0. The whole text
     * must match.
     */
    public static Date parseDate(String text) throws ParseException {
        String s = text.trim();
        DateFormat[] formats = {DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM),
                DateFormat.getDateInstance(DateFormat.MEDIUM), DateFormat.getDateInstance(DateFormat.SHORT),
                DateFormat.getDateInstance(DateFormat.LONG)};
        for (int i = 0; i < formats.length + PATTERNS.length; i++) {
            DateFormat format = i < formats.length ? formats[i] : new SimpleDateFormat(PATTERNS[i - formats.length]);
            // Strict parsing rejects out-of-range fields such as 2024-02-30 instead of rolling
            // them into March.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(s, position);
            // parse with a ParsePosition returns null rather than throwing, and the index check
            // rejects leftover text. Against "2024-03-15 10:30" the seconds pattern fails,
            // "yyyy-MM-dd HH:mm" matches the whole text, and "yyyy-MM-dd" alone would stop at
            // index 10.
            if (date != null && position.getIndex() == s.length()) {
                // Indexes 7 and 8 read a time alone, which SimpleDateFormat puts on 1970-01-01.
                // Subtracting EPOCH_DAY moves it to day 0: "06:00" gives 25569.25, then 0.25, then
                // 1899-12-30 06:00.
                return i >= formats.length + 3 ? dateFromNumber(dateToNumber(date) - EPOCH_DAY) : date;
            }
        }
        throw new ParseException("Unparseable date: " + text, 0);
    }
}
