/*
 * Drives an account-and-password login screen inside a fragment, with an optional tenant field, a
 * login-history popup and a saved-password option. The creating code passes the button text and a
 * behavior value as arguments; behavior 1 switches off tenant input and password keeping before
 * any view is bound. onViewCreated builds the presenter, popup and views, then wires reactive
 * text, focus and click streams that enable the login button and gather the field values into an
 * AccountLoginInfo. A login click hands that info to an external listener if one was set,
 * otherwise to the presenter, whose results come back through the contract callbacks. The inner
 * KeepState holds the four display flags that every later step reads.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.view.business.PassportCheckBox;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.AccountLoginViewState;
import com.meituan.epassport.modules.login.model.AccountSavingInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter;
import com.meituan.epassport.network.errorhanding.ErrorInfo;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountPrefs;
import com.meituan.epassport.utils.ClearIconBinder;
import com.meituan.epassport.utils.DeviceUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindow;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

/**
 * Implements the view side of the login contract. The ordering in onViewCreated matters because
 * the keep flags, view fields and popup must all exist before the reactive bindings read them.
 */
public class AccountLoginFragment extends BaseLoginFragment implements AccountLoginContract.AccountLoginView {
    private ViewGroup tenantContainer;
    private ViewGroup usernameContainer;
    private ViewGroup passwordContainer;

    private ImageView loginHistoryArrow;

    private TextView tenantLabel;
    private TextView usernameLabel;
    private TextView passwordLabel;

    private AutoCompleteTextView tenantInput;
    private AutoCompleteTextView usernameInput;
    private AutoCompleteTextView passwordInput;

    private ImageView clearTenantIcon;
    private ImageView clearUsernameIcon;
    private ImageView clearPasswordIcon;

    private ToggleButton passwordEyeToggle;
    private Button loginButton;
    private TextView warningText;
    private TextView waimaiSignUpText;
    private ImageView waimaiIcon;
    /**
     * Usernames read from preferences in initViews. A null or empty list skips the popup binding
     * and the prefill.
     */
    private List<String> loginHistory;
    private PassportCheckBox keepPwdCheckBox;
    private String loginButtonText;

    private ViewGroup keepPwdContainer;
    private TextView keepPwdHint;

    private AccountLoginContract.AccountLoginPresenter presenter;
    private PopupListWindow popupWindow;
    /**
     * Read from the arguments in onCreate. 0 shows the history arrow and the extra hint and
     * finishes the host activity after the SMS step; 1 also changes the keep flags through
     * applyBehavior.
     */
    private int behavior = 0;

    /**
     * Built at field initialisation, so its flags begin as the theme defaults and can only be
     * changed before onViewCreated binds views.
     */
    private KeepState keepState = new KeepState();

    /**
     * 根据behavior决定keep属性
     */
    private static void applyBehavior(int behavior, AccountLoginFragment fragment) {
        // Any value other than 1 leaves the theme defaults in place.
        if (behavior == 1) {
            AccountLoginViewState viewState = new AccountLoginViewState.Builder()
                    .keepTenantInput(false)
                    .keepPassword(false)
                    // 不保存租户选择信息
                    .keepTenantInput(false)
                    .build();
            // applyViewState copies all four flags, so the two hint flags also take whatever
            // values the builder gives them by default.
            fragment.applyViewState(viewState);
        }
    }

    /**
     * The listener is stored in a field and not in the Bundle, so a fragment the system recreates
     * from its arguments comes back without it and logs in through the presenter.
     */
    public static AccountLoginFragment newInstance(String btnText, EPassportSDK.LoginBtnClickListener listener, int behavior) {
        AccountLoginFragment fragment = new AccountLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("loginBtnTxt", btnText);
        bundle.putInt("Behavior", behavior);
        fragment.setArguments(bundle);
        fragment.loginClickListener = listener;
        return fragment;
    }

    /**
     * Passes the three input fields to the plugin callbacks, letting a registered plugin act on
     * them.
     */
    private void reportEditTexts(EditText... editTexts) {
        PluginRegistry
                .getInstance()
                .getPluginCallbacks()
                .registerEditTexts(getActivity(), editTexts);
    }

