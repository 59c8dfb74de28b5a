package com.sankuai.erp.mcashier.business.payrefund.presenter.refund;

/**
 * 退款业务presenter
 * <p/>
 */
public class CommonRefundPresenter extends RefundPresenter<RefundViewContract.View2> implements RefundViewContract.Presenter {

}
