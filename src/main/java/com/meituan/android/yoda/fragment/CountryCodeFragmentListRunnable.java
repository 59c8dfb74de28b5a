/*
 * Captures a CountryCodeFragment and a list, and when run calls the static
 * CountryCodeFragment.updateList with both, so the update can be deferred as a Runnable.
 */
package com.meituan.android.yoda.fragment;

import java.util.List;

public final class CountryCodeFragmentListRunnable implements Runnable {
    private final CountryCodeFragment fragment;
    private final List list;

    private CountryCodeFragmentListRunnable(CountryCodeFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    public static Runnable create(CountryCodeFragment fragment, List list) {
        return new CountryCodeFragmentListRunnable(fragment, list);
    }

    @Override
    public void run() {
        CountryCodeFragment.updateList(this.fragment, this.list);
    }
}
