/*
 * When a CountdownButton reports that its countdown is complete, calls onCountdownFinished on the
 * VerifySmsCodeForAccountFragment given to create. The fragment is held in a final field for the
 * listener's whole lifetime.
 */
package com.meituan.epassport.modules.password.view;

import com.meituan.epassport.core.view.CountdownButton;

public final class CountdownFinishListener implements CountdownButton.CompletionListener {
    private final VerifySmsCodeForAccountFragment fragment;

    private CountdownFinishListener(final VerifySmsCodeForAccountFragment fragment) {
        this.fragment = fragment;
    }

    public static CountdownButton.CompletionListener create(final VerifySmsCodeForAccountFragment fragment) {
        return new CountdownFinishListener(fragment);
    }

    @Override
    public void onCompletion() {
        this.fragment.onCountdownFinished();
    }
}
