/*
 * Passes a Callback2 result, cast to a raw List, to the static CountryCodeFragment.onListLoaded
 * along with the bound fragment.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.Callback2;

import java.util.List;

public final class CountryCodeFragmentListCallback implements Callback2 {
    private final CountryCodeFragment fragment;

    private CountryCodeFragmentListCallback(CountryCodeFragment fragment) {
        this.fragment = fragment;
    }

    public static Callback2 create(CountryCodeFragment fragment) {
        return new CountryCodeFragmentListCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        CountryCodeFragment.onListLoaded(this.fragment, (List) obj);
    }
}
