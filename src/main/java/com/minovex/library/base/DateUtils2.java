/*
 * Static helpers that convert between epoch milliseconds, Calendar and Date objects and text in
 * yyyyMMdd and other SimpleDateFormat patterns. They also do day arithmetic, same-day and
 * same-year checks, and build readable relative times and durations. Each call builds its own
 * SimpleDateFormat or Calendar, and no formatter is kept in a static field, so no formatter state
 * is shared between calls. The display helpers reuse the parsing helpers: formatDateOrToday and
 * its siblings expand a four-digit MMdd to yyyyMMdd, parse it through calendarFromCompact, format
 * it, and compare the result with today. Results depend on the default time zone and locale at
 * call time.
 */
package com.minovex.library.base;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.common.log.Logger;
import com.minovex.R;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date utility helpers.
 */
public class DateUtils2 {

    /**
     * Compact eight-digit date pattern; several helpers below spell the same pattern out as a
     * literal, and FORMAT_DEFAULT_DATE aliases it.
     */
    public static final String FORMAT_COMPACT_DATE = "yyyyMMdd";
    public static final String FORMAT_ISO_DATE = "yyyy-MM-dd";
    public static final String FORMAT_MONTH_DAY = "MMdd";
    /**
     * Year-month pattern with a literal character after the year and after the month; the single M
     * gives one or two digits without padding.
     */
    public static final String FORMAT_YEAR_MONTH_CJK = "yyyy年M月";
    ////////////////
    // Formatting //
    ////////////////
    private static final String FORMAT_DEFAULT_DATE = FORMAT_COMPACT_DATE;

    /**
     * The three Calendar formatters go through formatDate, so they use the default locale and
     * render the calendar's instant in the default time zone, not in the calendar's own zone.
     */
    public static String formatCalendarCompact(Calendar calendar) {
        return formatDate(calendar.getTime(), FORMAT_COMPACT_DATE);
    }

    public static String formatCalendarIso(Calendar calendar) {
        return formatDate(calendar.getTime(), FORMAT_ISO_DATE);
    }

    public static String formatCalendarMonthDay(Calendar calendar) {
        return formatDate(calendar.getTime(), FORMAT_MONTH_DAY);
    }

    public static String formatMillisCompact(long millis) {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // A zero argument is taken as now, so formatMillisCompact(0) returns today's date rather
        // than the epoch.
        Date d = new Date(millis == 0 ? System.currentTimeMillis() : millis);
        try {
            return sdf.format(d);
        } catch (Exception e) {
        }
        return "";
    }

    public static long endOfDayMillis(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Keeps the local year, month and day and sets the clock to 23:59:59; the millisecond
        // field is not touched, so it keeps the value it had in millis.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 23, 59, 59);
        return c.getTimeInMillis();
    }

    public static String getMonthName(int monthNumber, Locale locale) {
        DateFormatSymbols symbols = new DateFormatSymbols(locale);
        // monthNumber is zero-based like Calendar.MONTH, so index 0 gives the first month's name
        // in the given locale.
        return symbols.getMonths()[monthNumber];
    }

