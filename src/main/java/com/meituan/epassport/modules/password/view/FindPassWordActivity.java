/*
 * Runs a password-recovery flow as a series of ViewFlipper pages with a StepView header above
 * them. The launch intent picks one of three modes: account, phone or tenant. Each mode relabels
 * the same widgets and chooses its own step titles. The commit button and list clicks read the
 * fields and call the presenter. The presenter answers through the PasswordView callbacks, for
 * example by showing the next page, starting a countdown, showing the account list or showing the
 * finish dialog. mModeType and mPosition are shared by every handler, so onCreate must set the
 * mode and views before switchMode and setListener run.
 */
package com.meituan.epassport.modules.password.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.R;
import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.CountryCodeHelper;
import com.meituan.epassport.core.extra.AlphanumericFilters;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.password.PasswordContract;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.presenter.PasswordPresenter;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.ClearIconBinder;
import com.meituan.epassport.utils.DeviceUtils;
import com.meituan.epassport.utils.KeyboardDetector;
import com.meituan.epassport.utils.PhoneValidator;
import com.meituan.epassport.utils.ToastUtils;
import com.meituan.epassport.widgets.StepView;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Serves as the view side of PasswordContract and also listens for soft-keyboard visibility, which
 * it uses to manage the country-code popup.
 */
