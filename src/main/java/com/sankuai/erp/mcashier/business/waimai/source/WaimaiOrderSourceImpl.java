/*
 * Implements WaimaiOrderSource as thin wrappers over a WaimaiApi Retrofit service created once in
 * the constructor for the host from ApiHostConfig.getWaimaiHost(). Each method either builds a
 * HashMap body or passes its arguments straight to one WaimaiApi call. It then wraps the returned
 * call in a new ObservableCall, gives it the lifecycle provider through bindFragment and the
 * caller's callback through setCallback, and calls execute. Apart from waimaiApi, no state is kept
 * between calls, and results reach the caller only through the callback.
 */
package com.sankuai.erp.mcashier.business.waimai.source;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.business.waimai.api.WaimaiApi;
import com.sankuai.erp.mcashier.business.waimai.pojo.AcceptInfoTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.BindingInfoTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.CommonRes;
import com.sankuai.erp.mcashier.business.waimai.pojo.Paged;
import com.sankuai.erp.mcashier.business.waimai.pojo.ReasonTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.HashMap;
import java.util.List;

public class WaimaiOrderSourceImpl implements WaimaiOrderSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This field is assigned only in the constructor and is shared by every request method.
     */
    private WaimaiApi waimaiApi;

    public WaimaiOrderSourceImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40e889749dd63f559adedd4c0563795d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40e889749dd63f559adedd4c0563795d", new Class[0], Void.TYPE);
        } else {
            // The host is read once here. The created service object is kept for the life of this
            // instance and reused by every request.
            this.waimaiApi = RetrofitManager.get(ApiHostConfig.getWaimaiHost()).create(WaimaiApi.class);
        }
    }

    @Override
    public void confirmOrders(LifecycleProvider<FragmentEvent> provider, List<String> orderIds, ObservableCall.Callback<List<AcceptInfoTO>> callback) {
        if (PatchProxy.isSupport(new Object[]{provider, orderIds, callback}, this, changeQuickRedirect, false, "c9613fa382e169cf697ee29997f5b201", 4611686018427387904L, new Class[]{LifecycleProvider.class, List.class, ObservableCall.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider, orderIds, callback}, this, changeQuickRedirect, false, "c9613fa382e169cf697ee29997f5b201", new Class[]{LifecycleProvider.class, List.class, ObservableCall.Callback.class}, Void.TYPE);
            return;
        }
        HashMap hashMap = new HashMap();
        // The whole list goes under one "orderIds" key, so ids ["101","102"] become one body
        // {"orderIds": ["101","102"]} and are confirmed in a single request. Nothing here checks
        // for an empty or null list.
        hashMap.put("orderIds", orderIds);
        // execute is called last, after bindFragment and setCallback have configured the call;
        // each method below follows the same order.
        new ObservableCall(this.waimaiApi.postOrderConfirmation(hashMap)).bindFragment(provider).setCallback(callback).execute();
    }

    @Override
    public void sendDelivery(LifecycleProvider<FragmentEvent> provider, String staffName, String staffPhone, long orderId, ObservableCall.Callback<Boolean> callback) {
        if (PatchProxy.isSupport(new Object[]{provider, staffName, staffPhone, new Long(orderId), callback}, this, changeQuickRedirect, false, "cc1aef8d7a227f357c45366ceb3168df", 4611686018427387904L, new Class[]{LifecycleProvider.class, String.class, String.class, Long.TYPE, ObservableCall.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider, staffName, staffPhone, new Long(orderId), callback}, this, changeQuickRedirect, false, "cc1aef8d7a227f357c45366ceb3168df", new Class[]{LifecycleProvider.class, String.class, String.class, Long.TYPE, ObservableCall.Callback.class}, Void.TYPE);
            return;
        }
        HashMap hashMap = new HashMap();
        // orderId is boxed to Long so it can sit in the raw HashMap next to the String values.
        hashMap.put("orderId", Long.valueOf(orderId));
        // Null or empty staff fields are left out of the body instead of being sent as empty
        // strings. For example, orderId 7, name "A" and an empty phone give {"orderId": 7,
        // "deliveryStaffName": "A"}.
        if (!TextUtils.isEmpty(staffName)) {
            hashMap.put("deliveryStaffName", staffName);
        }
        if (!TextUtils.isEmpty(staffPhone)) {
            hashMap.put("deliveryStaffPhone", staffPhone);
        }
        new ObservableCall(this.waimaiApi.postDelivery(hashMap)).bindFragment(provider).setCallback(callback).execute();
    }

    @Override
    public void confirmDeliveryFinish(LifecycleProvider<FragmentEvent> provider, long orderId, ObservableCall.Callback<Boolean> callback) {
        if (PatchProxy.isSupport(new Object[]{provider, new Long(orderId), callback}, this, changeQuickRedirect, false, "50fcbfb1c1e9f77276effe0e58da932a", 4611686018427387904L, new Class[]{LifecycleProvider.class, Long.TYPE, ObservableCall.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider, new Long(orderId), callback}, this, changeQuickRedirect, false, "50fcbfb1c1e9f77276effe0e58da932a", new Class[]{LifecycleProvider.class, Long.TYPE, ObservableCall.Callback.class}, Void.TYPE);
            return;
        }
        HashMap hashMap = new HashMap();
        // The body carries only orderId. confirmRefund and rejectRefund build the same single-key
        // body but call a different WaimaiApi method, so the method called alone tells the three
        // operations apart.
        hashMap.put("orderId", Long.valueOf(orderId));
        new ObservableCall(this.waimaiApi.postDeliveryFinish(hashMap)).bindFragment(provider).setCallback(callback).execute();
    }

    @Override
    public void confirmRefund(LifecycleProvider<FragmentEvent> provider, long orderId, ObservableCall.Callback<Boolean> callback) {
        if (PatchProxy.isSupport(new Object[]{provider, new Long(orderId), callback}, this, changeQuickRedirect, false, "4f7d465e68e0ab9a8bb0c825dae28a02", 4611686018427387904L, new Class[]{LifecycleProvider.class, Long.TYPE, ObservableCall.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider, new Long(orderId), callback}, this, changeQuickRedirect, false, "4f7d465e68e0ab9a8bb0c825dae28a02", new Class[]{LifecycleProvider.class, Long.TYPE, ObservableCall.Callback.class}, Void.TYPE);
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("orderId", Long.valueOf(orderId));
        new ObservableCall(this.waimaiApi.postRefundConfirmation(hashMap)).bindFragment(provider).setCallback(callback).execute();
    }

    @Override
    public void rejectRefund(LifecycleProvider<FragmentEvent> provider, long orderId, ObservableCall.Callback<Boolean> callback) {
        if (PatchProxy.isSupport(new Object[]{provider, new Long(orderId), callback}, this, changeQuickRedirect, false, "084a8208c6d0f9cc824fe4d78b2e4548", 4611686018427387904L, new Class[]{LifecycleProvider.class, Long.TYPE, ObservableCall.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider, new Long(orderId), callback}, this, changeQuickRedirect, false, "084a8208c6d0f9cc824fe4d78b2e4548", new Class[]{LifecycleProvider.class, Long.TYPE, ObservableCall.Callback.class}, Void.TYPE);
            return;
        }
        HashMap hashMap = new HashMap();
        // The body matches confirmRefund's; only the WaimaiApi method differs
        // (postRefundRejection).
        hashMap.put("orderId", Long.valueOf(orderId));
        new ObservableCall(this.waimaiApi.postRefundRejection(hashMap)).bindFragment(provider).setCallback(callback).execute();
    }

    @Override
    public void rejectOrder(LifecycleProvider<FragmentEvent> provider, long orderId, String reason, int reasonCode, ObservableCall.Callback<CommonRes> callback) {
        if (PatchProxy.isSupport(new Object[]{provider, new Long(orderId), reason, new Integer(reasonCode), callback}, this, changeQuickRedirect, false, "77fd255c94e4726502a56dacc490ae89", 4611686018427387904L, new Class[]{LifecycleProvider.class, Long.TYPE, String.class, Integer.TYPE, ObservableCall.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider, new Long(orderId), reason, new Integer(reasonCode), callback}, this, changeQuickRedirect, false, "77fd255c94e4726502a56dacc490ae89", new Class[]{LifecycleProvider.class, Long.TYPE, String.class, Integer.TYPE, ObservableCall.Callback.class}, Void.TYPE);
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("orderId", Long.valueOf(orderId));
        // reason is put as given, with no empty check, unlike the staff fields in sendDelivery.
        // reasonCode is boxed to Integer.
        hashMap.put("reason", reason);
        hashMap.put("reasonCode", Integer.valueOf(reasonCode));
        new ObservableCall(this.waimaiApi.postOrdersRejection(hashMap)).bindFragment(provider).setCallback(callback).execute();
    }

    @Override
    public void getReasons(LifecycleProvider<FragmentEvent> provider, int type, ObservableCall.Callback<List<ReasonTO>> callback) {
        if (PatchProxy.isSupport(new Object[]{provider, new Integer(type), callback}, this, changeQuickRedirect, false, "69530875a738fb36b1dc5a38bbad23bc", 4611686018427387904L, new Class[]{LifecycleProvider.class, Integer.TYPE, ObservableCall.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider, new Integer(type), callback}, this, changeQuickRedirect, false, "69530875a738fb36b1dc5a38bbad23bc", new Class[]{LifecycleProvider.class, Integer.TYPE, ObservableCall.Callback.class}, Void.TYPE);
        } else {
            // Unlike the map-based methods, type is handed straight to waimaiApi.getReasons as a
            // plain argument.
            new ObservableCall(this.waimaiApi.getReasons(type)).bindFragment(provider).setCallback(callback).execute();
        }
    }

    @Override
    public void getOrders(LifecycleProvider<FragmentEvent> provider, int pageNo, int pageSize, int tabStatus, ObservableCall.Callback<Paged> callback) {
        if (PatchProxy.isSupport(new Object[]{provider, new Integer(pageNo), new Integer(pageSize), new Integer(tabStatus), callback}, this, changeQuickRedirect, false, "70984e77f688e6b159eaa9334629a88a", 4611686018427387904L, new Class[]{LifecycleProvider.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, ObservableCall.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider, new Integer(pageNo), new Integer(pageSize), new Integer(tabStatus), callback}, this, changeQuickRedirect, false, "70984e77f688e6b159eaa9334629a88a", new Class[]{LifecycleProvider.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, ObservableCall.Callback.class}, Void.TYPE);
            return;
        }
        HashMap hashMap = new HashMap();
        // The store id comes from AccountDelegate's current account, not from the caller, so a
        // caller cannot page through another store's orders.
        hashMap.put("poiId", AccountDelegate.getInstance().getPoiId());
        // For example, store id 123 with pageNo 1, pageSize 20 and tabStatus 0 gives the four-key
        // body {"poiId": 123, "pageNo": 1, "pageSize": 20, "tabStatus": 0}, and the callback
        // receives one Paged result.
        hashMap.put("pageNo", Integer.valueOf(pageNo));
        hashMap.put("pageSize", Integer.valueOf(pageSize));
        hashMap.put("tabStatus", Integer.valueOf(tabStatus));
        new ObservableCall(this.waimaiApi.getOrders(hashMap)).bindFragment(provider).setCallback(callback).execute();
    }

    @Override
    public void getOrderDetail(LifecycleProvider<FragmentEvent> provider, long orderId, ObservableCall.Callback<WmOrderV1TO> callback) {
        if (PatchProxy.isSupport(new Object[]{provider, new Long(orderId), callback}, this, changeQuickRedirect, false, "bf9fbc54a903f4599d2641ddf0e016d6", 4611686018427387904L, new Class[]{LifecycleProvider.class, Long.TYPE, ObservableCall.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider, new Long(orderId), callback}, this, changeQuickRedirect, false, "bf9fbc54a903f4599d2641ddf0e016d6", new Class[]{LifecycleProvider.class, Long.TYPE, ObservableCall.Callback.class}, Void.TYPE);
        } else {
            // orderId goes directly to waimaiApi.getOrderDetail with no body map; the callback
            // receives a single WmOrderV1TO.
            new ObservableCall(this.waimaiApi.getOrderDetail(orderId)).bindFragment(provider).setCallback(callback).execute();
        }
    }

    @Override
    public void getBindingsPoi(LifecycleProvider<FragmentEvent> provider, String query, int type, ObservableCall.Callback<BindingInfoTO> callback) {
        if (PatchProxy.isSupport(new Object[]{provider, query, new Integer(type), callback}, this, changeQuickRedirect, false, "7935574267f8c8370d77804319e6cd38", 4611686018427387904L, new Class[]{LifecycleProvider.class, String.class, Integer.TYPE, ObservableCall.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider, query, new Integer(type), callback}, this, changeQuickRedirect, false, "7935574267f8c8370d77804319e6cd38", new Class[]{LifecycleProvider.class, String.class, Integer.TYPE, ObservableCall.Callback.class}, Void.TYPE);
        } else {
            // query and type are passed as two separate arguments with no map and no empty check
            // on query.
            new ObservableCall(this.waimaiApi.getBindingsPoi(query, type)).bindFragment(provider).setCallback(callback).execute();
        }
    }
}
