/*
 * Lazily created singleton whose init prepares the SDK. It stores the Application in AppUtils,
 * then initialises the device fingerprint helper and installs PassportManager. Call it before
 * anything reads AppUtils.getApplication().
 */
package com.components.erp.lib;

import android.app.Application;

import com.components.erp.lib.passport.PassportManager;
import com.components.erp.lib.util.DeviceFingerprintHelper;
import com.components.erp.platform.util.AppUtils;

public final class ErpSdk {

    private static ErpSdk instance;

    private ErpSdk() {

    }

    public static ErpSdk getInstance() {
        if (instance == null) {
            instance = new ErpSdk();
        }
        return instance;
    }

    public void init(Application application) {
        AppUtils.init(application);
        DeviceFingerprintHelper.getInstance().init();
        PassportManager.getInstance().install();
    }
}
