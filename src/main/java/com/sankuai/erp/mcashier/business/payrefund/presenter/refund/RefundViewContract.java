/*
 * Fixes RefundContract's generic presenter to one concrete view type, adding no members.
 */
package com.sankuai.erp.mcashier.business.payrefund.presenter.refund;

/**
 * 退款视图接口协议
 *
 */
public interface RefundViewContract {
    interface View2 extends RefundContract.View2 {

    }


    interface Presenter extends RefundContract.Presenter<View2> {

    }

}
