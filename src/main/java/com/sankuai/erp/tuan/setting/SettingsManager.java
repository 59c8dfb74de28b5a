package com.sankuai.erp.tuan.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.erp.mcashier.commonmodule.service.component.tuan.TuanSelectionListener;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * Coupon-module settings: the coupon-receipt print mode (1 print by hand, 2 print automatically)
 * that the settings sync hands over through {@link TuanSelectionListener}.
 */
public final class SettingsManager implements TuanSelectionListener {
    private static final String PREF_NAME = "tuan_settings";
    private static final String KEY_PRINT_MODE = "print_mode";
    /**
     * The constructor is public, but every instance reads and writes the same preferences file.
     */
    private static final SettingsManager INSTANCE = new SettingsManager();

    public SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return ResourceUtils.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns 1, print by hand, until onSelected has stored a mode.
     */
    public int getPrintMode() {
        return preferences().getInt(KEY_PRINT_MODE, 1);
    }

    @Override
    public void onSelected(int couponReceiptMode) {
        preferences().edit().putInt(KEY_PRINT_MODE, couponReceiptMode).apply();
    }
}
