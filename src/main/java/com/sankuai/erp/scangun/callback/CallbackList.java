/*
 * Backs CallbackProvider with an ArrayList; getCallbacks returns that list itself, so callers add
 * and remove entries through it and see each other's changes.
 */
package com.sankuai.erp.scangun.callback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CallbackList<Callback> implements CallbackProvider<Callback> {

    private List<Callback> callbacks;

    public CallbackList() {
        this.callbacks = new ArrayList<>();
    }

    @Override
    public Collection<Callback> getCallbacks() {
        return callbacks;
    }
}
