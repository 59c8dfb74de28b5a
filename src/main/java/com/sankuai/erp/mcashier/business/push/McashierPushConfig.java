/*
 * Supplies the XPush library with this app's push settings: notifications on the mcashier channel,
 * the debug flag from DebugHelper, the app id from BaseConfig.sessionKey, a LoginStatusProvider
 * for login state and a PushTokenHandler as the tunnel bind listener. Each value comes from an
 * overridden XPushConfig getter, so it is produced when the getter is called rather than stored in
 * a field. Several members first ask PatchProxy, through the shared static changeQuickRedirect,
 * whether a replacement body is registered; if one is, its result is returned and the code below
 * is skipped.
 */
package com.sankuai.erp.mcashier.business.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.push.login.LoginStatusProvider;
import com.sankuai.erp.mcashier.business.push.token.PushTokenHandler;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;
import com.sankuai.erp.xpush.XPushConfig;
import com.sankuai.erp.xpush.api.RequestConfig;
import com.sankuai.erp.xpush.handler.TunnelBindListener;
import com.sankuai.erp.xpush.login.LoginProvider;
import com.sankuai.erp.xpush.notification.NotificationConfig;

public class McashierPushConfig extends XPushConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public, mutable static that the static block sets to 1; if PatchProxy takes over that block
     * instead, it keeps the int default of 0.
     */
    public static int channelId;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "830f5590a7136761124821e97bd1a40e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "830f5590a7136761124821e97bd1a40e", new Class[0], Void.TYPE);
        } else {
            channelId = 1;
        }
    }

    public McashierPushConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "658a64b6e2360675608a61c86868f683", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "658a64b6e2360675608a61c86868f683", new Class[0], Void.TYPE);
        }
    }

    @Override
    public NotificationConfig getNotificationConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65a0c18a8abab6f002dbc3df57c03202", 4611686018427387904L, new Class[0], NotificationConfig.class)) {
            return (NotificationConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65a0c18a8abab6f002dbc3df57c03202", new Class[0], NotificationConfig.class);
        }
        // Builds a new NotificationConfig on each call, on the channel named mcashier, and passes
        // 0 to the icon, color and priority setters.
        return new NotificationConfig.Builder()
                .setChannel("mcashier")
                .setSmallIcon(0)
                .setLargeIcon(0)
                .setColor(0)
                .setPriority(0)
                .build();
    }

    @Override
    public RequestConfig getPushApi() {
        // No RequestConfig is supplied here, so callers of getPushApi receive null.
        return null;
    }

    @Override
    public boolean isDebugMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0a2a119cc087d58529a44a514cc8467", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0a2a119cc087d58529a44a514cc8467", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return DebugHelper.isDebuggable();
    }

    @Override
    public String getAppId() {
        // Read on every call, so the id is whatever BaseConfig.sessionKey holds at that moment.
        return BaseConfig.sessionKey;
    }

    @Override
    public LoginProvider getLoginProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3de6a7574162c06f204eb8cbac5507ad", 4611686018427387904L, new Class[0], LoginProvider.class)) {
            return (LoginProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3de6a7574162c06f204eb8cbac5507ad", new Class[0], LoginProvider.class);
        }
        // Returns a fresh LoginStatusProvider on each call; nothing is cached.
        return new LoginStatusProvider();
    }

    @Override
    public TunnelBindListener getEventHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7587b594c0a40518a9de290cf7629b64", 4611686018427387904L, new Class[0], TunnelBindListener.class)) {
            return (TunnelBindListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7587b594c0a40518a9de290cf7629b64", new Class[0], TunnelBindListener.class);
        }
        // Each call returns a new PushTokenHandler, so no handler instance is shared between
        // calls.
        return new PushTokenHandler();
    }
}
