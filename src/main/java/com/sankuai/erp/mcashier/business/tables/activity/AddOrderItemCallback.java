/*
 * Handles the server's reply to an add-items request made from EnsureEditedOrderActivity, and
 * every outcome first closes that activity's progress dialog. A reply with its success flag set
 * leads to a toast, receipt printing, a local "intent_key_add_goods_ok" broadcast, navigation and
 * finishing the activity. A reply without the flag stores the returned order version on the
 * activity and on its cancel helper. API errors either toast and broadcast an order-changed intent
 * (code 45008) or show a dialog whose button listener gets this callback, the code and the
 * message.
 */
package com.sankuai.erp.mcashier.business.tables.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.components.erp.platform.util.AppUtils;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.tables.entity.PostAddOrderItemRepDto;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public class AddOrderItemCallback implements ObservableCall.Callback<PostAddOrderItemRepDto> {
    /**
     * Read by the PatchProxy.isSupport guard at the top of each method; when that guard returns
     * true, the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The callback reads and writes this activity's fields directly, so it must be built with the
     * activity that sent the request.
     */
    public final EnsureEditedOrderActivity activity;

    public AddOrderItemCallback(EnsureEditedOrderActivity ensureEditedOrderActivity) {
        this.activity = ensureEditedOrderActivity;
    }

    @Override
    public void onSuccess(PostAddOrderItemRepDto postAddOrderItemRepDto) {
        if (PatchProxy.isSupport(new Object[]{postAddOrderItemRepDto}, this, changeQuickRedirect, false, "ce5754314194c7d692ec03b4e208ea68", 4611686018427387904L, new Class[]{PostAddOrderItemRepDto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{postAddOrderItemRepDto}, this, changeQuickRedirect, false, "ce5754314194c7d692ec03b4e208ea68", new Class[]{PostAddOrderItemRepDto.class}, Void.TYPE);
            return;
        }
        this.activity.dismissProgressDialog();
        LogUtils2.verbose("加菜成功");
        // The request itself came back, but the server can still reject the add; only a true
        // success flag leads to printing and leaving the screen.
        if (postAddOrderItemRepDto.success) {
            ToastUtils.showToast(ResourceUtils.getContext(), this.activity.mTableName + this.activity.getString(R.string.business_table_order_add_goods_ok_toast), new Object[0]);
            this.activity.printOrder();
            // Sent before any navigation, so local receivers hear about the added goods even
            // though this activity finishes below.
            LocalBroadcastManager.getInstance(ResourceUtils.getContext()).sendBroadcast(new Intent("intent_key_add_goods_ok"));
            // Self-order detail screens just close. Every other detail type routes to the table
            // list when TableListActivity.isAlive is true, or else opens the main route with index
            // 1.
            if (TextUtils.equals(this.activity.mDetailType, "self_order_detail")) {
                this.activity.finish();
                return;
            } else if (TableListActivity.isAlive) {
                Router.build("/tables/TableListActivity").go(this.activity);
            } else {
                Router.build("mcashier://erp.mcashier/main").with("index", 1).go(this.activity);
            }
            // Reached by both non-self-order branches, so the activity finishes after the route
            // call.
            this.activity.finish();
        } else {
            // A rejected add keeps the user on this screen, and both the activity and the cancel
            // helper now hold the version the server last returned.
            this.activity.mOrderVersion = postAddOrderItemRepDto.orderVersion;
            this.activity.mCancelOrderHelper.setOrderVersion(postAddOrderItemRepDto.orderVersion);
        }
    }

    @Override
    public void onFailure(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "9de036fcdc3b41d4de00278ce0926eb9", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "9de036fcdc3b41d4de00278ce0926eb9", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // Transport-level failures only close the progress dialog; no message is shown.
        this.activity.dismissProgressDialog();
    }

    @Override
    public void onApiFailure(Throwable th, int code, String message) {
        if (PatchProxy.isSupport(new Object[]{th, new Integer(code), message}, this, changeQuickRedirect, false, "4739e4cb0a4e36284647690cc9830ff0", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th, new Integer(code), message}, this, changeQuickRedirect, false, "4739e4cb0a4e36284647690cc9830ff0", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        this.activity.dismissProgressDialog();
        // Code 45008 skips the dialog: the message is toasted through the application context and
        // an order-changed broadcast is sent instead.
        if (45008 == code) {
            ToastUtils.showToast(AppUtils.getApplication(), message, new Object[0]);
            broadcastOrderChanged(code, message);
            return;
        }
        // Any other API code gets a dialog with the server message. AddOrderItemErrorAlertListener
        // receives this callback plus the code and message, so its button handling can reach the
        // activity.
        DialogUtils.showDialog(AlertBuilders.fullBuilder(this.activity).setMessage(message).setPositiveButton(R.string.common_dialog_button_demo).setOnButtonClickListener(new AddOrderItemErrorAlertListener(this, code, message)).build());
    }

    /**
     * Publishes a local "com.sankuai.erp.mcashier.order.changed" intent carrying the error code,
     * the message and the order id. The activity's mOrderDetailRetData must be non-null when this
     * runs, since getOrderId is called on it.
     */
    void broadcastOrderChanged(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "fe6401bb0b60ff301ee2d5d38ef187e8", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "fe6401bb0b60ff301ee2d5d38ef187e8", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent("com.sankuai.erp.mcashier.order.changed");
        intent.putExtra("code", code);
        intent.putExtra("message", message);
        intent.putExtra("orderId", this.activity.mOrderDetailRetData.getOrderId());
        LocalBroadcastManager.getInstance(ResourceUtils.getContext()).sendBroadcast(intent);
    }
}
