/*
 * Static view helpers: view IDs, progress tint, text measuring, cursor color, soft keyboard,
 * activity liveness, shrinking text to fit, and screen and status bar sizes. shrinkTextToFit posts
 * a TextShrinkTask, which later calls back into shrinkTextToWidth. Screen size and status bar
 * height are cached in static fields after a successful lookup, so later calls ignore their
 * Context argument. The reflection and keyboard helpers catch every Throwable, so when they fail
 * they leave the view unchanged.
 */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ViewUtils {
    /**
     * Set on the first getScreenSize call; later calls return this same array and its first
     * reading.
     */
    private static int[] screenSize = null;
    /**
     * Zero means not yet found. A lookup that finds no resource leaves it at zero, so the next
     * call looks it up again.
     */
    private static int statusBarHeight = 0;

    /**
     * Returns -1 for null. On API 17 and up, a view with no ID gets a generated one, which later
     * calls then return. Below API 17, a view with no ID falls back to its hashCode.
     */
    public static int getViewId(View view) {
        if (view == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        if (view.getId() != View.NO_ID) {
            return view.getId();
        }
        return view.hashCode();
    }

    public static void setProgressTint(ProgressBar progressBar, int color) {
        // On API 21 and 22 the current drawable is tinted in place. Other versions get a tinted
        // drawable from BitmapUtils and keep the old one if that returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            progressBar.getIndeterminateDrawable().setTint(color);
            return;
        }
        Drawable tintedDrawable = BitmapUtils.tintDrawable(progressBar.getIndeterminateDrawable(), color, PorterDuff.Mode.SRC_IN);
        if (tintedDrawable != null) {
            progressBar.setIndeterminateDrawable(tintedDrawable);
        }
    }

    public static float getLineHeight(Paint paint) {
        // Ascent is negative and descent positive, so ascent -10 and descent 3 give -(3 + -10) =
        // 7.
        return -(paint.descent() + paint.ascent());
    }

    public static int measureTextHeight(TextPaint paint, String text) {
        return measureTextHeight(paint, text, new Rect());
    }

    public static int measureTextHeight(TextPaint paint, String text, Rect rect) {
        // Gives the height of the tight glyph bounds of this exact text, so "ag" and "aa" can
        // differ. The given Rect is overwritten.
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    public static void setCursorColor(EditText editText, int color) {
        try {
            // Reads private TextView and Editor fields by reflection. If any field is missing, the
            // catch below swallows the error and the cursor stays as it was.
            Field cursorResField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorResField.setAccessible(true);
            int cursorRes = cursorResField.getInt(editText);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);
            Field cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
            cursorDrawableField.setAccessible(true);
            // Both slots of the editor's cursor array get the same tinted drawable instance.
            Drawable[] drawables = new Drawable[2];
            Drawable drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = editText.getContext().getDrawable(cursorRes);
            } else {
                drawable = editText.getContext().getResources().getDrawable(cursorRes);
            }
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            for (int i = 0; i < drawables.length; i++) {
                drawables[i] = drawable;
            }
            cursorDrawableField.set(editor, drawables);
        } catch (Throwable e) {
        }
    }

    public static void showSoftKeyboard(View view) {
        try {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        } catch (Throwable e) {
        }
    }

    public static void hideSoftKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only when the manager reports an active input connection.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        } catch (Throwable e) {
        }
    }


    public static boolean isActivityGone(Activity activity) {
        // Null, finishing, or (on API 17 and up) destroyed counts as gone. Below API 17, an
        // activity that is destroyed but not finishing counts as alive.
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()))
            return true;
        return false;
    }

    public static void shrinkTextToFit(final TextView textView) {
        if (textView == null || textView.getParent() == null || textView.getPaint() == null || TextUtils.isEmpty(textView.getText())) {
            return;
        }
        // Posting puts the shrink after work already queued on the view, such as a pending layout,
        // so the parent width can be measured. The text is copied to a String now.
        textView.post(TextShrinkTask.create((ViewGroup) textView.getParent(), textView, textView.getText().toString()));
    }

    static void shrinkTextToWidth(ViewGroup viewGroup, TextView textView, String text) {
        // Inner width of the parent. Zero or less means it is not laid out yet, so the text size
        // is left alone.
        int width = viewGroup.getWidth() - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight();
        if (width <= 0) {
            return;
        }
        // Lowers the size one pixel per pass until the text fits. For example, width 100 and text
        // measuring 110 at 20px drops to 19px and measures again. setTextSize updates the paint
        // returned by getPaint, so each pass measures at the new size.
        while (width < textView.getPaint().measureText(text)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - 1.0f);
        }
    }

    public static int[] getScreenSize(Context context) {
        if (screenSize != null) {
            return screenSize;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenSize = new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
        return screenSize;
    }


    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        //获取status_bar_height资源的ID
        Resources resources = context.getResources();
        // Looks up the platform's own dimen resource; a result of 0 means it was not found.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
