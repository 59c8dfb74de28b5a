/*
 * Builds a login screen with two panes, username/password and phone/SMS code, stacked in one
 * container so that only one is visible at a time, and sends the visible pane's input to the
 * matching presenter. The constructor inflates the layouts and creates the presenters, then binds
 * the input fields from the pane layouts. The login button runs three steps in order: the
 * agreement check, the visible pane's input check, then the request. The host controller supplies
 * the activity used for injection and toasts, and it receives the root view. unsubscribe and
 * destroy pass lifecycle calls on to the SMS helper and both presenters.
 */
package com.meituan.epassport.component.waimailogin;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.BaseController;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.business.sms.CountrySmsDelegate;
import com.meituan.epassport.core.controller.extra.LoginFlags;
import com.meituan.epassport.core.presenter.AbsAccountPresenter;
import com.meituan.epassport.core.presenter.AbsMobilePresenter;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.core.view.PrettyPasswordInputText;
import com.meituan.epassport.core.view.PrettyUserNameInputText;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.AccountPrefs;
import com.meituan.epassport.utils.ToastUtils;

public class WaimaiLoginView extends BaseController {
    protected View rootView;
    protected TextView titleView;
    protected FrameLayout methodContainer;
    protected Button loginButton;
    protected TextView switchMethodButton;
    protected TextView simpleHintView;
    protected CheckBox simpleCheckbox;
    protected ViewGroup accountLoginView;
    protected InputClearText tenantInput;
    protected PrettyUserNameInputText usernameInput;
    protected PrettyPasswordInputText passwordInput;
    protected ViewGroup mobileLoginView;
    protected TextView internationalCodeView;
    protected InputClearText phoneNumberInput;
    protected InputClearText smsCodeInput;
    protected ImageView internationalCodeArrow;

    /**
     * Handles the SMS code part of the phone pane. It is built over mobileLoginView, cancelled in
     * unsubscribe and released in destroy.
     */
    protected CountrySmsDelegate smsCodeController;


    private AbsAccountPresenter accountPresenter;
    private AbsMobilePresenter mobilePresenter;
    /**
     * True while the account pane is visible. It starts true to match the phone pane being hidden
     * in attachViewGroup, and only toggleLoginMethod flips it, so login always validates the pane
     * the user sees.
     */
    private boolean accountLoginShown = true;

    /**
     * Host that receives rootView and supplies the activity for toasts and injection. It is also
     * handed to the SMS helper and both presenters.
     */
    protected BaseView<BizApiResponse<User>> controller;
    /**
     * Flag set read through LoginFlags to decide the part type, whether an inter code is sent, and
     * the waimai flag on each request.
     */
    protected int bizType;

    public WaimaiLoginView(BaseView<BizApiResponse<User>> controller, ViewGroup container, int bizType) {
        this.controller = controller;
        this.bizType = bizType;
        // Order matters: initView looks up input fields inside the pane layouts that
        // attachViewGroup inflates. Swapping these calls would read from panes that do not exist
        // yet.
        attachViewGroup(container);
        initView();
    }

    @Override
    public void attachViewGroup(ViewGroup container) {
        super.attachViewGroup(container);
        // Inflated with attachToRoot false; the view reaches the screen through
        // controller.addControllerView below, not through container.
        rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.v2_waimai_login, container, false);

        titleView =rootView.findViewById(R.id.title);
        methodContainer = rootView.findViewById(R.id.login_method_container);
        loginButton = rootView.findViewById(R.id.login_btn);
        loginButton.setBackgroundResource(ThemeHolder.theme.getButtonBackgroundRes());
        loginButton.setOnClickListener(this::onLoginClick);

        switchMethodButton = rootView.findViewById(R.id.switch_method_btn);
        switchMethodButton.setTextColor(ContextCompat.getColor(container.getContext(), ThemeHolder.theme.getTextColorRes()));
        switchMethodButton.setOnClickListener(this::onSwitchClick);
        simpleHintView = rootView.findViewById(R.id.simple_hint);
        simpleCheckbox = rootView.findViewById(R.id.simple_checkbox);

