/*
 * Pairs a view that lists reasons and closes after a reject with a presenter that loads reasons
 * for a scene and submits a reject for an order.
 */
package com.sankuai.erp.mcashier.business.waimai.presenter;

import com.sankuai.erp.mcashier.business.waimai.pojo.ReasonTO;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

import java.util.List;

/**
 * 拒绝接口Contract
 */

public interface RejectContract {
    interface View2 extends BaseView {
        void showReasons(List<ReasonTO> reasons);

        void closeAfterReject();
    }

    interface Presenter extends MvpPresenter<View2> {

        void loadReasons(int scene);

        void rejectOrder(long orderId, String reasonText, int reasonId, int type);
    }
}
