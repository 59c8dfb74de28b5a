package com.sankuai.erp.mcashier.commonmodule.business.init;

import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.theme.ThemeHolder;

/**
 * The sign-in theme the account SDK was installed with: switches which sign-in forms (account,
 * phone, or both) its screens show.
 */
public final class ThemeInitializer {

    private ThemeInitializer() {
    }

    /** Applies to the installed theme; before the SDK is installed there is none and nothing changes. */
    public static void setLoginType(EPassportTheme.LoginType loginType) {
        // Read once into a local, so the null check and the call see the same theme.
        EPassportTheme theme = ThemeHolder.theme;
        if (theme != null) {
            theme.setLoginType(loginType);
        }
    }
}
