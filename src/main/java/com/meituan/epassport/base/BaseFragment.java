/*
 * Fragment counterpart of the activity helpers: progress, captcha, unbound-phone and
 * locked-account dialogs, toasts and a connectivity check. Each works through the fragment's
 * context and fragment manager. The progress dialog is built in onViewCreated, so showProgress
 * needs the view to have been created first. Dial buttons appear only when AccountGlobal has a
 * service phone.
 */
package com.meituan.epassport.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.utils.DeviceUtils;
import com.meituan.epassport.utils.ToastUtils;

public class BaseFragment extends Fragment {

    /**
     * Null until onViewCreated runs.
     */
    private ProgressDialog progressDialog;
    private CaptchaDialogFragment captchaFragment;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgressDialog();
    }

    public synchronized void showProgress(boolean show) {
        // Returns early when the fragment is detached or its host activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // progressDialog must exist here, meaning onViewCreated has already run.
        if (show && !progressDialog.isShowing()) {
            progressDialog.show();
        } else if (!show && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public rx.Observable<String> getCaptchaObservable() {

        // Before any captcha dialog has been shown, an empty observable completes at once.
        if (captchaFragment == null) {
            return rx.Observable.empty();
        }
        return captchaFragment.getResult();
    }

    public void showCaptchaDialogFragment(int type, int endTime, String phone) {

        captchaFragment = CaptchaDialogFragment.newInstance(type, endTime, phone);
        // Each call replaces captchaFragment, so later reads of the result follow the newest
        // dialog. The commit tolerates saved state.
        getFragmentManager()
                .beginTransaction()
                .add(captchaFragment, "captcha")
                .commitAllowingStateLoss();
    }

    public void showPhoneNoBindDialog() {
        // A service phone adds a dial option. Otherwise a single acknowledge button is shown.
        if(AccountGlobal.INSTANCE.isServicePhone()){
            final String phone = AccountGlobal.INSTANCE.getAccountParams().getServicePhone();
            new SimpleDialogFragment.Builder()
                    .setTitle("尚未绑定手机号")
                    .setContent("如需找回密码请致电商服")
                    .setLeftText("取消")
                    .setRightText("拨打电话")
                    .setListener(new SimpleDialogFragment.OnButtonClickListener() {
                        @Override
                        public void onLeftClick(View view, DialogFragment dialogFragment) {
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onRightClick(View view, DialogFragment dialogFragment) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // Opens the dialer with the service number filled in, without placing
                            // the call.
                            intent.setData(Uri.parse("tel:" + phone));
                            view.getContext().startActivity(intent);
                            dialogFragment.dismiss();
                        }
                    })
                    .build()
                    .show(getFragmentManager(), "noPhoneBindDialog");
        }else{
            new SimpleDialogFragment.Builder()
                    .setTitle("尚未绑定手机号")
                    .setContent("尚未绑定手机号,暂时无法找回密码")
                    .setRightText("我知道了")
                    .setListener(new SimpleDialogFragment.OnButtonClickListener() {
                        @Override
                        public void onLeftClick(View view, DialogFragment dialogFragment) {
                        }

                        @Override
                        public void onRightClick(View view, DialogFragment dialogFragment) {
                            dialogFragment.dismiss();
                        }
                    })
                    .build()
                    .show(getFragmentManager(), "noPhoneBindDialog");
        }
    }

    public void showErrorDialog(String errorMsg, int repackErrorMsg) {
        if(AccountGlobal.INSTANCE.isServicePhone()){
            final String phone = AccountGlobal.INSTANCE.getAccountParams().getServicePhone();
            new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.account_has_locked))
                    .setContent(String.format(getString(repackErrorMsg),phone))
                    .setLeftText("取消")
                    .setRightText("拨打电话")
                    .setListener(new SimpleDialogFragment.OnButtonClickListener() {

                        @Override
                        public void onLeftClick(View view, DialogFragment dialogFragment) {
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onRightClick(View view, DialogFragment dialogFragment) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + phone));
                            view.getContext().startActivity(intent);
                            dialogFragment.dismiss();
                        }
                    })
                    .build()
                    .show(getFragmentManager(), "lockedDialog");
        }else{
            new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.account_has_locked))
                    .setContent(errorMsg)
                    .setRightText("我知道了")
                    .setListener(new SimpleDialogFragment.OnButtonClickListener() {

                        @Override
                        public void onLeftClick(View view, DialogFragment dialogFragment) {
                        }

                        @Override
                        public void onRightClick(View view, DialogFragment dialogFragment) {
                            dialogFragment.dismiss();
                        }
                    })
                    .build()
                    .show(getFragmentManager(), "lockedDialog");
        }
    }

    private void initProgressDialog() {
        // Needs an attached fragment, because getContext and getString both depend on the host.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.biz_dialog_loading));
    }

    public void showToast(int strId) {
        // A detached fragment has no context, so the toast is skipped silently.
        if (getContext() == null) {
            return;
        }
        ToastUtils.show(getContext(), getString(strId));
    }

    public void showToast(String text) {
        if (getContext() == null) {
            return;
        }
        ToastUtils.show(getContext(), text);
    }

    public boolean isConnected() {
        // getContext is passed as is, so the result depends on how DeviceUtils handles a detached
        // fragment.
        return DeviceUtils.isNetworkConnected(getContext());
    }

}
