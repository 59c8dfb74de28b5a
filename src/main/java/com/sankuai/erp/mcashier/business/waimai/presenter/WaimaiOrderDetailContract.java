package com.sankuai.erp.mcashier.business.waimai.presenter;

import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

/**
 * Contract pairing the order detail view with its presenter.
 */
public interface WaimaiOrderDetailContract {

    interface View2 extends BaseView {
        void showButtons(boolean poiBound, boolean dishBound);

        void refreshView();
    }

    interface Presenter extends MvpPresenter<WaimaiOrderDetailContract.View2> {
        /**
         * Looks up whether the store and its dishes are bound to takeout; the answer arrives through
         * showButtons or refreshView.
         */
        void loadBindings();
    }

}
