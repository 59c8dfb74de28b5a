/*
 * Forwards a Callback2 result, read as a String, to SmsFragment.setSendButtonText.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.Callback2;

public final class SmsFragmentStringCallback implements Callback2 {
    private final SmsFragment fragment;

    private SmsFragmentStringCallback(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static Callback2 create(SmsFragment fragment) {
        return new SmsFragmentStringCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        this.fragment.setSendButtonText((String) obj);
    }
}
