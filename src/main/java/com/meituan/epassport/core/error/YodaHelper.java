/*
 * Connects ServerException results to the Yoda verification library and sets the network
 * environment Yoda reports. buildYodaConfig marks a builder as verified and stores the exception's
 * request code as the token, but only for a fixed set of error codes. The caller adds a callback,
 * builds, and hands the config to verifyWithYoda, which starts confirmation with that token and
 * forwards a successful response to the callback. setYodaMode and setTypeIndex each register a
 * host plugin whose getNetEnv supplies the environment value.
 */
package com.meituan.epassport.core.error;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.plugins.YodaHostPlugin;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.epassport.network.HostConfig;
import com.meituan.epassport.network.errorhanding.ServerException;

public class YodaHelper {

    public static final class YodaConfig {

        /**
         * Receives the token and data of a successful Yoda response and is invoked without a null
         * check, so it must be set before verifyWithYoda runs.
         */
        private rx.functions.Func2<String, String, Void> callback;

        private String token;
        private YodaConfig(YodaConfigBuilder builder) {
            this.callback = builder.callback;
            this.token = builder.token;
        }

        public String getToken() {
            return token;
        }

        public final static class YodaConfigBuilder {
            private rx.functions.Func2<String, String, Void> callback;
            private String token;
            private boolean verified;

            public boolean getVerified() {
                return verified;
            }

            public YodaConfigBuilder setCallback(rx.functions.Func2<String, String, Void> callback) {
                this.callback = callback;
                return this;
            }

            public YodaConfigBuilder setToken(String token) {
                this.token = token;
                return this;
            }

            public YodaConfigBuilder setVerified(boolean verified) {
                this.verified = verified;
                return this;
            }

            public YodaConfig build() {
                return new YodaConfig(this);
            }
        }
    }

    public static void verifyWithYoda(FragmentActivity activity, YodaConfig config) throws Exception {
        // Only onYodaResponse reaches the callback, so the callback does not run on error or
        // cancel.
        YodaConfirm.getInstance(activity, new YodaResponseListener() {
            @Override
            public void onYodaResponse(String token, String data) {
                config.callback.call(token, data);
            }

            @Override
            public void onError(String message, com.meituan.android.yoda.retrofit.Error error) {

            }

            @Override
            public void onCancel(String message) {

            }
        }).startConfirm(config.getToken());
    }

    public static YodaConfig.YodaConfigBuilder buildYodaConfig(ServerException e) {
        YodaConfig.YodaConfigBuilder builder = new YodaConfig.YodaConfigBuilder();
        switch (e.code) {
            case 2001:
            case 2003:
            case 2004:
            case 2010:
            case 2017:
            case 2019:
                // A listed code whose request code is null or empty leaves verified at its default
                // false and the token null.
                if (!TextUtils.isEmpty(e.getRequestCode())) {
                    // 走Yoda流程
                    builder.setVerified(true);
                    builder.setToken(e.getRequestCode());
                }
                break;
            default:
                builder.setVerified(false);
                break;
        }
        return builder;
    }

    public static void setYodaMode(final boolean yodaMode) {
        // Each call registers a new plugin, and the anonymous class captures yodaMode, so the
        // returned value is fixed at registration.
        YodaPlugins.getInstance().registerHostPlugin(new YodaHostPlugin() {
            @Override
            public int getNetEnv() {
                return yodaMode ? 4 : 1;
            }
        });
    }

    public static void setTypeIndex(int typeIndex) {
        // Out-of-range indices fall back to 0. For example, with three priorities, typeIndex 5 or
        // -1 uses priorities[0], while typeIndex 2 uses priorities[2].
        final int index = typeIndex >= 0 && typeIndex < HostConfig.priorities.length ? typeIndex : 0;
        YodaPlugins.getInstance().registerHostPlugin(new YodaHostPlugin() {
            @Override
            public int getNetEnv() {
                return HostConfig.priorities[index];
            }
        });
    }
}
