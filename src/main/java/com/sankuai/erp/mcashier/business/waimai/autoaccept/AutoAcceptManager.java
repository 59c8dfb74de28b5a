/*
 * Polls the first page of new delivery orders and, when the configured accept mode equals 2, posts
 * their ids for confirmation. Otherwise it only plays the manual-accept sound. Confirmation
 * feedback is split by status code: orders reported accepted have their details fetched one by one
 * and printed, and one OrderAutoAcceptEvent is posted; orders reported as failed trigger a single
 * failure sound through finishAcceptBatch. autoAcceptOrder enters the same path for one order by
 * fetching its detail first and handing it to autoAcceptOrders as a one-element list. The instance
 * keeps no fields, so the shared state is the lazily created singleton and the monitor held by the
 * two synchronized methods.
 */
package com.sankuai.erp.mcashier.business.waimai.autoaccept;

import android.util.Pair;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.business.waimai.api.WaimaiApiProvider;
import com.sankuai.erp.mcashier.business.waimai.config.WaimaiConfigManager;
import com.sankuai.erp.mcashier.business.waimai.event.OrderAutoAcceptEvent;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiPrintHelper;
import com.sankuai.erp.mcashier.business.waimai.helper.WmOrderIdParser;
import com.sankuai.erp.mcashier.business.waimai.pojo.AcceptInfoTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.Paged;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.business.waimai.push.WmVoicePlayer;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 外卖订单处理管理类
 */
public final class AutoAcceptManager {
    /**
     * Each method below that has a body first asks PatchProxy.isSupport whether this redirect
     * replaces it. If so, PatchProxy.accessDispatch runs in its place, and the method usually
     * returns right after, so the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance and shared by callers; it is never reset to null.
     */
    private static AutoAcceptManager instance = null;

