/*
 * Declares the view and presenter contract for a payment flow detail screen: the presenter loads
 * one flow by order and payment id and opens related screens, and the view shows loading, content,
 * empty or error states and toasts.
 */
package com.sankuai.erp.mcashier.business.income.presentation.presenter;

import com.sankuai.erp.mcashier.business.income.dto.FlowDetailVO;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

public interface FlowDetailContract {

    interface FlowDetailView extends MvpView {

        void showToast(String message);

        void showLoading();

        void showContent(FlowDetailVO flowDetail);

        void showEmpty();

        void hideLoading();

        void showError();
    }

    interface FlowDetailPresenter extends MvpPresenter<FlowDetailView> {

        void openOrderDetail(Long orderId);

        void openRefund(FlowDetailVO flowDetailVO);

        void loadFlowDetail(Long orderId, Long paymentId);

        void openRefundDetail(Long orderId, Long paymentId);

        void openReceiptDetail(Long orderId, Long paymentId);
    }
}
