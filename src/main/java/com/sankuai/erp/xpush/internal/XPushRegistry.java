package com.sankuai.erp.xpush.internal;

import com.sankuai.erp.xpush.XPushConfig;
import com.sankuai.erp.xpush.convert.MessageConverter;
import com.sankuai.erp.xpush.handler.ExtendedMessageHandler;
import com.sankuai.erp.xpush.handler.MessageDispatcher;
import com.sankuai.erp.xpush.handler.MessageHandler;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;
import com.sankuai.erp.xpush.util.XPushLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * XPush 的注册表：配置、通道、消息转换器；消息处理类登记在 MessageDispatcher
 */
public class XPushRegistry implements XPushLifecycle {
    private static final String TAG = "XPushRegistry";

    private XPushConfig config;
    private final List<IPushTunnel> tunnels = new CopyOnWriteArrayList<>();
    private final List<MessageConverter> converters = new CopyOnWriteArrayList<>();
    /**
     * Read by addTunnel to decide whether a new tunnel starts right away.
     */
    private boolean started;

    public void setConfig(XPushConfig config) {
        this.config = config;
    }

    public XPushConfig getConfig() {
        return config;
    }

    public boolean addTunnel(IPushTunnel tunnel) {
        // Rejects null and a second tunnel of a type already present.
        if (tunnel == null || getTunnel(tunnel.getType()) != null) {
            return false;
        }
        tunnels.add(tunnel);
        // A tunnel added after start() is started at once, so order of adding and starting does
        // not matter.
        if (started) {
            tunnel.start();
        }
        return true;
    }

    public List<IPushTunnel> getTunnels() {
        // A copy; changing it does not change the registry.
        return new ArrayList<>(tunnels);
    }

    public IPushTunnel getTunnel(IPushTunnel.TunnelType type) {
        for (IPushTunnel tunnel : tunnels) {
            if (tunnel.getType() == type) {
                return tunnel;
            }
        }
        // Null when no tunnel of that type was added.
        return null;
    }

    public List<MessageConverter> getConverters() {
        // The live list; callers add converters to it directly, and iteration sees a snapshot.
        return converters;
    }

    public void registerMessageHandler(String action, Class<? extends MessageHandler> clazz) {
        MessageDispatcher.getInstance().registerHandler(action, clazz);
    }

    public void registerCommandHandler(Class<? extends ExtendedMessageHandler> clazz) {
        MessageDispatcher.getInstance().setDefaultHandler(clazz);
    }

    public Class<? extends MessageHandler> getMessageHandler(String action) {
        return MessageDispatcher.getInstance().getHandlerClass(action);
    }

    @Override
    public synchronized void start() {
        // Repeated start or stop calls do nothing, so each tunnel is started or stopped once per
        // change.
        if (started) {
            return;
        }
        started = true;
        XPushLogger.info(TAG, "start " + tunnels.size() + " tunnel(s)");
        for (IPushTunnel tunnel : tunnels) {
            tunnel.start();
        }
    }

    @Override
    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        for (IPushTunnel tunnel : tunnels) {
            tunnel.stop();
        }
    }
}
