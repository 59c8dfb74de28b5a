/*
 * Restricts what can be typed into an EditText through InputFilters chosen by setter calls. Each
 * setter appends one filter to the filters list and reinstalls the whole list with setFilters.
 * Earlier filters therefore stay active, a repeated call installs a second copy, and any filter
 * array set on the view by other means is replaced. Each nested filter builds the text the edit
 * would produce, then returns the source to keep the edit or an empty string to drop it. The
 * checks cover integers with an optional minus sign, decimals with a limited number of fraction
 * digits, such decimals with an upper bound, and 11-digit numbers that begin with 1 followed by a
 * digit from 3 to 9.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberEditText extends AppCompatEditText {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Filters added through the setters, in call order. Every setter passes the whole list to
     * setFilters, so the list must exist before any setter runs; each constructor creates it
     * through initFilters.
     */
    private List<InputFilter> filters;

    public NumberEditText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "cb40d624ef0b4eb44f006486f42ea933", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "cb40d624ef0b4eb44f006486f42ea933", new Class[]{Context.class}, Void.TYPE);
        } else {
            initFilters();
        }
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "9f559620b039fa0d32d4cf423bcc7efb", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "9f559620b039fa0d32d4cf423bcc7efb", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            initFilters();
        }
    }

    public NumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "035a0caf72d880f6b9200b70930cc8d9", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "035a0caf72d880f6b9200b70930cc8d9", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            initFilters();
        }
    }

    private void initFilters() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "48b8fa784962303fe3d159492c0bba78", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "48b8fa784962303fe3d159492c0bba78", new Class[0], Void.TYPE);
        } else {
            filters = new ArrayList<>();
        }
    }

    /**
     * Uses the platform LengthFilter, which trims an insertion to the room left instead of
     * rejecting it. For example, with maxLength 4 and text "123", pasting "45" keeps only "4".
     */
    public void setMaxLengthFilter(int maxLength) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxLength)}, this, patchRedirect, false, "14d225ffbda853c4e2bac7b74ffc444c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxLength)}, this, patchRedirect, false, "14d225ffbda853c4e2bac7b74ffc444c", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            filters.add(new InputFilter.LengthFilter(maxLength));
            setFilters(filters.toArray(new InputFilter[filters.size()]));
        }
    }

    /**
     * Passes minus 0, so the pattern has no optional "-" and a sign is always refused. A
     * decimalNumber of 0 or less allows any number of digits after the point.
     */
    public void setDecimalFilter(int decimalNumber) {
        if (PatchProxy.isSupport(new Object[]{new Integer(decimalNumber)}, this, patchRedirect, false, "4450f81c57019db0c75700578c80a19a", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(decimalNumber)}, this, patchRedirect, false, "4450f81c57019db0c75700578c80a19a", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            filters.add(new DecimalFilter(0, decimalNumber));
            setFilters(filters.toArray(new InputFilter[filters.size()]));
        }
    }

    /**
     * MaxNumberFilter takes max before min, so the arguments are passed in that order. minus 0
     * again keeps out any sign.
     */
    public void setMaxNumFilter(double min, double max, int decimalNumber) {
        if (PatchProxy.isSupport(new Object[]{new Double(min), new Double(max), new Integer(decimalNumber)}, this, patchRedirect, false, "3fe5f0b3f6c4fbcf27f18554974c5e72", 4611686018427387904L, new Class[]{Double.TYPE, Double.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(min), new Double(max), new Integer(decimalNumber)}, this, patchRedirect, false, "3fe5f0b3f6c4fbcf27f18554974c5e72", new Class[]{Double.TYPE, Double.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            filters.add(new MaxNumberFilter(0, max, min, decimalNumber));
            setFilters(filters.toArray(new InputFilter[filters.size()]));
        }
    }

    /**
     * A negative minus lets one leading "-" through. Zero or a positive value allows digits only.
     */
    public void setIntergerFilter(int minus) {
        if (PatchProxy.isSupport(new Object[]{new Integer(minus)}, this, patchRedirect, false, "048490a6a2988c5d1c50e557ef0f8287", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(minus)}, this, patchRedirect, false, "048490a6a2988c5d1c50e557ef0f8287", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            filters.add(new IntegerFilter(minus));
            setFilters(filters.toArray(new InputFilter[filters.size()]));
        }
    }

    /**
     * Adds the mobile-number check. Like the other setters, it keeps every filter installed before
     * it.
     */
    public void setTelFilter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e0badf264e7286e2e8355c6af971bfac", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e0badf264e7286e2e8355c6af971bfac", new Class[0], Void.TYPE);
        } else {
            filters.add(new PhoneNumberFilter());
            setFilters(filters.toArray(new InputFilter[filters.size()]));
        }
    }

    /**
     * 数字过滤器[负数]
     */
    private static final class IntegerFilter implements InputFilter {
        public static ChangeQuickRedirect patchRedirect;

        private Pattern pattern;

        public IntegerFilter(int minus) {
            if (PatchProxy.isSupport(new Object[]{new Integer(minus)}, this, patchRedirect, false, "b7ae06d975d6ad579a506a4228055ebc", 6917529027641081856L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(minus)}, this, patchRedirect, false, "b7ae06d975d6ad579a506a4228055ebc", new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                // For example, minus -1 gives ^-?[0-9]*$, which accepts "", "-" and "-12" but not
                // "1-2". minus 0 gives ^[0-9]*$.
                this.pattern = Pattern.compile(
                        new StringBuilder()
                                .append("^")
                                .append(minus < 0 ? "-?" : "")
                                .append("[0-9]*$")
                                .toString());
            }
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, patchRedirect, false, "98eb0c6fb060bd5b7c08b1cd86c6cc8c", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, patchRedirect, false, "98eb0c6fb060bd5b7c08b1cd86c6cc8c", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
            }
            try {
                // The candidate is the current text with source inserted at dstart. For example,
                // dest "12" with dstart 1 and source "5" gives "152", which is then matched
                // against the pattern.
                StringBuilder sb = new StringBuilder(dest);
                sb.insert(dstart, source);
                Matcher m = pattern.matcher(sb.toString());
                if (!m.matches()) {
                    // An empty result makes the platform drop the whole insertion. Returning
                    // source keeps it exactly as typed.
                    return "";
                } else {
                    return source;
                }
            } catch (Exception e) {
                // Any exception while building or matching the candidate is printed, and the edit
                // is then rejected by the final return.
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * 小数过滤
     */
    private static final class DecimalFilter implements InputFilter {
        public static ChangeQuickRedirect patchRedirect;

        private Pattern pattern;

        public DecimalFilter(int minus, int decimalNumber) {
            if (PatchProxy.isSupport(new Object[]{new Integer(minus), new Integer(decimalNumber)}, this, patchRedirect, false, "2afb5788bd33dc170d9ee58c95772bb5", 6917529027641081856L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(minus), new Integer(decimalNumber)}, this, patchRedirect, false, "2afb5788bd33dc170d9ee58c95772bb5", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            } else {
                // For example, decimalNumber 2 gives ^[0-9]*\.?[0-9]{0,2}$, which accepts "1234",
                // "12." and "12.34" but not "12.345". With decimalNumber 0 the tail is [0-9]* with
                // no closing $, but matches() still requires the whole string to fit.
                this.pattern = Pattern.compile(
                        new StringBuilder()
                                .append("^")
                                .append(minus < 0 ? "-?" : "")
                                .append("[0-9]*\\.?[0-9]")
                                .append(decimalNumber > 0 ? "{0," + decimalNumber + "}$" : "*")
                                .toString());
            }
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, patchRedirect, false, "af2a6590911a307d216dd8ffc0605635", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, patchRedirect, false, "af2a6590911a307d216dd8ffc0605635", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
            }
            try {
                // A lone "." is kept only directly after a digit. At position 0, or after a
                // non-digit, it is refused. For example, dest "12" with dstart 2 passes on to the
                // regex, but typing "." into empty text is dropped.
                if (source.toString().equals(".")) {
                    if (dstart == 0) {
                        return "";
                    } else {
                        int DotBehind = dstart - 1;
                        if (dest.charAt(DotBehind) >= '0' && dest.charAt(DotBehind) <= '9') {
                            //正常输入逻辑
                        } else {
                            return "";
                        }
                    }
                }
                // Refuses a "0" typed at the very front of text that already contains a point. For
                // example, turning "5.2" into "05.2" is blocked.
                if (source.toString().equals("0")
                        && dest.toString().contains(".")
                        && dstart == 0) {
                    return "";
                }

                // When the whole text is exactly "0", a second zero is refused at either side, so
                // "00" cannot be formed.
                if (source.toString().equals("0")
                        && dest.toString().equals("0")) {
                    return "";
                }

                // The replaced range dest[dstart, dend) is removed before source is inserted. For
                // example, selecting "34" in "1234" and typing "5" checks "125".
                StringBuilder sb = new StringBuilder(dest);
                sb.delete(dstart, dend);
                sb.insert(dstart, source);
                Matcher m = pattern.matcher(sb.toString());
                if (!m.matches()) {
                    return "";
                } else {
                    return source;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * 带最大数字的过滤器
     */
    private static final class MaxNumberFilter implements InputFilter {
        public static ChangeQuickRedirect patchRedirect;

        private Pattern pattern;
        private double minValue;
        /**
         * Upper bound for the parsed candidate. Only values strictly greater than it are refused.
         */
        private double maxValue;

        public MaxNumberFilter(int minus, double max, double min, int decimalNumber) {
            if (PatchProxy.isSupport(new Object[]{new Integer(minus), new Double(max), new Double(min), new Integer(decimalNumber)}, this, patchRedirect, false, "5f580872ed60185da162c45c420ae66e", 6917529027641081856L, new Class[]{Integer.TYPE, Double.TYPE, Double.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(minus), new Double(max), new Double(min), new Integer(decimalNumber)}, this, patchRedirect, false, "5f580872ed60185da162c45c420ae66e", new Class[]{Integer.TYPE, Double.TYPE, Double.TYPE, Integer.TYPE}, Void.TYPE);
            } else {
                // Built exactly as the DecimalFilter pattern, so the same digit and point rules
                // apply before the range check.
                this.pattern = Pattern.compile(
                        new StringBuilder()
                                .append("^")
                                .append(minus < 0 ? "-?" : "")
                                .append("[0-9]*\\.?[0-9]")
                                .append(decimalNumber > 0 ? "{0," + decimalNumber + "}$" : "*")
                                .toString());
                this.maxValue = max;
                this.minValue = min;
            }
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, patchRedirect, false, "be96e9004fd30b239d1b8e01795121c3", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, patchRedirect, false, "be96e9004fd30b239d1b8e01795121c3", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
            }
            try {
                // Repeats DecimalFilter's point and leading-zero checks, so the same edits are
                // refused before any parsing.
                if (source.toString().equals(".")) {
                    if (dstart == 0) {
                        return "";
                    } else {
                        int DotBehind = dstart - 1;
                        if (dest.charAt(DotBehind) >= '0' && dest.charAt(DotBehind) <= '9') {
                            //正常输入逻辑
                        } else {
                            return "";
                        }
                    }
                }
                if (source.toString().equals("0")
                        && dest.toString().contains(".")
                        && dstart == 0) {
                    return "";
                }

                if (source.toString().equals("0")
                        && dest.toString().equals("0")) {
                    return "";
                }

                StringBuilder sb = new StringBuilder(dest);
                sb.delete(dstart, dend);
                sb.insert(dstart, source);
                Matcher m = pattern.matcher(sb.toString());
                if (!m.matches()) {
                    return "";
                } else {
                    // An empty candidate, such as after deleting all the text, skips parsing,
                    // because Double.parseDouble throws on an empty string.
                    if (!TextUtils.isEmpty(sb.toString())) {
                        // The regex allows a trailing point, and parseDouble reads "12." as 12.0.
                        // For example, with maxValue 100, "99.5" and "100" pass and "100.5" is
                        // refused.
                        double d = Double.parseDouble(sb.toString());
                        if (d > maxValue) {
                            return "";
                        }
                    }
                    return source;
                }
            } catch (Exception e) {
                // A parse or index failure is printed, and the edit is refused by the return
                // below.
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * 手机号校验
     */
    private static class PhoneNumberFilter implements InputFilter {
        public static ChangeQuickRedirect patchRedirect;

        public PhoneNumberFilter() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "266f0b91b0db77a2cf727e23cf118f1f", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "266f0b91b0db77a2cf727e23cf118f1f", new Class[0], Void.TYPE);
            }
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, patchRedirect, false, "7b6d03389d88eb6ac7b756565375d54a", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, patchRedirect, false, "7b6d03389d88eb6ac7b756565375d54a", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
            }
            //验证规则：第1位是1，第二位是3-9，以后是数字，总共11位
            StringBuilder sb = new StringBuilder(dest);
            // The candidate is dest with source inserted at dstart. Its length decides which check
            // applies.
            sb.insert(dstart, source);
            int length = sb.length();
            // For example, typing "2" into empty text is dropped here.
            if (length == 1) {
                //输入1，可以
                if (sb.charAt(0) == '1') {
                    return source;
                } else {
                    return "";
                }
            }

            // A candidate longer than 11 characters is refused, so the number can never grow past
            // 11 digits.
            if (length <= 0 || length > 11) {
                return "";
            } else {
                // The repeat count is the candidate length minus its first two characters, so the
                // pattern always has exactly the candidate's length. For example, "138" gives end2
                // 1 and ^1[3-9]\d{1}$, and 11 characters give \d{9}.
                int end2 = length - 2;
                // Compiled on each call because the repeat count changes with the length.
                Pattern pattern = Pattern.compile("^1[3-9]\\d{" + end2 + "}$");
                boolean isMatch = pattern.matcher(sb.toString()).matches();
                if (isMatch) {
                    return source;
                } else {
                    return "";
                }
            }

        }
    }

}
