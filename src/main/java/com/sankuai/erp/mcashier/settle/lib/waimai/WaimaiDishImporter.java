/*
 * Imports the store's dishes after the user logs in through this login source, showing a progress
 * dialog while the import request runs. The request is keyed by the current POI id from
 * AccountDelegate, and its outcome is reported with a toast. On success, a login-success broadcast
 * is also sent to the host package. API failures are counted across calls on the same instance,
 * and once five have accumulated the broadcast is sent instead of another failure toast. Network
 * failures only show a toast and are not counted.
 */
package com.sankuai.erp.mcashier.settle.lib.waimai;

import android.content.Intent;

import com.components.erp.lib.base.AccountApi;
import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.passport.activity.BaseActivity;
import com.components.erp.lib.waimai.bean.AccountInfo;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.ProgressDialog2;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.settle.R;
import com.sankuai.erp.mcashier.settle.lib.waimai.api.WaiMaiAccountApiProvider;

import rx.Observable;

public class WaimaiDishImporter implements AccountApi.LoginSource {

    private ProgressDialog2 progressDialog;

    /**
     * Counts API failures over the life of this instance; network failures are not counted.
     */
    private int failCount;

    public WaimaiDishImporter() {
        failCount = 0;
    }

    @Override
    public void onLoginResult(BaseActivity activity, AccountInfo accountInfo) {
        // Without an activity there is nothing to bind the dialog to, so the import is skipped.
        if (activity == null) {
            return;
        }

        // A fresh dialog is created for each call so it is bound to the current activity.
        dismissProgressDialog();
        progressDialog = new ProgressDialog2(activity);
        DialogUtils.showDialog(progressDialog);

        Observable observable = WaiMaiAccountApiProvider.getWaiMaiAccountApi()
                .importDish(AccountDelegate.getInstance().getPoiId());
        new ObservableCall<>(observable)
                .setCallback(new ObservableCall.Callback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // The activity may be gone when the response arrives; UI work is then
                        // skipped and the dialog is left untouched.
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }

                        // 关闭Dialog
                        dismissProgressDialog();
                        // 弹Toast
                        ToastUtils.showRes(ResourceUtils.getContext(), R.string.common_waimai_dish_import_success);
                        sendLoginSuccessBroadcast();
                    }

                    @Override
                    public void onApiFailure(Throwable e, int code, String message) {
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }

                        // 关闭Dialog
                        dismissProgressDialog();
                        // 弹Toast
                        if (++failCount >= 5) {
                            sendLoginSuccessBroadcast();
                        } else {
                            ToastUtils.showRes(ResourceUtils.getContext(), R.string.common_waimai_import_dish_fail);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }

                        // 关闭Dialog
                        dismissProgressDialog();
                        // 弹Toast
                        ToastUtils.showRes(ResourceUtils.getContext(), R.string.common_waimai_import_dish_net_error);
                    }
                })
                .execute();
        // Logged as soon as the request is started, before any result arrives.
        StatisticsHelper.onClick(activity, "b_3cbzubuh", null, "c_l9pa9gj3");
    }

    @Override
    public String getSourceTag() {
        return ResourceUtils.getString(R.string.common_waimai_register_complete_login);
    }

    private void sendLoginSuccessBroadcast() {
        Intent broadcastIntent = new Intent("passport.action.login.success");
        // Limits delivery of the broadcast to receivers in the host package.
        broadcastIntent.setPackage(ResourceUtils.getHostPackage());
        ResourceUtils.getContext().sendBroadcast(broadcastIntent);
    }

    private void dismissProgressDialog() {
        // Does nothing when no dialog has been created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
