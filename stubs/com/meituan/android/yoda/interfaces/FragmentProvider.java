// Stand-in for the verification SDK's fragment factory: builds the page, names its tag and its code.
package com.meituan.android.yoda.interfaces;

public interface FragmentProvider<T> {
    T provideFragment();

    String getTag();

    int getCode();
}
