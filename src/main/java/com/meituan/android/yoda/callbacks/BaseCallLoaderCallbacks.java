/*
 * Adds nothing to CallLoaderCallbacks; it only gives the package an abstract base type to extend.
 */
package com.meituan.android.yoda.callbacks;

import com.meituan.retrofit2.androidadapter.CallLoaderCallbacks;

public abstract class BaseCallLoaderCallbacks<T> extends CallLoaderCallbacks<T> {

}
