/*
 * Packs login-screen options into one int and reads them back. buildFlags and buildSmsFlags
 * compose a value from ThemeHolder.theme. Each static test checks one bit: 1 for isAccountEnabled,
 * 4 for the international code, 0x400 for the part type, 0x800 for verify, 0x1000 for extra and
 * 0x2000 for Waimai. Bits 0x30 carry the page layout.
 */
package com.meituan.epassport.core.controller.extra;

import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.theme.ThemeHolder;

public class LoginFlags {

    public static final int[] validFlags = new int[]{0, 1, 10, 11, 12, 13, 103};

    // bits 0x30 select which login pages are shown and in which order
    public static EPassportTheme.LoginType getLoginType(int flags) {
        EPassportTheme.LoginType type;
        switch (flags & 0x30) {
            case 0:
                type = EPassportTheme.LoginType.ACCOUNT;
                break;
            case 0x10:
                type = EPassportTheme.LoginType.MOBILE;
                break;
            case 0x20:
                type = EPassportTheme.LoginType.ACCOUNT_MOBILE;
                break;
            case 0x30:
                type = EPassportTheme.LoginType.MOBILE_ACCOUNT;
                break;
            default:
                type = EPassportTheme.LoginType.ACCOUNT_MOBILE;
                break;
        }
        return type;
    }

    /**
     * Only ACCOUNT clears bits 0x30; the other types OR their bits in, so bits already set stay.
     * For example, input holding 0x10 with theme ACCOUNT_MOBILE yields 0x30, which reads as
     * MOBILE_ACCOUNT.
     */
    public static int applyThemeType(int flags) {
        switch (ThemeHolder.theme.getLoginType()){
            case ACCOUNT:
                flags &= ~0x30;
                break;
            case MOBILE:
                flags |= 0x10;
                break;
            case ACCOUNT_MOBILE:
                flags |= 0x20;
                break;
            case MOBILE_ACCOUNT:
                flags |= 0x30;
                break;
            default:
                flags |= 0x20;
                break;
        }
        return flags;
    }

    /**
     * Example: forgot-password and international code visible, no intercept, no full screen, theme
     * ACCOUNT_MOBILE. That gives 1|4 = 5, then 0x405, then 0x425. Bit 0x400 is always set here, so
     * the part type is used.
     */
    public static int buildFlags() {
        int flags = ThemeHolder.theme.getForgotPasswordVisible() ? 1 : 0;
        if (ThemeHolder.theme.getInterCodeVisible()) {
            flags |= 4;
        }
        if (ThemeHolder.theme.getInterceptEnabled()) {
            flags |= 2;
        }
        return applyThemeType((ThemeHolder.theme.getFullScreen() ? flags | 8 : flags) | 0x400);
    }

    public static int buildSmsFlags() {
        // Always gives ACCOUNT_MOBILE pages plus the verify and Waimai bits, without 0x400, so
        // isPartDisabled is true. With the international code visible the value is 0x2824.
        return (ThemeHolder.theme.getInterCodeVisible() ? 4 : 0) | 0x800 | 0x2000 | 0x20;
    }

    public static boolean isAccountEnabled(int flag) {
        return (flag & 1) != 0;
    }

    public static boolean hasInterCodeFlag(int loginMode) {
        return (loginMode & 4) != 0;
    }

    public static boolean isWaimaiLogin(int loginMode) {
        return (loginMode & 0x2000) != 0;
    }

    // the part type is only used when bit 0x400 is set
    public static boolean isPartDisabled(int flag) {
        return (flag & 0x400) == 0;
    }

    public static boolean hasVerifyFlag(int loginMode) {
        return (loginMode & 0x800) != 0;
    }

    public static boolean hasExtraFlag(int loginMode) {
        return (loginMode & 0x1000) != 0;
    }
}
