package com.meituan.android.yoda.fragment;

/**
 * Runs runPending on the VoiceFragment$3 instance captured at creation whenever this Runnable
 * executes.
 */
public final class VoiceFragmentInnerRunnable implements Runnable {
    private final VoiceFragment$3 fragment;

    private VoiceFragmentInnerRunnable(VoiceFragment$3 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(VoiceFragment$3 fragment) {
        return new VoiceFragmentInnerRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.focusCodeInput();
    }
}
