/*
 * Shows two dialogs through SimpleDialogFragment and the given FragmentManager: one for a locked
 * account and one for an account with no bound phone. Both methods branch on the global
 * service-phone flag. When it is set, the dialog offers a cancel button and a second button that
 * opens the dialer with the configured service number. Otherwise the dialog shows a single
 * acknowledge button that only dismisses it. Each method shows its dialog under its own fixed tag.
 */
package com.meituan.epassport.core.error;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.dialog.SimpleDialogFragment;

public class AccountLockedDialogs {

    /**
     * errorMessage is shown only when no service phone is configured; otherwise lockedStringRedId
     * is used as a format string whose single argument is the service phone number.
     */
    public static void showLockedDialog(String errorMessage, int lockedStringRedId,
                                        FragmentManager fragmentManager, Context context) {

        // Returns before building anything if the fragment manager is destroyed or no context is
        // given, since the context resolves the strings and the manager hosts the dialog.
        if (fragmentManager.isDestroyed() || context == null) {
            return;
        }

        if (AccountGlobal.INSTANCE.isServicePhone()) {
            // Declared final so the anonymous click listener can dial it after the dialog appears.
            final String phoneNumber = AccountGlobal.INSTANCE.getAccountParams().getServicePhone();

            new SimpleDialogFragment.Builder()
                    .setTitle(context.getResources().getString(R.string.account_has_locked))
                    .setContent(String.format(context.getResources().getString(lockedStringRedId), phoneNumber))
                    .setLeftText("取消")
                    .setRightText("拨打电话")
                    .setListener(new SimpleDialogFragment.OnButtonClickListener() {

                        @Override
                        public void onRightClick(View anchorView, DialogFragment fragment) {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call; the user still confirms in the dialer.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri uri = Uri.parse(("tel:" + phoneNumber));
                            intent.setData(uri);
                            anchorView.getContext().startActivity(intent);
                            fragment.dismiss();
                        }

                        @Override
                        public void onLeftClick(View anchorView, DialogFragment fragment) {
                            fragment.dismiss();
                        }
                    }).build()
                    .show(fragmentManager, "lockedDialog");
        } else {
            // Without a service phone, the server's own message is shown unchanged and the lone
            // right button just dismisses.
            new SimpleDialogFragment.Builder()
                    .setTitle(context.getResources().getString(R.string.account_has_locked))
                    .setContent(errorMessage)
                    .setRightText("我知道了")
                    .setListener(new SimpleDialogFragment.OnButtonClickListener() {
                        // The left handler does nothing, and this branch sets no left text.
                        @Override
                        public void onLeftClick(View anchorView, DialogFragment fragment) {

                        }

                        @Override
                        public void onRightClick(View anchorView, DialogFragment fragment) {
                            fragment.dismiss();
                        }
                    }).build()
                    .show(fragmentManager, "lockedDialog");
        }
    }

    /**
     * Follows the same two-branch pattern as showLockedDialog, but the title and content are fixed
     * strings, so no context is needed and only the fragment manager is checked.
     */
    public static void showNoPhoneBindDialog(FragmentManager fragmentManager) {

        if (fragmentManager.isDestroyed()) {
            return;
        }

        if (AccountGlobal.INSTANCE.isServicePhone()) {
            final String phoneNumber = AccountGlobal.INSTANCE.getAccountParams().getServicePhone();

            new SimpleDialogFragment.Builder()
                    .setTitle("尚未绑定手机号")
                    .setContent("如需找回密码请致电商服")
                    .setLeftText("取消")
                    .setRightText("拨打电话")
                    .setListener(new SimpleDialogFragment.OnButtonClickListener() {
                        @Override
                        public void onLeftClick(View anchorView, DialogFragment fragment) {
                            fragment.dismiss();
                        }

                        @Override
                        public void onRightClick(View anchorView, DialogFragment fragment) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri uri = Uri.parse(("tel:" + phoneNumber));
                            intent.setData(uri);
                            anchorView.getContext().startActivity(intent);
                            fragment.dismiss();
                        }
                    }).build()
                    .show(fragmentManager, "noPhoneBindDialog");
        } else {
            // Without a service phone, there is nothing to dial, so only an acknowledge button
            // that dismisses is offered.
            new SimpleDialogFragment.Builder()
                    .setTitle("尚未绑定手机号")
                    .setContent("尚未绑定手机号,暂时无法找回密码")
                    .setRightText("我知道了")
                    .setListener(new SimpleDialogFragment.OnButtonClickListener() {
                        @Override
                        public void onLeftClick(View anchorView, DialogFragment fragment) {
                        }

                        @Override
                        public void onRightClick(View anchorView, DialogFragment fragment) {
                            fragment.dismiss();
                        }
                    }).build()
                    .show(fragmentManager, "noPhoneBindDialog");
        }
    }
}
