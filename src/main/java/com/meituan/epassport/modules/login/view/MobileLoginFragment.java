/*
 * Shows a login form where the user types a phone number and an SMS code, with an optional
 * country-code picker, and passes the result to a presenter or to a caller-supplied listener.
 * onCreate reads the arguments, then onViewCreated creates the presenter, looks up the views and
 * only then wires events, because bindEvents uses both. RxBinding text-change streams decide when
 * the get-code and login buttons are enabled. Button clicks are paired with the latest form values
 * to build RetrieveInfo or MobileLoginInfo. The presenter calls back through initProgressDialog,
 * setInterCode and onMobileLoginSuccess to drive the get-code button's countdown and to store the
 * user.
 */
package com.meituan.epassport.modules.login.view;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.CountryCodeHelper;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.MobileLoginContract;
import com.meituan.epassport.modules.login.MobileLoginContract.MobileLoginView;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.MobileLoginPresenter;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountPrefs;
import com.meituan.epassport.utils.ClearIconBinder;
import com.meituan.epassport.utils.DeviceUtils;
import com.meituan.epassport.utils.PhoneValidator;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

/**
 * Implements the view side of MobileLoginContract; loginClickListener and showFindAccountDialog
 * come from BaseLoginFragment.
 */
public class MobileLoginFragment extends BaseLoginFragment implements MobileLoginView {

    /**
     * Created in onViewCreated, so any lifecycle callback that uses it (such as onPause) assumes
     * the view has been created.
     */
    private MobileLoginContract.MobileLoginPresenter presenter;

    private ViewGroup countryContainer;
    private TextView countryCodeText;
    private AutoCompleteTextView phoneInput;
    private AutoCompleteTextView msgCodeInput;
    private Button getCodeButton;
    private Button loginButton;

    private ViewGroup phoneContainer, msgCodeContainer;
    private ImageView countryArrow;

    private TextView countryCodeLeft;
    private TextView phoneLabel;
    private TextView msgCodeLabel;

    private ImageView clearPhoneIcon;
    private ImageView clearMsgCodeIcon;

    // popup for countryCode
    private ListPopupWindow countryPopup;
    private PopupListAdapter countryAdapter;

    private String loginBtnText;

    private TextView warningText;

    private TextView signUpText;
    private ImageView signUpIcon;
    /**
     * Read once, when the fragment object is constructed, so later theme changes do not affect an
     * existing instance.
     */
    private boolean useNewTheme = ThemeHolder.theme.isSignUpVisible();

    /**
     * Taken from the "Behavior" argument and 0 when absent. Only 0 shows the sign-up link and the
     * warning text.
     */
    private int behavior;

    /**
     * Text and behavior go into the argument Bundle, but the listener is stored only in a field.
     * If Android re-creates the fragment from its arguments, the listener is null and login falls
     * back to the presenter.
     */
    public static MobileLoginFragment newInstance(String loginBtnText,
                                                  EPassportSDK.LoginBtnClickListener listener,
                                                  int behavior) {

        MobileLoginFragment fragment = new MobileLoginFragment();
        Bundle args = new Bundle();
        args.putString("loginBtnTxt", loginBtnText);
        args.putInt("Behavior", behavior);
        fragment.setArguments(args);
        fragment.loginClickListener = listener;

        return fragment;
    }

    /**
     * Returns the behavior argument, not a phone area code.
     */
    @Override
    public int getInterCode() {
        return behavior;
    }

