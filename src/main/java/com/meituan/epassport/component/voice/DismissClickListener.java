/*
 * Click listener that forwards each click to the fragment's package-private dismissOnClick; the
 * private constructor means instances come only from create.
 */
package com.meituan.epassport.component.voice;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    private final YodaVoiceFragment fragment;

    private DismissClickListener(YodaVoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(YodaVoiceFragment fragment) {
        return new DismissClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.dismissOnClick(view);
    }
}
