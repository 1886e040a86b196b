/*
 * Static helpers convert between Date objects, timestamps and formatted strings in the device's
 * default time zone, and compare times or measure the gap between them. Several methods accept
 * either second or millisecond timestamps by routing them through toMillis, which multiplies
 * ten-digit values by 1000. The parsing helpers fail in different ways: some throw, some return
 * null and others return 0. Each call builds its own SimpleDateFormat, so no formatter state is
 * shared between calls.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtils {

    /** Day pattern without separators, comparable as a string with a date whose dashes are removed. */
    public static final String PATTERN_DATE_YMD = "yyyyMMdd";

    /**
     * 格式化为本地消息时间
     *
     * @param millis
     * @return
     */
    public static String formatRelativeTime(long millis) {
        // A value of 0 is treated as having no time and yields the fixed just-now text instead of
        // a formatted date.
        if (millis == 0)
            return "刚刚";

        // The stamp is normalised with toMillis so second and millisecond inputs land in the same
        // Calendar. A different year shows the full date, the same year but a different
        // day-of-year shows month and day, and today shows only hours and minutes.
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(toMillis(millis));
        if (calendar.get(Calendar.YEAR) != now.get(Calendar.YEAR))
            return formatMillis(millis, "yyyy年M月d日 HH:mm");
        else if (calendar.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR))
            return formatMillis(millis, "M月d日 HH:mm");
        else
            return formatMillis(millis, "HH:mm");
    }

    /**
     * Reads only the yyyy-MM-dd layout and throws ParseException on text it cannot parse, unlike
     * the pattern overload, which returns null.
     */
    public static Date parseDate(String dateString) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
    }

    public static Date parseDate(String dateString, String pattern) {
        return parseDateOrNull(dateString, pattern);
    }

    /**
     * 时间戳转换为毫秒
     * 检测到当前的是10位的时间戳，就转换为毫秒
     *
     * @param timestamp
     * @return
     */
    public static long toMillis(long timestamp) {
        // A ten-character value is read as seconds, so 1700000000 becomes 1700000000000; any other
        // length, including thirteen-digit milliseconds and 0, passes through unchanged.
        if (HtmlUtils.toStringSafe(timestamp).length() == 10)
            return timestamp * 1000L;

        return timestamp;
    }

    /**
     * 比较两个时间的先后（精确到秒）
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int compareDays(Date date1, Date date2) {
        // Both dates are cut to whole seconds first, so times that differ only in milliseconds
        // compare equal; a null date counts as 0 and sorts before any later date.
        long time1 = toUnixSeconds(date1);
        long time2 = toUnixSeconds(date2);
        return compare(time1, time2);
    }

    public static int compareDate(Date date1, Date date2) {
        return compareDays(date1, date2);
    }

    public static int compare(long time1, long time2) {
        // Returns 1, 0 or -1 rather than a subtraction, so a large gap between the longs cannot
        // overflow.
        return time1 > time2 ? 1 : time1 == time2 ? 0 : -1;
    }

    /**
     * 按各自的格式解析后比较两个时间的先后（精确到秒）
     *
     * @param time1
     * @param pattern1
     * @param time2
     * @param pattern2
     * @return
     */
    public static int compareDateStrings(String time1, String pattern1,
                                         String time2, String pattern2) {
        // Each string is parsed with its own pattern; a string that is empty or fails to parse
        // becomes 0 and so compares as earliest.
        long millis1 = parseToUnixSeconds(time1, pattern1);
        long millis2 = parseToUnixSeconds(time2, pattern2);
        return compare(millis1, millis2);
    }

    /**
     * @param date    时间
     * @param pattern 时间格式(例如yyyy-MM-dd)
     * @return
     */
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return date != null ? simpleDateFormat.format(date) : "";
    }

    public static String formateString(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static long toUnixSeconds(Date date) {
        // Integer division drops the milliseconds, so 1500 ms becomes 1 second; null maps to 0.
        return date != null ? date.getTime() / 1000L : 0L;
    }

    public static String formatDateTime(java.util.Date date) {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return date != null ? dateTimeFormat.format(date) : "";
    }

    /**
     * 根据出生日期，算出年龄
     *
     * @param birthDay  出生日期
     * @return 出生周岁
     */
    public static int getAgeYears(Date birthDay) {
        // Returns -1 for a missing birth date and for one still in the future.
        if (birthDay == null)
            return -1;

        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay))
            return -1;

        // Calendar months are zero-based, hence the +1. The current fields must be read before the
        // same Calendar is reset to the birth date.
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        // The year difference drops by one when this year's birthday has not come yet: now month 5
        // day 19, born month 5 day 20, 30 years apart gives 29.
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth)
                    age--;
            } else {
                age--;
            }
        }

        return age;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatNow(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date());
    }

    public static int currentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int currentMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int currentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public static String today() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The first ten characters of the full timestamp are its yyyy-MM-dd part.
        return df.format(new Date()).substring(0, 10);
    }

    public static Date startOfToday() {
        java.util.Calendar todayStart = new GregorianCalendar();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTime();
    }

    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and re-parsing through yyyy-MM-dd drops the time of day, so only calendar
        // dates count.
        smdate = sdf.parse(sdf.format(smdate));
        bdate = sdf.parse(sdf.format(bdate));
        // Rounding the day fraction absorbs 23- or 25-hour days, so 90000000 ms gives 1.04 and
        // rounds to 1. The result is negative when bdate is the earlier date.
        long between_days = Math.round((bdate.getTime() - smdate.getTime()) / (1000d * 3600 * 24));
        return (int) between_days;
    }

    public static Date endOfToday() {
        java.util.Calendar todayEnd = Calendar.getInstance();
        // Hour 24 on the lenient Calendar rolls over to midnight of the next day, so this is the
        // exclusive end of today.
        todayEnd.set(Calendar.HOUR_OF_DAY, 24);
        todayEnd.set(Calendar.SECOND, 0);
        todayEnd.set(Calendar.MINUTE, 0);
        todayEnd.set(Calendar.MILLISECOND, 0);
        return todayEnd.getTime();
    }

    /**
     * 得到两个时间之间的相差的时间值，参数 timeUnit 返回时间类型（dd:天，hh:小时,mm:分钟,ss:秒）
     *
     * @param time1    开始时间
     * @param time2    结束时间
     * @param timeUnit 返回的值时间类型
     * @return
     */
    public static long diffInUnit(String time1, String time2, String timeUnit) {
        // Both strings must match yyyy-MM-dd HH:mm:ss. A string that fails to parse becomes null,
        // and diffByUnit then throws NullPointerException when it reads the time.
        return diffByUnit(parseDateOrNull(time1, "yyyy-MM-dd HH:mm:ss"), parseDateOrNull(time2, "yyyy-MM-dd HH:mm:ss"), timeUnit);
    }

    public static long diffByUnit(Date date1, Date date2, String timeUnit) {
        long diff = date2.getTime() - date1.getTime();// 这样得到的差值是毫秒级别
        // The values form a breakdown, not separate totals: a diff of 90061000 ms gives days 1,
        // hours 1, minutes 1 and seconds 1, so hh returns only the hours left after whole days.
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60)) - (days * 24);
        long minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
        long seconds = diff / 1000 - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
        if (timeUnit.equals("dd")) {
            return days;
        } else if (timeUnit.equals("hh")) {
            return hours;
        } else if (timeUnit.equals("mm")) {
            return minutes;
        } else if (timeUnit.equals("ss")) {
            return seconds;
        }
        // Any unit other than dd, hh, mm or ss, including an empty string, returns the raw
        // difference in milliseconds.
        return diff;
    }

    /**
     * 判断时间戳是否是同一天（可以区分时区问题）
     *
     * @param time1, 比较的时间戳1
     * @param time2, 比较的时间戳2
     * @param zone,  时区
     * @return true, 同一天
     * false, 不是同一天
     */
    public static boolean isSameDay(long time1, long time2, TimeZone zone) {
        // Both stamps must be milliseconds. The bounds reject pairs a full day or more apart, and
        // the day-index check decides the rest.
        long interval = time1 - time2;
        // 如果相差不到1天的时间，且从1970年1月1日至今的天数相同，则为同一天
        return (interval < ((long) 1000 * 60 * 60 * 24)
                && interval > -1L * (1000 * 60 * 60 * 24)
                && getTimeRangeDay(time1, zone) == getTimeRangeDay(time2, zone));
    }

    public static long getTimeRangeDay(long time, TimeZone zone) {
        long relWeek = 0L;
        // Adding the zone's offset for that instant, daylight saving included, moves the stamp to
        // local wall time before dividing into whole days; an offset of 28800000 turns 57600000
        // into 86400000, which is day index 1.
        relWeek = time + zone.getOffset(time);
        return relWeek / ((long) 1000 * 60 * 60 * 24);
    }

    /**
     * 将时间字符串转换为时间戳
     *
     * @param time          时间字符串
     * @param SIMPLE_FORMAT 时间字符串格式
     * @return 时间戳
     */
    @SuppressLint("SimpleDateFormat")
    public static long parseToMillis(String time, String SIMPLE_FORMAT) {
        // Unparseable text is logged and yields 0 rather than an exception.
        SimpleDateFormat sdf = new SimpleDateFormat(SIMPLE_FORMAT);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null)
            return 0;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }

    public static long dateToMillis(String time, String pattern) {
        return parseToMillis(time, pattern);
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parseDateOrNull(String dateString, String pattern) {
        // Any failure, including a null string, is swallowed and leaves the result null.
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (Exception ex) {
        }
        return date;
    }

    public static long parseToUnixSeconds(String time, String SIMPLE_FORMAT) {
        // Empty or null text or pattern returns 0 before any parsing.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(SIMPLE_FORMAT))
            return 0L;

        SimpleDateFormat sdf = new SimpleDateFormat(SIMPLE_FORMAT);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null)
            return 0L;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTimeInMillis() / 1000L;
    }

    /**
     * 将时间戳转换为时间字符串
     *
     * @param timemillis 时间戳
     * @param format     日期格式
     * @return 当前时间字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatMillis(long timemillis, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // toMillis lets callers pass either seconds or milliseconds here.
        Date d1 = new Date(toMillis(timemillis));
        return simpleDateFormat.format(d1);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatSeconds(long secondTimemillis, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // The argument is always multiplied by 1000, with no ten-digit check as in formatMillis.
        Date d1 = new Date(secondTimemillis * 1000);
        return simpleDateFormat.format(d1);
    }
}
