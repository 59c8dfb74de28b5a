/*
 * Turns system broadcasts into tunnel bind and unbind calls on the configured TunnelBindListener.
 * A token broadcast binds only the Xmd tunnel. Login success and account-bound broadcasts bind
 * every registered tunnel, and pre-logout unbinds them. Any other action is ignored.
 */
package com.sankuai.erp.xpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sankuai.erp.xpush.handler.TunnelBindHandler;
import com.sankuai.erp.xpush.handler.TunnelBindListener;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;
import com.sankuai.erp.xpush.util.TunnelUtils;
import com.sankuai.erp.xpush.util.XPushLogger;

import java.util.Collections;

/**
 * XPush全局事件接收器
 *
 */
public class XPushEventReceiver extends BroadcastReceiver {
    private static final String TAG = XPushEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Skipping an empty action here also avoids touching the XPushManager config for
        // broadcasts with no action.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // This assumes XPushManager already has a config set, because getEventHandler is called on
        // it directly. A null handler falls back to a default one.
        TunnelBindListener eventHandler = XPushManager.getInstance().getConfig().getEventHandler();
        if (eventHandler == null) {
            eventHandler = new TunnelBindHandler();
        }
        switch (action) {
            case "com.dianping.dpmtpush.RECEIVE_TOKEN":
                XPushLogger.log(TAG, "ACTION_RECEIVE_TOKEN");
                eventHandler.onBind(Collections.singletonList(IPushTunnel.TunnelType.XmdTunnel));
                break;
            case "passport.action.login.success":
            case "passport.action.account.bound":
                XPushLogger.log(TAG, action);
                // Binds the tunnels registered with XPushManager at the moment of the broadcast,
                // so tunnels added later are not bound by this event.
                eventHandler.onBind(TunnelUtils.toTunnelTypes(XPushManager.getInstance().getTunnels()));
                break;
            case "passport.action.prelogout":
                XPushLogger.log(TAG, action);
                eventHandler.onUnbind(TunnelUtils.toTunnelTypes(XPushManager.getInstance().getTunnels()));
                break;
            default:
                break;
        }
    }
}
