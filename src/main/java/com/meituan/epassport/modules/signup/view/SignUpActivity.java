/*
 * Runs a two-step sign-up screen on a ViewFlipper: step 0 takes a phone number and SMS code, and
 * step 1 takes an account name and password. RxBinding streams on the edits drive the clear icons,
 * the captcha button and the commit button's enabled state. Clicks are forwarded to the
 * SignUpContract presenter, which answers through the SignUpView methods here (showNextPager,
 * countdownMsgCode, signUpSuccess and so on). The shared field pagerPosition decides which
 * presenter call the commit button makes. A RegisterResultCallback is registered in onCreate, used
 * on step 1 and for results, and cleared in onDestroy.
 */
package com.meituan.epassport.modules.signup.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.CountryCodeHelper;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.SignUpCountdown;
import com.meituan.epassport.modules.signup.contract.SignUpContract;
import com.meituan.epassport.modules.signup.contract.SignUpView;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.epassport.plugins.callbacks.RegisterResultCallback;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.AccountPrefs;
import com.meituan.epassport.utils.ClearIconBinder;
import com.meituan.epassport.utils.DeviceUtils;
import com.meituan.epassport.utils.PhoneValidator;
import com.meituan.epassport.utils.ToastUtils;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.widgets.StepView;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;

import java.util.Arrays;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class SignUpActivity extends BaseActivity implements SignUpView {

    // 标题的构成控件
    private StepView mStepView;

    // 内容的构成局势
    private ViewFlipper mMFlipper;

    /**
     * Index of the visible step: 0 for phone/SMS and 1 for account/password. Only showNextPager
     * changes it, and only from 0 to 1.
     */
    private int pagerPosition = 0;

    /**
     * WIDGET参数 {@link #mMFlipper}
     */

    // 先布局
    private ImageView mCodeArrow;
    private TextView mHeadCode;
    private EditText mPhoneEdit;
    private EditText mMsgEdit;
    private Button mCaptchaBtn;
    private ImageView mClearOne;
    private ImageView mClearTwo;

    // 后布局
    private EditText mAccountEdit;
    private ImageView mClearAcc;
    private EditText mPasswordEdit;
    private ImageView mClearPassword;
    private ToggleButton mPasswordEye;
    private Button mCommitBtn;

    private ListPopupWindow mCountryListPopup;
    private PopupListAdapter mCountryListAdapter;

    /**
     * Set once in onCreate through createPresenter, before any click handler that calls it can
     * fire.
     */
    private SignUpContract mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run before initViews, subscribeEvent and stepPosition, because all three
        // dereference the view fields it fills.
        initContentView(R.layout.biz_sign_up_activity, true);

        showBackButton();
        setBackButtonImage(ThemeHolder.theme.getBackButtonImage());
        setToolbarTitle(R.string.biz_sign_up);
        mPresenter = createPresenter();
        findViews();
        initViews();
        subscribeEvent();
        // With pagerPosition at 0, this disables the commit button and gives it the next-step
        // label before the user types.
        stepPosition(pagerPosition);
        // A fresh callback is stored here; stepPosition(1), signUpSuccess and signUpFailure read
        // it back from PluginRegistry, and onDestroy clears it.
        PluginRegistry.getInstance().setRegisterResultCallback(new RegisterResultCallback());
    }

    /**
     * Protected and separate from onCreate, so a subclass can return a different SignUpContract.
     */
    protected SignUpContract createPresenter() {
        SignUpPresenter presenter = new SignUpPresenter(this, ApiClientProvider.getSchedulerProvider());
        // The presenter is injected before it is returned, so it is complete by the time any view
        // event reaches it.
        InjectManager.getInstance(this).inject(presenter);
        return presenter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    private void findViews() {
        mStepView = (StepView) findViewById(R.id.step_header);
        mMFlipper = (ViewFlipper) findViewById(R.id.mFlipper);
        final View internationalCodeLayout = findViewById(R.id.inter_code_layout);
        // The theme decides whether the international code row is shown; GONE also removes the
        // space it would take.
        internationalCodeLayout.setVisibility(ThemeHolder.theme.isInterCodeVisible()
                ? View.VISIBLE
                : View.GONE);

        mCodeArrow = (ImageView) findViewById(R.id.code_arrow);
        mHeadCode = (TextView) findViewById(R.id.head_code);
        mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
        mMsgEdit = (EditText) findViewById(R.id.msg_edit);
        mCaptchaBtn = (Button) findViewById(R.id.captcha_btn);
        mClearOne = (ImageView) findViewById(R.id.clear_one);
        mClearTwo = (ImageView) findViewById(R.id.clear_two);
        mAccountEdit = (EditText) findViewById(R.id.account_edit);
        mClearAcc = (ImageView) findViewById(R.id.clear_acc);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mClearPassword = (ImageView) findViewById(R.id.clear_password);
        mPasswordEye = (ToggleButton) findViewById(R.id.password_eye);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        mCommitBtn.setBackgroundResource(ThemeHolder.theme.getCommitButtonBackground());
    }

    private void initViews() {
        initPopupWindow();

        // The header always reports two steps, matching the two pages and the two values
        // pagerPosition can take.
        mStepView.setAdapter(new StepView.StepAdapter() {

            int[] stringIds = {R.string.biz_check_phone_number, R.string.biz_optimize_acc_info};

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public String getTitle(int position) {
                // Guards the array: position 1 gives the account-info title, while position 2 or
                // higher gives null instead of throwing.
                return stringIds.length > position ? getString(stringIds[position]) : null;
            }
        });

        // setFilters replaces any filters already on the view, so 15 characters becomes the only
        // length limit on the phone field.
        mPhoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
    }

    private void subscribeEvent() {

        // share() lets the phone stream's three subscribers below (clear icon, captcha enabling,
        // commit enabling) use one text-watcher subscription.
        final Observable<CharSequence> phoneTextChange = RxTextView.textChanges(mPhoneEdit)
                .share();
        Observable<CharSequence> msgTextChange = RxTextView.textChanges(mMsgEdit);
        Observable<Boolean> phoneFocusChange = RxView.focusChanges(mPhoneEdit);
        Observable<Boolean> msgFocusChange = RxView.focusChanges(mMsgEdit);
        ClearIconBinder.bind(mClearOne, phoneTextChange, phoneFocusChange);
        ClearIconBinder.bind(mClearTwo, msgTextChange, msgFocusChange);
        ClearIconBinder.bind(mClearOne, mPhoneEdit);
        ClearIconBinder.bind(mClearTwo, mMsgEdit);

        // Shared for the same reason as the phone stream: the clear icon binder and the commit
        // combineLatest both subscribe.
        final Observable<CharSequence> accountTextChange = RxTextView.textChanges(mAccountEdit).share();
        Observable<CharSequence> passwordTextChange = RxTextView.textChanges(mPasswordEdit);
        Observable<Boolean> accountFocusChange = RxView.focusChanges(mAccountEdit);
        Observable<Boolean> passwordFocusChange = RxView.focusChanges(mPasswordEdit);

        ClearIconBinder.bind(mClearAcc, accountTextChange, accountFocusChange);
        ClearIconBinder.bind(mClearPassword, passwordTextChange, passwordFocusChange);
        ClearIconBinder.bind(mClearAcc, mAccountEdit);
        ClearIconBinder.bind(mClearPassword, mPasswordEdit);

        phoneTextChange.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                // Enabled only when the number passes PhoneValidator and the button still shows
                // the retrieve-code label; any other label keeps it disabled. It is re-evaluated
                // only on phone text changes, not on label changes.
                return PhoneValidator.isValid(charSequence.toString())
                        && TextUtils.equals(mCaptchaBtn.getText(),
                        getString(R.string.biz_retrieve_code));
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                mCaptchaBtn.setEnabled(enabled);
            }
        });

        // combineLatest waits until both streams have emitted; RxBinding's textChanges emits the
        // current text on subscription, so the first value arrives at once.
        Observable.combineLatest(phoneTextChange, msgTextChange, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence phone, CharSequence smsCode) {
                // The SMS code is only checked for being non-empty, not for length or format; e.g.
                // a valid phone plus "1" enables the button.
                return !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode)
                        && PhoneValidator.isValid(phone.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                mCommitBtn.setEnabled(enabled);
            }
        });

        RxView.clicks(mCaptchaBtn)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The area code comes from parsing the shown country code text, and the ""
                        // + turns the result into the String the presenter takes.
                        mPresenter.sendCaptcha(mPhoneEdit.getText().toString(), "" + DeviceUtils
                                .getAreaCode(mHeadCode.getText().toString()));
                    }
                });

        RxView.clicks(mHeadCode)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showPopupWindow();
                    }
                });

        RxView.clicks(mCommitBtn)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The same button does a different job per step: step 0 submits phone, SMS
                        // code and area code, while step 1 submits account and password.
                        if (pagerPosition == 0) {
                            mPresenter.signUpByPhone(mMsgEdit.getText().toString(), mPhoneEdit.getText().toString(), "" + DeviceUtils
                                    .getAreaCode(mHeadCode.getText().toString()));
                        } else if (pagerPosition == 1) {
                            mPresenter.signUpByAccount(mAccountEdit.getText().toString(), mPasswordEdit.getText().toString());
                        }
                    }
                });

        // This and the phone/SMS subscription both set mCommitBtn, so the most recent emission
        // from either pair wins. The false set by stepPosition holds until one of them emits
        // again.
        Observable.combineLatest(accountTextChange, passwordTextChange, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence account, CharSequence password) {
                return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                mCommitBtn.setEnabled(enabled);
            }
        });

        RxView.clicks(mPasswordEye)
                .map(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        // ToggleButton toggles itself before click listeners run, so isChecked
                        // already holds the new state here.
                        return mPasswordEye.isChecked();
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean visible) {
                        if (visible) {
                            // The visible-password variation shows the characters; the other
                            // branch masks them. Both keep TYPE_CLASS_TEXT.
                            mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            mPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                                    InputType.TYPE_CLASS_TEXT);
                        }
                        // After the input type changes, the cursor is put back at the end of the
                        // existing text; empty text is skipped.
                        Editable editable = mPasswordEdit.getText();
                        if (!TextUtils.isEmpty(editable)) {
                            Selection.setSelection(editable, editable.length());
                        }
                    }
                });
    }

    private void initPopupWindow() {
        mCountryListPopup = new ListPopupWindow(this);
        // A ColorDrawable of 0x0 is fully transparent ARGB, so only the adapter's item views are
        // drawn.
        mCountryListPopup.setBackgroundDrawable(new ColorDrawable(0x0));
        mCountryListPopup.setAnchorView(mHeadCode);
        // Modal makes the popup take touch focus, so a touch outside it dismisses it instead of
        // reaching the screen.
        mCountryListPopup.setModal(true);

        mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from a pick or an outside touch, so the arrow
                // always points down again.
                mCodeArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });

        mCountryListAdapter = new PopupListAdapter(this, PopupListAdapter.fromStrings(Arrays.asList(CountryCodeHelper.countryCodes), true));
        mCountryListPopup.setAdapter(mCountryListAdapter);
    }

    public void showPopupWindow() {
        // Showing again while already open is skipped, which also avoids adding a second
        // item-click subscription.
        if (mCountryListPopup != null && !mCountryListPopup.isShowing()) {
            mCountryListPopup.show();
            mCodeArrow.setImageResource(R.drawable.biz_ic_arrow_up);

            // ListPopupWindow creates its ListView in show(), so the list is read and subscribed
            // only after show() has been called.
            ListView listView = mCountryListPopup.getListView();
            if (listView != null) {
                RxAdapterView.itemClicks(listView)
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer i) {

                                // Clears the first selected item before marking the new one, so at
                                // most one country code stays selected. For example, with item 0
                                // selected, clicking position 3 deselects 0, selects 3 and copies
                                // item 3's text into mHeadCode.
                                for (PopupListAdapter.PopupItem item : mCountryListAdapter.getItems()) {
                                    if (item.isSelected()) {
                                        item.setSelected(false);
                                        break;
                                    }
                                }

                                PopupListAdapter.PopupItem item = (PopupListAdapter.PopupItem) mCountryListAdapter.getItem(i);
                                item.setSelected(true);
                                mHeadCode.setText(item.getText());
                                // The adapter is notified before dismissing so the selection mark
                                // is current the next time the list opens.
                                mCountryListAdapter.notifyDataSetChanged();
                                mCountryListPopup.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * 显示下一个界面
     */
    @Override
    public void showNextPager() {
        // Caps the flow at step 1; calls made when already on the last page change nothing.
        if (pagerPosition < 1) {
            pagerPosition++;
            stepPosition(pagerPosition);
            mMFlipper.showNext();
        }
    }

    /**
     * Every step change disables the commit button, so a step starts disabled until its own fields
     * make it valid.
     */
    private void stepPosition(int pagerPosition) {
        mStepView.setStepPosition(pagerPosition);
        mCommitBtn.setEnabled(false);
        if (pagerPosition == 0) {
            mCommitBtn.setText(R.string.biz_next_step);
        } else if (pagerPosition == 1) {
            mCommitBtn.setText(R.string.biz_sign_up);
            // Only on the final step does the registered callback get the commit button, through
            // onButtonReady.
            PluginRegistry.getInstance().getRegisterResultCallback().onButtonReady(mCommitBtn);
        }
    }

    /**
     * 开始验证码倒计时
     */
    @Override
    public void countdownMsgCode() {
        // The countdown runs on the captcha button itself.
        SignUpCountdown.start(mCaptchaBtn);
    }

    /**
     * 显示提示信息
     *
     * @param string 提示信息
     */
    @Override
    public void showToast(String string) {
        ToastUtils.show(this, string);
    }

    /**
     * Exposes the country popup; it is null only before initPopupWindow has run in onCreate.
     */
    public ListPopupWindow getCountryListPopup() {
        return mCountryListPopup;
    }
    /**
     * Only the right button does anything: it dismisses the dialog and finishes the activity,
     * while the left click is a no-op.
     */
    public void showSuccessDialog() {
        new SimpleDialogFragment.Builder()
                .setContent("注册正常")
                .setRightText("我知道了")
                .setListener(new SimpleDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onLeftClick(final View v, final DialogFragment dialog) {
                    }

                    @Override
                    public void onRightClick(final View v, final DialogFragment dialog) {
                        dialog.dismiss();
                        SignUpActivity.this.finish();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "showSuccessDialog");

    }

    @Override
    public void signUpSuccess(User user) {
        // The user is saved to preferences first, so it is stored whichever callback then runs.
        AccountPrefs.saveUser(SignUpActivity.this, user);
        final EPassportSDK.ISignUpCallback callback = AccountGlobal.INSTANCE.getSignUpCallback();
        // A callback set on AccountGlobal takes precedence and is reset right after use, so it
        // fires once; without one, the plugin callback registered in onCreate gets the result.
        if (callback != null) {
            callback.onSignUpSuccess(this, user);
            AccountGlobal.INSTANCE.resetSignUpCallback(this);
        } else {
            PluginRegistry.getInstance().getRegisterResultCallback().onRegisterSuccess(this, user);
        }
    }

    @Override
    public void signUpFailure(Throwable throwable) {
        // Same precedence as on success: the AccountGlobal callback fires once and is reset,
        // otherwise the plugin callback receives the throwable.
        final EPassportSDK.ISignUpCallback callback = AccountGlobal.INSTANCE.getSignUpCallback();
        if (callback != null) {
            callback.onSignUpFailure(this, throwable);
            AccountGlobal.INSTANCE.resetSignUpCallback(this);
        } else {
            PluginRegistry.getInstance().getRegisterResultCallback().onRegisterFailure(this, throwable);
        }
    }

    @Override
    public void handleThrowable(final Throwable throwable) {
        // Error display is delegated to ErrorHandler, which takes this activity as context.
        ErrorHandler.showError(this, throwable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback registered in onCreate so the registry no longer holds it once this
        // activity is destroyed.
        PluginRegistry.getInstance().clearRegisterResultCallback();
    }
}
