// Stand-in for the Holmes SDK's object cloner: deep-clones one value, sharing the map of objects already cloned.
package com.meituan.android.common.holmes.cloner.core;

import java.util.Map;

public interface IDeepCloner {
    <T> T deepClone(T o, Map<Object, Object> clones);
}
