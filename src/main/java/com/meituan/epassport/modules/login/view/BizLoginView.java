/*
 * A deprecated login widget that inflates an account/password page, a mobile SMS page, or both,
 * into a ViewPager with tabs, choosing the pages from the theme's login type. Each page is wired
 * with RxBinding streams: text changes enable or disable buttons, combineLatest keeps an
 * up-to-date request object, and each button click takes the latest object and hands it to the
 * LoginPresenter. The presenter answers through the LoginView methods here, which update the SMS
 * button, call the SDK login callback, or start other activities. Views must be found by the
 * init*Area methods before the config*WithAttrs methods subscribe to them. The host context must
 * be a FragmentActivity.
 */
package com.meituan.epassport.modules.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFrameLayout;
import com.meituan.epassport.base.AppComponents;
import com.meituan.epassport.utils.AccountStorage;
import com.meituan.epassport.utils.ClearButtonBinder;
import com.meituan.epassport.utils.IntercodeUtils;
import com.meituan.epassport.utils.KeyboardVisibilityListener;
import com.meituan.epassport.utils.PhoneValidator;
import com.meituan.epassport.utils.ToastUtils;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.CountryCodes;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.presenter.LoginPresenterImpl;
import com.meituan.epassport.modules.login.contract.LoginPresenter;
import com.meituan.epassport.modules.login.contract.LoginView;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.reset.password.ChangePwdActivity;
import com.meituan.epassport.network.errorhanding.ErrorMessageMapper;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.widgets.adapter.AccountListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

@Deprecated
public class BizLoginView extends BaseFrameLayout implements LoginView {

    /**
     * Request code that redirectToChangePwd passes to startActivityForResult and that
     * onActivityResult matches. The result is delivered to the host Activity, so it only reaches
     * this view if the host forwards it.
     */
    private static final int REQUEST_WEAK_PASSWORD = 1000;

    TabLayout mTabLayout;

    ViewPager mViewPager;

    /**
     * Input fields for both pages. Fields of a page that the login type did not inflate stay null,
     * so in MOBILE mode mTvUsername, mTvPassword and mTvTenant are null.
     */
    AutoCompleteTextView mTvMsgCode,
            mTvPhone,
            mTvUsername,
            mTvPassword,
            mTvTenant;

    //保存账密登录
    private List<String> mAccountHistoryList;

    /**
     * mCountryListAdapter exists only when the theme shows the country code. mHistoryListAdapter
     * exists only when stored history has at least one account. Both stay null otherwise.
     */
    private AccountListAdapter mCountryListAdapter,
            mHistoryListAdapter;

    ImageView mIvAppLogo,
            mIvClearTenant,
            mIvClearUsername,
            mIvClearPassword,
            mIvClearMsgCode,
            mIvClearPhone;

    private ImageView mIvCountryArrow,
            mIvLoginHistoryArrow;

    /**
     * Each popup stays null unless its adapter was built. The keyboard listener and the show
     * methods null-check them for that reason.
     */
    private ListPopupWindow mCountryListPopup,
            mHistoryListPopup;

    ViewGroup mVGLogo,
            mVGMsgCode,
            mVGPhone,
            mVGCountry,
            mVGUsername,
            mVGPassword,
            mVGTenant;

    private ViewGroup mVGMain;

    Button mBtnSentMsgCode,
            mMobileLoginBtn;

    private Button mAccountLoginBtn;

    TextView mTvTenantLeft,
            mTvUsernameLeft,
            mTvPasswordLeft,
            mTvCountryLeft,
            mTvPhoneLeft,
            mTvMsgCodeLeft,
            mMobileLoginWarningTv,
            mTvCountryCode;

    private TextView mAccLoginWarningTv;

    ToggleButton mTBPwdEye;

    private CustomLoginPagerAdapter mLoginPagerAdapter;

    //配置文件
    private EPassportTheme mTheme;

    //登录控制器
    private LoginPresenter mPresenter;

    public BizLoginView(Context context) {
        this(context, null);
    }

