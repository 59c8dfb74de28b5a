/*
 * Presents VoiceFragment.resetCountDown as a no-argument ActionListener.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.ActionListener;

public final class VoiceFragmentResetCountDownCallback implements ActionListener {
    private final VoiceFragment fragment;

    private VoiceFragmentResetCountDownCallback(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionListener create(VoiceFragment fragment) {
        return new VoiceFragmentResetCountDownCallback(fragment);
    }

    @Override
    public void onAction() {
        this.fragment.resetCountDown();
    }
}
