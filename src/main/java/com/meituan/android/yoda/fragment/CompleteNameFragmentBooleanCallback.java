/*
 * Feeds a Callback2 result into CompleteNameFragment.setNextEnabled and treats the result object
 * as a Boolean.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.Callback2;

public final class CompleteNameFragmentBooleanCallback implements Callback2 {
    private final CompleteNameFragment fragment;

    private CompleteNameFragmentBooleanCallback(CompleteNameFragment fragment) {
        this.fragment = fragment;
    }

    public static Callback2 create(CompleteNameFragment fragment) {
        return new CompleteNameFragmentBooleanCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        this.fragment.setNextEnabled((Boolean) obj);
    }
}