        accountLoginView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.v2_waimai_account_login, null);
        mobileLoginView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.v2_waimai_mobile_login, null);

        // Both panes live in the same container and switching only changes visibility, so text
        // typed in either pane is kept across switches.
        methodContainer.addView(accountLoginView);
        methodContainer.addView(mobileLoginView);
        mobileLoginView.setVisibility(View.GONE);

        controller.addControllerView(rootView);

        // Needs the phone pane to exist already, so it comes after the inflation above.
        smsCodeController = new CountrySmsDelegate(controller, mobileLoginView);

        accountPresenter = LoginPresenterFactory.produceAccountPresenter(controller);
        mobilePresenter = LoginPresenterFactory.produceMobilePresenter(controller);

        // Presenters get their dependencies injected right after they are created, before any
        // login click can call execute on them.
        InjectManager.getInstance(controller.getActivity().getApplicationContext()).inject(mobilePresenter);
        InjectManager.getInstance(controller.getActivity().getApplicationContext()).inject(accountPresenter);
    }

    final void onLoginClick(View v) {
        login();
    }

    private void onSwitchClick(View v) {
        toggleLoginMethod();
    }

    /**
     * Each check shows its own toast on failure and stops the chain. At most one presenter runs
     * per click, and none runs while the agreement box is unchecked.
     */
    protected void login() {
        if (isAgreementChecked()) {
            if (accountLoginShown) {
                if (isAccountInputValid()) {
                    accountPresenter.execute(buildAccountLoginInfo());
                }
            } else {
                if (isMobileInputValid()) {
                    mobilePresenter.execute(buildMobileLoginInfo());
                }
            }
        }
    }

    protected boolean isAgreementChecked() {
        // A missing checkbox counts as unchecked, so login is blocked rather than let past the
        // agreement.
        if (simpleCheckbox != null && simpleCheckbox.isChecked()) {
            return true;
        }
        showMessage("请认真阅读并同意外卖商家免责声明");
        return false;
    }

    protected boolean isMobileInputValid() {
        // Missing views are treated like empty input. Whitespace-only text is not empty to
        // TextUtils.isEmpty and passes.
        if (phoneNumberInput == null || smsCodeInput == null || TextUtils.isEmpty(phoneNumberInput.getText().toString()) || TextUtils.isEmpty(smsCodeInput.getText().toString())) {
            showMessage("请输入电话号码和验证码");
            return false;
        }
        return true;
    }

    protected boolean isAccountInputValid() {
        // Same rule as the phone check; only the username and password are required here, and the
        // tenant field is not checked.
        if (passwordInput == null || usernameInput == null || TextUtils.isEmpty(passwordInput.getText().toString()) || TextUtils.isEmpty(usernameInput.getText().toString())) {
            showMessage("请输入账号和密码");
            return false;
        }
        return true;
    }

    protected void showMessage(String msg) {
        // Without a host activity the message is dropped silently, and the calling check still
        // returns false.
        if (controller == null || controller.getActivity() == null) {
            return;
        }
        ToastUtils.show(controller.getActivity(), msg);
    }

    @Override
    public void initView() {
        bindAccountViews();
        bindMobileViews();
    }

    private void bindAccountViews() {
        this.tenantInput = accountLoginView.findViewById(R.id.tenant);
        this.usernameInput = accountLoginView.findViewById(R.id.username);
        this.passwordInput = accountLoginView.findViewById(R.id.password);
    }

    private void bindMobileViews() {
        this.internationalCodeView = mobileLoginView.findViewById(R.id.international_code_tv);
        this.internationalCodeArrow = mobileLoginView.findViewById(R.id.international_code_arrow);
        this.phoneNumberInput = mobileLoginView.findViewById(R.id.phone_number);
        this.smsCodeInput = mobileLoginView.findViewById(R.id.sms_code);
    }

    public void unsubscribe() {
        smsCodeController.cancel();
        accountPresenter.unSubscribe();
        mobilePresenter.unSubscribe();
    }

    public void destroy() {
        smsCodeController.release();
        accountPresenter.onDestroy();
        mobilePresenter.onDestroy();
    }

    private void toggleLoginMethod() {
        accountLoginShown = !accountLoginShown;
        // The title names the visible method and the switch button names the other one; with the
        // phone pane shown, for example, the button offers the account login title.
        accountLoginView.setVisibility(accountLoginShown ? View.VISIBLE : View.GONE);
        mobileLoginView.setVisibility(accountLoginShown ? View.GONE : View.VISIBLE);
        switchMethodButton.setText(accountLoginShown ? R.string.biz_waimai_mobile_login_title : R.string.biz_waimai_account_login_title);
        titleView.setText(accountLoginShown ? R.string.biz_waimai_account_login_title : R.string.biz_waimai_mobile_login_title);
    }

    protected AccountLoginInfo buildAccountLoginInfo() {
        // Example: a disabled part gives partType 0 and tenant "0". Otherwise the part type comes
        // from AccountParams, and a non-zero value such as 2 makes the tenant id come from the
        // bound id in prefs.
        int partType = LoginFlags.isPartDisabled(this.bizType) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();
        String tenantId = partType != 0 ? AccountPrefs.getBindedTenantId(EPassportSDK.getInstance().getContext()) : "0";
        // isShown is true only if the field and all its ancestors are visible. A visible tenant
        // field wins over the computed id, and its text becomes the part key even when empty.
        tenantId = tenantInput.isShown() ? tenantInput.getText().toString() : tenantId;

        AccountLoginInfo loginInfo = new AccountLoginInfo();
        loginInfo.setWaiMaiLogin(LoginFlags.isWaimaiLogin(this.bizType));
        loginInfo.setLogin(this.usernameInput.getText().toString());
        loginInfo.setPartKey(tenantId);
        loginInfo.setPassword(this.passwordInput.getText().toString());
        loginInfo.setPartType(partType);
        return loginInfo;
    }

    protected MobileLoginInfo buildMobileLoginInfo() {
        MobileLoginInfo mobileLoginInfo = new MobileLoginInfo();
        boolean disablePart = LoginFlags.isPartDisabled(this.bizType);
        final int partType = disablePart ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();

        // The inter code is set only when the flag asks for it; otherwise setInterCode is not
        // called.
        if (LoginFlags.hasInterCodeFlag(this.bizType)) {
            int interCode = 86;
            try {
                // Drops the first character, the leading plus, so "+852" gives 852. If the rest is
                // not a plain integer, the exception is swallowed and 86 is kept.
                interCode = Integer.parseInt(this.internationalCodeView.getText().toString().substring(1));
            } catch (NumberFormatException e) {
            }
            mobileLoginInfo.setInterCode(interCode);
        }
        mobileLoginInfo.setWaiMaiLogin(LoginFlags.isWaimaiLogin(this.bizType));
        mobileLoginInfo.setSmsCode(this.smsCodeInput.getText().toString());
        mobileLoginInfo.setMobile(this.phoneNumberInput.getText().toString());
        mobileLoginInfo.setPartType(partType);
        return mobileLoginInfo;
    }
}
