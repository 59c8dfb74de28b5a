/*
 * Carries the settings of the account screens: colours, drawables, title bar, login type, tabs and
 * visibility flags. Callers chain setters on EPassportTheme.ThemeBuilder, then build() hands the
 * builder to the constructor, which copies its fields once; later builder calls don't reach a
 * built theme. Many getters are aliases of one field, so a single builder value such as themeColor
 * feeds all of them. A built theme can still be changed through setFullScreen, setLoginType,
 * setInterceptEnabled, setErp and setTenantVisible, so every holder of the same instance sees such
 * changes.
 */
package com.meituan.epassport.theme;

import android.graphics.Color;
import android.view.View;

import com.meituan.epassport.R;

public class EPassportTheme {

    /**
     * Color.WHITE here is an ARGB value, not a resource ID, and it never survives construction:
     * the constructor always overwrites it with the builder's titleColor, whose default is also
     * Color.WHITE.
     */
    private int titleColor = Color.WHITE;
    /**
     * With builder defaults this is a colour resource ID (R.color.biz_white), not an ARGB value.
     * It also backs getTitleColorRes, getRightTextColorRes and getBackgroundRes.
     */
    private int backgroundColor;
    /**
     * A colour resource ID by default (R.color.biz_theme_color); ten getters in this class return
     * this one field.
     */
    private int themeColor;
    /**
     * A drawable resource ID by default; six getters return it, including getCheckedBackgroundRes.
     */
    private int buttonBackground;
    /**
     * Unlike the resource-ID colours, the builder default here is the ARGB value Color.WHITE.
     */
    private int statusBarColor;
    /**
     * The builder default is ACCOUNT_MOBILE; it becomes null only if null is passed to
     * setLoginType on the builder or on the theme.
     */
    private LoginType loginType;
    private int titleBarPadding;

    public boolean getHideLogo() {
        return hideLogo;
    }

    public boolean getHideTitleBar() {
        return hideTitleBar;
    }

    /**
     * The builder has no setter for hideLogo, so every built theme gets its default, false;
     * hideTitleBar below works the same way.
     */
    private boolean hideLogo;
    private boolean forgotPasswordVisible;
    private boolean fullScreen;
    private boolean showToolbar;
    private boolean hideTitleBar;
    /**
     * Always -1 coming from the builder, which has no setter for toolbarHeight.
     */
    private int toolbarHeight;
    private int backIcon;
    private int listItemBackground;
    private int rightIconRes;
    private String title;
    /**
     * False unless it is set on the builder, or later through setInterceptEnabled on the built
     * theme.
     */
    private boolean interceptEnabled;
    /**
     * The constructor always replaces this true initializer with the builder's showLoginTab.
     */
    private boolean showLoginTab = true;
    /**
     * Both listeners, like title, come from builder fields that have no setter, so their getters
     * return null.
     */
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    /**
     * These three tab and check colours keep the builder's resource-ID defaults; the builder
     * exposes no setter for them.
     */
    private int tabNormalColor;
    private int checkedColor;
    private int uncheckedColor;

