/*
 * Tracks one locally generated order id for payment timing and reports it with a statistics click
 * when payment is launched. newPayTimeRecord creates the id and saves it under a single key in a
 * SharedPreferences file named from the API host name, a key from AccountDelegate and "_pay_time",
 * so each new record replaces the earlier id. loadPayTimeRecord and consumePayTimeRecord read that
 * id back for a given order, and consume also resets it to an empty string, so both need
 * newPayTimeRecord to have run first or the id comes back empty. The caller fills payType, the
 * path fields and callbackUrl before passing the record to launchPay.
 */
package com.sankuai.erp.mcashier.commonmodule.service.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付耗时工具
 *
 */
public final class PayTimeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 支付耗时的数据记录
     */
    public static class PayTimeRecord {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set only by the outer class's factory methods; empty when read before any id was stored
         * or after a consume.
         */
        private String localOrderId;
        /**
         * Left at 0 by newPayTimeRecord; launchPay sends it as order_id only when it is above 0.
         */
        private long orderId;
        public String callbackUrl;

        /**
         * Decides which of the path fields below launchPay reports; when it is null nothing is
         * reported.
         */
        public McashierPayTypeGroup payType;
        public String alipayPath;
        public String cashPath;
        public String qrCodePath;
        public String qrCodeMarkPath;
        public String bankCardPath;

        public PayTimeRecord() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43dcf91b8ce19160c6b9806252e3c0ba", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43dcf91b8ce19160c6b9806252e3c0ba", new Class[0], Void.TYPE);
            }
        }
    }

    private static SharedPreferences getPayTimePreferences() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6241efbf08157346937c1d22160ab76e", 4611686018427387904L, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6241efbf08157346937c1d22160ab76e", new Class[0], SharedPreferences.class);
        }
        // The file name combines host name and account key, so ids saved under one host or account
        // are not seen under another.
        return ResourceUtils.getContext().getSharedPreferences(ApiHostConfig.getHostName() + AccountDelegate.getInstance().getPartKey2() + "_pay_time", Context.MODE_PRIVATE);
    }

    private static String createLocalOrderId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "87537c08f44d1b373832dfee38c7af81", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "87537c08f44d1b373832dfee38c7af81", new Class[0], String.class);
        }
        String localOrderId = UniqueIdUtils.generateUniqueId();
        // apply writes to disk asynchronously, but the in-memory value is already visible to later
        // reads in this process.
        getPayTimePreferences().edit().putString("SP_KEY_PAY_TIME_LOCAL_ORDER_ID", localOrderId).apply();
        return localOrderId;
    }

    public static PayTimeRecord newPayTimeRecord() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "796f61e58838a43f328a65fe5c2729d4", 4611686018427387904L, new Class[0], PayTimeRecord.class)) {
            return (PayTimeRecord) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "796f61e58838a43f328a65fe5c2729d4", new Class[0], PayTimeRecord.class);
        }
        PayTimeRecord record = new PayTimeRecord();
        record.localOrderId = createLocalOrderId();
        return record;
    }

    public static PayTimeRecord loadPayTimeRecord(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, null, changeQuickRedirect, true, "1b75cdf354fc7653582613486759a3a0", 4611686018427387904L, new Class[]{Long.TYPE}, PayTimeRecord.class)) {
            return (PayTimeRecord) PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, null, changeQuickRedirect, true, "1b75cdf354fc7653582613486759a3a0", new Class[]{Long.TYPE}, PayTimeRecord.class);
        }
        PayTimeRecord record = new PayTimeRecord();
        record.orderId = orderId;
        // Reading does not clear the stored id, so repeated loads for different orders share it
        // until a consume or a new record replaces it.
        record.localOrderId = getPayTimePreferences().getString("SP_KEY_PAY_TIME_LOCAL_ORDER_ID", "");
        return record;
    }

    public static PayTimeRecord consumePayTimeRecord(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, null, changeQuickRedirect, true, "9e532fc38abce19c87c0e8372979f547", 4611686018427387904L, new Class[]{Long.TYPE}, PayTimeRecord.class)) {
            return (PayTimeRecord) PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, null, changeQuickRedirect, true, "9e532fc38abce19c87c0e8372979f547", new Class[]{Long.TYPE}, PayTimeRecord.class);
        }
        PayTimeRecord record = new PayTimeRecord();
        record.orderId = orderId;
        record.localOrderId = getPayTimePreferences().getString("SP_KEY_PAY_TIME_LOCAL_ORDER_ID", "");
        // The id is read before it is blanked, so this record keeps it while any later load or
        // consume gets an empty id.
        getPayTimePreferences().edit().putString("SP_KEY_PAY_TIME_LOCAL_ORDER_ID", "").apply();
        return record;
    }

    public static void launchPay(Activity context, PayTimeRecord payTime) {
        if (PatchProxy.isSupport(new Object[]{context, payTime}, null, changeQuickRedirect, true, "bd61af3e5ceedfe46390354c86f42a59", 4611686018427387904L, new Class[]{Activity.class, PayTimeRecord.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, payTime}, null, changeQuickRedirect, true, "bd61af3e5ceedfe46390354c86f42a59", new Class[]{Activity.class, PayTimeRecord.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject custom = new JSONObject();
            // custom goes under the "custom" key of the statistics map and carries the local id,
            // the poi id and, when known, the server order id.
            custom.put("local_order_id", payTime.localOrderId);
            custom.put("poi_id", AccountDelegate.getInstance().getPoiId());
            if (payTime.orderId > 0) {
                custom.put("order_id", payTime.orderId);
            }

            Map<String, Object> statisticsMap = new HashMap<>();
            statisticsMap.put("custom", custom);

            // The check comes after the map is built; without a payType the method returns with
            // nothing sent.
            if (payTime.payType == null) {
                return;
            }

            // Pay types are compared by getCode rather than by reference; a code that matches none
            // of the branches sends nothing.
            if (McashierPayTypeGroup.ALIPAY.getCode() == payTime.payType.getCode()) {
                StatisticsHelper.onClick(context, payTime.alipayPath, statisticsMap, payTime.callbackUrl);
            } else if (McashierPayTypeGroup.WECHAT.getCode() == payTime.payType.getCode()) {
                StatisticsHelper.onClick(context, payTime.alipayPath, statisticsMap, payTime.callbackUrl);
            } else if (McashierPayTypeGroup.SCAN.getCode() == payTime.payType.getCode()) {
                StatisticsHelper.onClick(context, payTime.alipayPath, statisticsMap, payTime.callbackUrl);
            } else if (McashierPayTypeGroup.CASH.getCode() == payTime.payType.getCode()) {
                StatisticsHelper.onClick(context, payTime.cashPath, statisticsMap, payTime.callbackUrl);
            } else if (McashierPayTypeGroup.QR_CODE.getCode() == payTime.payType.getCode()) {
                StatisticsHelper.onClick(context, payTime.qrCodePath, statisticsMap, payTime.callbackUrl);
            } else if (McashierPayTypeGroup.QR_CODE_MARK.getCode() == payTime.payType.getCode()) {
                StatisticsHelper.onClick(context, payTime.qrCodeMarkPath, statisticsMap, payTime.callbackUrl);
            } else if (McashierPayTypeGroup.BANK_CARK.getCode() == payTime.payType.getCode()) {
                StatisticsHelper.onClick(context, payTime.bankCardPath, statisticsMap, payTime.callbackUrl);
            }
        } catch (Exception e) {
            // A JSONException from put or any exception from the statistics call is printed here
            // instead of reaching the caller.
            e.printStackTrace();
        }
    }
}
