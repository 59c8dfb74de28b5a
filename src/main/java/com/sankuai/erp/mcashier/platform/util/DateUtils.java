/*
 * Formats and parses times with SimpleDateFormat and Calendar instances pinned to GMT+08:00 and
 * Locale.CHINA, so results do not depend on the device's own zone. createFormat and newCalendar
 * are the two factories that the formatting, parsing and day-boundary methods build on, and each
 * call to them yields a new instance rather than a shared one. Day boundaries come from startOfDay
 * and endOfDay, which clear or max out the time-of-day fields; the today and offset helpers feed
 * them the clock read through ServerTimeUtil. Every public method first asks PatchProxy whether to
 * dispatch through changeQuickRedirect and otherwise runs its own body.
 */
package com.sankuai.erp.mcashier.platform.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期辅助类
 */
public final class DateUtils {

    /**
     * Redirect hook handed to each PatchProxy.isSupport and accessDispatch call in this class;
     * when isSupport reports true, the method returns whatever accessDispatch yields and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Calendar calendar;
    private static long cachedTime = 0;

    static {
        calendar = newCalendar();
    }

    /**
     * 格式化时间
     *
     * @param formatMillis 毫秒时间戳
     * @return String
     */
    public static String formatTime(long formatMillis, String timeFormat) {
        if (PatchProxy.isSupport(new Object[]{formatMillis, timeFormat}, null, changeQuickRedirect, true, "0f5a969ce94b19fa7c46ca6afe5d659d", 4611686018427387904L, new Class[]{long.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{formatMillis, timeFormat}, null, changeQuickRedirect, true, "0f5a969ce94b19fa7c46ca6afe5d659d", new Class[]{long.class, String.class}, String.class);
        } else {
            // createFormat builds a new formatter per call, so concurrent callers never share one
            // mutable SimpleDateFormat; the pattern is applied in GMT+08:00, e.g. millis 0 with
            // "HH:mm" gives "08:00" on any device.
            return createFormat(timeFormat).format(new Date(formatMillis));
        }
    }

    /**
     * 时间戳转换
     */
    public static Date parseTimestamp(String timestamp) {
        if (PatchProxy.isSupport(new Object[]{timestamp}, null, changeQuickRedirect, true, "7952a7ee4e5c1d71e53a5c6aca6dda60", 4611686018427387904L, new Class[]{String.class}, Date.class)) {
            return (Date) PatchProxy.accessDispatch(new Object[]{timestamp}, null, changeQuickRedirect, true, "7952a7ee4e5c1d71e53a5c6aca6dda60", new Class[]{String.class}, Date.class);
        } else {
            try {
                // The input is read as whole seconds since the epoch and scaled to milliseconds,
                // e.g. "12" becomes 12000; a null, empty, non-numeric or decimal string throws
                // NumberFormatException and lands in the catch below.
                long stamp = Long.parseLong(timestamp) * 1000;
                return new Date(stamp);
            } catch (Exception e) {
                // Failure yields the current device time from new Date(), so a bad input cannot be
                // told apart from the present moment.
                return new Date();
            }
        }
    }

    /**
     * 格式化时间
     *
     * @param formatMillis 毫秒时间戳
     * @param timeFormat   时间格式
     * @return String
     */
    public static String formatMillis(long formatMillis, String timeFormat) {
        if (PatchProxy.isSupport(new Object[]{formatMillis, timeFormat}, null, changeQuickRedirect, true, "56379604988e0e992121f46b8608fe5b", 4611686018427387904L, new Class[]{long.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{formatMillis, timeFormat}, null, changeQuickRedirect, true, "56379604988e0e992121f46b8608fe5b", new Class[]{long.class, String.class}, String.class);
        } else {
            // Same body as formatTime: a fresh GMT+08:00 formatter applied to a Date built from
            // the millisecond value.
            return createFormat(timeFormat).format(new Date(formatMillis));
        }
    }

    public static String formatDate(Date date, String pattern) {
        if (PatchProxy.isSupport(new Object[]{date, pattern}, null, changeQuickRedirect, true, "1ae05b432e0f10443fe081da22da9347", 4611686018427387904L, new Class[]{Date.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{date, pattern}, null, changeQuickRedirect, true, "1ae05b432e0f10443fe081da22da9347", new Class[]{Date.class, String.class}, String.class);
        } else {
            // The pattern comes from the caller; an illegal pattern letter makes the
            // SimpleDateFormat constructor inside createFormat throw IllegalArgumentException,
            // which nothing here catches.
            return createFormat(pattern).format(date);
        }
    }

    /**
     * 日期: yyyy-MM-dd
     */
    public static String formatDay(Date date) {
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, "19fd6f29a8a07262323d30365f7e4f39", 4611686018427387904L, new Class[]{Date.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, "19fd6f29a8a07262323d30365f7e4f39", new Class[]{Date.class}, String.class);
        } else {
            return createFormat("yyyy-MM-dd").format(date);
        }
    }

    /**
     * 日期: yyyy-MM-dd
     */
    public static String formatDay(long millis) {
        if (PatchProxy.isSupport(new Object[]{millis}, null, changeQuickRedirect, true, "a01cf62a209a3cfb9608bdcfefb47bf0", 4611686018427387904L, new Class[]{long.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{millis}, null, changeQuickRedirect, true, "a01cf62a209a3cfb9608bdcfefb47bf0", new Class[]{long.class}, String.class);
        } else {
            // The raw long goes to DateFormat.format(Object), which accepts a Number and treats it
            // as epoch milliseconds, so no Date has to be built.
            return createFormat("yyyy-MM-dd").format(millis);
        }
    }

    /**
     * 日期: yyyy/MM/dd
     */
    public static String formatDaySlash(long millis) {
        if (PatchProxy.isSupport(new Object[]{millis}, null, changeQuickRedirect, true, "8d1c27d7c11187c8bf7b534a751bb0af", 4611686018427387904L, new Class[]{long.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{millis}, null, changeQuickRedirect, true, "8d1c27d7c11187c8bf7b534a751bb0af", new Class[]{long.class}, String.class);
        } else {
            // Same as formatDay(long) but with slashes as separators.
            return createFormat("yyyy/MM/dd").format(millis);
        }
    }

    /**
     * 精确到分: yyyy-MM-dd HH:mm
     */
    public static String formatMinute(long millis) {
        if (PatchProxy.isSupport(new Object[]{millis}, null, changeQuickRedirect, true, "dbe2f312950ee28e1d7aa16956593549", 4611686018427387904L, new Class[]{long.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{millis}, null, changeQuickRedirect, true, "dbe2f312950ee28e1d7aa16956593549", new Class[]{long.class}, String.class);
        } else {
            // Seconds and milliseconds are simply not printed, so the minute is truncated, never
            // rounded up.
            return createFormat("yyyy-MM-dd HH:mm").format(millis);
        }
    }

    /**
     * 精确到秒: yyyy-MM-dd HH:mm:ss
     */
    public static String formatSecond(long millis) {
        if (PatchProxy.isSupport(new Object[]{millis}, null, changeQuickRedirect, true, "9e7d3c8f14a67d4e2ac0249682184f33", 4611686018427387904L, new Class[]{long.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{millis}, null, changeQuickRedirect, true, "9e7d3c8f14a67d4e2ac0249682184f33", new Class[]{long.class}, String.class);
        } else {
            // HH is the 0–23 hour, so no AM/PM marker is needed to tell morning from evening.
            return createFormat("yyyy-MM-dd HH:mm:ss").format(millis);
        }
    }

    public static String formatCompactDay(long millis) {
        if (PatchProxy.isSupport(new Object[]{millis}, null, changeQuickRedirect, true, "ca81e82467b1cd9d8f8be42ec60ead23", 4611686018427387904L, new Class[]{long.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{millis}, null, changeQuickRedirect, true, "ca81e82467b1cd9d8f8be42ec60ead23", new Class[]{long.class}, String.class);
        } else {
            // Eight digits with no separators, four for the year and two each for month and day,
            // so the strings sort in the same order as the days.
            return createFormat("yyyyMMdd").format(millis);
        }
    }

    public static String formatClock(long millis) {
        if (PatchProxy.isSupport(new Object[]{millis}, null, changeQuickRedirect, true, "ea8e6f7def45d893aa0f7943d89cd6dd", 4611686018427387904L, new Class[]{long.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{millis}, null, changeQuickRedirect, true, "ea8e6f7def45d893aa0f7943d89cd6dd", new Class[]{long.class}, String.class);
        } else {
            // Only the 24-hour clock part is kept, so instants on different days can format
            // identically; pair with a day format when the day matters.
            return createFormat("HH:mm").format(millis);
        }
    }

    public static Date parseDate(String dateTime, String formatString) {
        if (PatchProxy.isSupport(new Object[]{dateTime, formatString}, null, changeQuickRedirect, true, "35ae32b0fbc94c694815536a3ceefd20", 4611686018427387904L, new Class[]{String.class, String.class}, Date.class)) {
            return (Date) PatchProxy.accessDispatch(new Object[]{dateTime, formatString}, null, changeQuickRedirect, true, "35ae32b0fbc94c694815536a3ceefd20", new Class[]{String.class, String.class}, Date.class);
        } else {
            // The formatter keeps SimpleDateFormat's default lenient parsing, so out-of-range
            // fields such as month 13 roll over into the following year instead of failing.
            SimpleDateFormat simpleDateFormat = createFormat(formatString);
            try {
                return simpleDateFormat.parse(dateTime);
            } catch (ParseException e) {
                // On ParseException the error is logged and the current device time is returned
                // rather than null, so callers always get a Date but an unparseable string reads
                // as now; parseMillis inherits this.
                ELog.errorWithMessage("转化异常", e);
                return new Date();
            }
        }
    }

    public static long parseMillis(String dateTime, String formatString) {
        if (PatchProxy.isSupport(new Object[]{dateTime, formatString}, null, changeQuickRedirect, true, "65f99105ad7bc8c390a273c85eb20837", 4611686018427387904L, new Class[]{String.class, String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{dateTime, formatString}, null, changeQuickRedirect, true, "65f99105ad7bc8c390a273c85eb20837", new Class[]{String.class, String.class}, long.class)).longValue();
        } else {
            // An unparseable string therefore yields the current time in milliseconds, not zero;
            // contrast parseTimestamp(String, SimpleDateFormat), which returns 0 on failure.
            return parseDate(dateTime, formatString).getTime();
        }
    }

    /**
     * 获取当前毫秒值
     *
     * @return long(毫秒值)
     */
    public static long currentTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c77933a313a53496c2e927e0e02d6193", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c77933a313a53496c2e927e0e02d6193", new Class[0], Long.TYPE)).longValue();
        } else {
            // Reads the clock through ServerTimeUtil instead of System.currentTimeMillis;
            // startOfToday, endOfToday and daysAgo use this same source, while the parse fallbacks
            // use the device clock through new Date().
            return com.meituan.android.time.ServerTimeUtil.currentTimeMillis();
        }
    }

    public static long startOfToday() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ba05d38391a8ea8347a62e866156655f", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ba05d38391a8ea8347a62e866156655f", new Class[0], Long.TYPE)).longValue();
        } else {
            return startOfDay(com.meituan.android.time.ServerTimeUtil.currentTimeMillis());
        }
    }

