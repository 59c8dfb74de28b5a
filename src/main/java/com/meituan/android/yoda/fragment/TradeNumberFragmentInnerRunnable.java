package com.meituan.android.yoda.fragment;

/**
 * Posts showKeyboard as a Runnable on the TradeNumberFragment$3 instance captured at creation,
 * which suits delayed or queued execution.
 */
public final class TradeNumberFragmentInnerRunnable implements Runnable {
    private final TradeNumberFragment$3 fragment;

    private TradeNumberFragmentInnerRunnable(com.meituan.android.yoda.fragment.TradeNumberFragment$3 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(com.meituan.android.yoda.fragment.TradeNumberFragment$3 fragment) {
        return new TradeNumberFragmentInnerRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.showKeyboard();
    }
}
