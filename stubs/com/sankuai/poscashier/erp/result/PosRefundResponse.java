// Stand-in for the POS cashier SDK's refund result: the code and message the external cashier app answered a refund with.
package com.sankuai.poscashier.erp.result;

import com.sankuai.poscashier.erp.model.PosResult;

public class PosRefundResponse extends PosResult {
    public PosRefundResponse(int code, String message) {
        super(code, message);
    }
}
