package com.meituan.android.yoda.fragment;

/**
 * Posts showKeyboard as a Runnable on the TradeInfoCallback instance captured at creation,
 * which suits delayed or queued execution.
 */
public final class TradeInfoShowKeyboardRunnable implements Runnable {
    private final TradeInfoCallback callback;

    private TradeInfoShowKeyboardRunnable(TradeInfoCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(TradeInfoCallback callback) {
        return new TradeInfoShowKeyboardRunnable(callback);
    }

    @Override
    public void run() {
        callback.showKeyboard();
    }
}
