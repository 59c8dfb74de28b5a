/*
 * Click listener, built only through create, that forwards each click on the submit button to the
 * fragment's package-private submit method and passes the view along.
 */
package com.meituan.epassport.component.voice;

import android.view.View;

public final class SubmitClickListener implements View.OnClickListener {
    private final YodaVoiceFragment fragment;

    private SubmitClickListener(YodaVoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(YodaVoiceFragment fragment) {
        return new SubmitClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.submit(view);
    }
}
