/*
 * Delivers a Callback2 result to CompleteNameFragment.onInputChanged and reads the result as a
 * String.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.Callback2;

public final class CompleteNameFragmentStringCallback implements Callback2 {
    private final CompleteNameFragment fragment;

    private CompleteNameFragmentStringCallback(CompleteNameFragment fragment) {
        this.fragment = fragment;
    }

    public static Callback2 create(CompleteNameFragment completeNameFragment) {
        return new CompleteNameFragmentStringCallback(completeNameFragment);
    }

    @Override
    public void onResult(Object obj) {
        this.fragment.onInputChanged((String) obj);
    }
}
