/*
 * Supplies the one or two login pages of the ViewPager and turns their input into login requests.
 * loginMode, read once from the callback, sets the page count and order. resolveLayoutIndex maps a
 * pager position to layout index 1 (account) or 2 (mobile), and instantiateItem, getPageTitle and
 * destroyItem all route through it. Building a page binds its widgets into fields and hooks its
 * button. A click runs the validate hook, logs a StatUtil event and hands a login info object to
 * the callback. Subclasses change the layouts, titles, bindings and checks through the protected
 * methods.
 */
package com.meituan.epassport.core.controller.extra;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.AppContext;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountPrefs;
import com.meituan.epassport.utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultPagerAdapter extends PagerAdapter {

    /**
     * Keys into pageViews: index 0 is the account page and index 1 the mobile page.
     */
    public static final String[] PAGE_KEYS = new String[]{"account", "mobile"};
    /**
     * Values returned by resolveLayoutIndex: 1 means the account layout and 2 the mobile layout.
     * getPageTitle subtracts one from them to index pageTitles.
     */
    private static final int[] LAYOUT_INDEXES = new int[]{1, 2};
    private static final int ACCOUNT_LAYOUT_ID = LAYOUT_INDEXES[0];

    /**
     * A per-instance array, so a subclass can overwrite entries without affecting other adapters.
     */
    protected String[] pageTitles = new String[]{"账号密码登录", "手机验证登录"};

    protected LoginCallback callback;
    /**
     * Holds only live pages. getAccountPage returns null before the account page is built or after
     * it is destroyed.
     */
    protected Map<String, ViewGroup> pageViews = new HashMap<>();

    /**
     * Widget fields are filled by bindAccountViews and bindMobileViews and point at the latest
     * inflated page. They are null until that page exists.
     */
    protected EditText usernameInput;
    protected EditText passwordInput;
    protected EditText tenantInput;
    protected Button accountButton;

    protected TextView internationalCodeView;
    protected EditText smsCodeInput;
    protected EditText phoneInput;
    protected Button mobileButton;

    protected int loginMode;

    public DefaultPagerAdapter(LoginCallback callback) {
        this.callback = callback;
        // Read once, so later mode changes on the callback are not seen.
        this.loginMode = callback.getMode();
    }

    @Override
    public int getCount() {
        EPassportTheme.LoginType type = LoginFlags.getLoginType(loginMode);
        // ACCOUNT and MOBILE give one page; the two ordered types and any other value give two.
        switch (type) {
            case MOBILE:
            case ACCOUNT:
                return 1;
            default:
            case MOBILE_ACCOUNT:
            case ACCOUNT_MOBILE:
                return 2;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        LinearLayout view;
        // Example: MOBILE_ACCOUNT at position 0 resolves to 2, so the mobile layout is used;
        // ACCOUNT at position 0 resolves to 1.
        int type = resolveLayoutIndex(LoginFlags.getLoginType(loginMode), position);
        if (type == ACCOUNT_LAYOUT_ID) {
            view = (LinearLayout) inflater.inflate(getAccountLayoutId(), null);
            pageViews.put(PAGE_KEYS[0], view);
            bindAccountViews(view);
        } else {
            view = (LinearLayout) inflater.inflate(getMobileLayoutId(), null);
            // The callback gets the freshly inflated mobile page before its widgets are bound.
            callback.attachSms(view);
            bindMobileViews(view);
            pageViews.put(PAGE_KEYS[1], view);
        }
        // Pages are inflated without a parent, so they take their layout params from this addView.
        container.addView(view);
        return view;
    }

    public ViewGroup getAccountPage() {
        return pageViews.get(PAGE_KEYS[0]);
    }

    protected int getAccountLayoutId() {
        return R.layout.v2_account_login;
    }

    protected int getMobileLayoutId() {
        return R.layout.v2_mobile_login;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example in MOBILE_ACCOUNT: position 0 resolves to 2, giving pageTitles[1]; position 1
        // resolves to 1, giving pageTitles[0].
        int indicator = position % 2;
        int type = resolveLayoutIndex(LoginFlags.getLoginType(loginMode), indicator);
        return pageTitles[type - 1];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
        // Uses the same mapping as instantiateItem, so the key removed matches the key stored for
        // this position.
        if (resolveLayoutIndex(LoginFlags.getLoginType(loginMode), position) == ACCOUNT_LAYOUT_ID) {
            pageViews.remove(PAGE_KEYS[0]);
        } else {
            pageViews.remove(PAGE_KEYS[1]);
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    protected int resolveLayoutIndex(EPassportTheme.LoginType type, int indexInPager) {
        // Positions are taken modulo 2, so the result is always 1 or 2. ACCOUNT_MOBILE keeps pager
        // order. MOBILE_ACCOUNT swaps it: position 0 gives (0+1)%2 = 1, which is the mobile
        // layout. The single-type modes ignore the position.
        int pageIndex = indexInPager % 2, layoutResult;
        switch (type) {
            case ACCOUNT_MOBILE:
                layoutResult = LAYOUT_INDEXES[pageIndex];
                break;
            case MOBILE_ACCOUNT:
                layoutResult = LAYOUT_INDEXES[(pageIndex + 1) % 2];
                break;
            case ACCOUNT:
                layoutResult = LAYOUT_INDEXES[0];
                break;
            case MOBILE:
                layoutResult = LAYOUT_INDEXES[1];
                break;
            default:
                layoutResult = LAYOUT_INDEXES[pageIndex];
                break;
        }
        return layoutResult;
    }

    protected void bindAccountViews(LinearLayout container) {
        accountButton = (Button) container.findViewById(R.id.account_controller_btn);
        tenantInput = (EditText) container.findViewById(R.id.tenant);
        usernameInput = (EditText) container.findViewById(R.id.username);
        passwordInput = (EditText) container.findViewById(R.id.password);
        // The tenant field shows only when flag bit 1 is set; applyTenantVisibility lets
        // subclasses hide the rows around it as well.
        int visibility = LoginFlags.isAccountEnabled(loginMode) ? View.VISIBLE : View.GONE;
        tenantInput.setVisibility(visibility);
        applyTenantVisibility(container, visibility);
        // Prefills the last tenant and, if any history exists, the first saved login name.
        tenantInput.setText(AccountPrefs.getLastTenantId(AppContext.context));
        List<String> histories = AccountPrefs.getLoginHistory(AppContext.context);
        if (histories != null && histories.size() > 0) {
            usernameInput.setText(histories.get(0));
        }
        accountButton.setOnClickListener(AccountClickListener.create(this));
    }

    /**
     * Package-private, so it is reached through the click listeners in this package. A false
     * validateAccount stops the request before anything is logged.
     */
    void onAccountLoginClick(View view) {
        if (!validateAccount()) {
            return;
        }
        StatUtil.onClick("40629608", "c_zh5uep1k", "b_6ciybp5j");
        callback.onAccountLogin(buildAccountInfo());
    }

    protected void bindMobileViews(LinearLayout container) {
        mobileButton = (Button) container.findViewById(R.id.mobile_controller_btn);
        internationalCodeView = (TextView) container.findViewById(R.id.international_code);
        smsCodeInput = (EditText) container.findViewById(R.id.sms_code);
        phoneInput = (EditText) container.findViewById(R.id.phone_number);
        int internationalCodeVisibility = LoginFlags.hasInterCodeFlag(loginMode) ? View.VISIBLE : View.GONE;
        internationalCodeView.setVisibility(internationalCodeVisibility);
        mobileButton.setOnClickListener(MobileClickListener.create(this));
    }

    void onMobileLoginClick(View view) {
        if (!validateMobile()) {
            return;
        }
        StatUtil.onClick("40629608", "c_zh5uep1k", "b_ne4kyo73");
        callback.onMobileLogin(buildMobileInfo());
    }

    protected AccountLoginInfo buildAccountInfo() {
        AccountLoginInfo accountInfo = new AccountLoginInfo();
        // The part type is 0 when bit 0x400 is clear; otherwise it comes from the global account
        // params. A part type of 0 makes the fallback tenant "0". The typed tenant is sent only
        // while its field is actually shown. Example: flags 0x425 with a hidden field send the
        // bound tenant id from prefs.
        int partType = LoginFlags.isPartDisabled(loginMode) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();
        String bindTenantId = partType == 0 ? "0" : AccountPrefs.getBindedTenantId(EPassportSDK.getInstance()
                .getContext());
        String selectedTenantId = tenantInput.isShown() ? tenantInput.getText().toString() : bindTenantId;
        accountInfo.setWaiMaiLogin(LoginFlags.isWaimaiLogin(loginMode));
        accountInfo.setLogin(usernameInput.getText().toString());
        accountInfo.setPartKey(selectedTenantId);
        accountInfo.setPassword(passwordInput.getText().toString());
        accountInfo.setPartType(partType);
        return accountInfo;
    }

    /**
     * Has no effect here; PrettyPagerAdapter overrides it to hide the extra tenant rows.
     */
    protected void applyTenantVisibility(ViewGroup container, int visibility) {

    }

    /**
     * These hooks let every submission through; a subclass blocks a click by returning false.
     */
    protected boolean validateMobile() {
        return true;
    }

    protected boolean validateAccount() {
        return true;
    }

    protected MobileLoginInfo buildMobileInfo() {
        MobileLoginInfo mobileInfo = new MobileLoginInfo();
        int partType = LoginFlags.isPartDisabled(loginMode) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();
        // The international code is read only when bit 4 is set, and DeviceUtils.getAreaCode
        // converts the displayed text.
        if (LoginFlags.hasInterCodeFlag(loginMode)) {
            mobileInfo.setInterCode(DeviceUtils.getAreaCode(internationalCodeView.getText().toString()));
        }
        mobileInfo.setWaiMaiLogin(LoginFlags.isWaimaiLogin(loginMode));
        mobileInfo.setSmsCode(smsCodeInput.getText().toString());
        mobileInfo.setMobile(phoneInput.getText().toString());
        mobileInfo.setPartType(partType);
        return mobileInfo;
    }

    /**
     * Implemented by the login controllers. getMode is read in the adapter constructor, attachSms
     * runs whenever the mobile page is built, and the two login methods receive each submitted
     * form.
     */
    public interface LoginCallback {
        void onMobileLogin(MobileLoginInfo field);

        void onAccountLogin(AccountLoginInfo field);

        void attachSms(ViewGroup container);

        int getMode();
    }
}
