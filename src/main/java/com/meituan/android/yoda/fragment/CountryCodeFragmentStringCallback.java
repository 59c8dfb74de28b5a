/*
 * Combines a fragment, a CountryCodeFragment.Item and a later Callback2 result into one call to
 * the static CountryCodeFragment.selectItem.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.Callback2;

public final class CountryCodeFragmentStringCallback implements Callback2 {
    private final CountryCodeFragment fragment;
    /**
     * The item is fixed at creation, so every result this callback receives is paired with the
     * same item.
     */
    private final CountryCodeFragment.Item adapter;

    private CountryCodeFragmentStringCallback(CountryCodeFragment fragment, CountryCodeFragment.Item adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public static Callback2 create(CountryCodeFragment fragment, CountryCodeFragment.Item adapter) {
        return new CountryCodeFragmentStringCallback(fragment, adapter);
    }

    @Override
    public void onResult(Object obj) {
        CountryCodeFragment.selectItem(this.fragment, this.adapter, (String) obj);
    }
}
