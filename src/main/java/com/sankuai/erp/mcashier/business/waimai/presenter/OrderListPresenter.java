/*
 * Pages orders ten at a time into one shared list: refresh asks for page 1 and replaces the list,
 * while reloadOrders asks for the page after pageNo and appends. Each successful response sets
 * pageNo from the server's page number and, through applyPagedResult and updateHasMore, sets
 * hasMore and the view's loading flag. Only refresh also posts the total count as a tab-count
 * event. On failure the list is left as it was. pageNo starts at 0, so a reloadOrders before any
 * refresh asks for page 1 and appends it.
 */
package com.sankuai.erp.mcashier.business.waimai.presenter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.business.waimai.event.ChangeOrderListTabNumEvent;
import com.sankuai.erp.mcashier.business.waimai.pojo.Paged;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.business.waimai.source.WaimaiOrderSource;
import com.sankuai.erp.mcashier.business.waimai.source.WaimaiOrderSourceImpl;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the shared paging logic for order tabs. Subclasses supply getTabType(), which serves
 * both as the status filter sent with each request and as the tab id in tab-count events.
 */
public abstract class OrderListPresenter extends BasePresenter<WaimaiOrderContract.OrderView> implements WaimaiOrderContract.OrderPresenter {
    /**
     * Checked by every PatchProxy call in the outer class; the anonymous callbacks shadow it with
     * fields of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak, so the presenter does not keep the fragment alive; once it is cleared, refresh and
     * reloadOrders return without sending a request and without calling finishLoading.
     */
    protected WeakReference<LifecycleProvider<FragmentEvent>> viewRef;

    protected WaimaiOrderSource dataSource = null;
    /**
     * Written only by updateHasMore: it is true while the last page number returned is below the
     * total page count.
     */
    protected boolean hasMore = false;
    /**
     * Last page number the server returned, not a count of requests made; a null response leaves
     * it unchanged.
     */
    protected int pageNo = 0;

    /**
     * A single instance: refresh clears and refills it, reloadOrders appends to it, and it is
     * passed to showOrders each time.
     */
    protected List<WmOrderV1TO> orders = new ArrayList<>();

    // 供回调中更新是否还有更多数据
    public static void applyPagedResult(OrderListPresenter presenter, Paged paged) {
        // Both onSuccess callbacks call this inside their try block with OrderListPresenter.this,
        // so a null page throws before this point and is swallowed before hasMore changes.
        presenter.updateHasMore(paged);
    }

