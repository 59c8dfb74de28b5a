package com.sankuai.erp.mcashier.business.waimai.presenter;

import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

/**
 * Contract pairing the order detail view with its presenter.
 */
public interface WaimaiOrderDetailContract {

    interface View2 extends BaseView {
        void showButtons(boolean reject, boolean print);

        void refreshView();
    }

    interface Presenter extends MvpPresenter<WaimaiOrderDetailContract.View2> {
        /**
         * Called to let the presenter drop what it holds when the view is done with it.
         */
        void release();
    }

}