public class FindPassWordActivity extends BaseActivity implements PasswordContract.PasswordView,
        KeyboardDetector.VisibilityListener {

    /**
     * Intent extra key for the mode. onCreate reads it once, and a missing extra gives
     * TYPE_ACCOUNT.
     */
    public static final String LAUNCH_TYPE = "launch_type";
    public static final int TYPE_ACCOUNT = 1;
    public static final int TYPE_PHONE = 2;
    public static final int TYPE_TENANT = 3;
    public static final int LOGIN_REQUEST = 1;
    private static final String TAG = "FindActivity";

    private StepView mStepView;
    private StepView.StepAdapter mStepAdapter;

    private TextView mCodeText;//商务号或手机号的文本内容
    private TextView mAccountText;//商务账号或验证码的文本内容

    private ImageView mIvClearFirstOne;
    private ImageView mIvClearFirstTwo;
    private ImageView mIvClearSecondOne;
    private ImageView mIvClearThirdOne;

    private EditText mCodeEdit;
    private EditText mAccountEdit;

    private TextView mHeadCode;

    private LinearLayout mHeadCodeLayout;
    private RelativeLayout mHeadCodeArrow;

    private LinearLayout mAccountCheck;

    private TextView mCaptchaPhone; //手机验证码的号码

    private EditText mCaptchaEdit; //输入验证码文本

    private Button mCommitBtn;//确定提交按钮
    private Button mCaptchaBtn;//点击重发验证码倒计时按钮
    private Button mCaptchaPhoneBtn;//获取手机验证码按钮
    private EditText mResetPwdEdit;
    private LinearLayout mCaptcha; //手机验证码 layout

    private ListView mAccountList; //找回密码流程选择账号列表
    private TextView mChooseViewHint;
    private View mCodeLayout;

    private PopupListAdapter mCountryListAdapter;
    private ListPopupWindow mCountryListPopup;
    private ImageView mIvArrow;

    private ToggleButton passwordEye;//显示明文或密文的开关

    /**
     * Holds one of TYPE_ACCOUNT, TYPE_PHONE or TYPE_TENANT. It is fixed in onCreate, and
     * switchMode, the commit handler, the list click handler and the tracking lookups all branch
     * on it.
     */
    private int mModeType;

    private TextView mCallService;//拨打客服热线

    /**
     * Set before findView, so every listener registered later can call it.
     */
    private PasswordContract.PasswordActions mPresenter;

    private ViewFlipper mFlipper; //分页 ViewFlipper
    /**
     * Index of the flipper page and step shown, starting at 0. showNextPager is the only place
     * that raises it, and it stops at 2.
     */
    private int mPosition; //当前页面
    private KeyboardDetector mKeyboardDetector;
    /**
     * Updated by onVisibilityChanged. showPopupWindow uses it to decide whether a tap closes the
     * keyboard or opens the country list.
     */
    private boolean isKeyboardVisible; //软键盘状态

    private TextView mAnotherWayTv; //跳转其他方式按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_pass_word_activity, true);
        showBackButton();
        setBackButtonImage(ThemeHolder.theme.getBackButtonIcon());

        Intent intent = getIntent();
        mModeType = intent.getIntExtra(LAUNCH_TYPE, TYPE_ACCOUNT);

        // The presenter is created before the views are looked up. switchMode needs the views, and
        // setListener needs both the views and the mode.
        mPresenter = createPresenter();
        findView();
        switchMode();
        setListener();
    }

    /**
     * Protected so a subclass can supply another PasswordActions. The presenter is injected before
     * it is returned, so it is ready before any listener can call it.
     */
    protected PasswordContract.PasswordActions createPresenter() {
        PasswordPresenter presenter = new PasswordPresenter(this,
                ApiClientProvider.getSchedulerProvider());
        InjectManager.getInstance(this).inject(presenter);
        return presenter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause of the activity is forwarded to the presenter's onNextStep.
        mPresenter.onNextStep();
    }

    private void findView() {
        mStepView = (StepView) findViewById(R.id.step_header);
        mIvClearFirstOne = (ImageView) findViewById(R.id.biz_iv_clear_one);
        mIvClearFirstTwo = (ImageView) findViewById(R.id.biz_iv_clear_two);
        mCodeLayout = findViewById(R.id.biz_code_layout);
        mCodeText = (TextView) findViewById(R.id.code_text);
        mCodeEdit = (EditText) findViewById(R.id.code_edit);
        mAccountText = (TextView) findViewById(R.id.account_text);
        mAccountEdit = (EditText) findViewById(R.id.account_edit);
        mCaptchaPhoneBtn = (Button) findViewById(R.id.code_btn);
        // Caps the first field at 15 characters in every mode. That one field holds the business
        // number in account mode and the phone number otherwise.
        mCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        mHeadCodeLayout = (LinearLayout) findViewById(R.id.head_code_layout);
        mHeadCodeArrow = (RelativeLayout) findViewById(R.id.head_code_arrow);
        mHeadCode = (TextView) findViewById(R.id.head_code);
        mIvArrow = (ImageView) findViewById(R.id.biz_ic_arrow);

        mIvClearSecondOne = (ImageView) findViewById(R.id.biz_iv_clear_second_one);
        mAccountCheck = (LinearLayout) findViewById(R.id.account_check);
        mAccountList = (ListView) findViewById(R.id.account_list);
        mChooseViewHint = (TextView) findViewById(R.id.choose_account_hint);

        mCaptcha = (LinearLayout) findViewById(R.id.captcha);
        mCaptchaPhone = (TextView) findViewById(R.id.captcha_phone);
        mCaptchaEdit = (EditText) findViewById(R.id.captcha_edit);
        mCaptchaBtn = (Button) findViewById(R.id.captcha_btn);
        mIvClearThirdOne = (ImageView) findViewById(R.id.biz_iv_clear_third_one);

        mResetPwdEdit = (EditText) findViewById(R.id.reset_password);
        // The new-password field gets AlphanumericFilters with 16 only when the configured filter
        // type is nonzero. A type of 0 leaves the field without these filters.
        if (AccountGlobal.INSTANCE.getAccountParams().getPasswordFilterType() != 0) {
            AlphanumericFilters.applyInputFilters(mResetPwdEdit, 16);
        }
        passwordEye = (ToggleButton) findViewById(R.id.password_eye);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        mCommitBtn.setBackgroundResource(ThemeHolder.theme.getButtonBackground());

        mCallService = (TextView) findViewById(R.id.call_service);
        mCallService.setTextColor(ThemeHolder.theme.getThemeColor());

        mFlipper = (ViewFlipper) findViewById(R.id.mFlipper);
        mAnotherWayTv = (TextView) findViewById(R.id.another_way_tv);
    }

    @Override
    public void showNextPager() {
        // Page 2 is the last page, so from there the call does nothing. This keeps mPosition
        // within 0..2 even if the presenter calls again.
        if (mPosition == 2) { //重置密码界面不响应按钮操作
            return;
        }
        // The counter, the flipper and the step header move together. stepPosition then reads the
        // updated mPosition for its service-phone check.
        mPosition++;
        mFlipper.showNext();
        stepPosition(mPosition);
    }

    private void switchMode() {
        if (mModeType == TYPE_ACCOUNT) {//忘记商务密码的UI逻辑
            // The business-number row shows only when the theme asks for it. The account watcher
            // also checks that flag to decide whether the number is required.
            mCodeLayout.setVisibility(ThemeHolder.theme.isShowBusinessNumber() ? View.VISIBLE : View.GONE);//界面布局
            setToolbarTitle(R.string.biz_forget_password);
            mAccountText.setText(R.string.biz_business_account);
            mCodeText.setText(R.string.biz_business_number);
            mCodeEdit.setHint(R.string.biz_please_input_bus_num);
            mAccountEdit.setHint(R.string.biz_please_input_bus_acc);
            mCaptchaPhoneBtn.setVisibility(View.GONE); //界面布局
            mHeadCodeLayout.setVisibility(View.GONE); //界面布局
            mAccountEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT); //界面布局
            mAccountCheck.setVisibility(View.GONE); //界面布局
            mCaptcha.setVisibility(View.VISIBLE); //界面布局
            // Account mode has three steps: enter the account, verify by SMS, then set the new
            // password. These match flipper pages 0, 1 and 2.
            mStepAdapter = new StepView.StepAdapter() {
                int[] labelResIds = {R.string.biz_input_account, R.string.biz_captcha_phone_number,
                        R.string.biz_rewrite_password};

                @Override
                public String getTitle(int position) {
                    // A position past the label array returns null rather than throwing.
                    if (position < labelResIds.length) {
                        return getString(labelResIds[position]);
                    }
                    return null;
                }

                @Override
                public int getCount() {
                    return 3;
                }
            };
        } else if (mModeType == TYPE_PHONE) {//忘记手机密码的UI逻辑
            mCodeLayout.setVisibility(View.VISIBLE); //界面布局
            setToolbarTitle(R.string.biz_forget_acc_pw);
            mCodeText.setText(R.string.biz_phone_number);
            mAccountText.setText(R.string.biz_captcha_number);
            mCodeEdit.setHint(R.string.biz_please_input_phone_number);
            mAccountEdit.setHint(R.string.biz_please_captcha_number);
            mCaptchaPhoneBtn.setVisibility(View.VISIBLE); //界面布局
            // The country-code picker shows only when the theme enables it. initPopupWindow still
            // runs, so mCountryListPopup is never null in phone mode.
            mHeadCodeLayout.setVisibility(ThemeHolder.theme.isShowCountryCode() ? View.VISIBLE : View.GONE); //界面布局
            initPopupWindow();//初始化popupWindow
            mAccountCheck.setVisibility(View.VISIBLE); //界面布局
            mCaptcha.setVisibility(View.GONE); //界面布局
            // Phone mode has three steps: verify the phone, choose an account from the list, then
            // set the new password.
            mStepAdapter = new StepView.StepAdapter() {
                int[] labelResIds = {R.string.biz_captcha_phone_number, R.string.biz_choose_account,
                        R.string.biz_rewrite_password};

                @Override
                public String getTitle(int position) {
                    if (position < labelResIds.length) {
                        return getString(labelResIds[position]);
                    }
                    return null;
                }

                @Override
                public int getCount() {
                    return 3;
                }
            };
        } else if (mModeType == TYPE_TENANT) {
            // Tenant mode reuses the phone layout but stops after choosing an account. See the
            // list click handler, which returns the result and finishes.
            switchForgetTenant();
        }
        // Each mode sets mStepAdapter before this point. The commit button starts disabled until a
        // text watcher sees input.
        mStepView.setAdapter(mStepAdapter);
        stepPosition(0);
        mCommitBtn.setEnabled(false);
    }

    private void switchForgetTenant() {
        setToolbarTitle(R.string.biz_forget_tenant);
        mCodeText.setText(R.string.biz_phone_number);
        mAccountText.setText(R.string.biz_captcha_number);
        mCodeEdit.setHint(R.string.biz_please_input_phone_number);
        mAccountEdit.setHint(R.string.biz_please_captcha_number);
        mCaptchaPhoneBtn.setVisibility(View.VISIBLE); //界面布局
        mHeadCodeLayout.setVisibility(ThemeHolder.theme.isShowCountryCode() ? View.VISIBLE : View.GONE); //界面布局
        initPopupWindow();//初始化popupWindow
        mAccountCheck.setVisibility(View.VISIBLE); //界面布局
        mCaptcha.setVisibility(View.GONE); //界面布局
        // Only two steps here, so getTitle(2) would return null. Tenant mode never reaches page 2
        // because picking an account finishes the activity.
        mStepAdapter = new StepView.StepAdapter() {
            int[] labelResIds = {R.string.biz_captcha_phone_number,
                    R.string.pretty_choose_account};

            @Override
            public String getTitle(int position) {
                if (position < labelResIds.length) {
                    return getString(labelResIds[position]);
                }
                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
    }

    @Override
    public void showAccountList(AccInfo accountList) {
        // A null or empty list leaves the current adapter in place, so the list keeps whatever it
        // showed before.
        if (accountList != null && accountList.getList() != null && !accountList.getList().isEmpty()) {
            AccountListAdapter adapter = new AccountListAdapter();
            adapter.setAccounts(accountList.getList());
            mAccountList.setAdapter(adapter);
        }
    }

    /**
     * Takes the text between the leading sign and the first '(' of the selected code. For example,
     * "+86(0086)" gives substring(1, 3), which is "86".
     */
    private String getInterCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            //+86(0086)
            return code.substring(1, code.indexOf('('));
        } else {
            // With no code selected, or with the picker hidden and mHeadCode left empty, the code
            // falls back to "86".
            return "86";
        }
    }

    private void initPopupWindow() {
        // A modal popup anchored under the country-code row. With a transparent background, the
        // list items supply all the visuals.
        mCountryListPopup = new ListPopupWindow(this);
        mCountryListPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCountryListPopup.setAnchorView(mHeadCodeLayout);
        mCountryListPopup.setModal(true);
        mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Whatever closes the popup, whether an item tap, a tap outside or
                // onVisibilityChanged, turns the arrow back to point down.
                mIvArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        // Builds the items from CountryCodeHelper.countryCodes. PopupListAdapter.fromStrings
        // receives true along with them.
        mCountryListAdapter = new PopupListAdapter(this,
                PopupListAdapter.fromStrings(Arrays.asList(CountryCodeHelper.countryCodes), true));
        mCountryListPopup.setAdapter(mCountryListAdapter);
    }

    public void showPopupWindow() {
        // With the keyboard open, a tap only hides the keyboard and does not open the list, so the
        // user must tap again once it is hidden.
        if (isKeyboardVisible) {
            //如果软键盘是开着的，收进去
            DeviceUtils.hideKeyboard(this);
        } else {
            // The popup is null in account mode, because initPopupWindow runs only for phone and
            // tenant. That is why this check exists.
            if (mCountryListPopup != null && !mCountryListPopup.isShowing()) {
                mCountryListPopup.show();
                mIvArrow.setImageResource(R.drawable.biz_ic_arrow_up);
                ListView listView = mCountryListPopup.getListView();
                if (null != listView) {
                    // Each time the popup opens, a new item-click subscription is made on the list
                    // view that the ListPopupWindow returns.
                    RxAdapterView.itemClicks(listView).subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer index) {
                            // Clears the first selected item it finds, so at most one item is
                            // marked before the tapped one is selected.
                            for (PopupListAdapter.PopupItem item : mCountryListAdapter.getItems()) {
                                if (item.isSelected()) {
                                    item.setSelected(false);
                                    break;
                                }
                            }
                            PopupListAdapter.PopupItem selected
                                    = (PopupListAdapter.PopupItem) mCountryListAdapter.getItem(index);
                            selected.setSelected(true);
                            // The chosen text, such as "+86(0086)", goes into mHeadCode.
                            // getInterCode parses it again when a code is requested or the form is
                            // submitted.
                            mHeadCode.setText(selected.getText());
                            mCountryListAdapter.notifyDataSetChanged();
                            mCountryListPopup.dismiss();
                        }
                    });
                }
            }
        }
    }

    private void setListener() {
        // The detector reports keyboard show and hide through onVisibilityChanged.
        mKeyboardDetector = new KeyboardDetector();
        mKeyboardDetector.attach(this);
        mKeyboardDetector.setVisibilityListener(this);
        mHeadCodeArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        // Hides the keyboard and then sends the tap by mode. Tenant mode uses the same handler as
        // phone mode because its first page is the same.
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(FindPassWordActivity.this);
                if (mModeType == TYPE_PHONE) {
                    clickPhoneCommitBtn();
                } else if (mModeType == TYPE_ACCOUNT) {
                    clickAccountCommitBtn();
                }else if (mModeType == TYPE_TENANT) {
                    clickPhoneCommitBtn();
                }
            }

        });

        // When the business number is shown, both fields must be non-empty. Otherwise only this
        // field counts. For example, with the number shown and the first field empty, typing here
        // keeps the button disabled.
        mAccountEdit.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (ThemeHolder.theme.isShowBusinessNumber()) {
                    if (s.length() == 0 || mCodeEdit.length() == 0) {
                        mCommitBtn.setEnabled(false);
                    } else {
                        mCommitBtn.setEnabled(true);
                    }
                } else {
                    mCommitBtn.setEnabled(s.length() != 0);
                }

            }
        });

        // The clear icons follow each field's text and focus through ClearIconBinder, and a tap on
        // an icon clears its field.
        Observable<CharSequence> codeObservable = RxTextView.textChanges(mCodeEdit);
        Observable<CharSequence> accountOnservable = RxTextView.textChanges(mAccountEdit);
        Observable<Boolean> codeFocusable = RxView.focusChanges(mCodeEdit);
        Observable<Boolean> accountFocusable = RxView.focusChanges(mAccountEdit);
        ClearIconBinder.bindVisibility(mIvClearFirstOne, codeObservable, codeFocusable);
        ClearIconBinder.bindVisibility(mIvClearFirstTwo, accountOnservable, accountFocusable);
        ClearIconBinder.bindClick(mIvClearFirstOne, mCodeEdit);
        ClearIconBinder.bindClick(mIvClearFirstTwo, mAccountEdit);
        // Enter on the key-down event acts like tapping commit. Returning false lets the key event
        // carry on through normal handling.
        mAccountEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && KeyEvent.ACTION_DOWN == event.getAction()) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });
        Observable<CharSequence> captchaPhoneObservable = RxTextView.textChanges(mCaptchaEdit);
        Observable<Boolean> captchaFocusable = RxView.focusChanges(mCaptchaEdit);
        ClearIconBinder.bindVisibility(mIvClearSecondOne, captchaPhoneObservable, captchaFocusable);
        ClearIconBinder.bindClick(mIvClearSecondOne, mCaptchaEdit);
        mCaptchaEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && KeyEvent.ACTION_DOWN == event.getAction()) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });

        Observable<CharSequence> resetPwdObservable = RxTextView.textChanges(mResetPwdEdit);
        Observable<Boolean> resetPwdFocusable = RxView.focusChanges(mResetPwdEdit);
        mResetPwdEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && KeyEvent.ACTION_DOWN == event.getAction()) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });
        ClearIconBinder.bindVisibility(mIvClearThirdOne, resetPwdObservable, resetPwdFocusable);
        ClearIconBinder.bindClick(mIvClearThirdOne, mResetPwdEdit);
        //edit 调用回车
        mCaptchaEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && KeyEvent.ACTION_DOWN == event.getAction()) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });
        mCaptchaEdit.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Any non-empty verification code enables commit, with no check on length or
                // content.
                mCommitBtn.setEnabled(s.length() != 0);
            }
        });
        // On the last page, commit turns on as soon as the new password is non-empty.
        mResetPwdEdit.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length() == 0) {
                    mCommitBtn.setEnabled(false);
                } else {
                    mCommitBtn.setEnabled(true);
                }
            }
        });
        // Besides the commit rule, the get-code button is enabled only if the text passes
        // PhoneValidator and the button shows the idle "retrieve code" text. During a countdown
        // the button text differs, so typing cannot enable it early.
        mCodeEdit.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The first field affects commit only when the theme shows the business number.
                // When it is hidden, this watcher leaves the commit state alone.
                if (ThemeHolder.theme.isShowBusinessNumber()) { //商务号是必填参数
                    if (s.length() == 0 || mAccountEdit.length() == 0) {
                        mCommitBtn.setEnabled(false);
                    } else {
                        mCommitBtn.setEnabled(true);
                    }
                }
                //短信验证码
                mCaptchaPhoneBtn.setEnabled(PhoneValidator.isPhoneNumber(s.toString())
                        &&
                        TextUtils.equals(mCaptchaPhoneBtn.getText(), getString(R.string.biz_retrieve_code)));
            }
        });
        mAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In phone mode the page moves forward first. Then the chosen account's login and
                // part_key go to the presenter, unless getItem returned null.
                if (mModeType == TYPE_PHONE) {

                    showNextPager();
                    AccInfo.Account account = (AccInfo.Account) parent.getAdapter().getItem(position);
                    if (account != null) {
                        mPresenter.showMaskPhone(account.login);
                        mPresenter.showErrorMessage(account.part_key);
                    }
                }
                // In tenant mode a tap ends the flow. The account's part_key and login go back as
                // "tenant" and "login" with RESULT_OK.
                if (mModeType == TYPE_TENANT) {
                    Intent intent = new Intent();
                    AccInfo.Account account = (AccInfo.Account) parent.getAdapter().getItem(position);
                    intent.putExtra("tenant", account.part_key);
                    intent.putExtra("login", account.login);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mCaptchaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend button on the account SMS page calls the presenter's
                // setProgressVisible with false.
                mPresenter.setProgressVisible(false);
            }
        });
        mCaptchaPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = mCodeEdit.getText().toString();
                // An empty phone field shows a toast and sends nothing. Otherwise the number and
                // the parsed country code go to the presenter's showCountdownError.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.show(v.getContext(), "请输入手机号");
                } else {
                    mPresenter.showCountdownError(phoneNum, getInterCode(mHeadCode.getText().toString()));
                }
            }
        });
        mCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the configured service number already filled
                // in, and the user still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AccountGlobal.INSTANCE.getAccountParams().getServicePhone()));
                startActivity(intent);
            }
        });
        // Sets up the show-password toggle and then applies its first input type.
        setToggleEyeListener();
        //配置"跳转其他方式"
        if (mModeType == TYPE_PHONE && !TextUtils.isEmpty(ThemeHolder.theme.getAnotherWayText())
                && ThemeHolder.theme.getAnotherWayListener() != null) {
            // The "another way" link appears only in phone mode, and only when the theme supplies
            // both its text and its listener. The theme's listener handles the click itself.
            mAnotherWayTv.setVisibility(View.VISIBLE);
            mAnotherWayTv.setText(ThemeHolder.theme.getAnotherWayText());
            mAnotherWayTv.setTextColor(ThemeHolder.theme.getThemeColor());
            mAnotherWayTv.setOnClickListener(ThemeHolder.theme.getAnotherWayListener());
        }
    }

    /**
     * Updates the commit button, the service-phone link, page tracking and the step header for the
     * page just shown. Callers pass a position equal to mPosition: switchMode passes 0, and
     * showNextPager passes the raised value.
     */
    private void stepPosition(int position) {
        if (position == 0) {
            //第一步的确定按钮
            mCommitBtn.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            //第二步的确定按钮
            mCommitBtn.setEnabled(false);
            // On step 1 in phone mode the account list drives progress, so commit is hidden. In
            // account mode commit stays visible for the SMS code but is disabled until the code
            // field has text.
            mCommitBtn.setVisibility(mModeType == TYPE_PHONE ? View.GONE: View.VISIBLE);
            // Tenant mode also hides commit on step 1 and replaces the list hint with the
            // tenant-choice text.
            if (mModeType == TYPE_TENANT) {
                mCommitBtn.setVisibility(View.GONE);
                mChooseViewHint.setText(getString(R.string.find_tenant_id));
            }
        } else if (position == 2) {
            //第三步的确定按钮
            mCommitBtn.setText("确认");
            // The final page starts disabled, so an empty new password cannot be sent. The
            // password watcher enables it later.
            mCommitBtn.setEnabled(false);
            mCommitBtn.setVisibility(View.VISIBLE);
        }

        // The service-phone link shows only on the SMS page of account mode and only when the
        // global config enables it. Every other page hides it.
        if (mModeType == TYPE_ACCOUNT && mPosition == 1 && AccountGlobal.INSTANCE.isServicePhone()) {
            mCallService.setVisibility(View.VISIBLE);
            mCallService.setTextColor(ContextCompat.getColor(this, ThemeHolder.theme.getThemeColor()));
        } else {
            mCallService.setVisibility(View.GONE);
        }

        // Closes tracking for the previous page and opens it for this one. At position 0,
        // exitTrack receives -1 and sends nothing.
        exitTrack(position - 1);
        enterTrack(position);
        mStepView.setStepPosition(position);
    }

    private void clickAccountCommitBtn() {
        // Chooses the presenter call by mPosition. Page 0 sends the business number and account,
        // page 1 the SMS code, page 2 the new password.
        switch (mPosition) {
            case 0:
                //商务号和商务账号
                mPresenter.showAccountCodes(mCodeEdit.getText().toString(), mAccountEdit.getText().toString());
                break;
            case 1:
                mPresenter.showSmsCode(mCaptchaEdit.getText().toString());
                break;
            case 2:
                mPresenter.showPassword(mResetPwdEdit.getText().toString());
                break;
        }
    }

    private void clickPhoneCommitBtn() {
        // There is no case 1, because in phone and tenant modes commit is hidden on that page and
        // a list tap moves the flow forward.
        switch (mPosition) {
            // The second field holds the SMS code in this mode and is passed first. The phone
            // number and the country code from the selected header text follow it.
            case 0:
                //验证码和手机号
                String loginPassWord = mAccountEdit.getText().toString();
                String mobile = mCodeEdit.getText().toString();
                String interCode = getInterCode(mHeadCode.getText().toString());
                mPresenter.showAccountDetails(loginPassWord, mobile, interCode);
                break;
            // Sends the new password through the presenter's showAccountName.
            case 2:
                mPresenter.showAccountName(mResetPwdEdit.getText().toString());
                break;
        }
    }

    @Override
    public void getMaskPhoneSuccess(PhoneInfo phoneInfo) {
        // Puts the masked number from PhoneInfo into the localized format string on the SMS page.
        mCaptchaPhone.setText(String.format(getString(R.string.biz_phone_captcha), phoneInfo.maskMobile));
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void countdownSmsPassword() {
        // The account-mode resend button counts down.
        countdown(mCaptchaBtn);
    }

    @Override
    public void countdownSmsCode() {
        // The phone-mode get-code button counts down.
        countdown(mCaptchaPhoneBtn);
    }

    /**
     * The button is disabled and relabelled at once. Ticks start after 2 s, and each one maps to
     * 60 minus the tick, so the label shows 60, 59 and so on down to 0.
     */
    private void countdown(final Button button) {
        button.setText(R.string.biz_retrieve_code_send);
        button.setEnabled(false);
        // takeUntil lets the 0 value through and then completes, so the full run lasts about 62 s.
        // onBackpressureDrop skips ticks the main thread cannot take, and observeOn runs the
        // updates on the main thread.
        Observable.interval(2L, 1L, TimeUnit.SECONDS).map(new Func1<Long, Integer>() {
            @Override
            public Integer call(Long tick) {
                return 60 - tick.intValue();
            }
        }).takeUntil(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer == 0;
            }
        }).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer value) {
                button.setText(String.format(Locale.getDefault(), "%ds后重试", value));
                // At 0 the "0s" label set just above is replaced with the idle text, and the
                // button is enabled again. The phone watcher compares against that same idle text.
                if (value == 0) {
                    button.setText(R.string.biz_retrieve_code);
                    button.setEnabled(true);
                }
            }
        });
    }

    private void setToggleEyeListener() {
        // Each click reads the toggle's checked state and sets the password field to visible or
        // masked text. The performClick at the end of the method flips the toggle once and runs
        // this subscriber, so the first input type follows the state after that flip.
        RxView.clicks(passwordEye)
                .map(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return passwordEye.isChecked();
                    }
                }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    mResetPwdEdit.setInputType(
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    mResetPwdEdit.setInputType(
                            InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // The cursor goes back to the end of the text after the input type changes. An
                // empty field is skipped.
                Editable etext = mResetPwdEdit.getText();
                if (!TextUtils.isEmpty(etext)) {
                    Selection.setSelection(etext, etext.length());
                }
            }
        });
        // 触发一次开关以设置初始输入类型
        passwordEye.performClick();
    }

    @Override
    public void showFinishDialog() {
        // When a forgot-password callback is registered, it takes over completely. No dialog is
        // shown and no view event is sent.
        if (AccountGlobal.INSTANCE.mIForgotCallback != null) {
            AccountGlobal.INSTANCE.mIForgotCallback.onResetPasswordSuccess(this);
            return;
        }
        // The dialog has one action, and it both dismisses the dialog and finishes the activity.
        new SimpleDialogFragment.Builder().setContent("修改成功,下次登录请使用新密码")
                .setRightText("我知道了").setListener(new SimpleDialogFragment.OnButtonClickListener() {
            @Override
            public void onLeftClick(View view, DialogFragment dialog) {
            }

            @Override
            public void onRightClick(View view, DialogFragment dialog) {
                dialog.dismiss();
                FindPassWordActivity.this.finish();
            }
        }).build().show(getSupportFragmentManager(), "FindPasswordSuccess");
        // The view event goes out only in account and phone modes, using the ids of their final
        // page. Tenant mode sends none here.
        if (mModeType == TYPE_ACCOUNT) {
            StatUtil.sendViewEvent("40629573"
                    , "c_r9unl5q4"
                    , "b_0kxsp3ib");
        }
        if (mModeType == TYPE_PHONE) {
            StatUtil.sendViewEvent("40629595"
                    , "c_pgewb66i"
                    , "b_pjocosgo");
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The state is recorded first so that showPopupWindow sees the current value.
        isKeyboardVisible = visible;
        if (mCountryListPopup != null && mCountryListPopup.isShowing()) {
            mCountryListPopup.dismiss();
            // An open popup is always dismissed. It is shown again only when the keyboard has just
            // hidden, so it stays open as the layout resizes, and it stays closed while the
            // keyboard is up.
            if (!visible) {
                mCountryListPopup.show();
            }
        }
    }

    /**
     * Maps mode and step to the page id used in tracking. Any position from 2 up gets the last
     * value of its mode, tenant positions from 1 up get the second value, and an unknown mode
     * gives "".
     */
    private String getPageId(int position) {
        switch (mModeType) {
            case TYPE_ACCOUNT:
                if (position == 0) {
                    return "40629561";
                } else if (position == 1) {
                    return "40629565";
                } else {
                    return "40629573";
                }
            case TYPE_PHONE:
                if (position == 0) {
                    return "40629587";
                } else if (position == 1) {
                    return "40629592";
                } else {
                    return "40629595";
                }
            case TYPE_TENANT:
                if (position == 0) {
                    return "40629537";
                }
                return "40629545";
        }
        return "";
    }

    /**
     * Works like getPageId, giving the paired id for the same mode and position. Tracking always
     * sends the two ids together.
     */
    private String getCid(int position) {
        switch (mModeType) {
            case TYPE_ACCOUNT:
                if (position == 0) {
                    return "c_urq7mieh";
                } else if (position == 1) {
                    return "c_fas57u0t";
                } else {
                    return "c_r9unl5q4";
                }
            case TYPE_PHONE:
                if (position == 0) {
                    return "c_zcfttpbk";
                } else if (position == 1) {
                    return "c_f67equv8";
                } else {
                    return "c_pgewb66i";
                }
            case TYPE_TENANT:
                if (position == 0) {
                    return "c_30t2kapa";
                }
                return "c_8ru3gypf";
        }
        return "";
    }

    private void enterTrack(int position) {
        StatUtil.sendPageStart(getPageId(position), getCid(position));
    }

    /**
     * A negative position means no page came before, so no end event is sent.
     */
    private void exitTrack(int position) {
        if (position < 0) {
            return;
        }
        StatUtil.sendPageEnd(getPageId(position), getCid(position));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes tracking for whichever page was open when the activity is destroyed.
        exitTrack(mPosition);
    }


    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    /**
     * A no-op base TextWatcher, so the anonymous watchers above override only afterTextChanged.
     */
    private static class EmptyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
