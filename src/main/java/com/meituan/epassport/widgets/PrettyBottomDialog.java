/*
 * Shows a full-width dialog pinned to the bottom of the screen with three rows: forget account,
 * forget password and cancel. onCreate inflates the layout, binds each row to a small listener
 * class that calls back into a package-private handler here, then sizes the window. Both forget
 * handlers find the FragmentActivity from the clicked view, start the matching SDK flow, notify
 * the plugin callbacks and close the dialog, while cancel only closes it. showDialog and
 * dismissDialog check isShowing first, so repeated calls do nothing.
 */
package com.meituan.epassport.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;

public class PrettyBottomDialog extends Dialog {

    private TextView forgetAccountView;
    private TextView forgetPasswordView;
    private TextView cancelView;

    public PrettyBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's own layout params are dropped;
        // configureWindow sets the size afterwards.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pretty_bottom_dialog, null);
        setContentView(contentView);
        bindViews(contentView);

        // Bottom gravity plus MATCH_PARENT width and WRAP_CONTENT height make the dialog span the
        // screen width at the bottom, as tall as its content.
        configureWindow();
    }

    private void bindViews(View contentView) {
        // The casts assume the layout has these ids as TextViews; if one is missing,
        // setClickListeners throws a NullPointerException.
        forgetAccountView = (TextView) contentView.findViewById(R.id.pretty_forget_account);
        forgetPasswordView = (TextView) contentView.findViewById(R.id.pretty_forget_password);
        cancelView = (TextView) contentView.findViewById(R.id.pretty_cancel);

        setClickListeners();
    }

    private void setClickListeners() {
        forgetAccountView.setOnClickListener(ForgetAccountClickListener.create(this));
        forgetPasswordView.setOnClickListener(ForgetPasswordClickListener.create(this));
        cancelView.setOnClickListener(CancelClickListener.create(this));
    }

    final void onForgetAccountClick(View view) {
        // If no FragmentActivity is found from the view, the click is ignored and the dialog stays
        // open.
        FragmentActivity activity = ViewUtils.findFragmentActivity(view);
        if (activity == null) {
            return;
        }

        // The SDK flow starts first, the plugins are told next, and the dialog is closed last.
        EPassportSDK.getInstance().v2ForgetAccount(activity);
        PluginRegistry.getInstance().getPluginCallbacks().onForgetAccount(activity);
        dismissDialog();
    }

    final void onForgetPasswordClick(View view) {
        FragmentActivity activity = ViewUtils.findFragmentActivity(view);
        if (activity == null) {
            return;
        }

        // The password row starts the combined account-and-password flow and reports it to plugins
        // under that same name.
        EPassportSDK.getInstance().v2ForgetAccountAndPassword(activity);
        PluginRegistry.getInstance().getPluginCallbacks().onForgetAccountAndPassword(activity);
        dismissDialog();
    }

    final void onCancelClick(View view) {
        // Cancel only closes the dialog, with no SDK or plugin call.
        dismissDialog();
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
