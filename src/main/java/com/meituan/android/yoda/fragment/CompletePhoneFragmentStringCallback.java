/*
 * Routes a Callback2 result, read as a String, to CompletePhoneFragment.onInputChanged.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.Callback2;

public final class CompletePhoneFragmentStringCallback implements Callback2 {
    private final CompletePhoneFragment fragment;

    private CompletePhoneFragmentStringCallback(CompletePhoneFragment fragment) {
        this.fragment = fragment;
    }

    public static Callback2 create(CompletePhoneFragment fragment) {
        return new CompletePhoneFragmentStringCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        this.fragment.onInputChanged((String) obj);
    }
}
