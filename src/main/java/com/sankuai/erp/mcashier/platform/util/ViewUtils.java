/*
 * Static helpers for Android views, colours, screen size, window brightness and EditText input
 * limits, used without creating an instance. Almost every method first asks PatchProxy whether to
 * forward the call; when it does, the result of PatchProxy.accessDispatch is returned and the rest
 * of the body is skipped. Resources and system services come through ResourceUtils, so its context
 * must be ready before any method that reads colours, dimensions or services runs. The shared
 * static state is the cached ScreenSize and the colorStates table, which createColorStateList
 * pairs by position with the colours it builds. The two input-filter helpers append to an
 * EditText's existing filters rather than replacing them.
 */
package com.sankuai.erp.mcashier.platform.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 通用视图工具类
 */
public final class ViewUtils {
    /**
     * Handed to every PatchProxy call in this class; each anonymous inner class below declares its
     * own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect quickRedirect;
    public static int screenWidth;
    public static int screenHeight;
    public static int screenDensityDpi;
    /**
     * Rows of state ids for createColorStateList: a two-id row, a one-id row and an empty row.
     * ColorStateList picks the first row whose ids all match the view's state, and an empty row
     * matches any state, so the empty row must stay last or it would hide the others.
     */
    private static int[][] colorStates;
    static {
        // When PatchProxy reports support, initialization is forwarded and colorStates is not
        // assigned here; otherwise the table is built once, when the class loads.
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true,
                "8a7419bc1d44cbe0dd5c7b95cbffc5b6", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true,
                    "8a7419bc1d44cbe0dd5c7b95cbffc5b6", new Class[0],
                    Void.TYPE);
        } else {
            colorStates = new int[][] { new int[] { 16842919, 16842910 },
                    new int[] { 16842910 }, new int[0] };
        }
    }


    /**
     * Public entry to setWindowBrightness; animateBrightnessIn calls this on every step of its
     * ramp.
     */
    public static void setBrightness(Activity activity, float brightness) {
        setWindowBrightness(activity, brightness);
    }


    public static ScreenSize getScreenSize() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true,
                "a06f782280ea337b85ef40dd7fef6260", 4611686018427387904L,
                new Class[0], ScreenSize.class)) {
            return (ScreenSize) PatchProxy.accessDispatch(new Object[0], null,
                    quickRedirect, true,
                    "a06f782280ea337b85ef40dd7fef6260", new Class[0],
                    ScreenSize.class);
        }
        // The first result is cached for the life of the process; because only the shorter and
        // longer sides are kept, the cached values do not depend on orientation.
        if (screenSize != null) {
            return screenSize;
        }
        screenSize = new ScreenSize();
        // getRealSize gives the full display in pixels, including areas such as system bars that
        // the plain display size leaves out.
        Point point = new Point();
        ((WindowManager) ResourceUtils.getSystemService("window")).getDefaultDisplay().getRealSize(point);
        // Example: a 1920 x 1080 landscape display gives shortSide 1080 and longSide 1920, the
        // same as in portrait.
        screenSize.shortSide = Math.min(point.x, point.y);
        screenSize.longSide = Math.max(point.x, point.y);
        return screenSize;
    }

    /**
     * Cache filled by getScreenSize; null until its first call.
     */
    private static ScreenSize screenSize;

    /**
     * 获取字符串在指定画笔下的矩形绘制框
     */
    public static Rect getTextBounds(String text, Paint paint, Rect rect) {
        if (PatchProxy.isSupport(new Object[] { text, paint, rect }, null,
                quickRedirect, true,
                "b330f2bf5c5ece15d581dfdc29d28005", 4611686018427387904L,
                new Class[] { String.class, Paint.class, Rect.class },
                Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[] { text,
                    paint, rect }, null, quickRedirect, true,
                    "b330f2bf5c5ece15d581dfdc29d28005", new Class[] {
                            String.class, Paint.class, Rect.class },
                    Rect.class);
        }
        // With null text the passed rect is returned untouched, so callers see whatever bounds it
        // held before.
        if (text == null) {
            return rect;
        }
        // Bounds are written into the caller's rect, which is also returned, so one Rect can be
        // reused across calls.
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }


    /**
     * 为指定的TextView文本增加删除线
     *
     * @param textView
     *            TextView
     */
    public static void addStrikeThrough(TextView textView) {
        if (PatchProxy.isSupport(new Object[] { textView }, null,
                quickRedirect, true,
                "c18534564387690f3cc39c703ec795a0", 4611686018427387904L,
                new Class[] { TextView.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { textView }, null,
                    quickRedirect, true,
                    "c18534564387690f3cc39c703ec795a0", new Class[] {
                            TextView.class }, Void.TYPE);
            return;
        }
        // The flag is ORed into the current paint flags so every other flag is kept; calling twice
        // has the same effect as calling once.
        textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 为指定的TextView移除删除线
     *
     * @param textView
     *            TextView
     */
    public static void removeStrikeThrough(TextView textView) {
        if (PatchProxy.isSupport(new Object[] { textView }, null,
                quickRedirect, true,
                "701c45a73e86bf5b40be4a4774668339", 4611686018427387904L,
                new Class[] { TextView.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { textView }, null,
                    quickRedirect, true,
                    "701c45a73e86bf5b40be4a4774668339", new Class[] {
                            TextView.class }, Void.TYPE);
            return;
        }
        // Only the strike-through bit is cleared by ANDing with its complement, which changes
        // nothing when the bit was never set.
        textView.getPaint().setFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static int getDimenOffset(int dimenId) {
        if (PatchProxy.isSupport(new Object[] { new Integer(dimenId) }, null,
                quickRedirect, true,
                "1c7a60e6c1b0baeae71ae4a3ea8b735d", 4611686018427387904L,
                new Class[] { Integer.TYPE }, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[] { new Integer(
                    dimenId) }, null, quickRedirect, true,
                    "1c7a60e6c1b0baeae71ae4a3ea8b735d", new Class[] { Integer.TYPE },
                    Integer.TYPE)).intValue();
        }
        // getDimensionPixelOffset converts the dimension to pixels and drops the fraction, so
        // 10.7px becomes 10.
        return ResourceUtils.getContext().getResources().getDimensionPixelOffset(dimenId);
    }

    public static int getColorValue(int colorId) {
        if (PatchProxy.isSupport(new Object[] { new Integer(colorId) }, null,
                quickRedirect, true, "d5edfccea7c6a856ff6393f788b2cdb1",
                4611686018427387904L, new Class[] { Integer.TYPE },
                Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[] { new Integer(
                    colorId) }, null, quickRedirect, true,
                    "d5edfccea7c6a856ff6393f788b2cdb1", new Class[] { Integer.TYPE },
                    Integer.TYPE)).intValue();
        }
        // Resolves a colour resource id to its ARGB value; createColorStateList relies on this to
        // turn its resource arguments into colours.
        return ResourceUtils.getContext().getResources().getColor(colorId);
    }

    /**
     * 为EditText添加最大长度的限制
     *
     * @param length
     *            最大长度
     */
    public static void setMaxLength(EditText editText, int length,
            String errMsg) {
        if (PatchProxy.isSupport(new Object[] { editText, new Integer(length),
                errMsg }, null, quickRedirect, true,
                "eb6d1749cddb68a968f846f035d3e46d", 4611686018427387904L,
                new Class[] { EditText.class, Integer.TYPE, String.class },
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { editText,
                    new Integer(length), errMsg }, null, quickRedirect, true,
                    "eb6d1749cddb68a968f846f035d3e46d",
                    new Class[] { EditText.class, Integer.TYPE, String.class },
                    Void.TYPE);
            return;
        }
        // A zero or negative limit leaves the EditText's filters unchanged.
        if (length <= 0) {
            return;
        }
        // The existing filters are copied into an array one slot longer so they all stay in force
        // and the new filter goes last; each call appends another filter rather than replacing an
        // earlier one.
        InputFilter[] inputFilters = editText.getFilters();
        if (inputFilters == null) {
            inputFilters = new InputFilter[1];
        } else {
            inputFilters = Arrays.copyOf(inputFilters, inputFilters.length + 1);
        }

        inputFilters[inputFilters.length - 1] = new InputFilter.LengthFilter(length) {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                    int dend) {
                if (PatchProxy
                        .isSupport(
                                new Object[] { source, new Integer(start),
                                        new Integer(end), dest,
                                        new Integer(dstart), new Integer(dend) },
                                this, quickRedirect, false,
                                "9104526545ba01a1c79df1726b1b4e61",
                                4611686018427387904L, new Class[] {
                                        CharSequence.class, Integer.TYPE,
                                        Integer.TYPE, Spanned.class,
                                        Integer.TYPE, Integer.TYPE },
                                CharSequence.class)) {
                    return (CharSequence) PatchProxy
                            .accessDispatch(
                                    new Object[] { source, new Integer(start),
                                            new Integer(end), dest,
                                            new Integer(dstart),
                                            new Integer(dend) },
                                    this, quickRedirect, false,
                                    "9104526545ba01a1c79df1726b1b4e61",
                                    new Class[] { CharSequence.class,
                                            Integer.TYPE, Integer.TYPE,
                                            Spanned.class, Integer.TYPE,
                                            Integer.TYPE },
                                    CharSequence.class);
                }
                // LengthFilter returns null when the whole input fits, and otherwise the part that
                // fits, possibly empty; a non-null result therefore means input was cut, which is
                // when the message is shown. Example: limit 5, text "abcd", pasting "xyz" keeps
                // only "x" and shows the toast if errMsg is not empty.
                CharSequence toast = super.filter(source, start, end, dest, dstart, dend);
                if (toast != null && !TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(ResourceUtils.getContext(), errMsg, new Object[0]);
                }
                return toast;
            }
        };

        // setFilters installs the enlarged array; filters only see later edits, so text already in
        // the field is not checked.
        editText.setFilters(inputFilters);
    }


	/**
	 * 设置小数位数的过滤器
	 *
	 * @param decimalCnt 最大小数位数
	 * @param maxValue   数值的最大值
	 * @param errMsg     超过限制的提示信息
	 */
	public static void setDecimalInputFilter(EditText editText, final int decimalCnt, final double maxValue,
			String errMsg) {
		if (PatchProxy
				.isSupport(new Object[]{editText, new Integer(decimalCnt), new Double(maxValue), errMsg},
						null, quickRedirect, true,
						"0b055e70e8710115f1cf7cd32e517b11", 4611686018427387904L,
						new Class[]{EditText.class, Integer.TYPE, Double.TYPE, String.class},
						Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{editText, new Integer(decimalCnt), new Double(maxValue),
					errMsg}, null, quickRedirect, true,
					"0b055e70e8710115f1cf7cd32e517b11",
					new Class[]{EditText.class, Integer.TYPE, Double.TYPE, String.class},
					Void.TYPE);
			return;
		}
		// As in setMaxLength, the filters already present are kept and this one is appended last.
		InputFilter[] inputFilters = editText.getFilters();
		if (inputFilters == null) {
			inputFilters = new InputFilter[1];
		} else {
			inputFilters = Arrays.copyOf(inputFilters, inputFilters.length + 1);
		}

		inputFilters[inputFilters.length - 1] = new InputFilter() {
			public static ChangeQuickRedirect quickRedirect;
			// Only digits and dots pass this pattern, and any number of dots is allowed. Text
			// with a second dot is rejected later.
			public Pattern p = Pattern.compile("([0-9]|\\.)*");

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
					int dend) {
				if (PatchProxy
						.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest,
										new Integer(dstart), new Integer(dend)}, this, quickRedirect,
								false, "bb9b8ff7d28198879a9b3218545a798d", 4611686018427387904L,
								new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class,
										Integer.TYPE, Integer.TYPE}, CharSequence.class)) {
					return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start),
									new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this,
							quickRedirect, false, "bb9b8ff7d28198879a9b3218545a798d",
							new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class,
									Integer.TYPE, Integer.TYPE}, CharSequence.class);
				}
				// Only the inserted range of source is examined; for a deletion it is empty and
				// the pattern check below is skipped, but the resulting text is still checked.
				CharSequence sourceChars = source.subSequence(start, end);
				String destString = dest.toString();
				if (!TextUtils.isEmpty(sourceChars) && !p.matcher(sourceChars).matches()) {
					ToastUtils.show(ResourceUtils.getContext(), errMsg, new Object[0]);
					// Returning the text being replaced keeps the field exactly as it was, which
					// is how every rejection in this filter undoes the edit; returning null would
					// accept the input as typed.
					return destString.substring(dstart, dend);
				}
				// Builds the text the field would hold after the edit: dest before dstart, the new
				// characters, then dest after dend. Example: dest "12.3" with "45" typed at the
				// end gives "12.345".
				String checkText = destString.substring(0, dstart) + sourceChars +
						destString.substring(dend, destString.length());

				// Every character after the first dot counts as a decimal, and text with a second
				// dot is rejected.
				int pos = checkText.indexOf(".");
				// 小数点后的位数超过限制时拒绝本次输入
				if (pos != -1) {
					// Example with decimalCnt 2: for "12.345" pos is 2 and 6 - 2 - 1 = 3 decimals,
					// above the limit, so the edit is rejected; "12.35" has 2 and moves on to the
					// value check.
					int decimalCountInChecked = checkText.length() - pos - 1;
					if (decimalCountInChecked > decimalCnt || checkText.indexOf(".", pos + 1) != -1) {
						ToastUtils.show(ResourceUtils.getContext(), errMsg, new Object[0]);
						return destString.substring(dstart, dend);
					}
				}
				// The whole prospective text is parsed with NumberParser, passing 0.0 as its
				// second argument, and compared against maxValue. Example with maxValue 100:
				// typing "1" after "10" gives 101 and is rejected, while "99.5" passes.
				double currentValue = NumberParser.parseDouble(checkText, 0.0);
				if (currentValue > maxValue) {
					ToastUtils.show(ResourceUtils.getContext(), errMsg, new Object[0]);
					return destString.substring(dstart, dend);
				}
				// Null tells the framework to accept the inserted characters unchanged.
				return null;
			}
		};

		editText.setFilters(inputFilters);
	}



    /**
     * 获取输入框中的文本内容，如果文本为空, 则返回空字符串
     * 
     * @param editText
     *            文本输入框
     * @return 输入框中的文本内容
     */
    public static String getText(EditText editText) {
        if (PatchProxy.isSupport(new Object[] { editText }, null,
                quickRedirect, true,
                "dfe9ac4b62b13a667790611a6620d525", 4611686018427387904L,
                new Class[] { EditText.class }, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[] { editText },
                    null, quickRedirect, true,
                    "dfe9ac4b62b13a667790611a6620d525", new Class[] {
                            EditText.class },
                    String.class);
        }
        // A null Editable and empty text both come back as "", so callers never receive null from
        // this method.
        Editable editable = editText.getText();
        String text = editable == null ? null : editable.toString();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }


    /**
     * 是否显示软键盘
     */
    public static boolean setShowSoftInput(EditText editText, boolean isShow) {
        if (PatchProxy.isSupport(
                new Object[] { editText, new Byte(isShow ? (byte) 1 : (byte) 0) },
                null, quickRedirect, true, "ab3363e4ec3194edbc8584ef0c5db5da",
                4611686018427387904L, new Class[] { EditText.class, Boolean.TYPE },
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(
                    new Object[] { editText, new Byte(isShow ? (byte) 1 : (byte) 0) },
                    null, quickRedirect, true, "ab3363e4ec3194edbc8584ef0c5db5da",
                    new Class[] { EditText.class, Boolean.TYPE }, Boolean.TYPE))
                            .booleanValue();
        }
        // From API 21 setShowSoftInputOnFocus is public and called directly; older versions fall
        // back to reflection below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(isShow);
        } else {
            try {
                Method method;
                // getMethod finds only public methods, so when this name is absent the catch tries
                // the alternative name below.
                method = EditText.class.getMethod(
                        "setShowSoftInputOnFocus", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(editText, isShow);
            } catch (Exception e) {
                try {
                    Method method = EditText.class.getMethod(
                            "setSoftInputShownOnFocus", Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(editText, isShow);
                } catch (Exception e1) {
                    // False is returned only when neither method name can be found or invoked;
                    // every other path returns true.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取当前屏幕亮度
     */
    public static float getScreenBrightness() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true,
                "9d4d613da705b2f93ce3799906237a6c", 4611686018427387904L,
                new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], null,
                    quickRedirect, true,
                    "9d4d613da705b2f93ce3799906237a6c", new Class[0],
                    Float.TYPE)).floatValue();
        }
        // Stays 0 when the setting cannot be read, so a failed read is reported as brightness 0.
        float originBrightness = 0.0F;
        ContentResolver contentResolver = ResourceUtils.getContext().getContentResolver();
        try {
            int nowBrightnessValue = Settings.System.getInt(
                    contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            // The system setting is an integer from 0 to 255; dividing by 255 maps it to the 0..1
            // range that window brightness uses, so 128 becomes about 0.502.
            originBrightness = (float) nowBrightnessValue / 255;
        } catch (Exception e) {
            // Settings.System.getInt throws SettingNotFoundException when the setting is absent;
            // the trace is printed and 0 is returned.
            e.printStackTrace();
        }
        return originBrightness;
    }

    /**
     * 设置当前窗口亮度
     */
    private static void setWindowBrightness(Activity activity,
            float brightness) {
        if (PatchProxy.isSupport(new Object[] { activity, new Float(brightness) },
                null, quickRedirect, true,
                "189306bdd05f2307dae11f705010c41e", 4611686018427387904L,
                new Class[] { Activity.class, Float.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { activity, new Float(brightness) },
                    null, quickRedirect, true,
                    "189306bdd05f2307dae11f705010c41e",
                    new Class[] { Activity.class, Float.TYPE }, Void.TYPE);
            return;
        }
        Window window = activity.getWindow();
        // A null window means there is nothing to adjust, so the call is silently ignored.
        if (window == null) {
            return;
        }
        // The attributes are read, changed and written back; setAttributes is what applies the
        // change, since editing the returned object alone does not update the window.
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only this window's brightness changes, not the system setting; a value from 0 to 1
        // overrides it, while a negative value defers to the user's setting.
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }


    public static void animateBrightnessIn(final Activity activity) {
        if (PatchProxy.isSupport(new Object[] { activity }, null,
                quickRedirect, true,
                "dd10776e88e6cc62192f1e7e95dbf5b9", 4611686018427387904L,
                new Class[] { Activity.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { activity }, null,
                    quickRedirect, true,
                    "dd10776e88e6cc62192f1e7e95dbf5b9", new Class[] {
                            Activity.class },
                    Void.TYPE);
            return;
        }
        // The ramp starts from the current system brightness, so the window does not first jump
        // darker than what the user already sees.
        final float startBrightness = ViewUtils.getScreenBrightness();
        ResourceUtils.post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;
            // The brightness reached so far lives in this field because the same Runnable instance
            // is reposted for every step.
            public float brightness = startBrightness;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect,
                        false, "9ea3294f5f74adb16c37cb0a21c24453",
                        4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect,
                            false, "9ea3294f5f74adb16c37cb0a21c24453",
                            new Class[0], Void.TYPE);
                    return;
                }
                // Stops the ramp, and with it the reposting, once the activity is finishing or
                // destroyed, so the window of a dead activity is not touched.
                if (activity.isFinishing() || (activity.isDestroyed())) {
                    return;
                }
                // Each step adds 0.02 and clamps at 1.0, then reposts after 20 ms until full
                // brightness. Example: starting at 0.5 takes about 25 steps, roughly half a
                // second; when the setting could not be read the start is 0 and it takes about 50
                // steps.
                brightness += 0.02F;
                brightness = Math.min(1.0F, brightness);
                ViewUtils.setBrightness(activity, brightness);
                if (brightness < 1.0F) {
                    ResourceUtils.postDelayed(this, 20L);
                }
            }
        });
    }

    /**
     * 把一个 View 截取为 Bitmap。
     *
     * @param view   向被截图的 view。
     * @param config Bitmap 的构建规则。
     * @return 截图后的 Bitmap。
     */
    public static Bitmap captureViewBitmap(View view, Bitmap.Config config) {
        if (PatchProxy.isSupport(new Object[] { view, config }, null,
                quickRedirect, true,
                "1f54cf429aad15e737682f320e82c554", 4611686018427387904L,
                new Class[] { View.class, Bitmap.Config.class },
                Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[] { view, config },
                    null, quickRedirect, true,
                    "1f54cf429aad15e737682f320e82c554",
                    new Class[] { View.class, Bitmap.Config.class },
                    Bitmap.class);
        }
        // A null view gives null, the same result as a failed capture below.
        if (view == null) {
            return null;
        }
        /* View 尚未布局时，先测量并布局以获得尺寸 */
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // An UNSPECIFIED spec of size 0 lets the view report its natural size, and laying it
            // out at the origin then gives it that size so it can be drawn.
            int spec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);

            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        try {
            int width = view.getWidth();
            // For list and scroll views the height is the sum of their current children's heights
            // instead of the view's own height. A ScrollView holds a single child, so this is its
            // full content height, which can exceed the visible area; for an AbsListView only the
            // children currently attached are counted.
            int height = 0;
            if (view instanceof AbsListView) {
                AbsListView listView = (AbsListView) view;
                for (int i = 0; i < listView.getChildCount(); i++) {
                    height = height + listView.getChildAt(i).getHeight();
                }
            } else if (view instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) view;
                for (int i = 0; i < scrollView.getChildCount(); i++) {
                    height = height + scrollView.getChildAt(i).getHeight();
                }
            } else {
                height = view.getHeight();
            }

            // createBitmap throws when width or height is 0, and a large view may run out of
            // memory; both land in the catch below, which logs and returns null.
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            // The canvas is not shifted by the scroll offset, because the view already draws
            // its content from its own origin rather than from the visible part.
            view.draw(canvas);

            return bitmap;
        } catch (OutOfMemoryError | Exception e) {
            ELog.errorOf(e);
            return null;
        }
    }


    public static boolean isLightColor(int color) {
        if (PatchProxy.isSupport(new Object[] { new Integer(color) }, null,
                quickRedirect, true,
                "3c90d633ba26e2401bc4155e7b6d04be", 4611686018427387904L,
                new Class[] { Integer.TYPE }, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] { new Integer(
                    color) }, null, quickRedirect, true,
                    "3c90d633ba26e2401bc4155e7b6d04be", new Class[] { Integer.TYPE },
                    Boolean.TYPE)).booleanValue();
        }
        // Uses the weighted luma 0.299 R + 0.587 G + 0.114 B, truncated to an int, and calls the
        // colour light at 192 or more; alpha is ignored. Example: white gives 255, light; pure red
        // gives 76 (0.299 x 255 = 76.2), dark.
        return ((int) (Color.red(color) * 0.299 +
                Color.green(color) * 0.587 +
                Color.blue(color) * 0.114)) >= 192;
    }


    public static int withHalfAlpha(int color) {
        if (PatchProxy.isSupport(new Object[] { new Integer(color) }, null,
                quickRedirect, true, "7f7f7abdfa459ef1d5aaa6fbb127ddb5",
                4611686018427387904L, new Class[] { Integer.TYPE },
                Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[] { new Integer(
                    color) }, null, quickRedirect, true,
                    "7f7f7abdfa459ef1d5aaa6fbb127ddb5", new Class[] { Integer.TYPE },
                    Integer.TYPE)).intValue();
        }
        // Example: 0.5 becomes alpha 127, since 255 x 0.5 = 127.5 is truncated.
        return withAlpha(color, 0.5F);
    }


    public static int withAlpha(int color, float ratio) {
        if (PatchProxy
                .isSupport(
                        new Object[] { new Integer(color), new Float(ratio) }, null,
                        quickRedirect, true,
                        "e81e269ac3b75484cc9d0870f77415b4", 4611686018427387904L,
                        new Class[] { Integer.TYPE, Float.TYPE }, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[] {
                    new Integer(color), new Float(ratio) }, null, quickRedirect,
                    true, "e81e269ac3b75484cc9d0870f77415b4", new Class[] {
                            Integer.TYPE, Float.TYPE },
                    Integer.TYPE)).intValue();
        }
        // The original alpha is discarded and replaced, not scaled: ratio 0.5 gives 127 whatever
        // the colour's own alpha was, so 0xFF3366CC becomes 0x7F3366CC.
        int newAlpha = (int) (255.0F * ratio);
        // The masks pick out the red, green and blue bytes of the ARGB int.
        int r = (color & 0xff0000) >> 16;
        int g = (color & 0xff00) >> 8;
        int b = color & 0xff;
        return Color.argb(newAlpha, r, g, b);
    }




    public static ColorStateList createColorStateList(int
            normal, int disable) {
        if (PatchProxy
                .isSupport(
                        new Object[] { new Integer(normal),
                                new Integer(disable) },
                        null, quickRedirect, true,
                        "d17ff154715bde2503f9b37a85b37b36",
                        4611686018427387904L,
                        new Class[] { Integer.TYPE, Integer.TYPE },
                        ColorStateList.class)) {
            return (ColorStateList) PatchProxy.accessDispatch(
                    new Object[] { new Integer(normal), new Integer(disable) },
                    null, quickRedirect, true,
                    "d17ff154715bde2503f9b37a85b37b36", new Class[] {
                            Integer.TYPE, Integer.TYPE },
                    ColorStateList.class);
        }
        // Colours pair with colorStates by position: the two-id row gets normal at half alpha, the
        // one-id row gets normal, and the empty catch-all row gets disable. Both arguments are
        // colour resource ids, resolved through getColorValue.
        return new ColorStateList(colorStates,
                new int[] { withHalfAlpha(ViewUtils.getColorValue(normal)),
                        ViewUtils.getColorValue(normal),
                        ViewUtils.getColorValue(disable) });
    }


    public static ColorStateList createUniformColorStateList(int
            colorRes) {
        if (PatchProxy.isSupport(new Object[] { new Integer(colorRes) }, null,
                quickRedirect, true,
                "e9fbf94e71831a273890780b614732bb", 4611686018427387904L,
                new Class[] { Integer.TYPE }, ColorStateList.class)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[] {
                    new Integer(colorRes) }, null, quickRedirect, true,
                    "e9fbf94e71831a273890780b614732bb", new Class[] {
                            Integer.TYPE },
                    ColorStateList.class);
        }
        // Passing the same id twice makes the one-id row and the catch-all row share one colour,
        // leaving only the two-id row different, at half alpha.
        return createColorStateList(colorRes, colorRes);
    }


    public static void setTextSizeRes(TextView textView, int sizeRes) {
        if (PatchProxy.isSupport(new Object[] { textView, new Integer(sizeRes) },
                null, quickRedirect, true,
                "57515e00d78551b10cff09a69aa60252", 4611686018427387904L,
                new Class[] { TextView.class, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { textView, new Integer(sizeRes) },
                    null, quickRedirect, true,
                    "57515e00d78551b10cff09a69aa60252",
                    new Class[] { TextView.class, Integer.TYPE }, Void.TYPE);
            return;
        }
        // getDimensionPixelSize rounds to whole pixels, and at least 1 for a non-zero size;
        // COMPLEX_UNIT_PX keeps setTextSize from scaling the already converted value a second
        // time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ResourceUtils.getResources().getDimensionPixelSize(sizeRes));
    }

    /**
     * Display sides in pixels; as filled by getScreenSize, shortSide is at most longSide whatever
     * the orientation.
     */
    public static class ScreenSize {
        public int shortSide;
        public int longSide;
    }

    /**
     * Resource ids of the app's icons, set once at start (CashierApplication): the launcher icon,
     * the small (status bar) notification icon and the large notification icon.
     */
    public static int appIconRes;
    public static int smallIconRes;
    public static int largeIconRes;

    /**
     * The colour a control shows while pressed: the colour at half opacity, as in createColorStateList.
     */
    public static int getPressedColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, null, quickRedirect, true, "6d9696638c0390b413dbb263a93fc0c8", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, null, quickRedirect, true, "6d9696638c0390b413dbb263a93fc0c8", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Delegates to withHalfAlpha, so the result always has alpha 127 and the input's RGB.
        return withHalfAlpha(color);
    }

    /**
     * Same as setDecimalInputFilter.
     */
    public static void setDecimalFilter(EditText editText, int decimalCnt, double maxValue, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{editText, new Integer(decimalCnt), new Double(maxValue), errMsg}, null, quickRedirect, true, "8827c5d22d3e204a4685c006e94a21e4", 4611686018427387904L, new Class[]{EditText.class, Integer.TYPE, Double.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText, new Integer(decimalCnt), new Double(maxValue), errMsg}, null, quickRedirect, true, "8827c5d22d3e204a4685c006e94a21e4", new Class[]{EditText.class, Integer.TYPE, Double.TYPE, String.class}, Void.TYPE);
            return;
        }
        // All checks happen in setDecimalInputFilter, so a change there applies to callers of both
        // methods.
        setDecimalInputFilter(editText, decimalCnt, maxValue, errMsg);
    }
}
