// Stand-in for the maker's Retrofit Android adapter: base class of loader callbacks that run a call (no call is run here).
package com.meituan.retrofit2.androidadapter;

public abstract class CallLoaderCallbacks<T> {
}
