package com.meituan.epassport.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.PhoneValidator;
import com.meituan.epassport.utils.ToastUtils;

/**
 * View helpers of the account screens: sizes, finding the hosting activity, theme colours on
 * buttons and backgrounds, and the phone-number check before a code is sent.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        // The cast truncates: 1.5 dp at density 1.5 is 2.25 px, giving 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static FragmentActivity findActivity(View view) {
        return view == null ? null : findFragmentActivity(view.getContext());
    }

    public static FragmentActivity findFragmentActivity(View view) {
        return findActivity(view);
    }

    public static FragmentActivity getActivity(View view) {
        return findActivity(view);
    }

    private static FragmentActivity findFragmentActivity(Context context) {
        // Unwraps themed and other wrapper contexts. It returns null on reaching a context that is
        // no wrapper, such as the one under the application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * A scaled-down icon no larger than maxSize pixels on either side; null when the resource is
     * not a bitmap.
     */
    public static Bitmap loadBitmap(Context context, int maxSize, int resId) {
        if (resId == -1 || resId == 0) {
            // -1 / 0: the attribute named no icon
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // Null when decoding fails. A maxSize of 0 or below means no limit, so the full-size
        // bitmap is returned.
        if (bitmap == null || maxSize <= 0) {
            return bitmap;
        }
        int largest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (largest <= maxSize) {
            return bitmap;
        }
        // 200x100 with maxSize 50 gives scale 0.25, so 50x25. The Math.max keeps a thin side at
        // one pixel, so 400x1 becomes 50x1, not 50x0.
        float scale = maxSize / (float) largest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /**
     * A phone number that may be sent a code; otherwise the user is told.
     */
    public static boolean checkPhoneValid(TextView phoneInput) {
        // The field must not be null here, unlike in isEnabled.
        if (PhoneValidator.isValid(phoneInput.getText().toString())) {
            return true;
        }
        ToastUtils.show(phoneInput.getContext(), phoneInput.getContext().getString(R.string.biz_login_phone_hint));
        return false;
    }

    /**
     * Whether the field holds a number that may be sent a code.
     */
    public static boolean isEnabled(TextView phoneInput) {
        // A null field or empty text is false without asking the validator.
        return phoneInput != null && !TextUtils.isEmpty(phoneInput.getText())
                && PhoneValidator.isValid(phoneInput.getText().toString());
    }

    public static void applyBackground(View view, int backgroundRes) {
        // 0 keeps the view's current background.
        if (view != null && backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
    }

    public static void applyBackground(View view, android.graphics.drawable.Drawable background) {
        if (view != null) {
            // A null drawable clears the background.
            view.setBackground(background);
        }
    }

    public static void applyButtonStyle(Button button) {
        initButton(button);
    }

    public static void initButton(Button button) {
        // Without a theme, or with no button background in it, the button keeps its own
        // background.
        if (button != null && ThemeHolder.theme != null && ThemeHolder.theme.getButtonBackgroundRes() != 0) {
            button.setBackgroundResource(ThemeHolder.theme.getButtonBackgroundRes());
        }
    }

    public static void applyRootStyle(ViewGroup root) {
        if (root != null && ThemeHolder.theme != null && ThemeHolder.theme.getBackgroundRes() != 0) {
            // The theme's background is read as a colour resource and set as a flat colour.
            root.setBackgroundColor(ContextCompat.getColor(root.getContext(), ThemeHolder.theme.getBackgroundRes()));
        }
    }

    public static void adjustLayout(ViewGroup root) {
        applyRootStyle(root);
    }

    /**
     * Full-screen themes draw under the status bar: the view gets its height as top padding.
     */
    public static void adjustForStatusBar(View view) {
        if (view == null || ThemeHolder.theme == null || !ThemeHolder.theme.getFullScreen()) {
            return;
        }
        // Looked up by name in the platform resources. When absent the id is 0, the height is 0
        // and the padding stays the same.
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        // Adds to the top padding already there, so call it once per view or the height is added
        // twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void adjustForStatusBar(Activity activity) {
        // Pads the activity's content frame, so any layout set into it starts below the status
        // bar.
        adjustForStatusBar(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    /**
     * Applies the theme's status bar colour to the window.
     */
    public static void applyWindowStyle(Activity activity) {
        if (ThemeHolder.theme == null) {
            return;
        }
        // Only full-screen themes change anything here, and the change is the content padding.
        if (ThemeHolder.theme.getFullScreen()) {
            adjustForStatusBar(activity);
        }
    }
}
