package com.meituan.android.yoda.fragment;

/**
 * Wraps requestPhoneFocus in a Runnable so focus can be requested later rather than at creation
 * time.
 */
public final class VoiceFragmentRunnable implements Runnable {
    private final VoiceFragment fragment;

    private VoiceFragmentRunnable(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(VoiceFragment fragment) {
        return new VoiceFragmentRunnable(fragment);
    }

    @Override
    public void run() {
        this.fragment.requestPhoneFocus();
    }
}
