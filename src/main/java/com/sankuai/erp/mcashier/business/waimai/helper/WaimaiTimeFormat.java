/*
 * Formats epoch milliseconds for takeout screens through DateUtils.formatMillis, with one fixed
 * pattern per method: hour and minute, full date and time, or month, day and time.
 */
package com.sankuai.erp.mcashier.business.waimai.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

public final class WaimaiTimeFormat {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * For example, a time at 09:05 formats as "09:05", with both fields zero-padded by the HH and
     * mm pattern.
     */
    public static String formatHourMinute(long millis) {
        return PatchProxy.isSupport(new Object[]{new Long(millis)}, null, patchRedirect, true, "658d168ff5244b036856f75a424811be", 4611686018427387904L, new Class[]{Long.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{new Long(millis)}, null, patchRedirect, true, "658d168ff5244b036856f75a424811be", new Class[]{Long.TYPE}, String.class) : DateUtils.formatMillis(millis, "HH:mm");
    }

    /**
     * Includes the four-digit year, giving output such as "2020-01-31 09:05" in yyyy-MM-dd HH:mm
     * form.
     */
    public static String formatDateTime(long millis) {
        return PatchProxy.isSupport(new Object[]{new Long(millis)}, null, patchRedirect, true, "f807d9d8c21edd54fca2cb4286973000", 4611686018427387904L, new Class[]{Long.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{new Long(millis)}, null, patchRedirect, true, "f807d9d8c21edd54fca2cb4286973000", new Class[]{Long.TYPE}, String.class) : DateUtils.formatMillis(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * Drops the year, giving output such as "01-31 09:05".
     */
    public static String formatMonthDayTime(long millis) {
        return PatchProxy.isSupport(new Object[]{new Long(millis)}, null, patchRedirect, true, "0a3304a3b23e90ceabf1c64da74cb8d4", 4611686018427387904L, new Class[]{Long.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{new Long(millis)}, null, patchRedirect, true, "0a3304a3b23e90ceabf1c64da74cb8d4", new Class[]{Long.TYPE}, String.class) : DateUtils.formatMillis(millis, "MM-dd HH:mm");
    }
}
