/*
 * Routes a View click to VoiceFragment.onConfirmTip, passing the clicked view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

public final class VoiceFragmentConfirmTipClickListener implements View.OnClickListener {
    private final VoiceFragment fragment;

    private VoiceFragmentConfirmTipClickListener(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(VoiceFragment fragment) {
        return new VoiceFragmentConfirmTipClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onConfirmTip(view);
    }
}