    public int getTitleBarPadding() {
        return titleBarPadding;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTabNormalColor() {
        return tabNormalColor;
    }

    public int getCheckedColor() {
        return checkedColor;
    }

    public int getUncheckedColor() {
        return uncheckedColor;
    }

    public boolean getInterceptEnabled() {
        return interceptEnabled;
    }

    public void setInterceptEnabled(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public boolean getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean getShowToolbar() {
        return showToolbar;
    }

    public boolean getForgotPasswordVisible() {
        return forgotPasswordVisible;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getListItemBackground() {
        return listItemBackground;
    }

    public int getButtonBackground() {
        return buttonBackground;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public int getToolbarHeight() {
        return toolbarHeight;
    }

    public int getBackIcon() {
        return backIcon;
    }

    public int getRightIconRes() {
        return rightIconRes;
    }

    public boolean getShowLoginTab() {
        return showLoginTab;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    public View.OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    // ---- Settings read by the account screens; each falls back on the builder's colours,
    // background and icons above. ----

    private int themeResId = -1;
    /**
     * Written only by setErp; together with tenantVisible it decides isMerchantCodeLogin.
     */
    private boolean erp;
    /**
     * Nothing in this class writes interCodeVisible, so all five country-code getters below return
     * true.
     */
    private boolean interCodeVisible = true;
    private boolean tenantVisible = true;
    /**
     * keepPassword, keepWaimaiHint and enabled stay false, and signUpVisible and warningVisible
     * stay true: neither the constructor nor any setter here writes them.
     */
    private boolean keepPassword;
    private boolean signUpVisible = true;
    private boolean warningVisible = true;
    private boolean keepWaimaiHint;
    private boolean enabled;
    /**
     * For the same reason logoRes and rightTextRes stay -1, and anotherWayText and
     * anotherWayListener stay null.
     */
    private int logoRes = -1;
    private int rightTextRes = -1;
    private String anotherWayText;
    private View.OnClickListener anotherWayListener;

    public int getThemeResId() {
        return themeResId;
    }

    /**
     * Reads the same field as getThemeResId: -1 unless setThemeResId was called on the builder.
     */
    public int getThemeRes() {
        return themeResId;
    }

    public void setErp(boolean erp) {
        this.erp = erp;
    }

    public boolean isErp() {
        return erp;
    }

    /**
     * Merchant-code login: an enterprise (ERP) account whose tenant is typed in.
     */
    public boolean isMerchantCodeLogin() {
        // Example: after setErp(true), with tenantVisible at its default of true, this returns
        // true; a later setTenantVisible(false) makes it false while erp stays unchanged.
        return erp && tenantVisible;
    }

    /**
     * showsMerchantNumber and isShowBusinessNumber both delegate to isMerchantCodeLogin, so they
     * change only with erp and tenantVisible.
     */
    public boolean showsMerchantNumber() {
        return isMerchantCodeLogin();
    }

    public boolean isShowBusinessNumber() {
        return isMerchantCodeLogin();
    }

    public boolean isTenantVisible() {
        return tenantVisible;
    }

    public void setTenantVisible(boolean tenantVisible) {
        this.tenantVisible = tenantVisible;
    }

    /**
     * Both tenant-input keeps read tenantVisible directly, not erp, so they are true by default
     * even when erp is false.
     */
    public boolean isKeepTenantInput() {
        return tenantVisible;
    }

    public boolean keepTenantInput() {
        return tenantVisible;
    }

    public boolean isCountryCodeEnabled() {
        return interCodeVisible;
    }

    public boolean isShowCountryCode() {
        return interCodeVisible;
    }

    public boolean getInterCodeVisible() {
        return interCodeVisible;
    }

    public boolean isInterCodeVisible() {
        return interCodeVisible;
    }

    public boolean isInterCodeEnabled() {
        return interCodeVisible;
    }

    public boolean isKeepPassword() {
        return keepPassword;
    }

    public boolean isSignUpVisible() {
        return signUpVisible;
    }

    public boolean isWarningVisible() {
        return warningVisible;
    }

    public boolean isKeepWarnHint() {
        return warningVisible;
    }

    public boolean isKeepWaimaiHint() {
        return keepWaimaiHint;
    }

    /**
     * Whether account changes are also kept in the local account list.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * This getter and every other themeColor-backed getter down to getBarColorRes return the same
     * value, so one setThemeColor on the builder sets the toolbar, highlight, hint, warning, text
     * and bar colours alike.
     */
    public int getToolbarBackground() {
        return themeColor;
    }

    /**
     * Returns titleColor, an ARGB value by default, whereas getToolbarBackground returns a colour
     * resource ID.
     */
    public int getToolbarTitleColor() {
        return titleColor;
    }

    public int getHighlightColor() {
        return themeColor;
    }

    public int getThemeColorRes() {
        return themeColor;
    }

    public int getPrimaryColor() {
        return themeColor;
    }

    public int getWarningColorRes() {
        return themeColor;
    }

    public int getHintTextColor() {
        return themeColor;
    }

    public int getKeepPwdHintColor() {
        return themeColor;
    }

    public int getTextColorRes() {
        return themeColor;
    }

    public int getBarColorRes() {
        return themeColor;
    }

    public int getTitleColorRes() {
        return backgroundColor;
    }

    public int getRightTextColorRes() {
        return backgroundColor;
    }

    public int getBackgroundRes() {
        return backgroundColor;
    }

    /**
     * The login, commit, complete and checked backgrounds all share this one drawable from
     * setButtonBackground.
     */
    public int getButtonBackgroundRes() {
        return buttonBackground;
    }

    public int getLoginButtonBackground() {
        return buttonBackground;
    }

    public int getCommitButtonBackground() {
        return buttonBackground;
    }

    public int getCompleteButtonBackground() {
        return buttonBackground;
    }

    public int getCheckedBackgroundRes() {
        return buttonBackground;
    }

    /**
     * The unchecked background reuses listItemBackground, while getCheckedBackgroundRes reuses the
     * button background.
     */
    public int getUncheckedBackgroundRes() {
        return listItemBackground;
    }

    /**
     * A fixed drawable; no builder setting changes it.
     */
    public int getSelectedIconRes() {
        return R.drawable.biz_ic_checked;
    }

    /**
     * These four getters, like getBackIcon, return backIcon, which is the builder's biz_back
     * drawable unless setBackIcon is called.
     */
    public int getBackButtonImage() {
        return backIcon;
    }

    public int getBackButtonIcon() {
        return backIcon;
    }

    public int getBackIconRes() {
        return backIcon;
    }

    public int getLeftIconRes() {
        return backIcon;
    }

    public int getRightTextRes() {
        return rightTextRes;
    }

    public int getLogoRes() {
        return logoRes;
    }

    public int getAppLogo() {
        return logoRes;
    }

    public String getAnotherWayText() {
        return anotherWayText;
    }

    public View.OnClickListener getAnotherWayListener() {
        return anotherWayListener;
    }

    /**
     * The builder default is ACCOUNT_MOBILE; the theme only stores and returns the chosen
     * constant.
     */
    public enum LoginType {
        ACCOUNT, MOBILE, ACCOUNT_MOBILE, MOBILE_ACCOUNT,
    }

    /**
     * Copies each builder field by assignment and keeps no reference to the builder, though
     * listener objects are shared. Of the fields declared from themeResId onward, only themeResId
     * is copied.
     */
    public EPassportTheme(ThemeBuilder builder) {
        this.themeColor = builder.themeColor;
        this.buttonBackground = builder.buttonBackground;
        this.statusBarColor = builder.statusBarColor;
        this.loginType = builder.loginType;
        this.forgotPasswordVisible = builder.forgotPasswordVisible;
        this.toolbarHeight = builder.toolbarHeight;
        this.backIcon = builder.backIcon;
        this.listItemBackground = builder.listItemBackground;
        this.leftClickListener = builder.leftClickListener;
        this.rightIconRes = builder.rightIconRes;
        this.showToolbar = builder.showToolbar;
        this.title = builder.title;
        this.rightClickListener = builder.rightClickListener;
        this.titleColor = builder.titleColor;
        this.uncheckedColor = builder.uncheckedColor;
        this.checkedColor = builder.checkedColor;
        this.tabNormalColor = builder.tabNormalColor;
        this.backgroundColor = builder.backgroundColor;
        this.titleBarPadding = builder.titleBarPadding;
        this.hideTitleBar = builder.hideTitleBar;
        this.hideLogo = builder.hideLogo;
        this.showLoginTab = builder.showLoginTab;
        this.fullScreen = builder.fullScreen;
        this.themeResId = builder.themeResId;
        this.interceptEnabled = builder.interceptEnabled;
    }

    /**
     * The defaults mix resource IDs (colours, drawables) with ARGB values (statusBarColor,
     * titleColor). Every setter returns this so calls can chain, and build() may be called
     * repeatedly, each call making a separate theme from the current values.
     */
    public static class ThemeBuilder {

        private int backgroundColor = R.color.biz_white;
        private int themeColor = R.color.biz_theme_color;
        private int buttonBackground = R.drawable.biz_default_btn_bg;
        private int statusBarColor = Color.WHITE;
        private LoginType loginType = LoginType.ACCOUNT_MOBILE;
        private boolean forgotPasswordVisible = false;
        private boolean fullScreen = false;
        private boolean showToolbar = true;
        private boolean hideTitleBar = false;
        private int toolbarHeight = -1;
        private int backIcon = R.drawable.biz_back;
        private int listItemBackground = R.drawable.biz_list_item_selected;
        private int rightIconRes = -1;
        private int titleColor = Color.WHITE;
        private View.OnClickListener leftClickListener;
        private View.OnClickListener rightClickListener;
        private String title;

        private int checkedColor = R.color.biz_checked;
        private int uncheckedColor = R.color.biz_unchecked;
        private int tabNormalColor = R.color.biz_login_tab_normal;

        private int titleBarPadding = 0;

        public ThemeBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public ThemeBuilder setTitleBarPadding(int titleBarPadding) {
            this.titleBarPadding = titleBarPadding;
            return this;
        }

        public ThemeBuilder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        private boolean hideLogo = false;

        private boolean showLoginTab = true;

        public ThemeBuilder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public ThemeBuilder setShowToolbar(boolean showToolbar) {
            this.showToolbar = showToolbar;
            return this;
        }

        public ThemeBuilder setButtonBackground(int buttonBackground) {
            this.buttonBackground = buttonBackground;
            return this;
        }

        public ThemeBuilder setLoginType(LoginType loginType) {
            this.loginType = loginType;
            return this;
        }

        public ThemeBuilder setForgotPasswordVisible(boolean forgotPasswordVisible) {
            this.forgotPasswordVisible = forgotPasswordVisible;
            return this;
        }


        public ThemeBuilder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public ThemeBuilder setRightIconRes(int rightIconRes) {
            this.rightIconRes = rightIconRes;
            return this;
        }

        public ThemeBuilder setBackIcon(int backIcon) {
            this.backIcon = backIcon;
            return this;
        }

        public ThemeBuilder setShowLoginTab(boolean showLoginTab) {
            this.showLoginTab = showLoginTab;
            return this;
        }

        /**
         * -1 unless setThemeResId is called; interceptEnabled below starts false.
         */
        private int themeResId = -1;
        private boolean interceptEnabled;

        public ThemeBuilder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public ThemeBuilder setStatusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public ThemeBuilder setInterceptEnabled(boolean interceptEnabled) {
            this.interceptEnabled = interceptEnabled;
            return this;
        }

        public EPassportTheme build() {
            return new EPassportTheme(this);
        }
    }
}