    /**
     * If the patch path returns early, viewRef and dataSource are never assigned.
     */
    public OrderListPresenter(LifecycleProvider<FragmentEvent> s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "8903eaf8135784a09a77601c1ac148e5", 6917529027641081856L, new Class[]{LifecycleProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "8903eaf8135784a09a77601c1ac148e5", new Class[]{LifecycleProvider.class}, Void.TYPE);
            return;
        }
        viewRef = new WeakReference<>(s);
        dataSource = new WaimaiOrderSourceImpl();
    }

    /**
     * Asks for page 1 with 10 items, filtered by getTabType(); a success replaces the list and
     * resets pageNo to the page number the server echoes back.
     */
    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2efb8ee75ae74757874762e3bdbd45b1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2efb8ee75ae74757874762e3bdbd45b1", new Class[0], Void.TYPE);
            return;
        }
        LifecycleProvider<FragmentEvent> s = viewRef.get();
        if (s == null) {
            return;
        }
        dataSource.getOrders(s, 1, (10), getTabType(), new ObservableCall.Callback<Paged>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Paged data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "91587ec56e02cfe5e7e46a831ef67c98", 4611686018427387904L, new Class[]{Paged.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "91587ec56e02cfe5e7e46a831ef67c98", new Class[]{Paged.class}, Void.TYPE);
                    return;
                }
                // With null data the first getter throws, the catch swallows it and newOrders
                // stays null. The list is then cleared, so the view shows an empty list, the tab
                // count becomes 0 and "type_null" is reported. If only getItems throws, pageNo and
                // hasMore have already been updated.
                List<WmOrderV1TO> newOrders = null;
                try {
                    pageNo = data.getPageNo();
                    applyPagedResult(OrderListPresenter.this, data);
                    newOrders = data.getItems();
                } catch (Exception e) {
                }
                //清空原先申请到数据列表，装上新的值
                orders.clear();
                if (newOrders != null) {
                    orders.addAll(newOrders);
                }
                getView().finishLoading();
                getView().showOrders(orders);

                // The tab number comes from the response's total count, not from the size of the
                // loaded list; for example, 35 orders across 4 pages posts 35 after only 10 are
                // loaded.
                if (data != null) {
                    updateTabNum(data.getTotalCount());
                } else {
                    updateTabNum(0);
                }

                //接口获取成功 上报数据成功率
                if (data != null) {
                    BusinessTypes.waimai.reportSuccess("waimai_get_orders");
                } else {
                    BusinessTypes.waimai.reportError("waimai_get_orders", "type_null");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "f8dbd7a2c3f52c78546901f312024241", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "f8dbd7a2c3f52c78546901f312024241", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // A network failure keeps the current list and shows it again so the view can
                // leave its loading state; it is not reported.
                getView().shortToast(R.string.common_error_check_net);
                getView().finishLoading();
                getView().showOrders(orders);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "642c3c325d0b9e01df861d85dbb504da", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "642c3c325d0b9e01df861d85dbb504da", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Server text is toasted only when it is non-empty; the code is reported either
                // way.
                if (!TextUtils.isEmpty(message)) {
                    getView().shortToast(message);
                }
                getView().finishLoading();
                getView().showOrders(orders);

                //上报 关注点：接口可用率
                BusinessTypes.waimai.reportFailure("waimai_get_orders", "type_biz", code + "", throwable);
            }
        });
    }

    /**
     * Requests the page after the last one returned (pageNo 2 asks for page 3), with the same size
     * and status filter, and appends the items.
     */
    @Override
    public void reloadOrders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32425536937d09d461192c54c95a52c6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32425536937d09d461192c54c95a52c6", new Class[0], Void.TYPE);
            return;
        }
        LifecycleProvider<FragmentEvent> s = viewRef.get();
        if (s == null) {
            return;
        }
        dataSource.getOrders(s, pageNo + 1, 10, getTabType(), new ObservableCall.Callback<Paged>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Paged data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "4a529a3297d53d992553476ba84963a0", 4611686018427387904L, new Class[]{Paged.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "4a529a3297d53d992553476ba84963a0", new Class[]{Paged.class}, Void.TYPE);
                    return;
                }
                // Null data throws on the first getter and is swallowed: nothing is appended and
                // pageNo stays put, so the next call asks for the same page again.
                List<WmOrderV1TO> newOrders = null;
                try {
                    pageNo = data.getPageNo();
                    applyPagedResult(OrderListPresenter.this, data);
                    newOrders = data.getItems();
                } catch (Exception e) {

                }
                if (newOrders != null) {
                    orders.addAll(newOrders);
                }
                // Unlike refresh, this path posts no tab-count event, and it shows the list before
                // calling finishLoading.
                getView().showOrders(orders);
                getView().finishLoading();

                //接口获取成功 上报数据成功率
                if (data != null) {
                    BusinessTypes.waimai.reportSuccess("waimai_get_orders");
                } else {
                    BusinessTypes.waimai.reportError("waimai_get_orders", "type_null");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "b528edcbf2d2be8deb7bc5045e07d447", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "b528edcbf2d2be8deb7bc5045e07d447", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // Failures here end loading without showing the list again, and the list stays as
                // it was; only business failures are reported.
                getView().shortToast(R.string.common_error_check_net);
                getView().finishLoading();
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "6faf437861e1f19d8452589023f9cc97", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "6faf437861e1f19d8452589023f9cc97", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (!TextUtils.isEmpty(message)) {
                    getView().shortToast(message);
                }
                getView().finishLoading();
                BusinessTypes.waimai.reportFailure("waimai_get_orders", "type_biz", code + "", throwable);
            }
        });
    }

    /**
     * Example: page 2 of 5 gives hasMore true and page 5 of 5 gives false; a page number above the
     * total also gives false. The result goes straight to the view's setLoading.
     */
    private void updateHasMore(Paged paged) {
        if (PatchProxy.isSupport(new Object[]{paged}, this, changeQuickRedirect, false, "689a547e5c6ddfd9bbf3ea8ce6755028", 4611686018427387904L, new Class[]{Paged.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paged}, this, changeQuickRedirect, false, "689a547e5c6ddfd9bbf3ea8ce6755028", new Class[]{Paged.class}, Void.TYPE);
            return;
        }
        hasMore = (paged.getPageNo() < paged.getTotalPageCount());
        getView().setLoading(hasMore);
    }

    /**
     * Read again on every request and on every tab-count post, so each of them uses the value
     * returned at that moment.
     */
    public abstract int getTabType();

    /**
     * Posts on the default EventBus, pairing this tab's getTabType() with the count; in this class
     * only refresh's success path calls it.
     */
    public void updateTabNum(int tabNum) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tabNum)}, this, changeQuickRedirect, false, "1913cd4d29786134062f5902c60e708c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tabNum)}, this, changeQuickRedirect, false, "1913cd4d29786134062f5902c60e708c", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        EventBus.getDefault().post(new ChangeOrderListTabNumEvent(getTabType(), tabNum));
    }
}
