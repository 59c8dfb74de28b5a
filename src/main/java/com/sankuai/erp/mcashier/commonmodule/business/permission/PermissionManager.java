/*
 * Holds one process-wide permission bit mask, chosen from a role name or set directly. Checks
 * compare requested bits against it.
 */
package com.sankuai.erp.mcashier.commonmodule.business.permission;

import android.text.TextUtils;

public final class PermissionManager {
    private static long permissionMask = 0L;

    /**
     * The role match ignores case, so "admin" works too. An empty, null or unknown role sets the
     * mask to 0, which grants nothing.
     */
    public static synchronized void setRole(String role) {
        if(!TextUtils.isEmpty(role)){
            if ("ADMIN".equalsIgnoreCase(role)) {
                setPermissionMask(34920489298034687L);
            } else if ("CASHIER".equalsIgnoreCase(role)) {
                setPermissionMask(2258272597172720L);
            } else {
                setPermissionMask(0L);

            }
        }
        else{
            setPermissionMask(0L);
        }
    }

    public static synchronized void setPermissionMask(long mask) {
        PermissionManager.permissionMask = mask;
    }

    /**
     * True only when every bit in the argument is also set in the stored mask; an argument of 0 is
     * always granted.
     */
    public static boolean hasPermission(long permissionMask){
        return (PermissionManager.permissionMask & permissionMask) == permissionMask;
    }

}
