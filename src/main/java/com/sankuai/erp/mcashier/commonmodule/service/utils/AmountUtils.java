/*
 * Converts and formats money amounts held as long fen values (the code scales them by 0.01 to get
 * yuan) and as yuan strings or doubles. formatAmount scales fen to yuan and passes the double to
 * formatDecimal for a fixed two-decimal string, then optionally to stripTrailingZeros.
 * formatAmountCompact builds on formatAmount to add a 万 unit for large sums, and parseYuanToFen
 * goes the other way through yuanToFen. getSuggestedAmounts and formatQuantity stand alone. Every
 * method first asks PatchProxy about the redirect held in changeQuickRedirect and runs its own
 * body only when isSupport returns false.
 */
package com.sankuai.erp.mcashier.commonmodule.service.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.util.NumberParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 提供金额格式化
 *
 */
public final class AmountUtils {
    /**
     * Read by every PatchProxy.isSupport call in this class; each method body below runs only when
     * that call returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将分为单位的金额转为元为单位的金额
     *
     * @param fenAmount   分为单位的金额
     * @param withSuffix  是否去掉末尾的0
     * @return 元为单位的金额
     */
    public static String formatAmount(final long fenAmount, final boolean withSuffix) {
        if (PatchProxy.isSupport(new Object[]{new Long(fenAmount), new Byte(withSuffix ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "5f452b4b85014beb66bf062b02cd701b", 4611686018427387904L, new Class[]{Long.TYPE, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(fenAmount), new Byte(withSuffix ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "5f452b4b85014beb66bf062b02cd701b", new Class[]{Long.TYPE, Boolean.TYPE}, String.class);
        }
        // Example: 1200 fen gives 12.0, formatted as "12.00" and, with withSuffix true, stripped
        // to "12"; 1234 fen gives "12.34" either way, since two-place formatting absorbs the small
        // error of the double product.
        if (withSuffix) {
            return AmountUtils.stripTrailingZeros(formatDecimal(fenAmount * 0.01, 2));
        } else {
            return formatDecimal(fenAmount * 0.01, 2);
        }
    }

    public static long parseYuanToFen(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, "dbc5a1e9ad0cadbc78f2908752c76f2c", 4611686018427387904L, new Class[]{String.class}, Long.TYPE)) {
            return (long) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, "dbc5a1e9ad0cadbc78f2908752c76f2c", new Class[]{String.class}, Long.TYPE);
        }
        // Text is read as a yuan double with 0.0 passed as the default, then rounded to whole fen,
        // so "12.34" gives 1234.
        double amount = NumberParser.parseDouble(value, 0.0);
        return AmountUtils.yuanToFen(amount);
    }

    /**
     * 把小数末尾的0去掉
     */
    public static String stripTrailingZeros(final String amount) {
        if (PatchProxy.isSupport(new Object[]{amount}, null, changeQuickRedirect, true, "f52828640dd9fe58d36f58728c5573ea", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{amount}, null, changeQuickRedirect, true, "f52828640dd9fe58d36f58728c5573ea", new Class[]{String.class}, String.class);
        }
        // Null and empty input both give an empty string, never null.
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        // Only strings with a dot after the first character are trimmed, so "100" keeps its zeros;
        // the first replace removes every trailing zero ("10.50" to "10.5", "10.00" to "10.") and
        // the second drops a dot left at the end ("10." to "10").
        if (amount.indexOf(".") > 0) {
            return amount.replaceAll("0+?$", "")
                    //去掉无用的小数点
                    .replaceAll("[.]$", "");
        } else {
            return amount;
        }
    }

    /**
     * A quantity without trailing zeros, e.g. "2.0" gives "2" and "1.50" gives "1.5"; text that is
     * not a number is returned as given.
     */
    public static String formatQuantity(String quantity) {
        if (PatchProxy.isSupport(new Object[]{quantity}, null, changeQuickRedirect, true, "5d1c0a6e2b7f4c8d9e3a1b2c4d6e8f01", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{quantity}, null, changeQuickRedirect, true, "5d1c0a6e2b7f4c8d9e3a1b2c4d6e8f01", new Class[]{String.class}, String.class);
        }
        // Null or empty input is returned as is, so null in gives null out.
        if (TextUtils.isEmpty(quantity)) {
            return quantity;
        }
        try {
            java.math.BigDecimal value = new java.math.BigDecimal(quantity.trim());
            // Any zero value such as "0.000" is answered with a literal "0" without going through
            // stripTrailingZeros; other values print without an exponent, e.g. "1.20E+3" gives
            // "1200".
            return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return quantity;
        }
    }

    /**
     * 保留小数点后的精度
     */
    public static String formatDecimal(double dVal, int iDigit) {
        if (PatchProxy.isSupport(new Object[]{new Double(dVal), new Integer(iDigit)}, null, changeQuickRedirect, true, "81321087aa31ed9655050ba901aea5fc", 4611686018427387904L, new Class[]{Double.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Double(dVal), new Integer(iDigit)}, null, changeQuickRedirect, true, "81321087aa31ed9655050ba901aea5fc", new Class[]{Double.TYPE, Integer.TYPE}, String.class);
        }
        String pattern;
        // A negative digit count is treated as zero, which gives a whole-number pattern.
        if (iDigit < 0) {
            iDigit = 0;
        }

        if (iDigit == 0) {
            pattern = "0";
        } else {
            // The pattern holds exactly iDigit zeros after the dot, e.g. 3 gives "0.000", so 1.5
            // prints as "1.500" because shorter fractions are padded.
            pattern = "0.";

            for (int i = 0; i < iDigit; ++i) {
                pattern += "0";
            }
        }

        // DecimalFormat rounds with its default half-even mode, so 0.125 with two digits gives
        // "0.12", and it uses the default locale's symbols.
        DecimalFormat fmt = new DecimalFormat(pattern);
        return fmt.format(dVal);
    }

    public static String formatAmountCompact(long amount) {
        if (PatchProxy.isSupport(new Object[]{new Long(amount)}, null, changeQuickRedirect, true, "02c33ce10e01c672bd17f3af63376fd8", 4611686018427387904L, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(amount)}, null, changeQuickRedirect, true, "02c33ce10e01c672bd17f3af63376fd8", new Class[]{Long.TYPE}, String.class);
        }
        // The amount is in fen, as it goes on to formatAmount: above 100,000,000 fen only ">100万"
        // is shown, while exactly 100,000,000 still takes the next branch and prints "100万".
        if (amount > 100000000) {
            return ">100万";
        } else if (amount > 1000000) {
            // 换算为以万为单位的金额
            long wan = (amount / 1000000);
            // 1,000,000 fen make one 万 of yuan; e.g. 12,345,678 splits into wan 12 and remainder
            // 345,678, amountWan is about 12.345678, and the long cast of amountWan * 100
            // truncates to 1234, so the result is "12.34万".
            long yuan = amount % 1000000;
            float amountWan = wan + yuan * 1.0f / 1000000.0f;
            return formatAmount((long) (amountWan * 100), true) + "万";
        } else {
            // Up to 1,000,000 fen the plain yuan value is shown, e.g. 1,000,000 gives "10000".
            return formatAmount(amount, true);
        }
    }

