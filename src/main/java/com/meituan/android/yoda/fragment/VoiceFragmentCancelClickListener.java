/*
 * Maps a View click to VoiceFragment.onCancelTip, passing the clicked view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

public final class VoiceFragmentCancelClickListener implements View.OnClickListener {
    private final VoiceFragment fragment;

    private VoiceFragmentCancelClickListener(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(VoiceFragment fragment) {
        return new VoiceFragmentCancelClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onCancelTip(view);
    }
}
