package com.sankuai.erp.mcashier.business.selforder.presenter;

import android.content.Context;

import com.sankuai.erp.mcashier.business.selforder.api.SelfHelpOrderApiProvider;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderWaitingPayTO;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the unfinished self-orders (GET /api/v1/diancan/orders/unfinished) page by page, the
 * cursor being the last order id shown (0 for the first page). Paying an order is done on its
 * pre-pay screen, which collects a self-order's payment by itself.
 */
public class SelfOrderWaitingPayPresenter extends BasePresenter<SelfOrderWaitingPayContract.View2>
        implements SelfOrderWaitingPayContract.Presenter {
    private static final String TAG = "SelfOrderWaitingPayPresenter";
    private static final int PAGE_SIZE = 20;

    private final Context context;

    public SelfOrderWaitingPayPresenter(Context context, SelfOrderWaitingPayContract.View2 view) {
        this.context = context;
        attachView(view);
    }

    @Override
    public void refreshOrders() {
        new ObservableCall<>(SelfHelpOrderApiProvider.getSelfHelpOrderApi().getWaitingPayOrderList(0, PAGE_SIZE))
                .setCallback(new ObservableCall.Callback<List<SelfOrderWaitingPayTO>>() {
                    @Override
                    public void onSuccess(List<SelfOrderWaitingPayTO> orders) {
                        getView().showRefreshedOrders(orders == null ? new ArrayList<SelfOrderWaitingPayTO>() : orders);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        LogUtils2.error(TAG, "refreshOrders failed", t);
                        getView().hideRefreshing();
                    }

                    @Override
                    public void onApiFailure(Throwable t, int code, String msg) {
                        LogUtils2.error(TAG, "refreshOrders failed: " + code + " " + msg, t);
                        getView().hideRefreshing();
                    }
                }).execute();
    }

    @Override
    public void loadMoreOrders(long lastOrderId) {
        new ObservableCall<>(SelfHelpOrderApiProvider.getSelfHelpOrderApi().getWaitingPayOrderList(lastOrderId, PAGE_SIZE))
                .setCallback(new ObservableCall.Callback<List<SelfOrderWaitingPayTO>>() {
                    @Override
                    public void onSuccess(List<SelfOrderWaitingPayTO> orders) {
                        getView().showMoreOrders(orders);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        LogUtils2.error(TAG, "loadMoreOrders failed", t);
                        getView().showLoadMoreFailure();
                    }

                    @Override
                    public void onApiFailure(Throwable t, int code, String msg) {
                        LogUtils2.error(TAG, "loadMoreOrders failed: " + code + " " + msg, t);
                        getView().showLoadMoreFailure();
                    }
                }).execute();
    }

    @Override
    public void payOrder(SelfOrderWaitingPayTO order) {
        if (order == null) {
            return;
        }
        getView().openPrePayOrder(order);
    }
}
