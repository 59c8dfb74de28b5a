/*
 * Hands a Callback2 result, cast to a String array, to the static
 * CountryCodeFragment.onSectionsLoaded together with the bound fragment.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.Callback2;

public final class CountryCodeFragmentArrayCallback implements Callback2 {
    private final CountryCodeFragment fragment;

    private CountryCodeFragmentArrayCallback(CountryCodeFragment fragment) {
        this.fragment = fragment;
    }

    public static Callback2 create(CountryCodeFragment fragment) {
        return new CountryCodeFragmentArrayCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        CountryCodeFragment.onSectionsLoaded(this.fragment, (String[]) obj);
    }
}