    public BizLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The FragmentActivity check is needed because loginFailure and loginSuccess cast getContext()
     * to FragmentActivity. The presenter is created and injected before initView because initView
     * subscribes click streams that call into it.
     */
    public BizLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!(context instanceof FragmentActivity)){
            throw new IllegalArgumentException(
                    "The Context Attached by BizLoginView must extends FragmentActivity!");
        }
        mPresenter = new LoginPresenterImpl(this, AppComponents.getInstance());
        InjectManager.getInstance(getContext()).inject(mPresenter);
        initView(context);
    }

    /**
     * Must run after initAccountArea has found the views. The history arrow is shown for any
     * non-null stored list, but handleAccountInteraction builds the popup and the arrow's click
     * handler only when that list has at least one entry.
     */
    private void configAccountAreaWithAttrs() {
        mVGTenant.setVisibility(ThemeHolder.theme.isTenantVisible() ? VISIBLE : GONE);
        mAccountLoginBtn.setBackgroundResource(mTheme.getButtonBackground());
        mAccountHistoryList = AccountStorage.getAccountHistory(getContext());
        if (mAccountHistoryList != null) {
            mIvLoginHistoryArrow.setVisibility(VISIBLE);
        } else {
            mIvLoginHistoryArrow.setVisibility(GONE);
        }
        handleAccountInteraction();
    }

    /**
     * Must run after initMobileArea. The country row is hidden unless the theme enables country
     * codes, and the mobile login button shares the theme's button background.
     */
    private void configMobileAreaWithAttrs() {
        mVGCountry.setVisibility(mTheme.isShowCountryCode() ? VISIBLE : GONE);
        mMobileLoginBtn.setBackgroundResource(mTheme.getButtonBackground());
        handleMobileInteraction();
    }

    /**
     * 处理账密登录的交互
     */
    private void handleAccountInteraction() {
        // Stays null unless the tenant field is visible. That decides whether the combined lists
        // below hold two or three sources.
        Observable<CharSequence> tenantSeqObs = null;
        Observable<CharSequence> usernameSeqObs = RxTextView.textChanges(mTvUsername);
        Observable<CharSequence> passwordSeqObs = RxTextView.textChanges(mTvPassword);
        Observable<Boolean> usernameFocusObs = RxView.focusChanges(mTvUsername);
        Observable<Boolean> passwordFocusObs = RxView.focusChanges(mTvPassword);
        // Each clear icon is shown or hidden from its field's text and focus, and a tap on it
        // empties its field.
        ClearButtonBinder.bindVisibility(mIvClearUsername, usernameSeqObs, usernameFocusObs);
        ClearButtonBinder.bindVisibility(mIvClearPassword, passwordSeqObs, passwordFocusObs);
        ClearButtonBinder.bindClear(mIvClearUsername, mTvUsername);
        ClearButtonBinder.bindClear(mIvClearPassword, mTvPassword);
        // Enter on the password field clicks the account login button. Returning false leaves the
        // key event unconsumed, so default handling still runs.
        mTvPassword.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mAccountLoginBtn.performClick();
                }
                return false;
            }
        });
        // Tenant streams and the clear button are wired only when the tenant field is shown,
        // matching the GONE visibility set in configAccountAreaWithAttrs.
        if (ThemeHolder.theme.isTenantVisible()) {
            tenantSeqObs = RxTextView.textChanges(mTvTenant);
            Observable<Boolean> tenantFocusObs = RxView.focusChanges(mTvTenant);
            ClearButtonBinder.bindClear(mIvClearTenant, mTvTenant);
            ClearButtonBinder.bindVisibility(mIvClearTenant, tenantSeqObs, tenantFocusObs);
        }
        // INPUT_METHOD_NEEDED keeps the keyboard usable while the list is open. The list anchors
        // under the username row. ColorDrawable(0) is a fully transparent background, so only the
        // adapter's rows draw.
        if (mAccountHistoryList != null && mAccountHistoryList.size() > 0) {
            mHistoryListAdapter = new AccountListAdapter(getContext(),
                    AccountListAdapter.toItems(mAccountHistoryList, false));
            mHistoryListPopup = new ListPopupWindow(getContext());
            mHistoryListPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
            mHistoryListPopup.setAdapter(mHistoryListAdapter);
            mHistoryListPopup.setAnchorView(mVGUsername);
            mHistoryListPopup.setModal(true);
            mHistoryListPopup.setBackgroundDrawable(new ColorDrawable(0));
            // Dismissal by any path, such as an item pick, an outside touch or the keyboard
            // listener, turns the arrow back to pointing down.
            mHistoryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIvLoginHistoryArrow.setImageResource(R.drawable.biz_ic_arrow_down);
                }
            });
            // History is reloaded from storage on each click, so accounts added through
            // saveAccountToHistory after construction show up without rebuilding the popup.
            RxView.clicks(mIvLoginHistoryArrow).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    mHistoryListAdapter.setData(AccountListAdapter.toItems(
                            AccountStorage.getAccountHistory(getContext()), false));
                    showHistoryListPopupWindow();
                }
            });
        }
        // The order of sources is significant. The FuncN below reads values by position: tenant,
        // username, password when the tenant is present, and username, password otherwise.
        List<Observable<CharSequence>> zipList = new ArrayList<>();
        if (tenantSeqObs != null) {
            zipList.add(tenantSeqObs);
        }
        zipList.add(usernameSeqObs);
        zipList.add(passwordSeqObs);
        Observable<AccountLoginInfo> accountInfoObs = Observable.combineLatest(
                zipList, new FuncN<AccountLoginInfo>() {
                    @Override
                    public AccountLoginInfo call(Object... params) {
                        AccountLoginInfo info = new AccountLoginInfo();
                        // Three values means the tenant field is present. For example, tenant
                        // "shopA", user "bob" and password "pw" give partKey "shopA" and partType
                        // 1. With two values, ERP mode takes the part key from storage with
                        // partType 1. Any other mode sends no part key and uses partType 0.
                        if (params.length == 3) {
                            info.setPartKey((CharSequence) params[0]);
                            info.setLogin((CharSequence) params[1]);
                            info.setPassword((CharSequence) params[2]);
                            info.setPartType(1);
                        } else {
                            if(AccountGlobal.INSTANCE.isERP()){
                                info.setPartKey(AccountStorage.getPartKey(getContext()));
                                info.setLogin((CharSequence) params[0]);
                                info.setPassword((CharSequence) params[1]);
                                info.setPartType(1);
                            } else {
                                info.setLogin((CharSequence) params[0]);
                                info.setPassword((CharSequence) params[1]);
                                info.setPartType(0);
                            }
                        }
                        return info;
                    }
                });

        // ToggleButton flips its checked state before the click reaches listeners, so isChecked
        // here is the new state. Checked shows the password as plain text.
        RxView.clicks(mTBPwdEye).map(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return mTBPwdEye.isChecked();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean open) {
                if (open) {
                    mTvPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    mTvPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // The caret is moved to the end of the text so the cursor stays after the last
                // character once the input type has switched.
                Editable etable = mTvPassword.getText();
                if (!TextUtils.isEmpty(etable)) {
                    Selection.setSelection(etable, etable.length());
                }
            }
        });

        // One "non-empty" flag per visible field. RxTextView.textChanges emits the current text on
        // subscribe, so the button state is correct from the start, including a tenant prefilled
        // by initAccountArea.
        List<Observable<Boolean>> validateList = new ArrayList<>();
        if (ThemeHolder.theme.isTenantVisible()) {
            // tenantSeqObs is non-null here only because the same theme condition set it above.
            // Both checks must keep agreeing.
            validateList.add(tenantSeqObs.map(new Func1<CharSequence, Boolean>() {
                @Override
                public Boolean call(CharSequence charSequence) {
                    return !TextUtils.isEmpty(charSequence);
                }
            }));
        }
        validateList.add(usernameSeqObs.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        }));
        validateList.add(passwordSeqObs.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        }));

        // The login button is enabled only while every flag is true. For example, an empty
        // password disables it even when the other fields are filled.
        Observable.combineLatest(validateList,
                new FuncN<Boolean>() {
                    @Override
                    public Boolean call(Object... params) {
                        for (Object param : params) {
                            if (!(Boolean) param) {
                                return false;
                            }
                        }
                        return true;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean valid) {
                        mAccountLoginBtn.setEnabled(valid);
                    }
                });

        // Each click takes the most recent AccountLoginInfo. withLatestFrom drops clicks made
        // before accountInfoObs has emitted once. share() lets the single click stream serve all
        // downstream steps.
        RxView.clicks(mAccountLoginBtn).share().withLatestFrom(accountInfoObs,
                new Func2<Void, AccountLoginInfo, AccountLoginInfo>() {
                    @Override
                    public AccountLoginInfo call(Void aVoid, AccountLoginInfo accountLoginInfo) {
                        return accountLoginInfo;
                    }
                })
                .filter(new Func1<AccountLoginInfo, Boolean>() {
                    @Override
                    public Boolean call(AccountLoginInfo accountLoginInfo) {
                        // The emptiness check is repeated because performClick from the Enter key
                        // listener fires the click stream even when the button is disabled. With
                        // the tenant hidden, the part key is not required, even in ERP mode where
                        // it comes from storage.
                        if (ThemeHolder.theme.isTenantVisible()) {
                            return !TextUtils.isEmpty(accountLoginInfo.getPartKey())
                                    && !TextUtils.isEmpty(accountLoginInfo.getLogin())
                                    && !TextUtils.isEmpty(accountLoginInfo.getPassword());
                        } else {
                            return (!TextUtils.isEmpty(accountLoginInfo.getLogin()) && !TextUtils.isEmpty(accountLoginInfo.getPassword()));
                        }
                    }
                })
                .subscribe(new Action1<AccountLoginInfo>() {
                    @Override
                    public void call(AccountLoginInfo accountLoginInfo) {
                        mPresenter.accountLogin(accountLoginInfo);
                    }
                });
    }

    /**
     * 处理手机登录的交互
     */
    private void handleMobileInteraction() {
        // countrySeqObs follows the country code TextView, whose text changes when a country is
        // picked from the popup.
        Observable<CharSequence> phoneSeqObs = RxTextView.textChanges(mTvPhone);
        Observable<CharSequence> countrySeqObs = RxTextView.textChanges(mTvCountryCode);
        Observable<CharSequence> msgCodeSeqObs = RxTextView.textChanges(mTvMsgCode);

        mTvMsgCode.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mBtnSentMsgCode.performClick();
                }
                return false;
            }
        });

        Observable<Boolean> phoneFocusObs = RxView.focusChanges(mTvPhone);
        Observable<Boolean> msgCodeFocusObs = RxView.focusChanges(mTvMsgCode);
        // Clear buttons for phone and code follow the same text-and-focus rule as the account
        // page.
        ClearButtonBinder.bindVisibility(mIvClearPhone, phoneSeqObs, phoneFocusObs);
        ClearButtonBinder.bindVisibility(mIvClearMsgCode, msgCodeSeqObs, msgCodeFocusObs);
        ClearButtonBinder.bindClear(mIvClearPhone, mTvPhone);
        ClearButtonBinder.bindClear(mIvClearMsgCode, mTvMsgCode);

        // The country popup is built only when the theme shows country codes, with the same
        // transparent background, keyboard mode and modal setup as the history popup.
        if (mTheme.isShowCountryCode()) {
            mCountryListAdapter = new AccountListAdapter(getContext(),
                    AccountListAdapter.toItems(Arrays.asList(CountryCodes.ALL), true));
            mCountryListPopup = new ListPopupWindow(getContext());
            mCountryListPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
            mCountryListPopup.setBackgroundDrawable(new ColorDrawable(0));
            // Dismissal by any path turns the country arrow back to pointing down.
            mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIvCountryArrow.setImageResource(R.drawable.biz_ic_arrow_down);
                }
            });
            mCountryListPopup.setModal(true);
            mCountryListPopup.setAnchorView(mVGCountry);
            mCountryListPopup.setAdapter(mCountryListAdapter);

            // Tapping the code text opens the list with the current selection kept.
            RxView.clicks(mTvCountryCode).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    showCountryListPopupWindow();
                }
            });

            // Tapping the arrow first rebuilds the items from CountryCodes.ALL, which clears any
            // highlighted selection, and then opens the list.
            RxView.clicks(mIvCountryArrow).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    mCountryListAdapter.setData(AccountListAdapter.toItems(
                            Arrays.asList(CountryCodes.ALL), true));
                    showCountryListPopupWindow();
                }
            });

        }

        // The send-code button needs a non-empty phone that PhoneValidator accepts. The list has a
        // single source, so params[0] is the only value.
        List<Observable<Boolean>> validatePhoneList = new ArrayList<>();
        validatePhoneList.add(phoneSeqObs.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence) && PhoneValidator.isValid(charSequence.toString());
            }
        }));
        Observable.combineLatest(validatePhoneList, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... params) {
                return (Boolean) params[0];
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean valid) {
                mBtnSentMsgCode.setEnabled(valid);
            }
        });

        List<Observable<CharSequence>> sentList = new ArrayList<>();
        sentList.add(phoneSeqObs);
        sentList.add(countrySeqObs);
        // Combining the country stream makes a fresh RetrieveInfo whenever the country changes.
        // The intercode itself is parsed from the TextView's current text, and partType comes from
        // the global account params.
        Observable<RetrieveInfo> retrieveObs = Observable.combineLatest(sentList, new FuncN<RetrieveInfo>() {
            @Override
            public RetrieveInfo call(Object... params) {
                RetrieveInfo info = new RetrieveInfo();
                info.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                info.setMobile(((CharSequence) params[0]).toString());
                info.setIntercode(IntercodeUtils.parseIntercode(mTvCountryCode.getText().toString()));
                return info;
            }
        });
        // Like account login, a click, including one from the Enter key, takes the latest
        // RetrieveInfo. Empty mobiles are dropped before the presenter requests an SMS code.
        RxView.clicks(mBtnSentMsgCode).share().withLatestFrom(retrieveObs, new Func2<Void, RetrieveInfo, RetrieveInfo>() {
            @Override
            public RetrieveInfo call(Void aVoid, RetrieveInfo retrieveInfo) {
                return retrieveInfo;
            }
        }).filter(new Func1<RetrieveInfo, Boolean>() {
            @Override
            public Boolean call(RetrieveInfo retrieveInfo) {
                return !TextUtils.isEmpty(retrieveInfo.getMobile());
            }
        }).subscribe(new Action1<RetrieveInfo>() {
            @Override
            public void call(RetrieveInfo retrieveInfo) {
                mPresenter.retrieveSmsCode(retrieveInfo);
            }
        });

        // A new MobileLoginInfo is built on each phone or code change. The intercode is set only
        // when the country row is shown, and the country text is read when the info is built.
        Observable<MobileLoginInfo> mobileInfoObs = Observable.combineLatest(phoneSeqObs, msgCodeSeqObs,
                new Func2<CharSequence, CharSequence, MobileLoginInfo>() {
                    @Override
                    public MobileLoginInfo call(CharSequence phone, CharSequence msgCode) {
                        MobileLoginInfo info = new MobileLoginInfo();
                        if(mTheme.isShowCountryCode()){
                            info.setInterCode(IntercodeUtils.parseIntercode(mTvCountryCode.getText().toString()));
                        }
                        info.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                        info.setMobile(phone);
                        info.setSmsCode(msgCode);
                        return info;
                    }
                });

        // The login button needs only non-empty phone and code. Unlike the send-code button,
        // PhoneValidator is not applied here.
        Observable.combineLatest(phoneSeqObs.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        }), msgCodeSeqObs.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        }), new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean phoneValid, Boolean msgCodeValid) {
                return phoneValid && msgCodeValid;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean valid) {
                mMobileLoginBtn.setEnabled(valid);
            }
        });
        // Same click-then-latest pattern as account login, ending in presenter.mobileLogin.
        RxView.clicks(mMobileLoginBtn).share().withLatestFrom(mobileInfoObs, new Func2<Void, MobileLoginInfo, MobileLoginInfo>() {
            @Override
            public MobileLoginInfo call(Void aVoid, MobileLoginInfo phoneLoginParam) {
                return phoneLoginParam;
            }
        }).filter(new Func1<MobileLoginInfo, Boolean>() {
            @Override
            public Boolean call(MobileLoginInfo phoneLoginParam) {
                // The filter checks the live view texts instead of the emitted info. With country
                // codes shown, an empty country code label also blocks the login.
                if (mTheme.isShowCountryCode()) {
                    return !TextUtils.isEmpty(mTvCountryCode.getText()) && !TextUtils.isEmpty(mTvPhone.getText()) &&
                            !TextUtils.isEmpty(mTvMsgCode.getText());
                } else {
                    return !TextUtils.isEmpty(mTvPhone.getText()) && !TextUtils.isEmpty(mTvMsgCode.getText());
                }
            }
        }).subscribe(new Action1<MobileLoginInfo>() {
            @Override
            public void call(MobileLoginInfo phoneLoginParam) {
                mPresenter.mobileLogin(phoneLoginParam);
            }
        });

    }

    /**
     * Finds the account page views. The stored last tenant is set before handleAccountInteraction
     * subscribes, so the first text emission already carries it and the validation can enable the
     * login button at once.
     */
    private void initAccountArea(View accountView) {
        mVGTenant = (ViewGroup) accountView.findViewById(R.id.biz_container_tenant);
        mVGUsername = (ViewGroup) accountView.findViewById(R.id.biz_container_username);
        mVGPassword = (ViewGroup) accountView.findViewById(R.id.biz_container_pwd);
        mIvLoginHistoryArrow = (ImageView) accountView.findViewById(R.id.biz_iv_login_history_arrow);
        accountView.findViewById(R.id.biz_account_header_driver).setVisibility(ThemeHolder.theme.isTenantVisible() ? VISIBLE : GONE);

        mTvTenantLeft = (TextView) accountView.findViewById(R.id.biz_tv_tenant_left);
        mTvUsernameLeft = (TextView) accountView.findViewById(R.id.biz_tv_username_left);
        mTvPasswordLeft = (TextView) accountView.findViewById(R.id.biz_tv_password_left);

        mTvTenant = (AutoCompleteTextView) accountView.findViewById(R.id.biz_tv_tenant);
        String tenantMapping = AccountStorage.getLastTenant(getContext());
        if (!TextUtils.isEmpty(tenantMapping)) {
            mTvTenant.setText(tenantMapping);
        }
        mTvUsername = (AutoCompleteTextView) accountView.findViewById(R.id.biz_tv_username);
        mTvPassword = (AutoCompleteTextView) accountView.findViewById(R.id.biz_tv_password);

        mIvClearTenant = (ImageView) accountView.findViewById(R.id.biz_iv_clear_tenant);
        mIvClearUsername = (ImageView) accountView.findViewById(R.id.biz_iv_clear_username);
        mIvClearPassword = (ImageView) accountView.findViewById(R.id.biz_iv_clear_password);

        mTBPwdEye = (ToggleButton) accountView.findViewById(R.id.biz_tb_password_eye);

        mAccountLoginBtn = (Button) accountView.findViewById(R.id.biz_login_btn_account);
        mAccLoginWarningTv = (TextView) accountView.findViewById(R.id.biz_account_login_warning_tv);
        // The forget-account link is hidden unless the theme enables it, and it is tinted with the
        // theme color.
        mAccLoginWarningTv.setVisibility(!ThemeManager.theme.isShowForgetAccount() ? GONE : VISIBLE);
        mAccLoginWarningTv.setTextColor(ContextCompat.getColor(getContext(), ThemeManager.theme.getThemeColor()));
    }

    /**
     * Finds the shared frame views and colors the tabs: the selected tab and its indicator use the
     * theme color, the others use the normal tab color.
     */
    private void initFrame(ViewGroup frameView) {
        mVGLogo = (ViewGroup) frameView.findViewById(R.id.biz_container_logo);
        mVGMain = (ViewGroup) frameView.findViewById(R.id.biz_container_main);
        mIvAppLogo = (ImageView) frameView.findViewById(R.id.biz_iv_app_logo);
        mViewPager = (ViewPager) frameView.findViewById(R.id.biz_login_viewpager);
        mTabLayout = (TabLayout) frameView.findViewById(R.id.biz_login_tab);
        mTabLayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(getContext(), ThemeManager.theme.getThemeColor()));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.biz_login_tab_normal),
                ContextCompat.getColor(getContext(), ThemeManager.theme.getThemeColor()));
    }

    /**
     * Finds the mobile page views. The header divider follows the same country-code flag as the
     * country row.
     */
    private void initMobileArea(View mobileView) {
        mVGCountry = (ViewGroup) mobileView.findViewById(R.id.biz_container_country);
        mVGPhone = (ViewGroup) mobileView.findViewById(R.id.biz_container_phone);
        mVGMsgCode = (ViewGroup) mobileView.findViewById(R.id.biz_container_msgcode);
        mIvCountryArrow = (ImageView) mobileView.findViewById(R.id.biz_ic_country_code_arrow);
        mobileView.findViewById(R.id.biz_phone_input_header_driver).setVisibility(ThemeManager.theme.isShowCountryCode() ? VISIBLE : GONE);

        mTvCountryLeft = (TextView) mobileView.findViewById(R.id.biz_tv_country_code_left);
        mTvPhoneLeft = (TextView) mobileView.findViewById(R.id.biz_tv_phone_left);
        mTvMsgCodeLeft = (TextView) mobileView.findViewById(R.id.biz_tv_msgcode_left);

        mTvCountryCode = (TextView) mobileView.findViewById(R.id.biz_tv_country_code);
        mTvPhone = (AutoCompleteTextView) mobileView.findViewById(R.id.biz_tv_phone);
        mTvMsgCode = (AutoCompleteTextView) mobileView.findViewById(R.id.biz_tv_msgcode);

        mIvClearPhone = (ImageView) mobileView.findViewById(R.id.biz_ic_clear_phone);
        mIvClearMsgCode = (ImageView) mobileView.findViewById(R.id.biz_ic_clear_msgcode);

        mBtnSentMsgCode = (Button) mobileView.findViewById(R.id.biz_btn_getCode);

        mMobileLoginBtn = (Button) mobileView.findViewById(R.id.biz_login_btn_mobile);
        mMobileLoginWarningTv = (TextView) mobileView.findViewById(R.id.biz_mobile_login_warning_tv);
        mMobileLoginWarningTv.setVisibility(!ThemeManager.theme.isShowForgetAccount() ? GONE : VISIBLE);
        mMobileLoginWarningTv.setTextColor(ContextCompat.getColor(getContext(), ThemeManager.theme.getThemeColor()));
    }


    /**
     * The frame is inflated with attachToRoot false and then added explicitly, so this layout is
     * its parent. mTheme is set before any init or config method reads it.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup frameView = (ViewGroup) inflater.inflate(R.layout.biz_login_view, this, false);

        addView(frameView);

        mTheme = ThemeManager.theme;

        initFrame(frameView);

        List<View> viewList = new ArrayList<>();
        EPassportTheme.LoginType type = mTheme.getLoginType();
        // In the combined modes both pages are initialized before either is configured, and only
        // the page order differs: ACCOUNT_MOBILE puts the account page first, MOBILE_ACCOUNT the
        // mobile page. Single-page modes hide the tabs. An unmatched type leaves the pager empty.
        switch (type) {
            case MOBILE:
                View mobileView = inflater.inflate(R.layout.biz_mobile_login, frameView, false);
                initMobileArea(mobileView);
                configMobileAreaWithAttrs();
                viewList.add(mobileView);
                mTabLayout.setVisibility(GONE);
                break;
            case ACCOUNT:
                View accountView = inflater.inflate(R.layout.biz_account_login, frameView, false);
                initAccountArea(accountView);
                configAccountAreaWithAttrs();
                viewList.add(accountView);
                mTabLayout.setVisibility(GONE);
                break;
            case ACCOUNT_MOBILE:
                View accountView2 = inflater.inflate(R.layout.biz_account_login, frameView, false);
                View mobileView2 = inflater.inflate(R.layout.biz_mobile_login, frameView, false);
                initAccountArea(accountView2);
                initMobileArea(mobileView2);
                configAccountAreaWithAttrs();
                configMobileAreaWithAttrs();
                viewList.add(accountView2);
                viewList.add(mobileView2);
                mTabLayout.setVisibility(VISIBLE);
                break;
            case MOBILE_ACCOUNT:
                View accountView3 = inflater.inflate(R.layout.biz_account_login, frameView, false);
                View mobileView3 = inflater.inflate(R.layout.biz_mobile_login, frameView, false);
                initAccountArea(accountView3);
                initMobileArea(mobileView3);
                configAccountAreaWithAttrs();
                configMobileAreaWithAttrs();
                viewList.add(mobileView3);
                viewList.add(accountView3);
                mTabLayout.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        mLoginPagerAdapter = new CustomLoginPagerAdapter(viewList);
        mViewPager.setAdapter(mLoginPagerAdapter);
        // Tabs are generated from the pager adapter, so their count follows viewList.
        mTabLayout.setupWithViewPager(mViewPager);

        // A logo value above zero is used as a drawable resource. Zero or less hides the logo
        // container.
        if (mTheme.getAppLogo() > 0) {
            mVGLogo.setVisibility(VISIBLE);
            mIvAppLogo.setBackgroundResource(mTheme.getAppLogo());
        } else {
            mVGLogo.setVisibility(GONE);
        }
        //监听键盘展示隐藏
        new KeyboardVisibilityListener().attach(this)
                .setListener(new KeyboardVisibilityListener.OnVisibilityChangedListener() {
                    @Override
                    public void onVisibilityChanged(boolean keyboardVisible) {
                        // When the keyboard opens, the logo and main areas both move up by the
                        // logo's height over 100 ms. For example, a 120 px logo gives translationY
                        // -120, and closing the keyboard restores 0. Open popups are dismissed
                        // because their anchors move.
                        mVGLogo.animate().
                                translationY(keyboardVisible ? -mVGLogo.getHeight() : 0).setDuration(100);
                        mVGMain.animate().
                                translationY(keyboardVisible ? -mVGLogo.getHeight() : 0).setDuration(100);
                        if (mCountryListPopup != null && mCountryListPopup.isShowing()) {
                            mCountryListPopup.dismiss();
                        }
                        if (mHistoryListPopup != null && mHistoryListPopup.isShowing()) {
                            mHistoryListPopup.dismiss();
                        }
                    }
                });
    }

    @Override
    public void countdown(int countdown) {
        mBtnSentMsgCode.setText(String.format(Locale.getDefault(), "%ds后重试", countdown));
        if (countdown == 0) {
            mBtnSentMsgCode.setText(R.string.biz_retrieve_code);
            mBtnSentMsgCode.setEnabled(true);
        }
    }

    @Override
    public void loginFailure(Throwable e) {
        EPassportSDK.ILoginCallback callback = AccountGlobal.INSTANCE.getLoginCallback();
        if (callback != null) {
            callback.onLoginFailure((FragmentActivity) getContext(), ErrorMessageMapper.map(e));
            AccountGlobal.INSTANCE.resetLoginCallback((FragmentActivity) getContext());
        } else {
            ToastUtils.show(getContext(), "登录失败,请稍后重试");
        }
    }

    @Override
    public void loginSuccess(User user) {
        EPassportSDK.ILoginCallback callback = AccountGlobal.INSTANCE.getLoginCallback();
        if (callback != null) {
            callback.onLoginSuccess((FragmentActivity) getContext(), user);
            AccountGlobal.INSTANCE.resetLoginCallback((FragmentActivity) getContext());
        } else {
            ToastUtils.show(getContext(), "登录失败,请稍后重试");
        }
    }

    /**
     * 用来处理账密登录后后台强制修改密码
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a non-null OK result for REQUEST_WEAK_PASSWORD. It stores login status 0,
        // then reports success with the user read back from storage, which saveAccountInfo filled
        // earlier.
        if (data != null && requestCode == REQUEST_WEAK_PASSWORD && resultCode == Activity.RESULT_OK) {
            AccountStorage.saveLoginStatus(getContext(), 0);

            EPassportSDK.ILoginCallback callback = AccountGlobal.INSTANCE.getLoginCallback();
            if (callback != null && getContext() instanceof FragmentActivity) {
                callback.onLoginSuccess((FragmentActivity) getContext(), AccountStorage.getUser(getContext()));
                AccountGlobal.INSTANCE.resetLoginCallback((FragmentActivity) getContext());
            } else {
                ToastUtils.show(getContext(), "登录失败,请稍后重试");
            }
        }
    }

    @Override
    public void redirectToChangePwd() {
        if (getContext() instanceof Activity) {
            Intent i = new Intent(getContext(), ChangePwdActivity.class);
            i.putExtra("from_weak_pw", true);
            ((Activity) getContext()).startActivityForResult(i, REQUEST_WEAK_PASSWORD);
        }
    }

    @Override
    public void saveAccountInfo(User user) {
        AccountStorage.saveUser(getContext(), user);
    }

    @Override
    public void saveAccountToHistory(String account) {
        AccountStorage.addAccountToHistory(getContext(), account);
    }

    /**
     * These two setters change only the send-code button, not the login buttons.
     */
    public void setBtnClickable(boolean clickable) {
        mBtnSentMsgCode.setClickable(clickable);
    }

    public void setBtnEnabled(boolean enable) {
        mBtnSentMsgCode.setEnabled(enable);
    }

    /**
     * Applies one listener to whichever forget-account links were inflated. Links of pages not
     * shown stay null and are skipped.
     */
    public void setForgetAccountListener(OnClickListener listener) {
        if (mAccLoginWarningTv != null) {
            mAccLoginWarningTv.setOnClickListener(listener);
        }
        if (mMobileLoginWarningTv != null) {
            mMobileLoginWarningTv.setOnClickListener(listener);
        }
    }

    /**
     * Sets the same label on each login button that exists for the current login type.
     */
    public void setLoginBtnTxt(String txt) {
        if (mAccountLoginBtn != null) {
            mAccountLoginBtn.setText(txt);
        }
        if (mMobileLoginBtn != null) {
            mMobileLoginBtn.setText(txt);
        }
    }

    /**
     * Opens the list only when it exists and is not already open. The item-click subscription is
     * made after show(), because ListPopupWindow creates its ListView only then.
     */
    public void showCountryListPopupWindow() {
        if (mCountryListPopup != null && !mCountryListPopup.isShowing()) {
            mCountryListPopup.show();
            mIvCountryArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            ListView listView = mCountryListPopup.getListView();
            if (listView != null) {
                // A pick clears the first highlighted item and highlights the clicked one. Setting
                // mTvCountryCode's text also pushes a new value through countrySeqObs, which
                // refreshes RetrieveInfo.
                RxAdapterView.itemClicks(listView).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        //之前选中的置为正常
                        for (AccountListAdapter.AccountListItem item
                                : mCountryListAdapter.getData()) {
                            if (item.isSelected()) {
                                item.setSelected(false);
                                break;
                            }
                        }
                        //现在选中的置为高亮
                        AccountListAdapter.AccountListItem item
                                = (AccountListAdapter.AccountListItem) mCountryListAdapter.getItem(integer);
                        item.setSelected(true);
                        mTvCountryCode.setText(item.getText());
                        mCountryListAdapter.notifyDataSetChanged();
                        //关闭下拉列表
                        mCountryListPopup.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Same flow as the country popup. A picked account fills the username field with the caret at
     * its end, and the password field is left unchanged.
     */
    public void showHistoryListPopupWindow() {
        if (mHistoryListPopup != null && !mHistoryListPopup.isShowing()) {
            mHistoryListPopup.show();
            mIvLoginHistoryArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            ListView listView = mHistoryListPopup.getListView();
            if (listView != null) {
                RxAdapterView.itemClicks(listView).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        //之前选中的置为正常
                        for (AccountListAdapter.AccountListItem item
                                : mHistoryListAdapter.getData()) {
                            if (item.isSelected()) {
                                item.setSelected(false);
                                break;
                            }
                        }
                        //现在选中的置为高亮
                        AccountListAdapter.AccountListItem item
                                = (AccountListAdapter.AccountListItem) mHistoryListAdapter.getItem(integer);
                        item.setSelected(true);
                        mTvUsername.setText(item.getText());
                        mTvUsername.setSelection(item.getText().length());
                        mHistoryListAdapter.notifyDataSetChanged();
                        //关闭下拉列表
                        mHistoryListPopup.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void smsAlreadySend() {
        mBtnSentMsgCode.setText(R.string.biz_retrieve_code_send);
        mBtnSentMsgCode.setEnabled(false);
    }

    @Override
    public void startSmsVerifyActivity(String userName, String password, String mobile, String partKey) {
        Intent i = new Intent(getContext(), SmsVerifyActivity.class);
        i.putExtra("login", userName);
        i.putExtra("password", password);
        i.putExtra("maskmobile", mobile);
        i.putExtra("partKey", partKey);
        getContext().startActivity(i);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Delegates to the presenter's unsubscribe. The RxBinding subscriptions made in this view are
     * not stored and are not touched here.
     */
    public void unSubscribeObservables() {
        mPresenter.unsubscribe();
    }

}
