/*
 * Shows the host environment names from ApiHostConfig and switches the app to the tapped one. A
 * tap on a different name stores it through ApiHostConfig.setHost, requests a delayed logout, and
 * registers a one-shot receiver on the application context for the passport logout broadcast. When
 * that broadcast arrives the receiver stops the push service, unregisters itself and opens the
 * login screen.
 */
package com.sankuai.erp.mcashier.commonmodule.service.developer.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BaseDialog;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;
import com.sankuai.erp.xpush.XPushManager;

import java.util.ArrayList;
import java.util.List;

public class EnvDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once per dialog but registered on the application context, so it keeps listening
     * after the dialog is dismissed until the logout broadcast arrives.
     */
    private BroadcastReceiver logoutReceiver;

    public EnvDialog(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "32f9b998c4fb682c3cf3c2d0058205c1", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "32f9b998c4fb682c3cf3c2d0058205c1", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Unregisters itself on the first logout broadcast, so each registration handles one
        // logout; it must be unregistered from the same application context it was registered on.
        this.logoutReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "73b6c3d0ec560adbd841c1aaae01892f", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "73b6c3d0ec560adbd841c1aaae01892f", new Class[]{Context.class, Intent.class}, Void.TYPE);
                    return;
                }
                // 停止推送服务
                XPushManager.getInstance().stop();
                // 进入登录页面
                ResourceUtils.getContext().unregisterReceiver(logoutReceiver);
                ResourceUtils.goToLogin();
            }
        };
        // The layout must be set before findViewById can find env_list; the host names are copied
        // into a new ArrayList so the adapter holds its own list.
        super.setContentView(R.layout.common_develop_env_dialog);
        // Tapping outside closes the dialog without changing the environment.
        setCanceledOnTouchOutside(true);
        ((RecyclerView) findViewById(R.id.env_list)).setAdapter(new EnvAdapter(new ArrayList<String>(ApiHostConfig.getHostNames())));
    }

    /**
     * 给dialog中recyclerView使用的适配器
     */
    class EnvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * @param data 环境名
         */
        public EnvAdapter(List<String> data) {
            // Java requires super to run first, so the item layout and list reach the base adapter
            // before the patch check.
            super(R.layout.common_develop_env_item, data);

            if (PatchProxy.isSupport(new Object[]{EnvDialog.this, data}, this, changeQuickRedirect, false, "7284f165466de47c5eb02783587ca0c4", 6917529027641081856L, new Class[]{EnvDialog.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{EnvDialog.this, data}, this, changeQuickRedirect, false, "7284f165466de47c5eb02783587ca0c4", new Class[]{EnvDialog.class, List.class}, Void.TYPE);
                return;
            }
        }

        /**
         * Called by the base adapter for each row to show the environment name and wire the row
         * click; option is final so the click listener can read it.
         */
        @Override
        public void convert(BaseViewHolder holder, final String option) {
            if (PatchProxy.isSupport(new Object[]{holder, option}, this, changeQuickRedirect, false, "efc1871e6086019e82ad326656168f38", 4611686018427387904L, new Class[]{BaseViewHolder.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, option}, this, changeQuickRedirect, false, "efc1871e6086019e82ad326656168f38", new Class[]{BaseViewHolder.class, String.class}, Void.TYPE);
                return;
            }
            ((TextView) holder.getView(R.id.env_option)).setText(option);
            holder.setOnClickListener(R.id.env_item_layout, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a0520ab4599665546ba53292c945ce99", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a0520ab4599665546ba53292c945ce99", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Choosing the environment already in use just closes the dialog, with no
                    // logout.
                    if (ApiHostConfig.getHostName().equals(option)) {
                        dismiss();
                        return;
                    }
                    // The host is changed before the SwimLane check, so if that check fails the
                    // choice stays set to SwimLane and only the logout is skipped.
                    ApiHostConfig.setHost(option);
                    if (TextUtils.equals(option, "SwimLane")) {
                        // The SwimLane option needs an API host; when ApiHostConfig reports none,
                        // a toast asks the user to pick a swim lane test first and no logout
                        // happens.
                        if (ApiHostConfig.getApiHost() == null) {
                            ToastUtils.show(ResourceUtils.getContext(), "请先选择泳道测试！");
                            dismiss();
                            return;
                        }
                    }
                    ToastUtils.show(ResourceUtils.getContext(), "环境已切换，请重新打开应用");
                    // Starts the delayed logout; the receiver registered next waits for the
                    // passport.action.logout broadcast and then opens login.
                    AccountDelegate.getInstance().logoutWithDelay();
                    ResourceUtils.getContext().registerReceiver(logoutReceiver, new IntentFilter("passport.action.logout"));
                    dismiss();
                }
            });
        }
    }
}