    public static long startOfDay(long millis) {
        if (PatchProxy.isSupport(new Object[]{millis}, null, changeQuickRedirect, true, "f8ad677b0772e0ed0144374107e70b24", 4611686018427387904L, new Class[]{Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{millis}, null, changeQuickRedirect, true, "f8ad677b0772e0ed0144374107e70b24", new Class[]{Long.TYPE}, Long.TYPE)).longValue();
        } else {
            // A new Calendar per call keeps concurrent callers from overwriting each other's field
            // state.
            Calendar calendar2 = newCalendar();
            calendar2.setTimeInMillis(millis);
            // Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; zeroing
            // them in GMT+08:00 gives that zone's midnight, e.g. 15:42:07.310 becomes 00:00:00.000
            // of the same day.
            calendar2.set(11, 0);
            calendar2.set(12, 0);
            calendar2.set(13, 0);
            calendar2.set(14, 0);
            return calendar2.getTimeInMillis();
        }
    }

    public static long endOfToday() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "20a6eecb1f4d4410235817d0a90dbae0", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "20a6eecb1f4d4410235817d0a90dbae0", new Class[0], Long.TYPE)).longValue();
        } else {
            return endOfDay(com.meituan.android.time.ServerTimeUtil.currentTimeMillis());
        }
    }

    public static long endOfDay(long millis) {
        if (PatchProxy.isSupport(new Object[]{millis}, null, changeQuickRedirect, true, "94411d5ac969daf264b348924b3b575b", 4611686018427387904L, new Class[]{Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{millis}, null, changeQuickRedirect, true, "94411d5ac969daf264b348924b3b575b", new Class[]{Long.TYPE}, Long.TYPE)).longValue();
        } else {
            Calendar calendar2 = newCalendar();
            calendar2.setTimeInMillis(millis);
            // Same field indexes as startOfDay, set to their maxima, giving the day's last
            // millisecond 23:59:59.999; since GMT+08:00 has no daylight-saving shifts, endOfDay(x)
            // always equals startOfDay(x) + 86,399,999.
            calendar2.set(11, 23);
            calendar2.set(12, 59);
            calendar2.set(13, 59);
            calendar2.set(14, 999);
            return calendar2.getTimeInMillis();
        }
    }


    /**
     * 获取今天的零点时间或者23：59：59的前一天或之后的，即昨天或者明天零点或者23：59：59
     */
    public static long offsetFromEndTime(int offsetDays) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offsetDays)}, null, changeQuickRedirect, true, "c4134ca3e4c3b6da7f6279bb20b09c8a", 4611686018427387904L, new Class[]{Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(offsetDays)}, null, changeQuickRedirect, true, "c4134ca3e4c3b6da7f6279bb20b09c8a", new Class[]{Integer.TYPE}, Long.TYPE)).longValue();
        } else {
            // The log line calls startOfToday and endOfToday on its own, so the logged values come
            // from separate clock reads, not from the value returned below.
            ELog.debugWithTag("DateUtils", "getDayByOffset: " + startOfToday() + " endTime: " + endOfToday());
            // Adds whole days of 86,400,000 ms to today's last millisecond; the long cast comes
            // first so the product is computed in long, e.g. offsetDays -1 gives yesterday
            // 23:59:59.999 and 2 gives the same moment two days ahead.
            return (endOfToday() + (((long) offsetDays) * 24 * 60 * 60 * 1000));
        }
    }

    /**
     * 按给定格式解析日期字符串
     *
     * @return 该格式日期获取的时间戳
     */
    public static Long parseTimestamp(String dateStr, SimpleDateFormat sdf) {
        if (PatchProxy.isSupport(new Object[]{dateStr, sdf}, null, changeQuickRedirect, true, "113ecd79bc58903fdcbcd6b9c198b7da", 4611686018427387904L, new Class[]{String.class, SimpleDateFormat.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{dateStr, sdf}, null, changeQuickRedirect, true, "113ecd79bc58903fdcbcd6b9c198b7da", new Class[]{String.class, SimpleDateFormat.class}, Long.class);
        } else {
            long time = 0;
            try {
                TimeZone timeZone = TimeZone.getTimeZone("GMT+08:00");
                // The caller's formatter is changed in place to GMT+08:00, and that zone stays set
                // on it after this method returns.
                sdf.setTimeZone(timeZone);
                time = sdf.parse(dateStr).getTime();
            } catch (ParseException e) {
                // After a logged parse failure time is still 0, so the epoch comes back; the boxed
                // result is never null on this path.
                ELog.error("转化时间戳错误 DateUtils : getTimeStampByString()");
            }
            return time;
        }
    }

    /**
     * 当前时间加上几天的时间 获取从当前时间0点开始的下一天
     */
    public static long offsetFromStartTime(int offsetDays) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offsetDays)}, null, changeQuickRedirect, true, "e4f72e4e461f8a8657f2ddcc4bffe9ba", 4611686018427387904L, new Class[]{Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(offsetDays)}, null, changeQuickRedirect, true, "e4f72e4e461f8a8657f2ddcc4bffe9ba", new Class[]{Integer.TYPE}, Long.TYPE)).longValue();
        } else {
            ELog.debugWithTag("DateUtils", "getDayByOffset: " + startOfToday() + " endTime: " + endOfToday());
            // Same arithmetic as offsetFromEndTime but counted from today's midnight, e.g.
            // offsetDays 1 gives tomorrow 00:00:00.000 and 0 gives today's midnight.
            return startOfToday() + (((long) offsetDays) * 24 * 60 * 60 * 1000);
        }
    }

    public static SimpleDateFormat createFormat(String timeFormat) {
        if (PatchProxy.isSupport(new Object[]{timeFormat}, null, changeQuickRedirect, true, "6660688b3c03ce96f9aa7a4dedc4ed97", 4611686018427387904L, new Class[]{String.class}, SimpleDateFormat.class)) {
            return (SimpleDateFormat) PatchProxy.accessDispatch(new Object[]{timeFormat}, null, changeQuickRedirect, true, "6660688b3c03ce96f9aa7a4dedc4ed97", new Class[]{String.class}, SimpleDateFormat.class);
        } else {
            // Locale.CHINA fixes locale-dependent text such as month and weekday names, and the
            // explicit zone overrides the device default; the caller owns the returned instance.
            SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.CHINA);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            return sdf;
        }
    }

    public static Calendar newCalendar() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0146215531c8272bd86aa61770aa57a0", 4611686018427387904L, new Class[0], Calendar.class)) {
            return (Calendar) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0146215531c8272bd86aa61770aa57a0", new Class[0], Calendar.class);
        } else {
            // Fixed zone and locale make day boundaries and week rules identical on every device,
            // whatever its settings.
            return Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"), Locale.CHINA);
        }
    }

    /**
     * Same as formatTime.
     */
    public static String format(long millis, String timeFormat) {
        if (PatchProxy.isSupport(new Object[]{new Long(millis), timeFormat}, null, changeQuickRedirect, true, "3c542f960462bf7c346ba7484a12153a", 4611686018427387904L, new Class[]{Long.TYPE, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(millis), timeFormat}, null, changeQuickRedirect, true, "3c542f960462bf7c346ba7484a12153a", new Class[]{Long.TYPE, String.class}, String.class);
        }
        // Pure delegation, so format, formatTime and formatMillis give identical strings for
        // identical input.
        return formatTime(millis, timeFormat);
    }

    /**
     * Whether both times fall on the same calendar day (in the zone the formats use).
     */
    public static boolean isSameDay(long first, long second) {
        if (PatchProxy.isSupport(new Object[]{new Long(first), new Long(second)}, null, changeQuickRedirect, true, "e7b33b132a3b1da420cc922f0b27b5c9", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(first), new Long(second)}, null, changeQuickRedirect, true, "e7b33b132a3b1da420cc922f0b27b5c9", new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Compares the midnights startOfDay computes in GMT+08:00, e.g. 23:59:59.999 and
        // 00:00:00.000 one millisecond later give different midnights and return false, whatever
        // the device zone.
        return startOfDay(first) == startOfDay(second);
    }

    /**
     * The time the given number of days before now.
     */
    public static long daysAgo(int days) {
        if (PatchProxy.isSupport(new Object[]{new Integer(days)}, null, changeQuickRedirect, true, "fd6956c4bb3439d9ea9d9026c531fea4", 4611686018427387904L, new Class[]{Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(days)}, null, changeQuickRedirect, true, "fd6956c4bb3439d9ea9d9026c531fea4", new Class[]{Integer.TYPE}, Long.TYPE)).longValue();
        }
        // days is an int but the constant is long, so the product is computed in long without int
        // overflow; a negative days gives a future time, and unlike offsetFromStartTime the
        // current time of day is kept.
        return currentTime() - days * 86400000L;
    }
}
