package com.sankuai.erp.tuan.bus;

import android.arch.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide named LiveData channels, e.g. "CLOSE_ALL_PAGE" that closes every coupon screen.
 */
public final class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();
    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    private LiveEventBus() {
    }

    public static LiveEventBus get() {
        return INSTANCE;
    }

    /**
     * The same key always gives the same LiveData. Synchronized so concurrent first calls make one
     * channel. Channels are never removed.
     */
    public synchronized MutableLiveData<Object> with(String key) {
        MutableLiveData<Object> liveData = channels.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            channels.put(key, liveData);
        }
        return liveData;
    }

    /**
     * type only fixes the generic result and is not checked. Reading one key with two types fails
     * with a ClassCastException where the value is used.
     */
    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> with(String key, Class<T> type) {
        return (MutableLiveData<T>) (MutableLiveData<?>) with(key);
    }
}
