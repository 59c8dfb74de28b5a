package com.sankuai.erp.xpush.tunnel.xmd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dianping.base.push.pushservice.PushServiceHelper;
import com.sankuai.erp.xpush.handler.XmdMessageProcessor;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;
import com.sankuai.erp.xpush.util.ContextHolder;
import com.sankuai.erp.xpush.util.XPushLogger;

/**
 * XMD 推送通道：启动 XMD 推送服务，收到的透传消息交给 XmdMessageProcessor
 */
public class XmdTunnel implements IPushTunnel {
    private static final String TAG = "XmdTunnel";

    private final XmdConfig config;
    private BroadcastReceiver receiver;

    public XmdTunnel(XmdConfig config) {
        this.config = config;
    }

    @Override
    public TunnelType getType() {
        return TunnelType.XmdTunnel;
    }

    @Override
    public synchronized void start() {
        Context context = ContextHolder.getContext();
        if (context == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String message = intent.getStringExtra(PushServiceHelper.EXTRA_MESSAGE);
                if (message != null) {
                    XmdMessageProcessor.processXmdCmd(message);
                }
            }
        };
        IntentFilter filter = new IntentFilter(PushServiceHelper.ACTION_RECEIVE_PASS_THROUGH_MESSAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // only senders holding the app's own signature permission (the push service in this app) reach it
            context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        XPushLogger.info(TAG, "start xmd tunnel");
        PushServiceHelper.startPush(context, config == null ? null : config.getPushServerUrl());
    }

    @Override
    public synchronized void stop() {
        Context context = ContextHolder.getContext();
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = null;
        PushServiceHelper.stopPush();
    }
}
