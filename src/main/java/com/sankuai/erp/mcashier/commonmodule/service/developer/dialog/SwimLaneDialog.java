/*
 * Lists the swim lanes passed in by the caller and switches the app to the tapped one. Tapping a
 * lane that carries hosts writes its label and twelve domains to global preferences, sets
 * ApiHostConfig to the SwimLane environment, requests a delayed logout and registers a one-shot
 * receiver for the passport logout broadcast that then opens login. A lane without hosts only
 * closes the dialog. Unlike EnvDialog, the receiver here does not stop the push service.
 */
package com.sankuai.erp.mcashier.commonmodule.service.developer.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.developer.bean.SwimLaneItem;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BaseDialog;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SwimLaneDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Registered on the application context only after a lane with hosts is tapped, so it can
     * outlive the dialog; it removes itself on the first logout broadcast.
     */
    private BroadcastReceiver logoutReceiver;

    /**
     * choice must not be null, since it is copied into a new ArrayList; an empty list shows an
     * empty dialog.
     */
    public SwimLaneDialog(Context context, List<SwimLaneItem> choice) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, choice}, this, changeQuickRedirect, false, "517bfed008e22ac6f446190841444204", 6917529027641081856L, new Class[]{Context.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, choice}, this, changeQuickRedirect, false, "517bfed008e22ac6f446190841444204", new Class[]{Context.class, List.class}, Void.TYPE);
            return;
        }
        // Handles one logout: it unregisters itself from the application context, then opens
        // login.
        this.logoutReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "8d9d8eb55830c5ebe01a69ab075a5003", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "8d9d8eb55830c5ebe01a69ab075a5003", new Class[]{Context.class, Intent.class}, Void.TYPE);
                    return;
                }
                ResourceUtils.getContext().unregisterReceiver(logoutReceiver);
                ResourceUtils.goToLogin();
            }
        };
        // Reuses EnvDialog's layout and item layout; the layout must be set before findViewById
        // looks up env_list.
        super.setContentView(R.layout.common_develop_env_dialog);
        setCanceledOnTouchOutside(true);
        ((RecyclerView) findViewById(R.id.env_list)).setAdapter(new Adapter(new ArrayList<SwimLaneItem>(choice)));
    }


    /**
     * 给dialog中recyclerView使用的适配器
     */
    class Adapter extends BaseQuickAdapter<SwimLaneItem, BaseViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * @param swimLaneItemList 详情
         */
        public Adapter(List<SwimLaneItem> swimLaneItemList) {
            // super runs first as Java requires, handing the row layout and the copied list to the
            // base adapter before the patch check.
            super(R.layout.common_develop_env_item, swimLaneItemList);

            if (PatchProxy.isSupport(new Object[]{SwimLaneDialog.this, swimLaneItemList}, this, changeQuickRedirect, false, "f52679545951d85f26e3c6ae45573d43", 6917529027641081856L, new Class[]{SwimLaneDialog.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SwimLaneDialog.this, swimLaneItemList}, this, changeQuickRedirect, false, "f52679545951d85f26e3c6ae45573d43", new Class[]{SwimLaneDialog.class, List.class}, Void.TYPE);
                return;
            }
        }

        /**
         * Called per row by the base adapter; item is final so the click listener below can read
         * the lane it was bound to.
         */
        @Override
        public void convert(BaseViewHolder holder, final SwimLaneItem item) {
            if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, "dbbdae22a0bdeff096d4c4063265eb93", 4611686018427387904L, new Class[]{BaseViewHolder.class, SwimLaneItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, "dbbdae22a0bdeff096d4c4063265eb93", new Class[]{BaseViewHolder.class, SwimLaneItem.class}, Void.TYPE);
                return;
            }
            ((TextView) holder.getView(R.id.env_option)).setText((item.getFeature() + "  " + item.getAuthor()));
            // Row text uses the same "feature  author" string that is later saved as
            // current_swim_lane, so the two match for the chosen lane.
            holder.setOnClickListener(R.id.env_item_layout, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9ba073fd2499abea7e42ec00b4dc1b59", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9ba073fd2499abea7e42ec00b4dc1b59", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Only lanes with hosts are applied; apply() updates the in-memory preferences
                    // at once and writes to disk in the background, so the domains are in place
                    // before the host switches to SwimLane. Lanes without hosts leave everything
                    // unchanged.
                    if (item.getHosts() != null) {
                        //保存为本地环境
                        PreferenceHelper.getGlobalPreferences().edit()
                                .putString("current_swim_lane", item.getFeature() + "  " + item.getAuthor())
                                .putString("api", item.getHosts().getApiDomain())
                                .putString("pos_api", item.getHosts().getPosApiDomain())
                                .putString("web_b", item.getHosts().getWebBDomain())
                                .putString("web_c", item.getHosts().getWebCDomain())
                                .putString("web_b_support", item.getHosts().getWebBSupportDomain())
                                .putString("web_b_selforder", item.getHosts().getWebBSelfOrderDomain())
                                .putString("waimai_api", item.getHosts().getWaimaiApiDomain())
                                .putString("qrcode", item.getHosts().getQrCodeDomain())
                                .putString("materiel", item.getHosts().getMaterielDomain())
                                .putString("self_order", item.getHosts().getSelfOrderDomain())
                                .putString("pay_api", item.getHosts().getPayDomain())
                                .putString("settle_api", item.getHosts().getSettleDomain())
                                .apply();
                        //设置环境
                        ApiHostConfig.setHost("SwimLane");
                        // Preferences and the SwimLane host are both set by now; the toast says
                        // the environment has switched and asks the user to reopen the app before
                        // the delayed logout is requested.
                        ToastUtils.show(ResourceUtils.getContext(), "环境已切换，请重新打开应用");
                        //注销
                        AccountDelegate.getInstance().logoutWithDelay();
                        // Registered only on this path, after logout is requested; its onReceive
                        // sends the user to login once passport.action.logout arrives.
                        ResourceUtils.getContext().registerReceiver(logoutReceiver, new IntentFilter("passport.action.logout"));
                    }
                    // Runs on both branches, so every tap closes the dialog.
                    dismiss();
                }
            });
        }
    }
}