    private void setupClickListeners() {
        tenantInput.setOnClickListener(this::onTenantFieldClick);
        usernameInput.setOnClickListener(this::onUsernameFieldClick);
        passwordInput.setOnClickListener(this::onPasswordFieldClick);
    }

    final void onPasswordFieldClick(View view) {
        PluginRegistry
                .getInstance()
                .getPluginCallbacks()
                .onEditTextClick(getActivity(), (EditText) view);
    }

    final void onUsernameFieldClick(View view) {
        PluginRegistry
                .getInstance()
                .getPluginCallbacks()
                .onEditTextClick(getActivity(), (EditText) view);
    }

    final void onTenantFieldClick(View view) {
        PluginRegistry
                .getInstance()
                .getPluginCallbacks()
                .onEditTextClick(getActivity(), (EditText) view);
    }

    /**
     * Returns false while the checkbox is unbound, so a login built before initViews records
     * rememberPwd as 0.
     */
    public boolean isKeepPwdChecked() {
        if (keepPwdCheckBox != null) {
            return keepPwdCheckBox.isChecked();
        }
        return false;
    }

    @Override
    public void fillAccountInfo(AccountLoginInfo accountLoginInfo) {
        // Persistence happens only when password keeping is on; see KeepState.saveLoginInfo.
        keepState.saveLoginInfo(accountLoginInfo);
    }

    @Override
    public int initProgressDialog() {
        return behavior;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loginButtonText = getArguments().getString("loginBtnTxt");
            behavior = getArguments().getInt("Behavior", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int accountLoginLayoutId = EPassportSDK.getInstance().getAccountLoginLayoutId();
        int orientation = getResources().getConfiguration().orientation;
        // The SDK-supplied layout is used only when its id is non-zero and the device is in
        // landscape. Every other case falls back to the built-in layout, so both layouts must
        // declare the same view ids.
        if (accountLoginLayoutId != 0 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return inflater.inflate(accountLoginLayoutId, container, false);
        } else {
            return inflater.inflate(R.layout.biz_account_login, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each step below depends on the one before it. The keep flags must be final before
        // initViews hides containers and bindRxEvents decides whether to wire the tenant field.
        // The popup must exist before bindRxEvents anchors it. The history prefill and the
        // password-visibility check run last, so they act on fully wired fields.
        presenter = createPresenter();
        initPopupWindow();
        applyBehavior(behavior, this);
        initViews(view);
        bindRxEvents();
        setupFieldClickListeners();
        fillLastLogin();
        // This runs after fillLastLogin, so a password restored from preferences stays masked.
        // Only an empty field switches to visible.
        checkPasswordVisibility();
    }

    public AccountLoginFragment applyViewState(AccountLoginViewState viewState) {
        // A null state is ignored, and the current flags stay as they are.
        if (viewState == null) {
            return this;
        }
        this.keepState.setKeepPassword(viewState.isKeepPassword());
        this.keepState.setKeepTenantInput(viewState.isKeepTenantInput());
        this.keepState.setKeepWarnHint(viewState.isKeepWarnHint());
        this.keepState.setKeepWaimaiHint(viewState.isKeepWaimaiHint());
        return this;
    }

    public AccountLoginFragment setPresenter(AccountLoginContract.AccountLoginPresenter presenter) {
        this.presenter = presenter;
        return this;
    }

    protected AccountLoginContract.AccountLoginPresenter createPresenter() {
        // A presenter supplied through setPresenter is kept and still goes through injection.
        // Otherwise a default one is built with this fragment as its view.
        if (presenter == null) {
            presenter = new AccountLoginPresenter(this, ApiClientProvider.getSchedulerProvider());
        }
        InjectManager.getInstance(getActivity().getApplicationContext()).inject(presenter);
        return presenter;
    }

    private void bindRxEvents() {
        // RxTextView.textChanges emits the current text as soon as it is subscribed. Because of
        // this, the combineLatest streams below produce a value straight away instead of waiting
        // for the user to type.
        Observable<CharSequence> usernameChangeEvent = RxTextView.textChanges(usernameInput);
        Observable<CharSequence> passwordChangeEvent = RxTextView.textChanges(passwordInput);
        Observable<Boolean> usernameFocusChangeEvent = RxView.focusChanges(usernameInput);
        Observable<Boolean> passwordFocusChangeEvent = RxView.focusChanges(passwordInput);
        ClearIconBinder.bindVisibility(clearUsernameIcon, usernameChangeEvent, usernameFocusChangeEvent);
        ClearIconBinder.bindVisibility(clearPasswordIcon, passwordChangeEvent, passwordFocusChangeEvent);
        ClearIconBinder.bindClear(clearUsernameIcon, usernameInput);
        ClearIconBinder.bindClear(clearPasswordIcon, passwordInput);

        // 处理enter按键事件, 触发登陆按钮的事件
        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_DOWN triggers the click, so one Enter press does not log in twice on
                // key up. Returning false lets the key still go through its default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    loginButton.performClick();
                }
                return false;
            }
        });

