/*
 * Screen that requests an SMS code for a login and then submits that code with the stored
 * password, acting as the view side of a RetrieveContract presenter. onCreate builds the
 * presenter, binds views and click handlers, reads the intent extras, then starts the code request
 * by clicking the code button itself. The presenter reports back through smsAlreadySend and
 * countdown, which lock and unlock that button, and through loginSuccess or loginFailed, which
 * save the user and notify the global login callback. The click handlers read the fields when
 * clicked, so they send whatever initData stored.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.RetrieveContract;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.LoginPresenter;
import com.meituan.epassport.network.errorhanding.ErrorMapper;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.AccountPrefs;
import com.meituan.epassport.utils.ClearIconBinder;
import com.meituan.epassport.utils.ToastUtils;

import java.util.Locale;

import rx.functions.Action1;

/**
 * 短信验证码验证的页面
 */
public class SmsVerifyActivity extends BaseActivity implements
        RetrieveContract.RetrieveView {
    public static final String LOGIN = "login";
    public static final String PASSWORD = "password";
    public static final String MASK_MOBILE = "maskmobile";
    public static final String PART_KEY = "partKey";
    public static final String BG_SOURCE = "mBgSource";
    public static final String BEHAVIOR = "behavior";
    public static final String PART_TYPE = "partType";
    private Button mCaptchaBtn;
    private RetrieveContract.RetrievePresenter mPresenter;
    private EditText mCaptchaEdit;
    private Button mCommitBtn;
    private TextView mCaptchaPhone;
    private String mLogin;
    private String mPassword;
    private String mPartKey;
    private String mBgSource;
    private String mPartType;
    private int mBehavior;
    private String mMaskMobile;
    private ImageView mIvClear;

    @Override
    public int getBehavior() {
        return mBehavior;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_login_verify_sms, true);
        // Order matters: the click handlers set up in findView call mPresenter, initData writes to
        // mCaptchaPhone and clicks mCaptchaBtn, and initToolBar reads mBehavior set by initData.
        mPresenter = createPresenter();
        findView();
        initData();
        initToolBar();
    }

    /**
     * Overridable factory; the LoginPresenter gets this activity as its view and is injected
     * before it is returned.
     */
    protected RetrieveContract.RetrievePresenter createPresenter() {
        LoginPresenter presenter = new LoginPresenter(this, ApiClientProvider.getSchedulerProvider());
        InjectManager.getInstance(this).inject(presenter);
        return presenter;
    }


    private void initData() {
        Intent intent = getIntent();
        // Without an intent every field stays null, behavior stays 0 and no code is requested
        // automatically.
        if (intent != null) {
            mLogin = intent.getStringExtra(LOGIN);
            mPassword = intent.getStringExtra(PASSWORD);
            mMaskMobile = intent.getStringExtra(MASK_MOBILE);
            mPartKey = intent.getStringExtra(PART_KEY);
            mBgSource = intent.getStringExtra(BG_SOURCE);
            mPartType = intent.getStringExtra(PART_TYPE);
            mBehavior = intent.getIntExtra(BEHAVIOR, 0);
            if (!TextUtils.isEmpty(mMaskMobile)) {
                mCaptchaPhone.setText(String.format(getString(R.string.biz_phone_captcha),
                        mMaskMobile));
            }
            // Fires the code button's subscribed handler, so a code is requested as soon as the
            // screen opens, using the fields just read.
            mCaptchaBtn.performClick();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.requestCode();
    }

    private void findView() {
        mCaptchaPhone = (TextView) findViewById(R.id.captcha_phone);
        mCaptchaEdit = (EditText) findViewById(R.id.captcha_edit);
        mCaptchaBtn = (Button) findViewById(R.id.captcha_btn);
        mIvClear = (ImageView) findViewById(R.id.biz_iv_clear);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        mCommitBtn.setBackgroundResource(ThemeHolder.theme.getButtonBackground());
        // 处理clear按钮
        rx.Observable<CharSequence> textChangeEvents = RxTextView.textChanges(mCaptchaEdit);
        rx.Observable<Boolean> focusChangeEvents = RxView.focusChanges(mCaptchaEdit);
        ClearIconBinder.bindVisibility(mIvClear, textChangeEvents, focusChangeEvents);
        ClearIconBinder.bindClear(mIvClear, mCaptchaEdit);

        mCaptchaEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN counts, so one Enter press submits once rather than on both
                // down and up; returning false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent
                        .ACTION_DOWN) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });

        RxView.clicks(mCaptchaBtn)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Reads the fields at click time, so the values stored by initData are the
                        // ones sent.
                        mPresenter.submitRetrieve(mLogin, mPartKey, mPartType, mBgSource);
                    }
                });

        RxView.clicks(mCommitBtn)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String captchaNo = mCaptchaEdit.getText().toString();
                        // An empty code stops here with a toast and never reaches the presenter.
                        if (TextUtils.isEmpty(captchaNo)) {
                            ToastUtils.show(SmsVerifyActivity.this,
                                    "短信验证码不能为空");
                            return;
                        }
                        mPresenter.submitNewPassword(mLogin, mPassword, captchaNo,
                                mPartKey, mPartType, mBgSource);
                    }
                });
    }

    private void initToolBar() {
        // Behavior 0, also the default for a missing extra, keeps the layout's button text; any
        // other value relabels both button and title.
        if (mBehavior == 0) {
            setToolbarTitle(R.string.biz_account_login);
        } else {
            mCommitBtn.setText(R.string.verify_user);
            setToolbarTitle(R.string.verify_user);
        }
        setToolbarTitleSize(18);
        setRightViewTextSize(18);
        setRightViewTextColor(R.color.biz_common_green);
    }

    @Override
    public void smsAlreadySend() {
        mCaptchaBtn.setText(R.string.biz_retrieve_code_send);
        // Disabled so a second request cannot start; countdown re-enables it.
        mCaptchaBtn.setEnabled(false);
    }

    @Override
    public void countdown(int count) {
        // For count 5 the button shows 5 plus the retry suffix; at 0 the request label returns and
        // the button becomes clickable.
        mCaptchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", count));
        if (count == 0) {
            mCaptchaBtn.setText(R.string.biz_retrieve_code);
            mCaptchaBtn.setEnabled(true);
        }
    }

    @Override
    public void loginSuccess(User user) {
        // User and login are saved before the callback runs, so they are stored even when no
        // callback is set.
        AccountPrefs.saveUser(this, user);
        AccountPrefs.saveLogin(this, user.getLogin());
        EPassportSDK.ILoginCallback loginCallback =
                AccountGlobal.INSTANCE.getLoginCallback();
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(this, user);
            // Only the success path with a callback closes the screen; without one a toast is
            // shown and the user stays here.
            finish();
        } else {
            ToastUtils.show(this, "登录失败,请稍后重试");
        }
    }

    @Override
    public void loginFailed(Throwable throwable) {
        EPassportSDK.ILoginCallback loginCallback =
                AccountGlobal.INSTANCE.getLoginCallback();
        if (loginCallback != null) {
            // The throwable is mapped by ErrorMapper before reaching the callback; the screen
            // stays open in both branches.
            loginCallback.onLoginFailure(this, ErrorMapper.toBizApiException(throwable));
        } else {
            ToastUtils.show(this, "登录失败,请稍后重试");
        }
    }
}