    /**
     * 计算建议金额
     */
    public static List<Integer> getSuggestedAmounts(final float amount) {
        if (PatchProxy.isSupport(new Object[]{new Float(amount)}, null, changeQuickRedirect, true, "dec8e82e30bbee81172c7133c8fcd789", 4611686018427387904L, new Class[]{Float.TYPE}, List.class)) {
            return (List<Integer>) PatchProxy.accessDispatch(new Object[]{new Float(amount)}, null, changeQuickRedirect, true, "dec8e82e30bbee81172c7133c8fcd789", new Class[]{Float.TYPE}, List.class);
        }
        // amount is a float in yuan; the branch taken depends on its first decimal digit and its
        // whole part, and the contains checks keep duplicates out of the list.
        List<Integer> integerList = new ArrayList<Integer>();

        // First decimal digit nonzero, e.g. 23.5: candidates are 24, 30, 50 (only when the whole
        // part mod 100 is below 50) and 100; 49.5 yields 50, 50, 50 and 100, so the list is [50,
        // 100]. Only the first decimal digit is tested, so 23.05 falls to the next branch.
        if (((int) (amount * 10)) % 10 > 0) {
            if (!integerList.contains((int) (amount + 1))) {
                integerList.add((int) (amount + 1));//加1
            }
            if (!integerList.contains((((int) amount) / 10 + 1) * 10)) {
                integerList.add((((int) amount) / 10 + 1) * 10);//10的整数
            }
            if (((int) amount) % 100 < 50) {
                if (!integerList.contains((((int) amount) / 100 * 100 + 50))) {
                    integerList.add((((int) amount) / 100 * 100 + 50));//50整数
                }
            }
            if (!integerList.contains((((int) amount) / 100 + 1) * 100)) {
                integerList.add((((int) amount) / 100 + 1) * 100);//100整数
            }
        } else if ((((int) amount) % 100) != 0) {
            if ((((int) amount) % 10) != 0 && !integerList.contains((((int) amount) / 10 + 1) * 10)) {
                integerList.add((((int) amount) / 10 + 1) * 10);//10的整数
            }
            if (((int) amount) % 100 < 50) {
                if (!integerList.contains((((int) amount) / 100 * 100 + 50))) {
                    integerList.add((((int) amount) / 100 * 100 + 50));//50整数
                }
            }
            if (!integerList.contains((((int) amount) / 100 + 1) * 100)) {
                integerList.add((((int) amount) / 100 + 1) * 100);//100整数
            }
        } else {
            // A whole part that is a multiple of 100, 0 included, with a zero first decimal
            // returns null rather than an empty list, so callers must check for null.
            return null;//100整数隐藏其他元整数
        }
        Collections.sort(integerList);
        return integerList;
    }

    /**
     * 元为单位转分为单位
     *
     * @param fenAmount   元为单位的金额
     * @return 分为单位的金额
     */
    public static long yuanToFen(final double fenAmount) {
        if (PatchProxy.isSupport(new Object[]{new Double(fenAmount)}, null, changeQuickRedirect, true, "6c6431d585f57ce856077c6b7c54707a", 4611686018427387904L, new Class[]{Double.TYPE}, Long.TYPE)) {
            return (long) PatchProxy.accessDispatch(new Object[]{new Double(fenAmount)}, null, changeQuickRedirect, true, "6c6431d585f57ce856077c6b7c54707a", new Class[]{Double.TYPE}, Long.TYPE);
        }
        // Math.round rounds to the nearest fen, for negative amounts too. For example, 12.34 yuan
        // is 1233.9999 before rounding and gives 1234.
        return Math.round(fenAmount * 100);
    }
}
