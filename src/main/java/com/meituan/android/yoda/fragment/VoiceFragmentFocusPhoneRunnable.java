/*
 * Packages VoiceFragment.requestPhoneFocus as a Runnable.
 */
package com.meituan.android.yoda.fragment;

public final class VoiceFragmentFocusPhoneRunnable implements Runnable {
    private final VoiceFragment fragment;

    private VoiceFragmentFocusPhoneRunnable(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(VoiceFragment fragment) {
        return new VoiceFragmentFocusPhoneRunnable(fragment);
    }

    @Override
    public void run() {
        this.fragment.requestPhoneFocus();
    }
}
