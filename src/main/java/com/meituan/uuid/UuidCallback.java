/*
 * Defines the callback that receives a resolved uuid together with its Context.
 */
package com.meituan.uuid;

import android.content.Context;

public interface UuidCallback {
    public void handleUuid(Context context, String uuid);
}
