/*
 * Decides whether an error code is exempt by scanning two code tables. One table applies to every
 * request; the other applies only when the request registered under a given id has a category
 * other than GROUP. It also recognizes one specific ignorable error code and treats 0 as success.
 */
package com.meituan.android.yoda.config;

import com.meituan.android.yoda.data.RequestRegistry;
import com.meituan.android.yoda.retrofit.Error;

public final class ConfigExemptions {

    @SuppressWarnings("MutableConstantArray")
    private static final int[] alwaysExemptCodes = new int[]{};

    //only checked when the request's category is not GROUP
    @SuppressWarnings("MutableConstantArray")
    private static final int[] conditionalExemptCodes = new int[]{};

    /**
     * Checks both tables without looking up any request, so codes in the conditional table count
     * as exempt here whatever the category.
     */
    public static boolean isExempt(int errorCode) {
        for (int i : alwaysExemptCodes) {
            if (i == errorCode) {
                return true;
            }
        }
        for (int i : conditionalExemptCodes) {
            if (i == errorCode) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExemptForCategory(int errorCode, String yodaId) {
        for (int i : alwaysExemptCodes) {
            if (i == errorCode) {
                return true;
            }
        }
        // A registered request whose data has no category entry also passes, because
        // "GROUP".equals(null) is false. A missing request or null data skips the conditional
        // table entirely.
        if (RequestRegistry.get(yodaId) != null
                && RequestRegistry.get(yodaId).result.data != null
                && !"GROUP".equals(RequestRegistry.get(yodaId).result.data.get("category"))) {
            for (int i : conditionalExemptCodes) {
                if (i == errorCode) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isIgnorableError(Error error) {
        // A null error is never ignorable.
        return error != null && error.code == 1210000;
    }

    public static boolean isSuccessCode(int code) {
        return code == 0;
    }
}