    public static AutoAcceptManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "377b6ced19916b35f394fd7bb798adab", 4611686018427387904L, new Class[0], AutoAcceptManager.class)) {
            return (AutoAcceptManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "377b6ced19916b35f394fd7bb798adab", new Class[0], AutoAcceptManager.class);
        }
        // The outer check skips the lock once the instance exists, and the inner check stops a
        // second instance when two threads both saw null before locking.
        if (instance == null) {
            synchronized (AutoAcceptManager.class) {
                if (instance == null) {
                    instance = new AutoAcceptManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so getInstance is not the only way to get an instance. Because
     * the class holds no instance fields, another instance behaves the same except that it
     * synchronizes on its own monitor.
     */
    public AutoAcceptManager() {
        // The constructor body is empty, so the missing return after the dispatch leaves nothing
        // else to run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e519debb83ad0ad466cf1ec57687b40d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e519debb83ad0ad466cf1ec57687b40d", new Class[0], Void.TYPE);
        }
    }

    /**
     * 拉取新订单，自动接单模式下对新订单自动接单
     */
    public void fetchNewOrders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f35ba44dfe9014e91089dc61c2bc1a6e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f35ba44dfe9014e91089dc61c2bc1a6e", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.debug("AutoAccept", "fetchNewOrderAndAutoAccept");
        // Only page 0 with page size 10 and tabStatus 1 is requested for the account's poiId. No
        // later page is fetched here, so one call sees at most the orders in that first page.
        Map<String, Object> params = new HashMap<>();
        params.put("poiId", AccountDelegate.getInstance().getPoiId());
        params.put("pageNo", 0);
        params.put("pageSize", 10);
        params.put("tabStatus", 1);

        // ObservableCall wraps this Observable, and the request only starts when execute() is
        // called at the end of the chain.
        Observable<Paged> newOrdersCall = WaimaiApiProvider.getWaimaiApi().getOrders(params);

        new ObservableCall<Paged>(newOrdersCall).setCallback(new ObservableCall.Callback<Paged>() {

            @Override
            public void onApiFailure(final Throwable error, final int code, final String message) {
                // API-level failures are only reported. The int code is turned into text by
                // concatenation, so code 401 is reported as "401". Nothing is accepted and no
                // sound plays.
                if (PatchProxy.isSupport(new Object[]{error, new Integer(code), message}, this, changeQuickRedirect, false, "5c7ff1daee132c6ac270d0c7f579388b", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error, new Integer(code), message}, this, changeQuickRedirect, false, "5c7ff1daee132c6ac270d0c7f579388b", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    BusinessTypes.waimai.reportError("waimai_get_orders", "type_biz", "" + code, error);
                }
            }

            // Failures that are not API failures are neither reported nor handled here.
            @Override
            public void onFailure(final Throwable error) {
            }

            @Override
            public void onSuccess(final Paged newOrders) {
                if (PatchProxy.isSupport(new Object[]{newOrders}, this, changeQuickRedirect, false, "e0fa94b65e98782d5b939b48aac1e49e", 4611686018427387904L, new Class[]{Paged.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{newOrders}, this, changeQuickRedirect, false, "e0fa94b65e98782d5b939b48aac1e49e", new Class[]{Paged.class}, Void.TYPE);
                    return;
                }
                LogUtils2.debug("AutoAccept", "fetchNewOrderAndAutoAccept onSuccess");
                // A null page or an empty item list skips both accepting and any sound. With items
                // present, mode 2 sends them to autoAcceptOrders and plays the auto-accept sound.
                // Any other mode value only plays the manual-accept sound and leaves the orders
                // untouched.
                if (newOrders != null && !ListUtils.isListEmpty(newOrders.getItems())) {
                    if (WaimaiConfigManager.getInstance().getAcceptMode() == 2) {
                        autoAcceptOrders(newOrders.getItems());
                        WmVoicePlayer.playAutoAccept();
                    } else {
                        WmVoicePlayer.playManualAccept();
                    }
                }

                // A non-null page counts as success even when it has no items; only a null body is
                // reported as a failure.
                if (newOrders != null) {
                    BusinessTypes.waimai.reportSuccess("waimai_get_orders");
                } else {
                    BusinessTypes.waimai.reportFailure("waimai_get_orders", "type_null");
                }
            }
        }).execute();
    }

    /**
     * 订单自动接受
     */
    public void autoAcceptOrders(final List<WmOrderV1TO> orders) {
        if (PatchProxy.isSupport(new Object[]{orders}, this, changeQuickRedirect, false, "e9fb275a0cf9a1c051cf5cb28da6dc53", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orders}, this, changeQuickRedirect, false, "e9fb275a0cf9a1c051cf5cb28da6dc53", new Class[]{List.class}, Void.TYPE);
            return;
        }

        // A null or empty list sends no request. autoAcceptOrder relies on this when the detail
        // lookup returns null.
        if (ListUtils.isListEmpty(orders)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The request carries one id per order, in list order, taken from order.order.id.
        params.put("orderIds", collectOrderIds(orders));
        Observable<List<AcceptInfoTO>> autoAcceptCall = WaimaiApiProvider.getWaimaiApi().postOrderConfirmation(params);

        new ObservableCall<List<AcceptInfoTO>>(autoAcceptCall).setCallback(new ObservableCall.Callback<List<AcceptInfoTO>>() {

            @Override
            public void onApiFailure(final Throwable error, final int code, final String message) {
                if (PatchProxy.isSupport(new Object[]{error, new Integer(code), message}, this, changeQuickRedirect, false, "a040cd5bf600414b9708bf189a16c491", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error, new Integer(code), message}, this, changeQuickRedirect, false, "a040cd5bf600414b9708bf189a16c491", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // The whole batch counts as failed. The list was checked as non-empty above, so
                // finishAcceptBatch always plays the failure sound here before the error is
                // reported.
                finishAcceptBatch(orders);
                BusinessTypes.waimai.reportError("waimai_order_confirmation", "type_biz", "" + code, error);
            }

            @Override
            public void onFailure(final Throwable error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "d28010db37a912919d4921ee7267e157", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "d28010db37a912919d4921ee7267e157", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    // A transport-level failure plays the same failure sound for the batch but is
                    // not reported.
                    finishAcceptBatch(orders);
                }
            }

            @Override
            public void onSuccess(List<AcceptInfoTO> acceptInfos) {
                if (PatchProxy.isSupport(new Object[]{acceptInfos}, this, changeQuickRedirect, false, "78d9b299bac8c9a99e0e2f154f0d50eb", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{acceptInfos}, this, changeQuickRedirect, false, "78d9b299bac8c9a99e0e2f154f0d50eb", new Class[]{List.class}, Void.TYPE);
                    return;
                }
                LogUtils2.debug("AutoAccept", "autoAccept onSuccess");
                // Feedback decides the split. For example, if three orders get codes 0, 0 and 7,
                // two go to handleAcceptedOrders and one to finishAcceptBatch, giving one failure
                // sound. A null feedback list yields two empty lists, so nothing is handled and
                // only the null failure is reported.
                Pair<List<WmOrderV1TO>, List<WmOrderV1TO>> pair = partitionOrders(orders, acceptInfos);
                handleAcceptedOrders(pair.first);
                finishAcceptBatch(pair.second);

                if (acceptInfos != null) {
                    BusinessTypes.waimai.reportSuccess("waimai_order_confirmation");
                } else {
                    BusinessTypes.waimai.reportFailure("waimai_order_confirmation", "type_null");
                }
            }
        }).execute();
    }

    /**
     * 根据接单结果对orders进行分区
     *
     * @param orders    要接受的订单列表
     * @param feedbacks 接单后的反馈
     * @return pair列表，first为接单成功的订单列表，second为接单失败的订单列表
     */
    private Pair<List<WmOrderV1TO>, List<WmOrderV1TO>> partitionOrders(List<WmOrderV1TO> orders, List<AcceptInfoTO> feedbacks) {
        if (PatchProxy.isSupport(new Object[]{orders, feedbacks}, this, changeQuickRedirect, false, "3a16abef94459de459aa38af75f24b8e", 4611686018427387904L, new Class[]{List.class, List.class}, Pair.class)) {
            return (Pair<List<WmOrderV1TO>, List<WmOrderV1TO>>) PatchProxy.accessDispatch(new Object[]{orders, feedbacks}, this, changeQuickRedirect, false, "3a16abef94459de459aa38af75f24b8e", new Class[]{List.class, List.class}, Pair.class);
        }
        List<WmOrderV1TO> successOrders = new ArrayList<>();
        List<WmOrderV1TO> failedOrders = new ArrayList<>();
        // When either input is null or empty, both lists come back empty rather than null. Callers
        // can then iterate them without checks.
        if (ListUtils.isListEmpty(orders) || ListUtils.isListEmpty(feedbacks)) {
            return new Pair<>(successOrders, failedOrders);
        }

        // 分区，只判断了 code，没有判断错误的原因
        Map<String, WmOrderV1TO> orderMap = new HashMap<>();
        // Orders are keyed by order.order.id so each feedback entry can be matched through its
        // orderId string. If two orders share an id, the later one replaces the earlier in the
        // map.
        for (WmOrderV1TO order : orders) {
            orderMap.put(order.order.id, order);
        }

        // The result lists follow the order of the feedback, not of the orders. An order with no
        // feedback entry lands in neither list.
        for (AcceptInfoTO feedback : feedbacks) {
            // A status code of exactly 0 counts as accepted; every other value counts as failed.
            if (feedback.status.code == 0) {
                successOrders.add(orderMap.get(feedback.orderId));
            } else {
                failedOrders.add(orderMap.get(feedback.orderId));
            }
        }

        return new Pair<>(successOrders, failedOrders);
    }

    /**
     * 提取订单id列表
     */
    private List<String> collectOrderIds(List<WmOrderV1TO> orders) {
        if (PatchProxy.isSupport(new Object[]{orders}, this, changeQuickRedirect, false, "44ece6354f37f18ef5f4c58db80ddc15", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{orders}, this, changeQuickRedirect, false, "44ece6354f37f18ef5f4c58db80ddc15", new Class[]{List.class}, List.class);
        }
        List<String> orderIds = new ArrayList<>();
        // An empty list is returned instead of null, so the confirmation request always receives a
        // list.
        if (ListUtils.isListEmpty(orders)) {
            return orderIds;
        }

        for (WmOrderV1TO order : orders) {
            orderIds.add(order.order.id);
        }

        return orderIds;
    }

    /**
     * 自动接受订单
     */
    public void autoAcceptOrder(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "a61e80b7d332d950d1d9f01c545cb432", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "a61e80b7d332d950d1d9f01c545cb432", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        LogUtils2.debug("AutoAccept", "autoAccept: " + orderId);

        // 获取订单详情
        Observable<WmOrderV1TO> orderDetailCall = WaimaiApiProvider.getWaimaiApi().getOrderDetail(orderId);

        // The order is looked up by its numeric id first, because autoAcceptOrders needs full
        // WmOrderV1TO objects rather than ids.
        new ObservableCall<WmOrderV1TO>(orderDetailCall).setCallback(new ObservableCall.Callback<WmOrderV1TO>() {

            @Override
            public void onApiFailure(final Throwable error, final int code, final String message) {
                if (PatchProxy.isSupport(new Object[]{error, new Integer(code), message}, this, changeQuickRedirect, false, "edd33daf656eba7aae9d74d1cfbf966a", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error, new Integer(code), message}, this, changeQuickRedirect, false, "edd33daf656eba7aae9d74d1cfbf966a", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Passing null makes finishAcceptBatch log and return at its empty check, so a
                // failed detail lookup plays no sound and is only reported.
                finishAcceptBatch(null);
                BusinessTypes.waimai.reportError("waimai_order_detail", "type_biz", "" + code, error);
            }

            @Override
            public void onFailure(final Throwable error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "73f834afc6f21b6cab6ad56b1ed85302", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "73f834afc6f21b6cab6ad56b1ed85302", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    // As in onApiFailure, passing null plays no sound; this failure is also not
                    // reported.
                    finishAcceptBatch(null);
                }
            }

            @Override
            public void onSuccess(WmOrderV1TO order) {
                if (PatchProxy.isSupport(new Object[]{order}, this, changeQuickRedirect, false, "ba04d200d22eb0b6d654a87b20915a46", 4611686018427387904L, new Class[]{WmOrderV1TO.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{order}, this, changeQuickRedirect, false, "ba04d200d22eb0b6d654a87b20915a46", new Class[]{WmOrderV1TO.class}, Void.TYPE);
                    return;
                }
                List<WmOrderV1TO> orders = new ArrayList<>();
                if (order != null) {
                    orders.add(order);
                }
                // The fetched order goes through the batch accept path as a one-element list. A
                // null order leaves the list empty, so the empty-list guard in
                // autoAcceptOrders stops it.
                autoAcceptOrders(orders);

                // Success here only means the detail arrived. The outcome of accepting it is
                // reported separately under waimai_order_confirmation.
                if (order != null) {
                    BusinessTypes.waimai.reportSuccess("waimai_order_detail");
                } else {
                    BusinessTypes.waimai.reportFailure("waimai_order_detail", "type_null");
                }
            }
        }).execute();
    }

    /**
     * 处理接受状态的订单
     */
    public synchronized void handleAcceptedOrders(List<WmOrderV1TO> orders) {
        // Synchronized on the instance, like finishAcceptBatch, so the two never run at the same
        // time on one instance.
        if (PatchProxy.isSupport(new Object[]{orders}, this, changeQuickRedirect, false, "5e5088a6a8db35d8d25e34298c918ac6", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orders}, this, changeQuickRedirect, false, "5e5088a6a8db35d8d25e34298c918ac6", new Class[]{List.class}, Void.TYPE);
            return;
        }
        LogUtils2.debug("AutoAccept", "onAcceptSuccess");
        // A null or empty list returns before any detail fetch or event, so OrderAutoAcceptEvent
        // is only posted for batches with at least one accepted order.
        if (ListUtils.isListEmpty(orders)) {
            return;
        }

        // 依次处理订单
        for (WmOrderV1TO order : orders) {
            // Each accepted order gets its own detail request, keyed by the id WmOrderIdParser
            // derives from the order. Printing happens only when that request succeeds.
            processOrderDetail(WmOrderIdParser.parseOrderId(order));
        }

        // The event carries only the first order's wmOrderId. For example, a batch of three
        // accepted orders starts three detail fetches but posts a single event with the first
        // order's id. The cast to int keeps the low 32 bits of the long.
        int wmOrderId = (int) orders.get(0).extendInfo.wmOrderId;

        // 发送自动接单事件
        EventBus.getDefault().post(new OrderAutoAcceptEvent(wmOrderId));
    }

    /**
     * 结束accept流程
     */
    public synchronized void finishAcceptBatch(List<WmOrderV1TO> orders) {
        if (PatchProxy.isSupport(new Object[]{orders}, this, changeQuickRedirect, false, "0c78dcfd099bbe84e1d078fac5e04630", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orders}, this, changeQuickRedirect, false, "0c78dcfd099bbe84e1d078fac5e04630", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Each call plays at most one failure sound, however many orders it gets. Four rejected
        // orders still give one sound, and a null or empty list gives only this log line.
        LogUtils2.debug("AutoAccept", "onAcceptSuccess");
        if (ListUtils.isListEmpty(orders)) {
            return;
        }

        WmVoicePlayer.playAcceptFail();
    }

    /**
     * 拉取订单详情并处理
     */
    private void processOrderDetail(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "0eb7cd92c5c43e8c00ee0b6cafd8d34d", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "0eb7cd92c5c43e8c00ee0b6cafd8d34d", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }

        // This second detail request uses the id parsed by WmOrderIdParser, and its response is
        // what gets printed.
        Observable<WmOrderV1TO> orderDetailCall = WaimaiApiProvider.getWaimaiApi().getOrderDetail(orderId);

        new ObservableCall<WmOrderV1TO>(orderDetailCall).setCallback(new ObservableCall.Callback<WmOrderV1TO>() {

            @Override
            public void onApiFailure(final Throwable error, final int code, final String message) {
                if (PatchProxy.isSupport(new Object[]{error, new Integer(code), message}, this, changeQuickRedirect, false, "df17293fc2cb54170c8e0d8e24c374f7", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error, new Integer(code), message}, this, changeQuickRedirect, false, "df17293fc2cb54170c8e0d8e24c374f7", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    // The order was already accepted, but on failure it is not printed. Passing
                    // null makes finishAcceptBatch return before the failure sound.
                    finishAcceptBatch(null);
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "c08e4e866f30c6132b427bf91886891e", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "c08e4e866f30c6132b427bf91886891e", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    finishAcceptBatch(null);
                }
            }

            @Override
            public void onSuccess(WmOrderV1TO order) {
                if (PatchProxy.isSupport(new Object[]{order}, this, changeQuickRedirect, false, "807bc0e7a24676e148be63097fcb0dad", 4611686018427387904L, new Class[]{WmOrderV1TO.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{order}, this, changeQuickRedirect, false, "807bc0e7a24676e148be63097fcb0dad", new Class[]{WmOrderV1TO.class}, Void.TYPE);
                    return;
                }
                // Printing happens only on a successful detail response, once for each accepted
                // order that reaches this callback.
                WaimaiPrintHelper.printOrder(order, true, true, false, true);
            }
        }).execute();
    }
}
