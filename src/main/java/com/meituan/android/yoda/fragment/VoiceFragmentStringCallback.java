/*
 * Delivers a Callback2 result, read as a String, to VoiceFragment.setSendButtonText.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.Callback2;

public final class VoiceFragmentStringCallback implements Callback2 {
    private final VoiceFragment fragment;

    private VoiceFragmentStringCallback(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static Callback2 create(VoiceFragment fragment) {
        return new VoiceFragmentStringCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        this.fragment.setSendButtonText((String) obj);
    }
}
