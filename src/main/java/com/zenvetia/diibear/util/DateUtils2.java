package com.zenvetia.diibear.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 日期工具：格式化、解析、比较和相对时间（“刚刚”“5分钟前”）。
 * Server times come as "yyyy-MM-dd'T'HH:mm:ss[.SSS]Z" (UTC) or as plain "yyyy-MM-dd HH:mm[:ss]"
 * (local). A time ending in "Z" is read as UTC; any other text as the device's time zone.
 * Display texts use the device's time zone.
 */
public class DateUtils2 {

    /**
     * parseAny tells these patterns apart by text length: 10, 19 and 16 characters.
     */
    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_DISPLAY = "yyyy-MM-dd HH:mm";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Years before and after the current one that the date pickers offer. */
    private static final int PICKER_YEARS = 10;

    private static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * Reads the date-time texts the server and the app use. Returns null when nothing matches.
     */
    private static Date parseAny(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String s = text.trim();
        // Checked before the Z is stripped; this is the only thing that decides UTC.
        boolean utc = s.endsWith("Z");
        // Every T and Z is affected, not only the separator and suffix. Example:
        // "2020-05-01T08:30:00.123Z" becomes "2020-05-01 08:30:00.123".
        s = s.replace('T', ' ').replace("Z", "").trim();
        int dot = s.indexOf('.');
        // Drops the fraction and everything after it, so "...08:30:00.123" becomes "...08:30:00".
        if (dot > 0) {
            s = s.substring(0, dot);
        }
        // an offset such as +08:00 after the seconds is not used
        if (s.length() > 19) {
            // "2020-05-01 08:30:00+08:00" keeps its first 19 characters and is read in the
            // device's zone; the offset is not applied.
            s = s.substring(0, 19);
        }
        // Any other length gives null, e.g. "2020-5-1" with its 8 characters.
        String pattern;
        if (s.length() == 19) {
            pattern = PATTERN_DATE_TIME;
        } else if (s.length() == 16) {
            pattern = PATTERN_DISPLAY;
        } else if (s.length() == 10) {
            pattern = PATTERN_DATE;
        } else {
            return null;
        }
        // Locale.US keeps the pattern matching ASCII digits whatever the device language.
        // Non-lenient parsing rejects "2020-02-30" instead of rolling it over to 1 March.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        format.setTimeZone(utc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        try {
            return format.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    // ---- format ----

    /**
     * The date in the given pattern, in the device's language; "" for a null date.
     */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * Milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String format(long millis) {
        return format(new Date(millis), PATTERN_DISPLAY);
    }

    /**
     * A server time as "yyyy-MM-dd HH:mm" in the device's time zone. Text that does not parse
     * is returned unchanged.
     */
    public static String formatDateTime(String dateTime) {
        Date date = parseAny(dateTime);
        return date == null ? dateTime : format(date, PATTERN_DISPLAY);
    }

    public static String formatTime(String dateTime) {
        return formatDateTime(dateTime);
    }

    /**
     * The day part of a server date or time, as the app shows dates: "2020-05-01" in Chinese,
     * "01 May 2020" otherwise (see DateAppUtils.formatDate). Text that does not parse is
     * returned unchanged.
     */
    public static String formatDate(String dateText) {
        Date date = parseAny(dateText);
        if (date == null) {
            return dateText;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return DateAppUtils.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static String formatShareDate(String shareDate) {
        return formatDate(shareDate);
    }

    /**
     * A time stamp as "yyyy-MM-dd HH:mm". Values below 10^11 are taken as seconds (the feed sends
     * some stamps in seconds), larger ones as milliseconds.
     */
    public static String formatTimestamp(long timestamp) {
        // 10^11 milliseconds falls in early 1973, and 10^11 seconds lies thousands of years ahead,
        // so current stamps fall clearly on one side. Example: 1588291200 is below the limit and
        // is multiplied by 1000.
        long millis = timestamp < 100000000000L ? timestamp * 1000L : timestamp;
        return format(new Date(millis), PATTERN_DISPLAY);
    }

    /**
     * Short display of a time: "HH:mm" for today, "MM-dd HH:mm" for another day of this year,
     * "yyyy-MM-dd HH:mm" otherwise. Text that does not parse is returned unchanged.
     */
    public static String formatDisplayTime(String dateTime) {
        Date date = parseAny(dateTime);
        if (date == null) {
            return dateTime;
        }
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The year is checked first because DAY_OF_YEAR alone repeats every year.
        if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return format(date, PATTERN_DISPLAY);
        }
        if (c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return format(date, "HH:mm");
        }
        return format(date, "MM-dd HH:mm");
    }

    // ---- relative time ----

    /**
     * "just now" under a minute, then minutes, hours and days ago up to a week; older times and
     * times in the future show as "yyyy-MM-dd HH:mm". Chinese when the device language is.
     */
    public static String formatHumanized(long millis) {
        long diff = System.currentTimeMillis() - millis;
        boolean zh = isChinese();
        // Future times, e.g. from a device clock running slow, get the absolute form instead of a
        // negative count.
        if (diff < 0 || diff >= 7 * DAY) {
            return format(new Date(millis), PATTERN_DISPLAY);
        }
        if (diff < MINUTE) {
            return zh ? "刚刚" : "just now";
        }
        if (diff < HOUR) {
            // Integer division rounds down: 150000 ms gives 2, shown as "2 minutes ago".
            long n = diff / MINUTE;
            return zh ? n + "分钟前" : n + (n == 1 ? " minute ago" : " minutes ago");
        }
        if (diff < DAY) {
            long n = diff / HOUR;
            return zh ? n + "小时前" : n + (n == 1 ? " hour ago" : " hours ago");
        }
        // Only 1 to 6 days reach this point.
        long n = diff / DAY;
        return zh ? n + "天前" : n + (n == 1 ? " day ago" : " days ago");
    }

    /**
     * Relative text for a server time; text that does not parse is returned unchanged.
     */
    public static String formatHumanize(String dateTime) {
        Date date = parseAny(dateTime);
        return date == null ? dateTime : formatHumanized(date.getTime());
    }

    public static String humanizeDate(String dateTime) {
        return formatHumanize(dateTime);
    }

    public static String humanizeTime(String dateTime) {
        return formatHumanize(dateTime);
    }

    // ---- parse ----

    /**
     * A date or date-time text as a Date; null when it does not parse.
     */
    public static Date parse(String text) {
        return parseAny(text);
    }

    /**
     * A "yyyy-MM-dd" date at midnight in the device's time zone.
     */
    public static Date parseDate(String date) throws ParseException {
        // Unlike parse(), this throws on bad text instead of returning null, and it accepts only
        // the date-only form.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN_DATE, Locale.US);
        format.setLenient(false);
        return format.parse(date);
    }

    /**
     * A date-time text as milliseconds, or 0 when it does not parse.
     */
    public static long parseDateTime(String dateTime) {
        Date date = parseAny(dateTime);
        return date == null ? 0 : date.getTime();
    }

    // ---- now ----

    /** Today as "yyyy-MM-dd". */
    public static String today() {
        return format(new Date(), PATTERN_DATE);
    }

    public static String getTodayDate() {
        return today();
    }

    public static String getCurrentDate() {
        return today();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String nowDateTime() {
        // Uses the device's time zone; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat(PATTERN_DATE_TIME, Locale.US).format(new Date());
    }

    public static String getNowDateTime() {
        return nowDateTime();
    }

    /**
     * The weekday name of the date in the language of the context's resources, e.g. "Monday".
     */
    public static String getDayName(Context context, Date date) {
        // Uses the locale of the context's resources, which can differ from Locale.getDefault().
        Locale locale = context.getResources().getConfiguration().locale;
        return new SimpleDateFormat("EEEE", locale != null ? locale : Locale.getDefault()).format(date);
    }

    public static String getWeekday(Context context, Date date) {
        return getDayName(context, date);
    }

    /**
     * The range the date pickers offer, under "start" and "end": from 1 January ten years back
     * to 31 December ten years ahead.
     */
    public static Map<String, Object> getDateRange() {
        Map<String, Object> range = new HashMap<>();
        Calendar start = Calendar.getInstance();
        // set() with six fields leaves the milliseconds as they are now, so they are set on their
        // own on the next line.
        start.set(start.get(Calendar.YEAR) - PICKER_YEARS, Calendar.JANUARY, 1, 0, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = Calendar.getInstance();
        end.set(end.get(Calendar.YEAR) + PICKER_YEARS, Calendar.DECEMBER, 31, 23, 59, 59);
        end.set(Calendar.MILLISECOND, 999);
        // The values are Calendar objects; callers have to cast them.
        range.put("start", start);
        range.put("end", end);
        return range;
    }

    // ---- compare ----

    /**
     * Comparator order for date-time texts, newest first: negative when lhs is later. Texts that
     * do not parse are compared as text, newest first as well.
     */
    public static int compare(String lhs, String rhs) {
        Date l = parseAny(lhs);
        Date r = parseAny(rhs);
        // If either text does not parse, both are compared as trimmed text in reverse, so
        // "2020-05-02" comes before "2020-05-01".
        if (l == null || r == null) {
            return rhs.trim().compareTo(lhs.trim());
        }
        // Reversed arguments put the later time first.
        return r.compareTo(l);
    }

    public static int compareDates(String lhs, String rhs) {
        return compare(lhs, rhs);
    }

    /**
     * Orders a list that mixes logs with date headers (timeType 1, one per day). Days are
     * ordered newest first when order is 1, oldest first otherwise; within one day the header
     * comes first and the logs follow, newest first when order is 1.
     */
    public static int compareDates(String lhs, String rhs, int lhsTimeType, int rhsTimeType, int order) {
        // The first 10 characters are the "yyyy-MM-dd" day; zero padding makes text order match
        // date order. Shorter texts are compared whole.
        String lDay = lhs.trim().length() >= 10 ? lhs.trim().substring(0, 10) : lhs.trim();
        String rDay = rhs.trim().length() >= 10 ? rhs.trim().substring(0, 10) : rhs.trim();
        int byDay = lDay.compareTo(rDay);
        if (byDay != 0) {
            return order == 1 ? -byDay : byDay;
        }
        if (lhsTimeType != rhsTimeType) {
            // The header (type 1) comes before every log of its day. Two different types that are
            // both not 1 count as equal here.
            return lhsTimeType == 1 ? -1 : (rhsTimeType == 1 ? 1 : 0);
        }
        // compare() already sorts newest first, so order 1 keeps its result and any other order
        // reverses it.
        int byTime = compare(lhs, rhs);
        return order == 1 ? byTime : -byTime;
    }

    public static int compareTime(String lhs, String rhs, int lhsTimeType, int rhsTimeType, int order) {
        return compareDates(lhs, rhs, lhsTimeType, rhsTimeType, order);
    }

    public static int compareTimes(String lhs, String rhs, int lhsTimeType, int rhsTimeType, int order) {
        return compareDates(lhs, rhs, lhsTimeType, rhsTimeType, order);
    }

    /**
     * The number of calendar days the range covers, both ends included: the same day gives 1,
     * 1 May to 3 May gives 3.
     */
    public static int daysBetween(Date start, Date end) {
        // Math.abs makes the argument order irrelevant.
        return (int) Math.abs(dayNumber(end) - dayNumber(start)) + 1;
    }

    /** Days since 1970-01-01 of the date's calendar day in the device's time zone. */
    private static long dayNumber(Date date) {
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        // The local calendar day is rebuilt at UTC midnight, so days of 23 or 25 hours around
        // daylight-saving changes do not make the millisecond difference divide unevenly.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        // The division is exact, because UTC midnight is always a whole multiple of DAY.
        return utc.getTimeInMillis() / DAY;
    }

    /**
     * A family task day can be submitted on that day and afterwards, not before it comes.
     */
    public static boolean isSubmittableDate(String date) {
        Date day = parseAny(date);
        // Days are compared, not instants, so a day stays submittable all through that day. Future
        // days and texts that do not parse give false.
        return day != null && dayNumber(day) <= dayNumber(new Date());
    }
}
