/*
 * Base screen for the SDK's activities, implementing BaseView. It applies the theme from
 * ThemeHolder before super.onCreate, builds a progress dialog, and styles the toolbar on each
 * start. It also shows the captcha, unbound-phone and locked-account dialogs, which offer a dial
 * button when AccountGlobal reports a service phone. Back from the system key or the toolbar goes
 * to mBackPressedCallback when one is set, and onDestroy clears the global bind-phone data and the
 * callbacks.
 */
package com.meituan.epassport.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.DeviceUtils;
import com.meituan.epassport.utils.ToastUtils;

public class BaseActivity extends BaseTabActivity implements BaseView {

    private ProgressDialog mProgressDialog;
    private CaptchaDialogFragment mCaptchaFragment;
    /**
     * Null means back presses use the default finish behaviour.
     */
    protected EPassportSDK.IBackPressedCallback mBackPressedCallback;

    /**
     * 设置返回按钮的回调接口
     *
     * @param callback 为空时忽略
     */
    public void setBackPressedCallback(EPassportSDK.IBackPressedCallback callback) {
        // A null argument is ignored, so a callback once set cannot be cleared through this
        // method.
        if (callback != null) {
            mBackPressedCallback = callback;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // -1 means no custom theme. setTheme must run before super.onCreate so the window is
        // created with it.
        if (ThemeHolder.theme.getThemeResId() != -1) {
            setTheme(ThemeHolder.theme.getThemeResId());
        }
        super.onCreate(savedInstanceState);
        // The progress dialog exists from here on, and showProgress relies on it without a null
        // check.
        initDialog();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The toolbar listener is wired in onStart, so a callback set after onCreate still
        // applies. If no callback is set at that point, no listener is installed.
        initToolbarBackPressed();
        setToolbarComponents();
    }

    protected void setToolbarComponents() {
        setToolbarBackgroundColor();
        setToolbarTitleColor();
    }

    @Override
    protected BaseToolbarActivity.ToolbarConfig.ToolbarBuilder builder() {
        BaseToolbarActivity.ToolbarConfig.ToolbarBuilder builder = new BaseToolbarActivity.ToolbarConfig.ToolbarBuilder()
                .textSize(18)
                .colorRes(R.color.biz_login_tab_normal);
        return builder;
    }

    @Override
    public synchronized void showProgress(boolean show) {
        if (isFinishing()) {
            return;
        }
        if (show && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        } else if (!show && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public rx.Observable<String> getCaptchaObservable() {
        // Before any captcha dialog has been shown, an empty observable is returned that completes
        // without emitting.
        if (mCaptchaFragment == null) {
            return rx.Observable.empty();
        }
        return mCaptchaFragment.getResult();
    }

    @Override
    public void showCaptchaDialogFragment(int type, int endTime, String phone) {
        // Each call replaces the stored fragment, so getCaptchaObservable follows the latest
        // dialog. commitAllowingStateLoss lets the add go through even after state has been saved.
        mCaptchaFragment = CaptchaDialogFragment.newInstance(type, endTime, phone);
        getSupportFragmentManager()
                .beginTransaction()
                .add(mCaptchaFragment, "captcha")
                .commitAllowingStateLoss();
    }

    @Override
    public void showPhoneNoBindDialog() {
        // With a service phone the dialog offers cancel and dial. Otherwise it shows a single
        // acknowledge button.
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
                            // ACTION_DIAL with a tel: URI opens the dialer with the number filled
                            // in; the user must still place the call.
                            intent.setData(Uri.parse("tel:" + phone));
                            view.getContext().startActivity(intent);
                            dialogFragment.dismiss();
                        }
                    })
                    .build()
                    .show(getSupportFragmentManager(), "noPhoneBindDialog");
        }else {

            new SimpleDialogFragment.Builder()
                    .setTitle("尚未绑定手机号")
                    .setContent("尚未绑定手机号,暂时无法找回密码")
                    .setRightText("我知道了")
                    .setListener(new SimpleDialogFragment.OnButtonClickListener() {
                        // The single-button variant has no left button, so this handler does
                        // nothing.
                        @Override
                        public void onLeftClick(View view, DialogFragment dialogFragment) {
                        }

                        @Override
                        public void onRightClick(View view, DialogFragment dialogFragment) {
                            dialogFragment.dismiss();
                        }
                    })
                    .build()
                    .show(getSupportFragmentManager(), "noPhoneBindDialog");
        }
    }

    @Override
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
                    .show(getSupportFragmentManager(), "lockedDialog");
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
                    .show(getSupportFragmentManager(), "lockedDialog");
        }
    }

    private void initDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        // The dialog can be dismissed with back but not by touching outside it.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.biz_dialog_loading));
    }

    private void setToolbarBackgroundColor() {
        setToolbarBackground(ThemeHolder.theme.getToolbarBackground());
    }

    private void setToolbarTitleColor() {
        // 0 means no title colour is configured, so the toolbar keeps its default.
        if (ThemeHolder.theme.getToolbarTitleColor() != 0) {
            super.setToolbarTitleColor(ThemeHolder.theme.getToolbarTitleColor());
        }
    }

    @Override
    public void showToast(int strId) {
        ToastUtils.show(this, getString(strId));
    }

    @Override
    public void showToast(String text) {
        ToastUtils.show(this, text);
    }

    @Override
    public boolean isConnected() {
        return DeviceUtils.isNetworkConnected((Context) this);
    }

    @Override
    public void onBackPressed() {
        if (mBackPressedCallback == null) {
            super.onBackPressed();
        } else {
            // The callback receives the current global bind-phone data and replaces the default
            // back handling entirely.
            mBackPressedCallback.onBackPressed(this, AccountGlobal.INSTANCE.getBindPhoneData());
        }
    }

    /**
     * 初始化ToolBar的返回按钮
     */
    public void initToolbarBackPressed() {
        if (mBackPressedCallback == null) {
            return;
        }
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 触发外部回调接口
                mBackPressedCallback.onBackPressed(BaseActivity.this, AccountGlobal.INSTANCE.getBindPhoneData());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理全局保存的数据与回调
        AccountGlobal.INSTANCE.setBindPhoneData(null);
        AccountGlobal.INSTANCE.initBindPhoneCallback(null);
        AccountGlobal.INSTANCE.initBackPressedCallback(null);
        // Any activity deriving from this class clears these shared globals when it is destroyed,
        // whichever screen set them.
        AccountGlobal.INSTANCE.resetSignUpCallback(this);
    }
}
