/*
 * Forwards a View click, with the clicked view, to VoiceFragment.onClick.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

public final class VoiceFragmentClickListener implements View.OnClickListener {
    private final VoiceFragment fragment;

    private VoiceFragmentClickListener(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(VoiceFragment fragment) {
        return new VoiceFragmentClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onClick(view);
    }
}
