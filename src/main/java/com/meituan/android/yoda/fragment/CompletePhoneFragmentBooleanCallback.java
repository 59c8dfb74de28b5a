/*
 * Passes a Callback2 result to the static CompletePhoneFragment.setNextEnabled. The bound fragment
 * goes in first and the result, cast to Boolean, second.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.Callback2;

public final class CompletePhoneFragmentBooleanCallback implements Callback2 {
    private final CompletePhoneFragment fragment;

    private CompletePhoneFragmentBooleanCallback(CompletePhoneFragment fragment) {
        this.fragment = fragment;
    }

    public static Callback2 create(CompletePhoneFragment fragment) {
        return new CompletePhoneFragmentBooleanCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        CompletePhoneFragment.setNextEnabled(this.fragment, (Boolean) obj);
    }
}
