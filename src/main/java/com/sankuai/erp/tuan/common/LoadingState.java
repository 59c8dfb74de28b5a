package com.sankuai.erp.tuan.common;

/**
 * Whether a screen shows its progress dialog, and with which message.
 */
public final class LoadingState {
    /**
     * Fields are final, so a new state needs a new object.
     */
    public final boolean isLoading;
    public final String message;

    private LoadingState(boolean isLoading, String message) {
        this.isLoading = isLoading;
        this.message = message;
    }

    public static LoadingState loading(String message) {
        return new LoadingState(true, message);
    }

    /**
     * message is null when idle; read it only while isLoading.
     */
    public static LoadingState idle() {
        return new LoadingState(false, null);
    }
}