    /**
     * The SMS-code field is the view whose window token is used to close the soft keyboard.
     */
    public void hideKeyboard() {
        DeviceUtils.hideKeyboard(getActivity(), msgCodeInput);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, loginBtnText stays null and initViews uses the default label;
        // behavior stays 0.
        if (getArguments() != null) {
            loginBtnText = getArguments().getString("loginBtnTxt");
            behavior = getArguments().getInt("Behavior", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_mobile_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter must exist before bindEvents, whose click handlers call it.
        presenter = createPresenter();
        initViews(view);
        bindEvents();
    }

    /**
     * Sign-up is offered only with the new theme and behavior 0. The warning text's params are
     * rebuilt from a plain ViewGroup.LayoutParams, so only width and height carry over. It is then
     * pinned to the parent's right edge with a 16dp margin.
     */
    private void updateSignUpView(TextView warningText) {
        if (useNewTheme && behavior == 0) {
            signUpText.setVisibility(View.VISIBLE);
            signUpIcon.setVisibility(View.VISIBLE);
            signUpText.setOnClickListener(this::onSignUpClick);
            RelativeLayout.LayoutParams forgetPwdParams = new RelativeLayout.LayoutParams(warningText.getLayoutParams());
            forgetPwdParams.rightMargin = dpToPx(16);
            forgetPwdParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            warningText.setLayoutParams(forgetPwdParams);
        } else {
            signUpText.setVisibility(View.GONE);
            signUpIcon.setVisibility(View.GONE);
        }
    }

    void onSignUpClick(View view) {
        PluginRegistry.getInstance().getActivityCallback().onActivityEvent(getActivity());
    }

    /**
     * Rounds to the nearest pixel; for example, 16dp at density 1.33125 gives 21.3, plus 0.5 is
     * 21.8, truncated to 21.
     */
    private int dpToPx(float dp) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * metrics.density;
        return (int) (px + 0.5f);
    }

    /**
     * Reuses an existing presenter but runs injection on every call, so a second call injects the
     * same instance again.
     */
    protected MobileLoginContract.MobileLoginPresenter createPresenter() {
        if (presenter == null) {
            presenter = new MobileLoginPresenter(this, ApiClientProvider.getSchedulerProvider());
        }

        InjectManager.getInstance(getContext()).inject(presenter);

        return presenter;
    }

    /**
     * Runs each time the fragment pauses, not just on the first pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.requestSms();
    }

    private void bindEvents() {
        final Observable<CharSequence> phoneObservable = RxTextView.textChanges(phoneInput);
        final Observable<CharSequence> intercodeObservable = RxTextView.textChanges(countryCodeText);
        final Observable<CharSequence> msgCodeObservable = RxTextView.textChanges(msgCodeInput);
        // Enter on the code field presses the get-code button. Returning false lets the field
        // still handle the key.
        msgCodeInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    getCodeButton.performClick();
                }
                return false;
            }
        });
        final Observable<Boolean> phoneFocusObservable =
                RxView.focusChanges(phoneInput);
        final Observable<Boolean> msgCodeFocusObservable =
                RxView.focusChanges(msgCodeInput);

        // Each clear icon's visibility follows both its field's text and its focus.
        ClearIconBinder.bindVisibility(clearPhoneIcon, phoneObservable, phoneFocusObservable);
        ClearIconBinder.bindVisibility(clearMsgCodeIcon, msgCodeObservable, msgCodeFocusObservable);

        ClearIconBinder.bindClear(clearPhoneIcon, phoneInput);
        ClearIconBinder.bindClear(clearMsgCodeIcon, msgCodeInput);

        // The popup and its click handlers exist only when the theme enables country codes.
        // Otherwise countryPopup stays null and showCountryPopup does nothing.
        if (ThemeHolder.theme.isCountryCodeEnabled()) {
            countryAdapter = new PopupListAdapter(getActivity(), PopupListAdapter.fromStrings(Arrays.asList(CountryCodeHelper.countryCodes), true));
            countryPopup = new ListPopupWindow(getActivity());
            countryPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
            // A transparent background, so the list rows draw their own look.
            countryPopup.setBackgroundDrawable(new ColorDrawable(0));
            countryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    countryArrow.setImageResource(R.drawable.biz_ic_arrow_down);
                }
            });
            // Modal, so a touch outside closes the popup first; the dismiss listener then resets
            // the arrow to point down.
            countryPopup.setModal(true);
            countryPopup.setAnchorView(countryContainer);
            countryPopup.setAdapter(countryAdapter);
            RxView.clicks(countryCodeText).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    showCountryPopup();
                }
            });
            RxView.clicks(countryArrow).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // The arrow rebuilds the item list before showing, which clears any earlier
                    // selection. A tap on the code text keeps the current list and selection.
                    countryAdapter.setItems(PopupListAdapter.fromStrings(Arrays.asList(CountryCodeHelper.countryCodes), true));
                    showCountryPopup();
                }
            });
        }

        List<Observable<Boolean>> observables = new ArrayList<>();
        // The get-code button is enabled only when the phone is non-empty, passes PhoneValidator,
        // and the button still shows the retrieve label. During sending or a countdown the label
        // differs, so typing cannot re-enable it. The check runs only when the phone text changes.
        observables.add(phoneObservable.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence) && PhoneValidator.isValid(charSequence.toString())
                        && TextUtils.equals(getCodeButton.getText(), getString(R.string.biz_retrieve_code));
            }
        }));
        // Only one source is combined, so the result is just that stream's latest Boolean.
        Observable.combineLatest(observables, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... args) {
                return (Boolean) args[0];
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                getCodeButton.setEnabled(enabled);
            }
        });

        List<Observable<?>> infoObservables = new ArrayList<>();
        infoObservables.add(phoneObservable);
        infoObservables.add(intercodeObservable);
        // Rebuilt on every phone or country-code change. The intercode is read from the widget at
        // that moment rather than from args[1].
        Observable<RetrieveInfo> retrieveInfoObservable = Observable.combineLatest(infoObservables,
                new FuncN<RetrieveInfo>() {
                    @Override public RetrieveInfo call(Object... args) {
                        RetrieveInfo info = new RetrieveInfo();
                        info.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                        info.setMobile(args[0].toString());
                        info.setIntercode(
                                DeviceUtils.getAreaCode(countryCodeText.getText().toString()));
                        return info;
                    }
                });

        // withLatestFrom drops clicks until retrieveInfoObservable has emitted.
        // RxTextView.textChanges emits the current text when subscribed, so a value exists almost
        // at once.
        RxView
                .clicks(getCodeButton).share()
                .withLatestFrom(retrieveInfoObservable, new Func2<Void, RetrieveInfo, RetrieveInfo>() {
                    @Override
                    public RetrieveInfo call(Void aVoid, RetrieveInfo info) {
                        return info;
                    }
                })
                .filter(new Func1<RetrieveInfo, Boolean>() {
                    @Override
                    public Boolean call(RetrieveInfo retrieveInfo) {
                        return !TextUtils.isEmpty(retrieveInfo.getMobile());
                    }
                })
                .subscribe(new Action1<RetrieveInfo>() {
                    @Override
                    public void call(RetrieveInfo info) {
                        presenter.startRetrieve(info);
                    }
                });

        // The area code is set only when country codes are enabled; otherwise MobileLoginInfo
        // keeps its default intercode.
        final Observable<MobileLoginInfo> loginInfoObservable =
                Observable.combineLatest(phoneObservable, msgCodeObservable,
                        new Func2<CharSequence, CharSequence, MobileLoginInfo>() {
                            @Override
                            public MobileLoginInfo call(
                                    CharSequence mobile, CharSequence msgCode) {
                                MobileLoginInfo loginInfo = new MobileLoginInfo();
                                if (ThemeHolder.theme.isCountryCodeEnabled()) {
                                    loginInfo.setInterCode(DeviceUtils.getAreaCode((countryCodeText.getText().toString())));
                                }
                                loginInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                                loginInfo.setMobile(mobile);
                                loginInfo.setSmsCode(msgCode);
                                return loginInfo;
                            }
                        });

        // Login is enabled when both the phone and code fields are non-empty; formOk is the phone
        // check and retrieveOk the code check. The phone format is not checked here.
        Observable.combineLatest(phoneObservable.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        }), msgCodeObservable.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        }), new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean formOk, Boolean retrieveOk) {
                return formOk && retrieveOk;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean canLogin) {
                loginButton.setEnabled(canLogin);
            }
        });

        // Clicks are paired with the last combined MobileLoginInfo, and then the filter re-reads
        // the live widgets. With country codes enabled, an empty code label also blocks login.
        RxView
                .clicks(loginButton).share()
                .withLatestFrom(loginInfoObservable, new Func2<Void, MobileLoginInfo, MobileLoginInfo>() {
                    @Override
                    public MobileLoginInfo call(Void aVoid, MobileLoginInfo loginInfo) {
                        return loginInfo;
                    }
                })
                .filter(new Func1<MobileLoginInfo, Boolean>() {
                    @Override
                    public Boolean call(MobileLoginInfo loginInfo) {
                        if (ThemeHolder.theme.isCountryCodeEnabled()) {
                            return !TextUtils.isEmpty(countryCodeText.getText())
                                    && !TextUtils.isEmpty(phoneInput.getText())
                                    && !TextUtils.isEmpty(msgCodeInput.getText());
                        } else {
                            return !TextUtils.isEmpty(phoneInput.getText())
                                    && !TextUtils.isEmpty(msgCodeInput.getText());
                        }
                    }
                })
                .subscribe(new Action1<MobileLoginInfo>() {
                    @Override
                    public void call(final MobileLoginInfo loginInfo) {
                        // Closes the keyboard before the login request or the listener runs, then
                        // logs the click.
                        hideKeyboard();
                        StatUtil.onClick("40629608", "c_zh5uep1k", "b_ne4kyo73");
                        //回调覆盖
                        if (loginClickListener != null) {
                            loginClickListener.onMobileLoginClick(loginInfo);
                        } else {
                            presenter.startMobileLogin(loginInfo);
                        }
                    }
                });
        // The warning text works as a link to the base class's find-account dialog.
        RxView.clicks(warningText).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showFindAccountDialog();
            }
        });

    }

    /**
     * Opens only when not already showing. If the soft keyboard is up, this tap only hides the
     * keyboard and returns, so the user must tap again to see the list.
     */
    private void showCountryPopup() {
        if (countryPopup != null && !countryPopup.isShowing()) {
            if (DeviceUtils.isKeyboardShown(getActivity())) {
                DeviceUtils.hideKeyboard(getActivity());
                return;
            }
            countryPopup.show();
            countryArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            ListView listView = countryPopup.getListView();

            if (null != listView) {
                // Subscribes to item clicks on the list each time the popup is shown.
                Observable<Integer> itemClicks = RxAdapterView.itemClicks(listView);
                itemClicks.subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer position) {
                         // Clears the first selected item it finds, keeping at most one item
                         // selected.
                         for (PopupListAdapter.PopupItem item : countryAdapter.getItems()) {
                                if (item.isSelected()) {
                                    item.setSelected(false);
                                    break;
                                }
                         }

                         // The clicked row becomes the selection. Setting its text on
                         // countryCodeText fires intercodeObservable, so the next RetrieveInfo
                         // carries the new area code.
                         PopupListAdapter.PopupItem item = (PopupListAdapter.PopupItem) countryAdapter.getItem(position);
                         item.setSelected(true);
                         countryCodeText.setText(item.getText());
                         countryAdapter.notifyDataSetChanged();
                         countryPopup.dismiss();

                    }
                });
            }
        }
    }


    private void initViews(View rootView) {
        // container
        countryContainer = rootView.findViewById(R.id.biz_container_country);
        // With country codes disabled the picker row is gone, and the login filter and
        // MobileLoginInfo skip the area code.
        countryContainer.setVisibility(ThemeHolder.theme.isCountryCodeEnabled() ? View.VISIBLE : View.GONE);
        phoneContainer = rootView.findViewById(R.id.biz_container_phone);
        msgCodeContainer = rootView.findViewById(R.id.biz_container_msgcode);

        // icon
        countryArrow = rootView.findViewById(R.id.biz_ic_country_code_arrow);

        // text
        countryCodeLeft = rootView.findViewById(R.id.biz_tv_country_code_left);
        phoneLabel = rootView.findViewById(R.id.biz_tv_phone_left);
        msgCodeLabel = rootView.findViewById(R.id.biz_tv_msgcode_left);
        // input
        countryCodeText = rootView.findViewById(R.id.biz_tv_country_code);
        phoneInput = rootView.findViewById(R.id.biz_tv_phone);
        msgCodeInput = rootView.findViewById(R.id.biz_tv_msgcode);

        // clear icon
        clearPhoneIcon = rootView.findViewById(R.id.biz_ic_clear_phone);
        clearMsgCodeIcon = rootView.findViewById(R.id.biz_ic_clear_msgcode);

        getCodeButton = rootView.findViewById(R.id.biz_btn_getCode);
        loginButton = rootView.findViewById(R.id.biz_login_btn_mobile) ;
        // A null label from the arguments falls back to the default account-login string.
        loginButton.setText(loginBtnText != null ? loginBtnText : getString(R.string.biz_account_login));
        loginButton.setBackgroundResource(ThemeHolder.theme.getButtonBackground());

        warningText = rootView.findViewById(R.id.biz_mobile_login_warning_tv);

        signUpText = rootView.findViewById(R.id.biz_waimai_sign_up_tv);
        signUpIcon = rootView.findViewById(R.id.biz_waimai_icon);
        signUpText.setTextColor(ContextCompat.getColor(getActivity(), ThemeHolder.theme.getThemeColor()));

        // Runs after warningText is found because it changes warningText's layout params.
        updateSignUpView(warningText);

        // Shown only when the theme allows it and behavior is 0, the same condition
        // updateSignUpView uses with its own theme flag.
        warningText.setVisibility(ThemeHolder.theme.isWarningVisible() && behavior == 0 ? View.VISIBLE : View.GONE);
        warningText.setTextColor(ContextCompat.getColor(getActivity(), ThemeHolder.theme.getThemeColor()));
    }

    /**
     * Puts the get-code button into its sending state. Because its label no longer equals the
     * retrieve label, the phone-based enable stream keeps it disabled.
     */
    @Override
    public void initProgressDialog() {
        getCodeButton.setText(R.string.biz_retrieve_code_send);
        getCodeButton.setEnabled(false);
    }

    /**
     * Shows the remaining count in seconds; for example, 5 gives "5s后重试". At 0 the retrieve label
     * is restored and the button is enabled directly, because the enable stream only re-checks
     * when the phone text changes.
     */
    @Override
    public void setInterCode(int interCode) {
        getCodeButton.setText(
                String.format(Locale.getDefault(), "%ds后重试", interCode));
        if (interCode == 0) {
            getCodeButton.setText(R.string.biz_retrieve_code);
            getCodeButton.setEnabled(true);
        }
    }

    /**
     * Saves the logged-in user to account preferences.
     */
    @Override
    public void onMobileLoginSuccess(User user) {
        AccountPrefs.saveUser(getContext(), user);
    }
}
