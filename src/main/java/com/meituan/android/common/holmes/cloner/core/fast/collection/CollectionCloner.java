/*
 * Template for deep-copying a Collection: a subclass provides a shallow snapshot and an empty
 * target, and clone iterates the snapshot, deep-copies each element with the shared cache, and
 * adds the copies to the target.
 */
package com.meituan.android.common.holmes.cloner.core.fast.collection;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;

import java.util.Collection;
import java.util.Map;

public abstract class CollectionCloner<T extends Collection> implements IFastCloner {

    @Override
    public Object clone(Object obj, IDeepCloner cloner, Map<Object, Object> cache) throws IllegalAccessException, InstantiationException {
        final T o = (T) obj;
        // shallow clone
        T shallowClone = getShallowCloneInstance(o);

        final T newInstance = getNewInstance(shallowClone);

        for (Object originValue : shallowClone) {
            final Object copyValue = cloner.deepClone(originValue, cache);
            // Null copies are dropped, so e.g. a list [a, null, b] comes back with two elements.
            if (copyValue != null) {
                newInstance.add(copyValue);
            }
        }
        return newInstance;
    }

    protected abstract T getShallowCloneInstance(T instance);

    protected abstract T getNewInstance(T instance);
}
