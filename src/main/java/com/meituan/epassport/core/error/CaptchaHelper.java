/*
 * Turns a ServerException into a captcha configuration builder and shows a picture-captcha dialog
 * from a built config. fromServerException picks a string resource id as the mode from the error
 * code and records whether the code matched a case. The caller then sets key, length and callback,
 * builds, and passes the config to showPicCaptcha, which reads its fields to create and attach the
 * dialog fragment.
 */
package com.meituan.epassport.core.error;

import android.support.v4.app.FragmentManager;

import com.meituan.epassport.R;
import com.meituan.epassport.network.errorhanding.ServerException;

public class CaptchaHelper {
    public static class CaptchaConfig {

        /**
         * Holds a string resource id chosen in fromServerException, which is passed to the dialog
         * as its mode.
         */
        private int mode;
        private int length;
        private rx.functions.Func1<String, Void> callback;
        String captchaKey;

        /**
         * Copies the builder's values once, and the builder's success flag is not carried into the
         * config.
         */
        private CaptchaConfig(CaptchaConfigBuilder builder) {
            this.captchaKey = builder.key;
            this.mode = builder.mode;
            this.length = builder.length;
            this.callback = builder.callback;
        }

        public final static class CaptchaConfigBuilder {

            /**
             * Set by fromServerException, and false when the error code matched no case.
             */
            boolean success;
            private String key;
            private int mode;
            private int length;
            private rx.functions.Func1<String, Void> callback;

            public boolean getSuccess() {
                return success;
            }

            public String getKey() {
                return key;
            }

            public CaptchaConfigBuilder setKey(String key) {
                this.key = key;
                return this;
            }

            public CaptchaConfigBuilder setSuccess(boolean success) {
                this.success = success;
                return this;
            }

            public CaptchaConfigBuilder setMode(int mode) {
                this.mode = mode;
                return this;
            }

            public CaptchaConfigBuilder setLength(int length) {
                this.length = length;
                return this;
            }

            public CaptchaConfigBuilder setCallback(rx.functions.Func1<String, Void> callback) {
                this.callback = callback;
                return this;
            }

            public CaptchaConfig build() {
                return new CaptchaConfig(this);
            }
        }
    }

    public static CaptchaConfig.CaptchaConfigBuilder fromServerException(ServerException e) {
        CaptchaConfig.CaptchaConfigBuilder builder = new CaptchaConfig.CaptchaConfigBuilder();
        // Starts as true and is cleared only by the default branch.
        boolean success = true;
        // Example: code 2004 falls through to the 2003 case and gets the same mode, while code 500
        // sets no mode (it stays 0) and sets success to false.
        switch (e.code) {
            case 2003:
            case 2004:
                builder.setMode(R.string.biz_passport_captcha_error);
                break;

            case 2001:
                builder.setMode(R.string.biz_account_safety_verify_click);
                break;
            default:
                success = false;
                break;
        }

        builder.setSuccess(success);
        return builder;

    }

    public static PicCaptchaDialogFragment showPicCaptcha(FragmentManager fragmentManager, CaptchaConfig config) {
        // Returns null instead of committing to a missing or destroyed manager, so callers must
        // handle a null dialog.
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return null;
        }
        PicCaptchaDialogFragment captchaDialogFragment = PicCaptchaDialogFragment.newInstance(config.mode, config.length, config.captchaKey)
                .setCallback(config.callback);
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // but the dialog may then be lost on state restore.
        fragmentManager.beginTransaction()
                .add(captchaDialogFragment, "pic")
                .commitAllowingStateLoss();
        return captchaDialogFragment;
    }
}
