// Stand-in for the Holmes SDK's object cloner: a cloner for one container type.
package com.meituan.android.common.holmes.cloner.core;

import java.util.Map;

public interface IFastCloner {
    Object clone(Object t, IDeepCloner cloner, Map<Object, Object> clones) throws IllegalAccessException, InstantiationException;
}
