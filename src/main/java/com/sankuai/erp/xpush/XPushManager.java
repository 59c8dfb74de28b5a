/*
 * Acts as the single entry point to XPush as a lazily created singleton. Each operation passes
 * straight through to one XPushRegistry, which holds the config, tunnels, converters and handler
 * registrations. initialize registers the tunnels and then stores the config. start and stop drive
 * the registry's lifecycle, and other components such as XPushEventReceiver read config and
 * tunnels back through getInstance.
 */
package com.sankuai.erp.xpush;

import com.sankuai.erp.xpush.convert.MessageConverter;
import com.sankuai.erp.xpush.handler.ExtendedMessageHandler;
import com.sankuai.erp.xpush.handler.MessageHandler;
import com.sankuai.erp.xpush.internal.XPushLifecycle;
import com.sankuai.erp.xpush.internal.XPushRegistry;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;
import com.sankuai.erp.xpush.util.LazySingleton;

import java.util.List;

/**
 * XPush总入口
 *
 */
public final class XPushManager implements XPushLifecycle {

    /**
     * The instance is built through create() the first time get() is called, not when the class
     * loads.
     */
    private final static LazySingleton<XPushManager> instanceHolder = new LazySingleton<XPushManager>() {
        @Override
        protected XPushManager create() {
            return new XPushManager();
        }
    };
    private XPushRegistry registry = new XPushRegistry();

    public static XPushManager getInstance() {
        return instanceHolder.get();
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private XPushManager() {
    }

    /**
     * Tunnels are added before the config is set. The boolean from addTunnel is ignored here, and
     * a null list would throw in the loop.
     */
    public void initialize(XPushConfig config, List<IPushTunnel> tunnels) {
        for (IPushTunnel tunnel : tunnels) {
            addTunnel(tunnel);
        }
        setConfig(config);
    }

    public void setConfig(XPushConfig config) {
        registry.setConfig(config);
    }

    @Override
    public void start() {
        registry.start();
    }

    @Override
    public void stop() {
        registry.stop();
    }

    public boolean addTunnel(IPushTunnel tunnel) {
        return registry.addTunnel(tunnel);
    }

    public List<IPushTunnel> getTunnels() {
        return registry.getTunnels();
    }

    public IPushTunnel getTunnel(IPushTunnel.TunnelType type) {
        return registry.getTunnel(type);
    }

    public List<MessageConverter> getConverters() {
        return registry.getConverters();
    }

    /**
     * Maps an action string to a handler class. getMessageHandler looks the class up again by the
     * same action.
     */
    public void registerMessageHandler(String action, Class<? extends MessageHandler> clazz) {
        registry.registerMessageHandler(action, clazz);
    }

    public void registerCommandHandler(Class<? extends ExtendedMessageHandler> clazz) {
        registry.registerCommandHandler(clazz);
    }

    public Class<? extends MessageHandler> getMessageHandler(String action) {
        return registry.getMessageHandler(action);
    }

    public XPushConfig getConfig() {
        return registry.getConfig();
    }
}
