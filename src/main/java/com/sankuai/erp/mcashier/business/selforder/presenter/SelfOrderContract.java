package com.sankuai.erp.mcashier.business.selforder.presenter;

import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderMsg;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

public interface SelfOrderContract {
    interface SelfOrderMsgView extends BaseView {
        void removeOrder(SelfOrderMsg selfOrderMsg);
    }

    /**
     * Presenter for self-service order messages: it confirms or rejects a new order and refreshes
     * the list.
     */
    interface SelfOrderMsgPresenter extends MvpPresenter<SelfOrderMsgView> {

        void rejectOrder(SelfOrderMsg selfOrderMsg);

        void confirmOrder(SelfOrderMsg selfOrderMsg);

        void refreshOrders();
    }
}
