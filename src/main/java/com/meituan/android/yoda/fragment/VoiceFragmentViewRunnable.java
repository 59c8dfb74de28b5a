/*
 * Captures a VoiceFragment and a View, so running the Runnable calls reinitViews with that View.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

public final class VoiceFragmentViewRunnable implements Runnable {
    private final VoiceFragment fragment;
    private final View view;

    private VoiceFragmentViewRunnable(VoiceFragment voiceFragment, View view) {
        this.fragment = voiceFragment;
        this.view = view;
    }

    public static Runnable create(VoiceFragment fragment, View view) {
        return new VoiceFragmentViewRunnable(fragment, view);
    }

    @Override
    public void run() {
        fragment.reinitViews(view);
    }
}
