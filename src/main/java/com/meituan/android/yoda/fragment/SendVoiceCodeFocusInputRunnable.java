package com.meituan.android.yoda.fragment;

/**
 * Runs focusCodeInput on the SendVoiceCodeCallback instance captured at creation whenever this
 * Runnable executes.
 */
public final class SendVoiceCodeFocusInputRunnable implements Runnable {
    private final SendVoiceCodeCallback callback;

    private SendVoiceCodeFocusInputRunnable(SendVoiceCodeCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(SendVoiceCodeCallback callback) {
        return new SendVoiceCodeFocusInputRunnable(callback);
    }

    @Override
    public void run() {
        callback.focusCodeInput();
    }
}
