/*
 * Sets up the EPassport SDK for this app from AccountDelegate's app config. install picks the
 * configured theme or a default one and hands the SDK an IRequiredParams whose getters read the
 * config on each call. It then sets the SDK environment derived from the API environment name,
 * turns on tenant input and registers login plugin callbacks. getTheme gives other callers the
 * same theme choice.
 */
package com.components.erp.lib.passport;

import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.net.ApiHost;
import com.components.erp.lib.waimai.hook.LoginCallbackAdapter;
import com.components.erp.platform.util.AppUtils;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.epassport.theme.EPassportTheme;
import com.sankuai.erp.settle.lib.R;

/**
 * 开放接口
 * 统一管控
 */

public final class PassportManager {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    static PassportManager instance;

    private PassportManager() {
    }

    public static PassportManager getInstance() {
        if (instance == null) {
            instance = new PassportManager();
        }
        return instance;
    }


    /**
     * Each call builds new required params and reapplies the environment, tenant input and
     * callbacks on the SDK singleton.
     */
    public void install() {
        // 用户主题
        EPassportTheme theme = AccountDelegate.getInstance().getAppConfig().getPassportTheme();
        if (theme == null) {
            theme = createDefaultTheme();
        }

        // 安装SDK
        EPassportSDK.getInstance().install(AppUtils.getApplication(), theme, new EPassportSDK.IRequiredParams() {

            // No service phone and no sub-brand key or secret are supplied; these getters return
            // null.
            @Override
            public String getBizServicePhone() {
                return null;
            }

            // Like the other getters here, this one reads AccountDelegate at call time rather than
            // capturing a value during install.
            @Override
            public String getAppKey() {
                return AccountDelegate.getInstance().getAppConfig().getAppKey();
            }

            @Override
            public String getAppSecret() {
                return AccountDelegate.getInstance().getAppConfig().getAppSecret();
            }

            @Override
            public String getAppVersion() {
                String version = AccountDelegate.getInstance().getAppConfig().getAppVersion();
                // A null or empty version from the config is replaced by 1.0.0, so the SDK always
                // gets a value.
                return !TextUtils.isEmpty(version) ? version : "1.0.0";
            }

            @Override
            public int getBgSource() {
                return AccountDelegate.getInstance().getAppConfig().getBgSource();
            }

            @Override
            public String getUUID() {
                return AccountDelegate.getInstance().getAppConfig().getUuid();
            }

            @Override
            public int getPartType() {
                return AccountDelegate.getInstance().getAppConfig().getPartType();
            }

            @Override
            public String getFingerPrint() {
                return "fingerprint";
            }

            @Override
            public boolean getLogDebug() {
                return true;
            }

            @Override
            public String getSubBrandWaimaiAppKey() {
                return null;
            }

            @Override
            public String getSubBrandWaimaiAppSecret() {
                return null;
            }

        });

        // 设置平台环境
        EPassportSDK.getInstance().setEnv(getEnvType());
        // 显示租户输入框
        EPassportSDK.getInstance().showTenantInput(true);

        PluginRegistry.getInstance().setPluginCallbacks(new LoginCallbackAdapter());
    }


    /**
     * Maps the API environment name to the SDK environment number: Test and SwimLane fall through
     * to 1, Staging gives 3, Online gives 4, and Dev, Beta or any other name break out to 0.
     */
    private int getEnvType() {
        String envType = ApiHost.getEnvName();
        switch (envType) {
            case "Test":
                // 测试环境
            case "SwimLane":
                // 泳道环境
                return 1;
            case "Staging":
                // 预发环境
                return 3;
            case "Online":
                // 正式环境
                return 4;
            case "Dev":
                // 开发环境
            case "Beta":
                // Beta环境
            default:
                break;
        }
        return 0;
    }


    /**
     * Builds a new theme from this library's resources on every call; the intercept flag is the
     * inverse of the config's theme-flag-disabled setting, so it is on unless that setting is
     * true.
     */
    private EPassportTheme createDefaultTheme() {
        return new EPassportTheme.ThemeBuilder()
                .setBackgroundColor(R.color.color_white)
                .setTitleColor(R.color.color_black)
                .setButtonBackground(R.drawable.passport_epassport_btn_background)
                .setThemeColor(R.color.passport_orange)
                .setThemeResId(R.style.passport_EPassportTheme)
                .setLoginType(EPassportTheme.LoginType.ACCOUNT_MOBILE)
                .setBackIcon(R.drawable.passport_arrow_back)
                .setStatusBarColor(R.color.color_white)
                .setFullScreen(false)
                .setShowToolbar(true)
                .setForgotPasswordVisible(true)
                .setInterceptEnabled(!AccountDelegate.getInstance().getAppConfig().isThemeFlagDisabled())
                .build();
    }

    /**
     * Same choice as install: the configured theme, or a freshly built default.
     */
    public EPassportTheme getTheme() {
        if (AccountDelegate.getInstance().getAppConfig().getPassportTheme() != null) {
            return AccountDelegate.getInstance().getAppConfig().getPassportTheme();
        }
        return createDefaultTheme();
    }
}
