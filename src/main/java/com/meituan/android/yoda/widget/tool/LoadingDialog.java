/*
 * Wraps an AlertDialog that shows a progress indicator and an optional message. A nested abstract
 * builder picks one of two layouts, horizontal or vertical with a custom background, fills a
 * LinearLayout container, and build wraps the created dialog. showDelayed posts a main-thread
 * message that shows the dialog 100 ms later. dismiss removes that message before hiding the
 * dialog, so a dismiss within those 100 ms means the dialog never appears. Touches outside the
 * dialog do not close it.
 */
package com.meituan.android.yoda.widget.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.util.YodaUtils;
import com.meituan.android.yoda.util.ViewUtils;

/**
 * Loading 式样的 {@link AlertDialog} <br>
 */
public final class LoadingDialog {

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    // Checked again when the message is delivered, in case the dialog was shown
                    // some other way while the message was pending.
                    if (!LoadingDialog.this.isShowing()) {
                        dialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private AlertDialog dialog;

    private LoadingDialog(AlertDialog dialog) {
        this.dialog = dialog;
        // Outside touches are ignored, but both builders set the dialog cancelable, so the back
        // key still closes it.
        this.dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 该 Loading Dialog 是否正在显示
     *
     * @return true 如果正在显示，false 如果未显示
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * 发送延时消息，由 {@link android.os.Handler} 来显示
     */
    public void showDelayed() {
        // Only one pending show at a time; repeat calls do nothing while a show is queued or the
        // dialog is already showing.
        if (!isShowing() && !handler.hasMessages(11)) {
            handler.sendMessageDelayed(handler.obtainMessage(11), 100L);
        }
    }

    /**
     * 关闭该 Loading Dialog，并取消尚未执行的延时显示
     *
     * @return true 如果关闭成功，false 如果先前已经关闭
     */
    public boolean dismiss() {
        // Removing the pending message first means a show that was scheduled but not yet run
        // cannot reopen the dialog after this returns.
        handler.removeMessages(11);
        if (isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    public abstract static class LoadingDialogBuilder {

        protected Context context;
        protected LinearLayout container;
        protected TextView messageView;
        protected AlertDialog.Builder dialogBuilder;

        /**
         * Type 0 gives the horizontal layout, tinted with the configured primary color; 1 and
         * every other value give the vertical layout.
         */
        public static LoadingDialogBuilder create(Activity activity, int loadingDialogType) {
            if (loadingDialogType == 0) {
                return new HorizontalLoadingDialog(activity, UiConfigHolder.getConfig().getPrimaryColor());
            } else if (loadingDialogType == 1) {
                return new IosLoadingDialog(activity);
            }
            return new IosLoadingDialog(activity);
        }

        /**
         * Subclass constructors must set container and dialogBuilder, since build and addTextView
         * depend on them.
         */
        protected LoadingDialogBuilder(Activity activity) {
            context = activity;
        }

        public LoadingDialogBuilder setMessage(String message) {
            // Null or empty messages leave the dialog unchanged.
            if (!TextUtils.isEmpty(message)) {
                // A message view is created once per builder, or again if it has been detached;
                // later calls only change its text.
                if (messageView == null || messageView.getParent() == null) {
                    addTextView();
                }
                messageView.setText(message);
            }
            return this;
        }

        abstract LoadingDialogBuilder addTextView();

        /**
         * Each call creates a new AlertDialog from the same Builder and container.
         */
        public LoadingDialog build() {
            return new LoadingDialog(dialogBuilder.create());
        }
    }

    private static class HorizontalLoadingDialog extends LoadingDialogBuilder {

        private static final int horizontalPadding = (int) YodaUtils.dpToPx(30);
        private static final int verticalPadding = (int) YodaUtils.dpToPx(20);

        private HorizontalLoadingDialog(Activity activity, int tintColor) {
            super(activity);
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);
            // 30 dp left and right, 20 dp top and bottom.
            container.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            dialogBuilder = new AlertDialog.Builder(activity).setCancelable(true).setView(container);

            ProgressBar progressBar = new ProgressBar(activity);
            ViewUtils.setProgressTint(progressBar, tintColor);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            container.addView(progressBar, layoutParams);
        }

        @Override
        LoadingDialogBuilder addTextView() {
            messageView = new AppCompatTextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // The margin equals the side padding, so 30 dp separates the text from the spinner.
            layoutParams.leftMargin = horizontalPadding;
            container.addView(messageView, layoutParams);
            return this;
        }
    }

    private static class IosLoadingDialog extends LoadingDialogBuilder {

        private static final int horizontalPadding = (int) YodaUtils.dpToPx(30);
        private static final int verticalPadding = (int) YodaUtils.dpToPx(15);

        private static final int contentPaddingHorizontal = horizontalPadding;
        /**
         * Without a message, the vertical padding is 15 + 10 = 25 dp around the 45 dp spinner.
         */
        private static final int contentPaddingVertical = verticalPadding + (int) YodaUtils.dpToPx(10);

        private IosLoadingDialog(Activity activity) {
            super(activity);
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            container.setBackgroundResource(R.drawable.yoda_dialog_ios_bg);
            dialogBuilder = new AlertDialog.Builder(activity, R.style.YodaAlertDialogStyle_IOSLoading)
                    .setCancelable(true).setView(container);

            ProgressBar progressBar = new ProgressBar(activity);
            // Replaces the default indeterminate animation with a drawable resource;
            // setIndeterminate(true) makes it run without progress values.
            progressBar.setIndeterminateDrawable(
                    YodaUtils.getDrawable(R.drawable.yoda_dialog_ios_anim_rotation));
            progressBar.setIndeterminate(true);

            int loadingSize = (int) YodaUtils.dpToPx(45);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    loadingSize, loadingSize);
            container.addView(progressBar, layoutParams);
            container.setPadding(contentPaddingHorizontal, contentPaddingVertical,
                    contentPaddingHorizontal, contentPaddingVertical);
        }

        @Override
        LoadingDialogBuilder addTextView() {
            messageView = new AppCompatTextView(context);
            messageView.setTextColor(Color.WHITE);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = (int) YodaUtils.dpToPx(10);
            container.addView(messageView, layoutParams);
            // Once text is present, the vertical padding drops to 15 dp, and the 10 dp top margin
            // above the text spaces it from the spinner.
            container.setPadding(horizontalPadding, verticalPadding,
                    horizontalPadding, verticalPadding);
            return this;
        }
    }
}
