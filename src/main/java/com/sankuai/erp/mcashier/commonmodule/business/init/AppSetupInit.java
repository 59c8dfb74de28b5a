/*
 * Prepares process-wide app configuration at startup as one of the scheduler's asynchronous tasks.
 * init() runs on the thread that calls TaskScheduler.startTasks. It settles the distribution
 * channel, caching it in global preferences, and then initialises BaseConfig with the device id.
 * Because isAsync() returns true, postInit() later runs on the scheduler's background thread.
 * There it sets the push channel, stores a hash read from an asset and a hash of the package
 * signature in BaseConfig, resets the brand and touches the uuid provider. Nearly all results land
 * in static BaseConfig fields shared with the rest of the app.
 */
package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.UuidHelper;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.utils.ApkChannelReader;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SnifferLogger;
import com.sankuai.erp.mcashier.platform.util.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Registered by TaskScheduler for all processes, so both init() and postInit() run in every
 * process that starts the scheduler.
 */
public class AppSetupInit extends BaseInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AppSetupInit(Application application) {
        super(application);
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "a79e0e9c6abf0f403abcfd4f078ea57f", 6917529027641081856L, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "a79e0e9c6abf0f403abcfd4f078ea57f", new Class[]{Application.class}, Void.TYPE);
            return;
        }
    }

    private static void initServices() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2ac03d1477aac17a3f36877ae4b82e2e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2ac03d1477aac17a3f36877ae4b82e2e", new Class[0], Void.TYPE);
        } else {
            // Only the call is made; the returned URL is not used.
            UuidHelper.getUuidProvider().getUrl();
        }
    }

    /**
     * Resolves the channel once per install: the first run reads it from the APK and persists it,
     * and later runs read the cached value.
     */
    private static void initChannel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "31a8a7849279d776c5c100c3afe682ce", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "31a8a7849279d776c5c100c3afe682ce", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // A null or empty cached value sends the code back to the APK on each launch until a
        // non-empty channel has been stored.
        String string = PreferenceHelper.getGlobalPreferences().getString("pref_app_channel", null);
        if (TextUtils.isEmpty(string)) {
            string = ApkChannelReader.getChannel(context);
            PreferenceHelper.getGlobalPreferences().edit().putString("pref_app_channel", string).apply();
        }
        // a "device_type" channel is replaced by the device's default channel when one exists
        String defaultChannel = "device_type".equals(string) ? DeviceType.getCurrentType().getDefaultChannel() : null;
        // Example: a stored "abc" leaves defaultChannel null, so it becomes "abc"; a stored
        // "device_type" whose device default is empty also falls back to "device_type".
        if (TextUtils.isEmpty(defaultChannel)) {
            defaultChannel = string;
        }
        // Only when both the device default and the stored channel are empty does the app name
        // prefix stand in for the channel.
        BaseConfig.extraInfo = TextUtils.isEmpty(defaultChannel) ? BaseConfig.appNamePrefix : defaultChannel;
        BaseConfig.buildFlavor = "common";
        // Outside a debug environment the API host is forced to "Online", so the host picked by
        // debug tooling only holds in debug builds.
        if (!DebugHelper.isDebugEnvironment()) {
            ApiHostConfig.setHost("Online");
        }
    }

    private static void clearSavedState(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "f39d9c94f7b07ad16b248d321e06ec46", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "f39d9c94f7b07ad16b248d321e06ec46", new Class[]{Context.class}, Void.TYPE);
        } else {
            // Resets the brand to an empty string on each postInit.
            BaseConfig.brand = "";
        }
    }

    private static void initPush(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "1069eb0f2d9206419e4d4d1060d0e470", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "1069eb0f2d9206419e4d4d1060d0e470", new Class[]{Context.class}, Void.TYPE);
        } else {
            // The push helper's return value for this context becomes the channel in BaseConfig.
            BaseConfig.setChannel(com.dianping.base.push.pushservice.e.d(context));
        }
    }

    /**
     * Copies the whole "robust.apkhash" asset into BaseConfig.manufacturer and logs it under the
     * "ROBUST" tag.
     */
    private static void loadApkHash(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b86a75c1c1c36997d1519d78b4bbd3da", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b86a75c1c1c36997d1519d78b4bbd3da", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        try {
            InputStream open = context.getAssets().open("robust.apkhash");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bArr = new byte[1024];
            // Reads in 1024-byte chunks until read() returns -1, so an asset of any length is
            // collected in full.
            while (true) {
                int read = open.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            // The bytes are decoded with the platform default charset.
            BaseConfig.manufacturer = new String(byteArrayOutputStream.toByteArray());
            new SnifferLogger("ROBUST").logNormal("apkhash-" + BaseConfig.manufacturer);
        } catch (IOException e) {
            LogUtils2.verbose(e);
            // If the asset is missing or unreadable, the value falls back to the encoding of a
            // fixed literal, so the field is still non-null after this method.
            BaseConfig.manufacturer = com.meituan.android.uptodate.util.EncodeUtils.encode("921da947046e5922913b138aa705632fc1cf9543".getBytes());
        }
    }

    private static void computeSignatureHash(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2c25d52b917eed8a0be581c201cdfe93", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2c25d52b917eed8a0be581c201cdfe93", new Class[]{Context.class}, Void.TYPE);
        } else {
            // Stores the encoded signature in BaseConfig.imsi; see hashSignatures for what is
            // stored when no signature can be read.
            BaseConfig.imsi = hashSignatures(getSignatures(context));
        }
    }

    @SuppressLint({"PackageManagerGetSignatures"})
    private static Signature[] getSignatures(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "71ef6cf5257e36c484d08844a914b336", 4611686018427387904L, new Class[]{Context.class}, Signature[].class)) {
            return (Signature[]) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "71ef6cf5257e36c484d08844a914b336", new Class[]{Context.class}, Signature[].class);
        }
        PackageManager packageManager = context.getPackageManager();
        Signature[] signatureArr = null;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES; without it the signatures field of the
            // PackageInfo would not be filled in.
            signatureArr = packageManager.getPackageInfo(context.getPackageName(), 64).signatures;
            return signatureArr;
        } catch (Exception e) {
            e.printStackTrace();
            return signatureArr;
        }
    }

    /**
     * Returns the encoding of the first signature whose bytes are non-null; an empty array gives
     * "".
     */
    private static String hashSignatures(Signature[] signatureArr) {
        if (PatchProxy.isSupport(new Object[]{signatureArr}, null, changeQuickRedirect, true, "3ece11243cbf9ed882fe2634cd02672e", 4611686018427387904L, new Class[]{Signature[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{signatureArr}, null, changeQuickRedirect, true, "3ece11243cbf9ed882fe2634cd02672e", new Class[]{Signature[].class}, String.class);
        }
        String str = "";
        try {
            for (Signature signature : signatureArr) {
                byte[] bytes = signature.toByteArray();
                if (bytes != null) {
                    return com.meituan.android.uptodate.util.EncodeUtils.encode(bytes);
                }
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.business.init.BaseInitializer, com.sankuai.erp.mcashier.commonmodule.business.init.InitTask
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7aca8b2a85d31669ffca6771ce456f40", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7aca8b2a85d31669ffca6771ce456f40", new Class[0], Void.TYPE);
            return;
        }
        // initChannel runs first, so the channel fields in BaseConfig are set before
        // BaseConfig.init is called.
        initChannel(this.application);
        // The third argument is passed as an empty string.
        BaseConfig.init(this.application, DeviceUtils.deviceId(this.application), "");
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.business.init.BaseInitializer, com.sankuai.erp.mcashier.commonmodule.business.init.InitTask
    public void postInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f43161ce2f05f817dd17c119a1a2a59", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f43161ce2f05f817dd17c119a1a2a59", new Class[0], Void.TYPE);
            return;
        }
        // The order here matters only in that each step writes its own BaseConfig field; this
        // whole method runs off the caller's thread because isAsync() is true.
        initPush(this.application);
        loadApkHash(this.application);
        computeSignatureHash(this.application);
        clearSavedState(this.application);
        initServices();
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.business.init.BaseInitializer, com.sankuai.erp.mcashier.commonmodule.business.init.InitTask
    public void onConfigurationChanged(Configuration configuration) {
        if (PatchProxy.isSupport(new Object[]{configuration}, this, changeQuickRedirect, false, "97333c4d4d025159ae61e210da3b7932", 4611686018427387904L, new Class[]{Configuration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{configuration}, this, changeQuickRedirect, false, "97333c4d4d025159ae61e210da3b7932", new Class[]{Configuration.class}, Void.TYPE);
            return;
        }
        // Recomputes display metrics in BaseConfig after a configuration change, such as rotation
        // or a font-scale change.
        BaseConfig.refreshMetrics(this.application, true);
    }

    /**
     * Returning true makes TaskScheduler queue this task so postInit() runs on its background
     * thread.
     */
    @Override // com.sankuai.erp.mcashier.commonmodule.business.init.BaseInitializer, com.sankuai.erp.mcashier.commonmodule.business.init.InitTask
    public boolean isAsync() {
        return true;
    }
}