        // Left null when the tenant field is hidden. The two list builders below then hold only
        // username and password, which buildLoginInfo detects from the array length.
        Observable<CharSequence> tenantChangeEvent = null;
        if (keepState.isKeepTenantInput()) {
            tenantChangeEvent = RxTextView.textChanges(tenantInput);
            Observable<Boolean> tenantFocusChangeEvent = RxView.focusChanges(tenantInput);
            ClearIconBinder.bindClear(clearTenantIcon, tenantInput);
            ClearIconBinder.bindVisibility(clearTenantIcon, tenantChangeEvent, tenantFocusChangeEvent);
        }

        if (loginHistory != null && loginHistory.size() > 0) {

            // When history is non-empty, the popup is attached to the username row as soon as the
            // screen is wired.
            popupWindow.showAnchored(usernameContainer, PopupListAdapter.fromStrings(loginHistory, false));

            RxView.clicks(loginHistoryArrow).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Reloads history from preferences on every arrow click, so entries saved
                    // since the screen opened are included.
                    popupWindow.updateItems(PopupListAdapter.fromStrings(AccountPrefs.getLoginHistory(getActivity()), false));
                    popupWindow.show();
                }
            });
        }

        // The order here (tenant, username, password) must match the indexes that buildLoginInfo
        // reads.
        List<Observable<CharSequence>> observables = new ArrayList<>();
        if (tenantChangeEvent != null) {
            observables.add(tenantChangeEvent);
        }
        observables.add(usernameChangeEvent);
        observables.add(passwordChangeEvent);

        Observable<AccountLoginInfo> loginInfoChangeEvent = Observable.combineLatest(observables, AccountLoginFragment::buildLoginInfo);

        // 处理密码可见或者不可见的逻辑
        RxView.clicks(passwordEyeToggle).map(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return passwordEyeToggle.isChecked();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean showPassword) {
                PluginRegistry.getInstance().getPluginCallbacks().onPasswordToggle(getActivity());
                // A checked toggle shows plain text and an unchecked one masks it. Changing the
                // input type moves the cursor, which the next step restores.
                if (showPassword) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Make sure cursor is at end of input
                Editable password = passwordInput.getText();
                if (!TextUtils.isEmpty(password)) {
                    Selection.setSelection(password, password.length());
                }
            }
        });

        // Built in the same order as the login-info sources. Each field maps to true only when it
        // is non-empty.
        List<Observable<Boolean>> validationObservables = new ArrayList<>();
        if (keepState.isKeepTenantInput()) {
            validationObservables.add(tenantChangeEvent.map(new Func1<CharSequence, Boolean>() {
                @Override
                public Boolean call(CharSequence charSequence) {
                    return !TextUtils.isEmpty(charSequence);
                }
            }));
        }
        validationObservables.add(usernameChangeEvent.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        }));
        validationObservables.add(passwordChangeEvent.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        }));

        // 处理登陆按钮是否可用的逻辑
        Observable.combineLatest(validationObservables, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... args) {
                for (Object obs : args) {
                    if (!(Boolean) obs) {
                        return false;
                    }
                }
                return true;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                loginButton.setEnabled(aBoolean);
            }
        });


        // Each click takes the latest combined field values and drops the click event itself.
        // Because the fields emit at subscription, a value is always there to pair with.
        RxView.clicks(loginButton).share().withLatestFrom(loginInfoChangeEvent, new Func2<Void, AccountLoginInfo, AccountLoginInfo>() {
            @Override
            public AccountLoginInfo call(Void aVoid, AccountLoginInfo info) {
                return info;
            }
        }).filter(this::validateLoginInfo)
                .subscribe(this::performLogin);

        RxView.clicks(warningText).subscribe(this::onInfoClick);

        // The container click toggles the checkbox only when the theme allows password keeping,
        // since otherwise the container is hidden.
        if (ThemeHolder.theme.isKeepPassword()) {
            if (keepPwdContainer != null) {
                RxView.clicks(keepPwdContainer).subscribe(this::toggleKeepPwd);
            }
        }

        // setupFieldClickListeners runs after this in onViewCreated and replaces these click
        // listeners with its own, which make the same plugin call.
        setupClickListeners();
        PluginRegistry.getInstance().getPluginCallbacks().setupLoginButton(loginButton);
    }

    /**
     * With three values, the tenant field was present and supplies the part key. For example,
     * ["A1","bob","pw"] gives partKey "A1" and login "bob". With two values, ERP mode takes the
     * part key from the stored bound tenant id; other modes use part type 0 and part key "0".
     */
    static AccountLoginInfo buildLoginInfo(Object[] objs) {
        AccountLoginInfo info = new AccountLoginInfo();
        if (objs.length == 3) {
            info.setPartKey((CharSequence) objs[0]);
            info.setLogin((CharSequence) objs[1]);
            info.setPassword((CharSequence) objs[2]);
            info.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
        } else if (AccountGlobal.INSTANCE.isERP()) {
            info.setPartKey(AccountPrefs.getBindedTenantId(EPassportSDK.getInstance().getContext()));
            info.setLogin((CharSequence) objs[0]);
            info.setPassword((CharSequence) objs[1]);
            info.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
        } else {
            info.setLogin((CharSequence) objs[0]);
            info.setPassword((CharSequence) objs[1]);
            info.setPartType(0);
            info.setPartKey("0");
        }
        return info;
    }

    /**
     * Repeats the emptiness checks at click time, which filters out clicks that arrive while the
     * button state is out of date. The part key is checked only when the tenant field is shown;
     * without it, the key comes from buildLoginInfo and is not tested.
     */
    Boolean validateLoginInfo(AccountLoginInfo accountLoginInfo) {
        if (keepState.isKeepTenantInput()) {
            if (TextUtils.isEmpty(accountLoginInfo.getPartKey())
                    || TextUtils.isEmpty(accountLoginInfo.getLogin())
                    || TextUtils.isEmpty(accountLoginInfo.getPassword())) {
                return false;
            }
        } else {
            if (TextUtils.isEmpty(accountLoginInfo.getLogin())
                    || TextUtils.isEmpty(accountLoginInfo.getPassword())) {
                return false;
            }
        }
        return true;
    }

    void performLogin(final AccountLoginInfo accountLoginInfo) {
        // The keyboard is hidden and the remember flag is recorded before the login is handed off,
        // so either handler receives the final info.
        DeviceUtils.hideKeyboard(getActivity(), passwordInput);
        // 将是否记住密码添加到accountLoginInfo中
        accountLoginInfo.setRememberPwd(isKeepPwdChecked() ? 1 : 0);
        // 登陆按钮的点击统计
        StatUtil.onClick("40629608", "c_zh5uep1k", "b_6ciybp5j");
        // A listener from newInstance takes over the whole login, and the presenter is then never
        // asked to start it.
        if (loginClickListener != null) {
            loginClickListener.onAccountLoginClick(accountLoginInfo);
        } else {
            presenter.startLogin(accountLoginInfo);
        }
    }

    void onInfoClick(Void aVoid) {
        showFindAccountDialog();
    }

    void toggleKeepPwd(Void aVoid) {
        keepPwdCheckBox.toggle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the presenter every time the fragment pauses, not only on the first pause.
        presenter.requestLogin();
    }

    private void initPopupWindow() {
        popupWindow = new PopupListWindow(getActivity());
        popupWindow.setListener(new PopupListWindow.PopWindowListener() {
            @Override
            public void onShow() {
                // The arrow image follows the popup's open state: up while it is shown and down
                // once it is dismissed.
                loginHistoryArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemSelected(PopupListAdapter.PopupItem item) {
                // The cursor is placed after the chosen name. A password is filled only for
                // non-empty names, and only if password keeping is on.
                usernameInput.setText(item.getText());
                usernameInput.setSelection(item.getText().length());
                if (!TextUtils.isEmpty(item.getText())) {
                    keepState.fillSavedPassword(item.getText());
                }
            }

            @Override
            public void onDismiss() {
                loginHistoryArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
    }

    private void initViews(View view) {
        // The header divider is shown only together with the tenant field.
        view.findViewById(R.id.biz_account_header_driver).setVisibility(keepState.keepTenantInput ? View.VISIBLE : View.GONE);
        usernameContainer = (ViewGroup) view.findViewById(R.id.biz_container_username);
        passwordContainer = (ViewGroup) view.findViewById(R.id.biz_container_pwd);

        loginHistoryArrow = (ImageView) view.findViewById(R.id.biz_iv_login_history_arrow);

        loginHistory = AccountPrefs.getLoginHistory(getActivity());

        // The history arrow appears only when history is non-null and behavior is 0.
        if (loginHistory != null && behavior == 0) {
            loginHistoryArrow.setVisibility(View.VISIBLE);
        } else {
            loginHistoryArrow.setVisibility(View.GONE);
        }

        tenantLabel = (TextView) view.findViewById(R.id.biz_tv_tenant_left);
        usernameLabel = (TextView) view.findViewById(R.id.biz_tv_username_left);
        passwordLabel = (TextView) view.findViewById(R.id.biz_tv_password_left);

        tenantInput = (AutoCompleteTextView) view.findViewById(R.id.biz_tv_tenant);
        // 读取缓存的租户信息, 记住上次租户信息
        String lastTenantId = AccountPrefs.getLastTenantId(getContext());
        if (!TextUtils.isEmpty(lastTenantId)) {
            tenantInput.setText(lastTenantId);
        }

        usernameInput = (AutoCompleteTextView) view.findViewById(R.id.biz_tv_username);
        passwordInput = (AutoCompleteTextView) view.findViewById(R.id.biz_tv_password);

        clearTenantIcon = (ImageView) view.findViewById(R.id.biz_iv_clear_tenant);
        clearUsernameIcon = (ImageView) view.findViewById(R.id.biz_iv_clear_username);
        clearPasswordIcon = (ImageView) view.findViewById(R.id.biz_iv_clear_password);

        tenantInput.setContentDescription(getString(R.string.biz_tenant_content_description));
        usernameInput.setContentDescription(getString(R.string.biz_user_content_description));
        passwordInput.setContentDescription(getString(R.string.biz_password_content_description));

        passwordEyeToggle = (ToggleButton) view.findViewById(R.id.biz_tb_password_eye);
        loginButton = (Button) view.findViewById(R.id.biz_login_btn_account);
        // A null argument falls back to the default string resource.
        loginButton.setText(loginButtonText != null ? loginButtonText : getString(R.string.biz_account_login));
        loginButton.setBackgroundResource(ThemeHolder.theme.getLoginButtonBackground());
        warningText = (TextView) view.findViewById(R.id.biz_account_login_warning_tv);

        waimaiSignUpText = (TextView) view.findViewById(R.id.biz_waimai_sign_up_tv);

        waimaiIcon = (ImageView) view.findViewById(R.id.biz_waimai_icon);

        waimaiSignUpText.setTextColor(ContextCompat.getColor(getContext(), ThemeHolder.theme.getHintTextColor()));

        // Runs before bindAndUpdate, so the hint's layout is adjusted before its visibility is
        // finally set from keepWarnHint.
        updateWaimaiHint(warningText);

        warningText.setTextColor(ContextCompat.getColor(getContext(), ThemeHolder.theme.getHintTextColor()));

        // Fills tenantContainer, keepPwdContainer and keepPwdCheckBox. bindRxEvents and
        // fillSavedPassword use those fields later.
        keepState.bindAndUpdate(view);

        reportEditTexts(tenantInput, usernameInput, passwordInput);
    }

    private void updateWaimaiHint(TextView loginHint) {
        // The extra hint is shown only when its flag is on and behavior is 0.
        if (keepState.isKeepWaimaiHint() && behavior == 0) {
            waimaiSignUpText.setVisibility(View.VISIBLE);
            waimaiIcon.setVisibility(View.VISIBLE);
            waimaiSignUpText.setOnClickListener(this::onHelpClick);
            // we need to reset login hint's layout param to show
            // two textview at same row
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(loginHint.getLayoutParams());
            lp.rightMargin = dpToPx(16);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            loginHint.setLayoutParams(lp);
        } else {
            waimaiSignUpText.setVisibility(View.GONE);
            waimaiIcon.setVisibility(View.GONE);
        }
    }

    final void onHelpClick(View view) {
        PluginRegistry.getInstance().getPluginCallbacks().showHelp(getActivity());
    }

    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 16 dp at density
        // 1.5 gives 24.5, which becomes 24, and at density 2.0 it gives 32.5, which becomes 32.
        return ((int) (dp * density + 0.5f));
    }

    private void fillLastLogin() {
        if (loginHistory == null || loginHistory.isEmpty()) {
            return;
        }
        // Treats the first history entry as the one to prefill. Its saved password is filled only
        // when password keeping is on.
        final String lastLogin = loginHistory.get(0);
        usernameInput.setText(lastLogin);
        if (keepState.isKeepPassword()) {
            keepState.fillSavedPassword(lastLogin);
        }
    }

    /**
     * 密码为空时, 按插件设置改变密码的显示方式
     */
    private void checkPasswordVisibility() {
        // Applies only when a plugin asks for visible passwords by default and the field is still
        // empty. The eye toggle is checked as well, so its state matches the input type.
        if (PluginRegistry.getInstance().getPluginCallbacks().isPasswordVisibleByDefault() && TextUtils.isEmpty(passwordInput.getText().toString())) {
            passwordEyeToggle.setChecked(true);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    /**
     * Called after bindRxEvents, so these listeners are the ones that end up on the three fields.
     */
    private void setupFieldClickListeners() {
        tenantInput.setOnClickListener(this::onTenantClicked);
        usernameInput.setOnClickListener(this::onUsernameClicked);
        passwordInput.setOnClickListener(this::onPasswordClicked);
    }

    final void onTenantClicked(View view) {
        PluginRegistry
                .getInstance()
                .getPluginCallbacks()
                .onEditTextClick(getActivity(), (EditText) view);
    }

    void onUsernameClicked(View view) {
        PluginRegistry
                .getInstance()
                .getPluginCallbacks()
                .onEditTextClick(getActivity(), (EditText) view);
    }

    void onPasswordClicked(View view) {
        PluginRegistry
                .getInstance()
                .getPluginCallbacks()
                .onEditTextClick(getActivity(), (EditText) view);
    }

    @Override
    public void onLoginSuccess(User user) {
        // Stores the user and adds the login to history. This is the history that later sessions
        // prefill and that the popup shows.
        AccountPrefs.saveUser(getContext(), user);
        AccountPrefs.addLoginHistory(getContext(), user.getLogin());
    }

    @Override
    public void onLoginError(ErrorInfo errorInfo) {
    }

    @Override
    public void fillInputs(String login, String password, String maskMobile,
                           String partKey, String mBgSource, String partType) {

        // Moves the login details to the SMS verification screen as extras. The key names must
        // match the ones that screen reads.
        Intent intent = new Intent(getContext(), SmsVerifyActivity.class);
        intent.putExtra("login", login);
        intent.putExtra("password", password);
        intent.putExtra("maskmobile", maskMobile);
        intent.putExtra("partKey", partKey);
        intent.putExtra("partType", partType);
        intent.putExtra("mBgSource", mBgSource);
        intent.putExtra("behavior", behavior);
        startActivity(intent);
        // Only behavior 0 closes the host activity. Other behaviors keep it under the new screen.
        if (behavior == 0) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the four display flags that decide which parts of the screen appear and whether
     * passwords are saved or restored. It also owns the lookup of the views those flags control.
     */
    private final class KeepState {
        private boolean keepPassword;
        private boolean keepTenantInput;
        private boolean keepWarnHint;
        private boolean keepWaimaiHint;

        /**
         * Starts from the theme values; applyViewState can overwrite them before views are bound.
         */
        private KeepState() {
            this.keepPassword = ThemeHolder.theme.isKeepPassword();
            this.keepTenantInput = ThemeHolder.theme.isKeepTenantInput();
            this.keepWarnHint = ThemeHolder.theme.isKeepWarnHint();
            this.keepWaimaiHint = ThemeHolder.theme.isKeepWaimaiHint();

        }

        public boolean isKeepWaimaiHint() {
            return keepWaimaiHint;
        }

        public void setKeepWaimaiHint(boolean keepWaimaiHint) {
            this.keepWaimaiHint = keepWaimaiHint;
        }

        void setKeepWarnHint(boolean keepWarnHint) {
            this.keepWarnHint = keepWarnHint;
        }

        boolean isKeepPassword() {
            return keepPassword;
        }

        void setKeepPassword(boolean keepPassword) {
            this.keepPassword = keepPassword;
        }

        boolean isKeepTenantInput() {
            return keepTenantInput;
        }

        void setKeepTenantInput(boolean keepTenantInput) {
            this.keepTenantInput = keepTenantInput;
        }

        /**
         * Must run after the outer fields it touches are set. warningText has to be found before
         * this call, because its visibility is set here.
         */
        void bindAndUpdate(View view) {
            bindViews(view);
            keepPwdContainer.setVisibility(keepPassword ? View.VISIBLE : View.GONE);
            tenantContainer.setVisibility(keepTenantInput ? View.VISIBLE : View.GONE);
            warningText.setVisibility(keepWarnHint ? View.VISIBLE : View.GONE);
        }

        /**
         * The password hint is looked up and coloured only when keeping is on, so keepPwdHint
         * stays null otherwise.
         */
        private void bindViews(View view) {
            tenantContainer = (ViewGroup) view.findViewById(R.id.biz_container_tenant);
            keepPwdContainer = (ViewGroup) view.findViewById(R.id.biz_container_keep_pwd);
            keepPwdCheckBox = (PassportCheckBox) view.findViewById(R.id.biz_checkbox);
            if (keepPassword) {
                keepPwdHint = (TextView) view.findViewById(R.id.biz_tv_keep_pwd_hint);
                keepPwdHint.setTextColor(ContextCompat.getColor(getContext(), ThemeHolder.theme.getKeepPwdHintColor()));
            }
        }

        /**
         * When keeping is on, this always overwrites the password field. It gets the saved
         * password only when that entry exists, has rememberPwd not equal to 0 and a non-empty
         * password; otherwise it gets "". The checkbox is set to match, so an entry with
         * rememberPwd 0 clears the field and unchecks the box.
         */
        private void fillSavedPassword(String username) {
            if (!keepPassword) {
                return;
            }
            AccountSavingInfo savingInfo = AccountPrefs.getSavingInfo(getContext(), username);
            String password = "";
            if (savingInfo != null && savingInfo.getRememberPwd() != 0) {
                password = TextUtils.isEmpty(savingInfo.getPassword()) ? "" : savingInfo.getPassword();
            }
            passwordInput.setText(password);
            keepPwdCheckBox.setChecked(!TextUtils.isEmpty(password));
        }

        /**
         * Called through fillAccountInfo. The info goes to preferences only when password keeping
         * is on, so nothing is saved for later prefill otherwise.
         */
        public void saveLoginInfo(AccountLoginInfo accountLoginInfo) {
            if (keepPassword) {
                AccountPrefs.saveLoginInfo(getContext(), accountLoginInfo);
            }
        }
    }
}
