package com.sankuai.erp.mcashier.business.selforder.presenter;

import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderMsg;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

public interface SelfOrderContract {
    interface SelfOrderMsgView extends BaseView {
        void displayMsg(SelfOrderMsg selfOrderMsg);
    }

    /**
     * Presenter for self-service order messages; showMsg and updateMsg take the message to display
     * or change.
     */
    interface SelfOrderMsgPresenter extends MvpPresenter<SelfOrderMsgView> {

        void showMsg(SelfOrderMsg selfOrderMsg);

        void updateMsg(SelfOrderMsg selfOrderMsg);

        void refreshOrders();
    }
}
