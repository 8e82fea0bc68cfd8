/*
 * Every date argument passes through calendar, which turns a Date, a serial number or text into a
 * Calendar in the default time zone, and field reads one Calendar field from it. A parse failure
 * surfaces as ParseException. formatDate rewrites spreadsheet codes into a SimpleDateFormat
 * pattern, and dateDif counts whole months before working out days. INSTANCE is the shared
 * instance, as nothing is stored.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Spreadsheet date and time functions. A date argument may be a Date, a serial day number (see
 * DateUtils) or text that DateUtils.parseDate reads.
 */
public final class DateHelper {
    public static final DateHelper INSTANCE = new DateHelper();

    // Default-argument bridge for formatDate: bit 4 of the mask means style defaults to MEDIUM.
    public static String formatDate$default(DateHelper helper, Date date, String format, int style, int mask, Object unused) {
        // Other mask bits are ignored, so date and format are used as passed.
        if ((mask & 4) != 0) {
            style = DateFormat.MEDIUM;
        }
        return helper.formatDate(date, format, style);
    }

    /**
     * A blank format prints the locale's date in the given DateFormat style. Otherwise the format
     * takes spreadsheet codes: y, m, d (ddd and dddd name the weekday), h, s and AM/PM, where m
     * after h or before s means minutes.
     */
    public final String formatDate(Date date, String format, int style) {
        if (format == null || format.trim().isEmpty()) {
            // Prints the date only, without a time.
            return DateFormat.getDateInstance(style).format(date);
        }
        boolean ampm = format.toUpperCase().contains("AM/PM");
        String f = format.replaceAll("(?i)AM/PM", "a");
        StringBuilder pattern = new StringBuilder();
        // Each match is a run of one letter in either case, so "Mm" is one code.
        Matcher run = Pattern.compile("([A-Za-z])(?i:\\1)*").matcher(f);
        char previous = ' ';
        int end = 0;
        while (run.find()) {
            String code = run.group();
            char letter = Character.toLowerCase(code.charAt(0));
            if ("ymdhs".indexOf(letter) >= 0) {
                code = code.toLowerCase();
                // The letters after this run tell whether an m is followed by seconds.
                String next = f.substring(run.end()).replaceAll("[^A-Za-z]", "").toLowerCase();
                // For example, "yyyy-mm-dd hh:mm AM/PM" becomes "yyyy-MM-dd hh:mm a": the first mm
                // is months, hh stays 12-hour because AM/PM is present, and mm after hh stays
                // minutes; without AM/PM, hh would become HH.
                if (letter == 'm' && previous != 'h' && !next.startsWith("s") || letter == 'h' && !ampm) {
                    code = code.toUpperCase();
                } else if (letter == 'd' && code.length() > 2) {
                    // ddd and dddd become EEE and EEEE, the weekday names.
                    code = code.replace('d', 'E');
                }
            }
            // Text between runs is copied unchanged, and letters that are not codes pass into the
            // pattern as they are.
            pattern.append(f, end, run.start()).append(code);
            previous = letter;
            end = run.end();
        }
        pattern.append(f.substring(end));
        return new SimpleDateFormat(pattern.toString()).format(date);
    }

    public final Date parseDateValue(String text) throws ParseException {
        return DateUtils.parseDate(text);
    }

    // DATE: months and days out of range roll over, as in a spreadsheet (month 13 is January).
    public final Date dateSerial(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // clear sets the time to midnight; Calendar counts months from 0, and day 0 rolls back to
        // the last day of the month before.
        cal.set(year, month - 1, day);
        return cal.getTime();
    }

    // TIME: a time of day on day 0.
    public final Date timeSerial(int hour, int minute, int second) {
        // For example, 12:00:00 is 43200 / 86400 = 0.5 of a day.
        return DateUtils.dateFromNumber((hour * 3600 + minute * 60 + second) / 86400.0);
    }

    public final Date now() {
        return new Date();
    }

    public final int year(Object date) throws ParseException {
        return field(date, Calendar.YEAR);
    }

    public final int month(Object date) throws ParseException {
        // Calendar months count from 0.
        return field(date, Calendar.MONTH) + 1;
    }

    public final int day(Object date) throws ParseException {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    public final int hour(Object date) throws ParseException {
        return field(date, Calendar.HOUR_OF_DAY);
    }

    public final int minute(Object date) throws ParseException {
        return field(date, Calendar.MINUTE);
    }

    public final int second(Object date) throws ParseException {
        return field(date, Calendar.SECOND);
    }

    // WEEKDAY: type 2 counts Monday 1 to Sunday 7, type 3 Monday 0 to Sunday 6, any other type
    // Sunday 1 to Saturday 7.
    public final int weekday(Object date, int type) throws ParseException {
        int dayOfWeek = field(date, Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday 1 to Saturday 7: for Monday (2), type 2 gives (2 + 5) % 7 + 1 = 1
        // and type 3 gives 0; for Sunday (1), they give 7 and 6.
        return type == 2 ? (dayOfWeek + 5) % 7 + 1 : type == 3 ? (dayOfWeek + 5) % 7 : dayOfWeek;
    }

    // WEEKNUM: the week holding January 1 is week 1; weeks begin on Monday for type 2, else Sunday.
    public final int weekOfYear(Object date, int type) throws ParseException {
        int firstDay = type == 2 ? Calendar.MONDAY : Calendar.SUNDAY;
        int dayOfYear = field(date, Calendar.DAY_OF_YEAR);
        // offset is how far January 1 lies past the first weekday. If January 1 is a Wednesday (4)
        // and weeks begin on Sunday, offset is 3, so day 5, the first Sunday, gives (4 + 3) / 7 +
        // 1 = 2.
        int offset = Math.floorMod(field(date, Calendar.DAY_OF_WEEK) - firstDay - (dayOfYear - 1), 7);
        return (dayOfYear - 1 + offset) / 7 + 1;
    }

    /**
     * DATEDIF: whole years ("y"), months ("m"), days ("d"), months beyond the years ("ym"), days
     * beyond the months ("md") or days beyond the years ("yd") from start to end.
     */
    public final int dateDif(Object start, Object end, String unit) throws ParseException {
        Calendar from = calendar(start);
        Calendar to = calendar(end);
        // One month less is counted when the end's day of month comes before the start's: from the
        // 20th to the 5th three months later is 2 months.
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH)
                - (to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH) ? 1 : 0);
        switch (unit.toLowerCase()) {
            case "y":
                return months / 12;
            case "m":
                return months;
            case "ym":
                return months % 12;
            case "md":
                // Moves the start on by the whole months so that only the leftover days are
                // counted below.
                from.add(Calendar.MONTH, months);
                break;
            case "yd":
                from.add(Calendar.YEAR, months / 12);
                break;
        }
        // Both day numbers are floored, so times of day drop out; "d" and any other unit count all
        // days.
        return (int) (Math.floor(DateUtils.dateToNumber(to.getTime())) - Math.floor(DateUtils.dateToNumber(from.getTime())));
    }

    private static Calendar calendar(Object date) throws ParseException {
        Calendar cal = Calendar.getInstance();
        if (date instanceof Date) {
            cal.setTime((Date) date);
        } else if (date instanceof Number) {
            cal.setTime(DateUtils.dateFromNumber(((Number) date).doubleValue()));
        } else {
            // Anything else, null included, is read as text through String.valueOf.
            cal.setTime(DateUtils.parseDate(String.valueOf(date)));
        }
        return cal;
    }

    private static int field(Object date, int field) throws ParseException {
        return calendar(date).get(field);
    }
}
