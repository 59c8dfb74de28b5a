/*
 * Lets VoiceFragment.clearInputFocus be fired through the ActionListener interface.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.ActionListener;

public final class VoiceFragmentClearFocusCallback implements ActionListener {
    private final VoiceFragment fragment;

    private VoiceFragmentClearFocusCallback(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionListener create(VoiceFragment fragment) {
        return new VoiceFragmentClearFocusCallback(fragment);
    }

    @Override
    public void onAction() {
        this.fragment.clearInputFocus();
    }
}
