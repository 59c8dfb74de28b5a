/*
 * Exposes the collection of callbacks that ScanManager adds to, removes from and iterates.
 */
package com.sankuai.erp.scangun.callback;

import java.util.Collection;

public interface CallbackProvider<Callback> {
    Collection<Callback> getCallbacks();
}