    public static String formatDate(Date date, String format) {
        // Month and weekday names in the pattern come out in the default locale's language.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static long parseToMillis(String format, String dateStr) {
        // Uses the default locale and time zone; on a ParseException the stack trace is printed
        // and 0 is returned, so callers cannot tell a failure from the epoch.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }

    public static String formatMillis(long millis, String dateFormat) {
        Date date = new Date();
        date.setTime(millis);
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        return simpleDateFormat.format(date);
    }

    public static String formatTimestamp(long timestamp, String dateFormat) {
        // The unit is chosen by the count of decimal digits. Ten digits are read as seconds and
        // scaled by 1000, for example 1234567890 becomes 1234567890000 ms. Thirteen digits are
        // read as milliseconds. Any other length, including 0 and values whose minus sign changes
        // the length, returns an empty string.
        if (String.valueOf(timestamp).length() == 10) {
            return formatMillis(timestamp * 1000, dateFormat);
        } else if (String.valueOf(timestamp).length() == 13) {
            return formatMillis(timestamp, dateFormat);
        }
        return "";
    }

    /**
     * The calendar keeps the current year, so the answer depends on whether this year is a leap
     * year: dayOfYearOf(3, 1) is 60 in a common year and 61 in a leap year. Month is 1-based, and
     * the lenient calendar rolls overflow, so dayOfYearOf(2, 30) is 61 in a common year.
     */
    public static int dayOfYearOf(int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return c.get(Calendar.DAY_OF_YEAR);
    }

    public static int daysInMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Rolling day 1 back by one wraps to the last day of the same month without changing the
        // month, so any instant in a leap-year February gives 29.
        c.roll(Calendar.DAY_OF_MONTH, -1);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Both arguments are changed in place: their time-of-day fields are reset to midnight before
     * the difference is taken.
     */
    public static int daysBetweenCalendars(Calendar earlier, Calendar later) {
        earlier.set(Calendar.HOUR_OF_DAY, 0);
        earlier.set(Calendar.MINUTE, 0);
        earlier.set(Calendar.SECOND, 0);
        earlier.set(Calendar.MILLISECOND, 0);
        later.set(Calendar.HOUR_OF_DAY, 0);
        later.set(Calendar.MINUTE, 0);
        later.set(Calendar.SECOND, 0);
        later.set(Calendar.MILLISECOND, 0);
        long earlierMs = earlier.getTime().getTime();
        long laterMs = later.getTime().getTime();
        // The two extra hours absorb a 23-hour day at a daylight-saving change, so two midnights
        // 23 hours apart give (23+2)/24 = 1. If later is before earlier, the division truncates
        // toward zero: one day back gives (-24+2)/24 = 0, and two days back give -1.
        long positiveMsTime = laterMs + 2 * 3600 * 1000 - earlierMs;
        return (int) (positiveMsTime / (1000L * 60 * 60 * 24));
    }

    /**
     * Compares year and day of year in the default time zone, so today means the local calendar
     * date, not the last 24 hours.
     */
    public static boolean isToday(long millis) {
        Calendar now = GregorianCalendar.getInstance();
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static String getTodayCompact() {
        // Unlike formatMillisCompact, this formatter uses the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_COMPACT_DATE);
        return formatWith(new Date(System.currentTimeMillis()), sdf);
    }

    public static long startOfDayMillis(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Sets 00:00:00 on the same local date; as in endOfDayMillis, the millisecond field keeps
        // its input value.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
        return c.getTimeInMillis();
    }

    /**
     * Both strings are parsed as yyyyMMdd at local midnight, and the difference is truncated to
     * whole days. A 23-hour daylight-saving day between them therefore counts one less than the
     * calendar difference. A second date earlier than the first gives a negative result, and
     * ParseException propagates.
     */
    public static int daysBetweenStrings(String earlierYearMonthDate, String laterYearMonthDate) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_COMPACT_DATE);
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(earlierYearMonthDate));
        long earlierMs = c.getTimeInMillis();
        c.setTime(format.parse(laterYearMonthDate));
        long laterMs = c.getTimeInMillis();
        long positiveMsTime = laterMs - earlierMs;
        // The round trip through a String and Integer.parseInt narrows the long to int; a quotient
        // outside int range would throw NumberFormatException.
        return Integer.parseInt(String.valueOf((positiveMsTime / (1000L * 60 * 60 * 24))));
    }

    private static String formatWith(Date date, DateFormat format) {
        return format.format(date);
    }

    public static String formatMonthDayYear(Calendar c) {
        String s = Locale.getDefault().getLanguage();

        SimpleDateFormat dateFormat;
        // Language es or pt selects a day-first pattern with quoted de literals. Every other
        // language gets abbreviated month, two-digit day and year. Month names always use the
        // default locale.
        if (s.equals("es") || s.equals("pt")) {
            // Spanish / Portuguese
            dateFormat = new SimpleDateFormat("dd 'de' MMM 'de' yyyy", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        }
        return dateFormat.format(c.getTime());
    }

    public static String formatMonthDay(Calendar c) {
        // Logs the calendar's time at debug level, then uses the same language switch as
        // formatMonthDayYear without the year; the es/pt pattern ends with a de literal.
        Logger.debug(c.getTime());
        String s = Locale.getDefault().getLanguage();

        SimpleDateFormat dateFormat;
        if (s.equals("es") || s.equals("pt")) {
            // Spanish / Portuguese
            dateFormat = new SimpleDateFormat("dd 'de' MMM 'de'", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
        }
        return dateFormat.format(c.getTime());
    }

    public static String formatWithPattern(Calendar c, String pattern) {
        Logger.debug(c.getTime());
        String s = Locale.getDefault().getLanguage();

        SimpleDateFormat dateFormat;
        // Both branches build the same formatter, so the pattern is used as given in the default
        // locale whatever the language.
        if (s.equals("es") || s.equals("pt")) {
            // Spanish / Portuguese
            dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        }
        return dateFormat.format(c.getTime());
    }

    public static boolean isSameDay(long date1, long date2) {
        Calendar cal1 = GregorianCalendar.getInstance();
        cal1.setTimeInMillis(date1);
        Calendar cal2 = GregorianCalendar.getInstance();
        cal2.setTimeInMillis(date2);
        // Instants a minute apart on either side of local midnight count as different days.
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isSameDayCalendars(Calendar date1, Calendar date2) {
        // Fields are read in each Calendar's own time zone, so calendars in different zones can
        // match on local date even when their instants are hours apart.
        return (date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR)
                && date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isSameYearMillis(long date1, long date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(date1);
        cal2.setTimeInMillis(date2);
        return isSameYear(cal1, cal2);
    }

    public static boolean isSameYear(Calendar cal1, Calendar cal2) {
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR));
    }

    /**
     * Sorts the age of time into buckets: up to a minute gives just_now, then rounded minutes up
     * to an hour, rounded hours up to a day, rounded days up to a week. Beyond a week it returns a
     * month-day date, with the year only when it differs from the current year. Zero returns
     * empty, and a future time gives a negative interval, which lands in just_now.
     */
    public static CharSequence formatRelativeTime(Context context, long time) {
        if (time == 0) {
            return "";
        }
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - time;
        if (interval <= DateUtils.MINUTE_IN_MILLIS) {
            return context.getString(R.string.just_now);
        }
        if (interval <= DateUtils.HOUR_IN_MILLIS) {
            // Rounding means 90 seconds gives 2 mins ago and 59.6 minutes gives 60 mins ago; the
            // singular form appears only for exactly 1.
            int minutes = (int) Math.round(interval / 60000.0);
            if (minutes > 1) {
                return minutes + " mins ago";
            } else {
                return minutes + " min ago";
            }
        }
        if (interval <= DateUtils.DAY_IN_MILLIS) {
            int hours = (int) Math.round(interval / 3600000.0);
            if (hours > 1) {
                return hours + " hrs ago";
            } else {
                return hours + " hr ago";
            }
        }
        if (interval <= DateUtils.WEEK_IN_MILLIS) {
            // Here hours is the interval divided by one day and rounded, so 36 hours gives 2 days
            // ago.
            int hours = (int) Math.round(interval / 86400000.0);
            if (hours > 1) {
                return hours + " days ago";
            } else {
                return hours + " day ago";
            }
        }
        Calendar timeCalendar = GregorianCalendar.getInstance();
        timeCalendar.setTimeInMillis(time);
        Calendar currentCalendar = GregorianCalendar.getInstance();
        currentCalendar.setTimeInMillis(currentTime);
        if (timeCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
            // Month names come from the context's configuration locale, not from
            // Locale.getDefault().
            return new SimpleDateFormat("MMMM d", context.getResources().getConfiguration().locale).format(new Date(time));
        }
        return new SimpleDateFormat("MMMM d, yyyy", context.getResources().getConfiguration().locale).format(new Date(time));
    }

    private static boolean isWithinWeekOffset(long time, long offset) {
        // Takes time modulo one week in milliseconds and checks that the remainder is at least
        // offset; the 7L makes the multiplication long.
        return offset <= (time % (1000 * 60 * 60 * 24 * 7L));
    }


    public static String getWeekStartString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        // The first day of the week is set to Sunday before DAY_OF_WEEK, so the week resolves
        // Sunday to Saturday in any locale; on a Wednesday this gives the preceding Sunday.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return format.format(calendar.getTime());
    }

    public static String getWeekEndString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // Same week resolution as getWeekStartString, picking the Saturday that ends the
        // Sunday-first week.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        return format.format(calendar.getTime());
    }

    public static String formatMinutesAsHrMin(int millis) {
        // The argument is divided as milliseconds: 5400000 gives 1 hour and 30 minutes and returns
        // " 1 hr 30 mins" with a leading space. The plural appears only above 1, so 0 prints " 0
        // hr 0 min".
        int min = millis / 60000;
        int hour = min / 60;
        int remaindMin = min - hour * 60;
        final StringBuilder s = new StringBuilder(" ");
        s.append(String.valueOf(hour));
        s.append(hour > 1 ? " hrs " : " hr ");
        s.append(remaindMin);
        s.append(remaindMin > 1 ? " mins" : " min");

        return s.toString();
    }

    public static String formatDuration(Context context, long duration) {//毫秒
        if (duration == 0) {
            return "";
        }
        Logger.debug("gd", "getduration: " + duration);
        // Splits the milliseconds into whole hours and leftover whole minutes, dropping seconds.
        // For example, 5460000 gives 1 hour and 31 minutes, and 30000 gives 0 minutes. The hour
        // part is shown only when it is nonzero.
        long hur = duration / (1000 * 60 * 60);
        long min = (duration % (1000 * 60 * 60)) / 1000 / 60;//60000这个毫秒数正好是1分钟，所以结果就是分钟数了
        Logger.debug("gd", "getduration hur min: " + hur + "-" + min);
        String durStr;
        if (hur != 0) {
            // The quantity is passed twice, once to pick the plural form and once as the format
            // argument; both are narrowed to int.
            durStr = String.format(context.getResources().getQuantityString(R.plurals.chart_duration_hur, (int) hur, (int) hur)) + " ";
            durStr += String.format(context.getResources().getQuantityString(R.plurals.chart_duration_min, (int) min, (int) min));
        } else {
            durStr = String.format(context.getResources().getQuantityString(R.plurals.chart_duration_min, (int) min, (int) min));
        }
        return durStr;
    }

    /**
     * Compares the Saturday that ends dateFrom's week with the Saturday that ends the current
     * week, both in Sunday-first weeks. The result is compareDates' -1, 0 or 1, not a count of
     * days, and a parse failure gives 0.
     */
    public static int daysBetweenWeekStarts(Date dateFrom) {
        String dateWeekEnd = "";
        String WeekEnd = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        WeekEnd = format.format(calendar.getTime());

        // clear() resets the date fields but not the Sunday first-day-of-week setting, so dateFrom
        // is resolved in the same week layout.
        calendar.clear();
        calendar.setTime(dateFrom);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        dateWeekEnd = format.format(calendar.getTime());
        int day = 0;
        try {
            day = DateUtils2.compareDates(dateWeekEnd, WeekEnd);
        } catch (ParseException e) {
            day = 0;
        }
        return day;
    }

    public static String getWeekdayName(long millis) {
        Date date = new Date(millis);
        // Full weekday name in the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
        return formatter.format(date);
    }

    /**
     * 按照yyyyMMdd的格式，日期格式
     */
    public static int compareDates(String date1, String date2) throws ParseException {
        // Returns Date.compareTo of the two parsed instants, which is -1, 0 or 1; unparseable
        // input throws ParseException to the caller.
        int result = 0;
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        Date dt1 = df.parse(date1);
        Date dt2 = df.parse(date2);
        result = dt1.compareTo(dt2);

        return result;
    }

    public static Calendar calendarFromCompact(String yearMonthDate) {
        // Inherits parseCalendar's fallback: malformed input yields the current time rather than
        // an error.
        return parseCalendar(FORMAT_COMPACT_DATE, yearMonthDate);
    }

    //////////////
    // Parsing //
    //////////////
    private static Calendar parseCalendar(String format, String compactDate) {
        // On any parse failure the stack trace is printed and the calendar still holds
        // Calendar.getInstance(), so callers get the current time instead of an error.
        final SimpleDateFormat sdf = new SimpleDateFormat(format);
        final Calendar calendar = Calendar.getInstance();
        try {
            final Date date = sdf.parse(compactDate);
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static String formatDateOrToday(Context context, String monthDay) {
        // A four-character input is taken as MMdd and prefixed with the current year; input of any
        // other length goes on unchanged as yyyyMMdd.
        if (!HtmlUtils.isEmpty(monthDay) && monthDay.length() == 4) {
            monthDay = formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy") + monthDay;
        }
        String s = formatMonthDayYear(calendarFromCompact(monthDay));
        // The formatted strings are compared rather than instants, so any time on today's local
        // date maps to the today string.
        return s.equals(formatMonthDayYear(Calendar.getInstance()))
                ? context.getString(R.string.today)
                : s;
    }

    public static String formatDateOrTodayLocal(Context context, String monthDay) {
        if (!HtmlUtils.isEmpty(monthDay) && monthDay.length() == 4) {
            monthDay = formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy") + monthDay;
        }
        String s = formatMonthDay(calendarFromCompact(monthDay));
        // formatMonthDay has no year, so the same month and day in any year also return the today
        // string.
        return s.equals(formatMonthDay(Calendar.getInstance()))
                ? context.getString(R.string.today)
                : s;
    }

    public static String formatDateWithPattern(Context context, String monthDay, String format) {
        if (!HtmlUtils.isEmpty(monthDay) && monthDay.length() == 4) {
            monthDay = formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy") + monthDay;
        }
        // Same MMdd expansion as formatDateOrToday, then the caller's pattern is applied with no
        // today substitution.
        return formatWithPattern(calendarFromCompact(monthDay), format);
    }

    public static String formatCalendarOrToday(Context context, Calendar c) {
        String s = formatMonthDayYear(c);
        // Same today check as formatDateOrToday, for a Calendar the caller already has.
        return s.equals(formatMonthDayYear(Calendar.getInstance()))
                ? context.getString(R.string.today)
                : s;
    }

    public static int dayOfYearFromMmdd(String msdd) {
        try {
            // Splits MMdd into month and day for dayOfYearOf, so "0301" gives 60 or 61 depending
            // on the current year; short or non-numeric input lands in the catch and gives 1.
            String msd = msdd.substring(0, 2);
            String d = msdd.substring(2, 4);
            return dayOfYearOf(Integer.valueOf(msd), Integer.valueOf(d));
        } catch (Exception e) {
            return 1;
        }
    }

    public static Calendar calendarOf(long millisTimeStamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millisTimeStamp);
        return c;
    }

    @Nullable
    public static Calendar parseCompactOrNull(String yyyyMMdd) {
        // Unlike calendarFromCompact, a parse failure returns null instead of the current time.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            Date date = simpleDateFormat.parse(yyyyMMdd);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    //秒数转化为八位时间，如: 321sec->`00:05:21`
    public static String formatElapsedHms(long seconds) {
        // Hours are not capped at 24 and get at least two digits, so 90000 seconds gives 25:00:00
        // and 360000 gives 100:00:00.
        long hour = seconds / 3600;
        long minute = (seconds % 3600) / 60;
        long sec = seconds % 60;
        String str = hour < 10 ? ("0" + hour) : (hour) + "";
        str = str + ":";
        str = str + (minute < 10 ? ("0" + minute) : (minute) + "");
        str = str + ":";
        str = str + (sec < 10 ? ("0" + sec) : (sec) + "");
        return str;
    }

    public static boolean isNotAfter(String earlierYearMonthDate, String laterYearMonthDate) throws ParseException {
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        Date dt1 = df.parse(earlierYearMonthDate);
        Date dt2 = df.parse(laterYearMonthDate);
        // True when the first date is the same as or before the second; ParseException propagates.
        return !dt1.after(dt2);
    }

    public static String previousDay(String yyyyMMdd) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            date = simpleDateFormat.parse(yyyyMMdd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        // Subtracting one from DATE relies on the lenient calendar, which moves day 1 to the last
        // day of the previous month and year.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
        date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return simpleDateFormat.format(date);
    }

    public static String nextDay(String yyyyMMdd) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            date = simpleDateFormat.parse(yyyyMMdd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        // Mirror of previousDay: DATE plus one, with month-end and year-end carried over by the
        // lenient calendar.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return simpleDateFormat.format(date);
    }

    public static String formatNow(String format) {
        // getCurrentCompact calls this with yyyyMMdd.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    public static String getRandomDateCompact() {
        Calendar calendar = Calendar.getInstance();
        // Formats the local date of a random instant from randomMillis2016To2017 as yyyyMMdd.
        calendar.setTime(new Date(randomMillis2016To2017()));
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    public static String getCurrentCompact() {
        return formatNow("yyyyMMdd");
    }

    private static long randomMillis2016To2017() {
        String start = "2016-07-01 00:00:00";
        String end = "2017-06-30 00:00:00";
        Timestamp timestamp = Timestamp.valueOf(start);
        long startMillis = timestamp.getTime();
        timestamp = Timestamp.valueOf(end);
        long endMillis = timestamp.getTime();
        // Timestamp.valueOf reads both strings in the default time zone. The +1 makes the end
        // inclusive: Math.random() * range stays below range, so after truncation the offset is at
        // most end minus start.
        long range = endMillis - startMillis + 1;
        long randomMillis = startMillis + (long) (Math.random() * range);
        Date date = new Timestamp(randomMillis);
        return date.getTime();
    }

    public static String parseHourMillisString(String yyyyMMddHH) {
        // Input must use dashes and a colon before the hour; the epoch milliseconds come back as a
        // decimal string, and "0" on failure.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:HH");
        long millis = 0;
        try {
            millis = sdf.parse(yyyyMMddHH).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(millis);
    }

    //获取现在距离日期间的天数
    public static int daysAgo(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Uses daysBetweenCalendars with now as the later calendar, so the two-hour
        // daylight-saving slack applies; a future date gives zero or a negative value, which
        // Math.max clamps to 0.
        int day = daysBetweenCalendars(calendar, Calendar.getInstance());

        return Math.max(day, 0);
    }

    public static long daysBetweenMillis(long start, long end) {
        if (start == end) {
            return 0l;
        }
        long difference = Math.abs(start - end);
        // Absolute difference truncated to whole days, so argument order does not matter and 47
        // hours apart gives 1.
        return difference / (24 * 60 * 60 * 1000);
    }

    public static int getWeekdayIndex(long drinkTime) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(drinkTime);
            // When the locale's week starts on Sunday, DAY_OF_WEEK (Sunday 1 to Saturday 7) is
            // remapped to Monday 1 to Sunday 7; otherwise the raw Calendar value is returned.
            boolean sundayFirst = cal.getFirstDayOfWeek() == Calendar.SUNDAY;
            int weekday = cal.get(Calendar.DAY_OF_WEEK);
            if (sundayFirst) {
                weekday = weekday - 1;
                if (weekday == 0) {
                    weekday = 7;
                }
            }
            return weekday;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String formatTimeRemaining(long timeStamp, long timeStamp2) {
        if (timeStamp < timeStamp2) {
            long mss = timeStamp2 - timeStamp;
            try {
                // A gap of 100000000 ms gives 1 day and 3 hours, joined with literal unit
                // characters; equal or reversed inputs take the else branch and give the zero-day,
                // zero-hour string.
                long days = mss / (1000 * 60 * 60 * 24);
                long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                return days + "天" + hours + "小时";
            } catch (Exception e) {
                e.printStackTrace();
                return "0天0小时";
            }

        } else {
            return "0天0小时";
        }
    }

}
