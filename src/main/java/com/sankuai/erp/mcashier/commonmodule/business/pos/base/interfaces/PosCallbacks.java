package com.sankuai.erp.mcashier.commonmodule.business.pos.base.interfaces;

/**
 * Callbacks of the POS terminal registration queries.
 */
public interface PosCallbacks {

    interface PosStateCallback<T> {
        void onSuccess(T state);

        /**
         * The code is 0 when the call failed without an API response, and msg may be null.
         */
        void onFailure(String msg, int code);
    }
}
