package com.sankuai.erp.mcashier.commonmodule.service.databinding.common;

/**
 * What a view model asks its screen to do with the progress dialog: show it with a message (given
 * as text or as a string resource), or hide it.
 */
public final class ProgressEvent {
    public final boolean visible;
    public final String message;
    /**
     * 0 means none; BaseBindingActivity then shows message instead.
     */
    public final int messageRes;

    /**
     * Private so only the three factories build events; each event is immutable.
     */
    private ProgressEvent(boolean visible, String message, int messageRes) {
        this.visible = visible;
        this.message = message;
        this.messageRes = messageRes;
    }

    public static ProgressEvent withMessage(String message) {
        return new ProgressEvent(true, message, 0);
    }

    public static ProgressEvent withMessageRes(int messageRes) {
        return new ProgressEvent(true, null, messageRes);
    }

    public static ProgressEvent hidden() {
        return new ProgressEvent(false, null, 0);
    }
}
