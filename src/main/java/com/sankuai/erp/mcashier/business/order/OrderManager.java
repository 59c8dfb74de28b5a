package com.sankuai.erp.mcashier.business.order;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页使用的点餐状态：商户选择的订单类型为手动模式时自助点餐暂停，入口和弹窗都不出现。
 * 状态取自 {@link OrderConfigManager}，订单类型变化时通知监听者。
 */
public final class OrderManager {
    private static OrderManager instance;

    private final List<OrderStatusListener> listeners = new ArrayList<>();

    /**
     * Registered once, since there is only one instance. The new manual mode is forwarded as the
     * suspended flag.
     */
    private OrderManager() {
        OrderConfigManager.getInstance().addListener(new OrderConfigListener() {
            @Override
            public void onManualModeChanged(boolean newMode) {
                notifyStatusChanged(newMode);
            }
        });
    }

    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    /**
     * 自助点餐是否暂停。
     */
    public boolean isOrderSuspended() {
        return OrderConfigManager.getInstance().isManualMode();
    }

    /**
     * 与 {@link #isOrderSuspended()} 相同，供“我的”页判断是否展示自助点餐设置。
     */
    public boolean isSelfOrderDisabled() {
        return isOrderSuspended();
    }

    /**
     * 自助点餐暂停时不弹自助点餐的推荐弹窗。
     */
    public boolean shouldSkipSelfOrderDialog() {
        return isOrderSuspended();
    }

    /**
     * 商户选择的订单类型值，以','分隔。
     */
    public String getMerchantType() {
        return OrderConfigManager.getInstance().getSelectedValuesText();
    }

    public synchronized void addOrderStatusListener(OrderStatusListener listener) {
        // Null and already registered listeners are ignored, so each listener is notified at most
        // once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeOrderStatusListener(OrderStatusListener listener) {
        listeners.remove(listener);
    }

    private void notifyStatusChanged(boolean suspended) {
        // Listeners are called on a copy, outside the lock, so one may add or remove listeners
        // from its own callback without a ConcurrentModificationException.
        List<OrderStatusListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (OrderStatusListener listener : copy) {
            listener.onOrderStatusChanged(suspended);
        }
    }
}
