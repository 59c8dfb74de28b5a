/*
 * Template for deep-copying a Map: a subclass provides a snapshot to iterate and an empty target,
 * and clone walks the snapshot's entries, deep-copies each key and value with the shared cache,
 * and puts the pair into the target. Which pairs are kept depends on the snapshot type.
 */
package com.meituan.android.common.holmes.cloner.core.fast.map;

import android.text.TextUtils;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 浅拷贝实例，递归深拷贝子元素
 */
public abstract class MapCloner<T extends Map> implements IFastCloner {

    @Override
    public Object clone(Object obj, IDeepCloner cloner, Map<Object, Object> cache) throws IllegalAccessException, InstantiationException {
        final T o = (T) obj;
        // shallow clone
        T shallowClone = getShallowCloneInstance(o);

        final T newInstance = getNewInstance(shallowClone);

        for (Object key : shallowClone.entrySet()) {
            Map.Entry element = (Map.Entry) key;
            // Keys and values are copied separately, key first, through the same cloner and cache.
            Object keyCopy = cloner.deepClone(element.getKey(), cache);
            Object valueCopy = cloner.deepClone(element.getValue(), cache);
            /**
             * ConcurrentHashMap是一个因为线程安全原因而特殊处理的类，不允许key为null，会直接抛出空指针
             */
            if (shallowClone instanceof ConcurrentHashMap) {
                // Pairs with a null key copy or null value copy are skipped here; e.g. k mapped to
                // null yields no entry.
                if (keyCopy != null && valueCopy != null) {
                    newInstance.put(keyCopy, valueCopy);
                }
            } else {
                // Other maps skip only null key copies; a null value copy is still put.
                if (keyCopy == null) {
                    continue;
                } else if (keyCopy instanceof String) {
                    if (!TextUtils.isEmpty((String) keyCopy)) {
                        newInstance.put(keyCopy, valueCopy);
                    } else {
                        newInstance.put(keyCopy, valueCopy);
                    }
                } else {
                    newInstance.put(keyCopy, valueCopy);
                }

            }
        }
        return newInstance;
    }


    protected abstract T getShallowCloneInstance(T instance);

    protected abstract T getNewInstance(T instance);

}
