/*
 * Runs a registration flow whose steps are fragments stacked in the register_step_layout
 * container, beginning with the fragment that WaiMaiSessionHelper supplies. onCreate builds the
 * loading dialog and registers mReceiver, and onDestroy unregisters it, so the receiver lives only
 * while the activity does. A login-success broadcast restarts the main route in a fresh task and
 * closes this screen. A verify-success broadcast fetches the shop list with the stored session
 * token and picks the next step from how many shops come back. Every method first offers its call
 * to PatchProxy and runs its own body only when no dispatch is taken.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.api.SettleApi;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.WaiMaiSessionHelper;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.ShopListItem;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.fragment.ShopListFragment;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.fragment.WaimaiBindFragment;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.CommonDialog;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.LoadingDialog;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.MessageDialog;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.meituan.erp.widgets.toast.ToastUtils;

import java.util.List;

@Route(value = {"mcashier://erp.mcashier/register/waimai"})
public class WaiMaiRegisterActivity extends BaseActivity {
    // Patch hook checked at the top of every method here: when PatchProxy.isSupport accepts a
    // call, accessDispatch handles it and the local body is skipped.
    public static ChangeQuickRedirect changeQuickRedirect;
    // Built in onCreate and shared with the request callbacks. They show it before the shop-list
    // request and dismiss it on every outcome: success directly, both failure paths through
    // showErrorToast.
    private LoadingDialog mProgressDialog;
    // Created in the constructor, registered in onCreate and unregistered in onDestroy, so it only
    // receives broadcasts between those two calls.
    private BroadcastReceiver mReceiver;

    public WaiMaiRegisterActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "646af60ff7a5103003a728c646f278c9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "646af60ff7a5103003a728c646f278c9", new Class[0], Void.TYPE);
        } else {
            this.mReceiver = new BroadcastReceiver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "071c244f7f6f2f391d09bfaac90f523c", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "071c244f7f6f2f391d09bfaac90f523c", new Class[]{Context.class, Intent.class}, Void.TYPE);
                    } else if (TextUtils.equals(intent.getAction(), "passport.action.login.success")) {
                        // NEW_TASK together with CLEAR_TASK wipes the existing task, so after
                        // login the main screen starts with no back stack leading into
                        // registration. finish then closes this activity as well.
                        Router.build("mcashier://erp.mcashier/main").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).go(context);
                        WaiMaiRegisterActivity.this.finish();
                    } else if (TextUtils.equals(intent.getAction(), "waimai.action.verify.success")) {
                        // Receivers registered without a handler are delivered on the main thread,
                        // so the follow-up can show dialogs and commit fragments directly.
                        WaiMaiRegisterActivity.this.onWaiMaiAccountVerifySuccess();
                    }
                }
            };
        }
    }

    // Routes by shop count. An empty result only shows a toast. A single shop with claimStatus 1
    // gets a dialog, and any other single shop opens WaimaiBindFragment directly. Two or more
    // shops open ShopListFragment so the user can choose.
    private void onWaiMaiAccountVerifySuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a85e161594bb157bbd69f8784a84eda", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a85e161594bb157bbd69f8784a84eda", new Class[0], Void.TYPE);
            return;
        }
        // Non-cancelable so the user cannot dismiss the spinner while the request is in flight;
        // only the callbacks close it.
        this.mProgressDialog.setCancelable(false);
        this.mProgressDialog.show();
        // The session token is read at the moment of the call, so it reflects whatever
        // WaiMaiSessionHelper holds when the verify-success broadcast arrives.
        new ObservableCall<>(SettleApi.getInstance().getPoiList(WaiMaiSessionHelper.getSessionToken(), 2)).bindActivity(this).setCallback(new ObservableCall.Callback<List<ShopListItem>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Shared by both failure paths so the toast and the dialog dismissal always happen
            // together.
            private void showErrorToast(String message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "dcc56ac30189f90b6593a06c3f01a5ec", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "dcc56ac30189f90b6593a06c3f01a5ec", new Class[]{String.class}, Void.TYPE);
                    return;
                }
                ToastUtils.showLong(WaiMaiRegisterActivity.this, message);
                WaiMaiRegisterActivity.this.mProgressDialog.dismiss();
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "a68ded858692bc069eaac9a8d81238f2", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "a68ded858692bc069eaac9a8d81238f2", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    // The server-supplied code and message are ignored here; the user always sees
                    // the same fixed text.
                    showErrorToast(WaiMaiRegisterActivity.this.getString(R.string.common_waimai_get_poi_list_fail));
                }
            }

            @Override
            public void onSuccess(List<ShopListItem> list) {
                if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "6867fb81dec1a8fbf87e63d44fb10774", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "6867fb81dec1a8fbf87e63d44fb10774", new Class[]{List.class}, Void.TYPE);
                } else {
                    WaiMaiRegisterActivity.this.mProgressDialog.dismiss();
                    // The dialog is already dismissed at this point, so an empty result leaves the
                    // current step on screen with only a toast.
                    if (CollectionUtils.isEmpty(list)) {
                        ToastUtils.showLong(WaiMaiRegisterActivity.this, R.string.common_waimai_no_poi_tip, new Object[0]);
                    } else if (list.size() == 1) {
                        final ShopListItem shopListItem = list.get(0);
                        // A claimStatus of 1 blocks binding this shop. In the dialog, confirm
                        // closes the whole activity, and cancel only closes the dialog and leaves
                        // the current step visible.
                        if (shopListItem.claimStatus == 1) {
                            final MessageDialog messageDialog = new MessageDialog(WaiMaiRegisterActivity.this);
                            // The shop name is substituted into the format string taken from
                            // resources.
                            messageDialog.title(R.string.common_passport_login).message(String.format(WaiMaiRegisterActivity.this.getString(R.string.common_waimai_already_bind_dialog_title), shopListItem.name)).buttonListener(new CommonDialog.ButtonListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onConfirm(CommonDialog commonDialog) {
                                    if (PatchProxy.isSupport(new Object[]{commonDialog}, this, changeQuickRedirect, false, "975917232519b32ace0c812210868d60", 4611686018427387904L, new Class[]{CommonDialog.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{commonDialog}, this, changeQuickRedirect, false, "975917232519b32ace0c812210868d60", new Class[]{CommonDialog.class}, Void.TYPE);
                                        return;
                                    }
                                    messageDialog.dismiss();
                                    WaiMaiRegisterActivity.this.finish();
                                }

                                @Override
                                public void onCancel(CommonDialog commonDialog) {
                                    if (PatchProxy.isSupport(new Object[]{commonDialog}, this, changeQuickRedirect, false, "1240f32f0fa877c666fdc3bc0369af30", 4611686018427387904L, new Class[]{CommonDialog.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{commonDialog}, this, changeQuickRedirect, false, "1240f32f0fa877c666fdc3bc0369af30", new Class[]{CommonDialog.class}, Void.TYPE);
                                    } else {
                                        messageDialog.dismiss();
                                    }
                                }
                            });
                            messageDialog.show();
                        } else {
                            // add with addToBackStack, rather than replace, keeps the previous
                            // step underneath, so pressing back pops the bind step and shows the
                            // earlier one again.
                            WaimaiBindFragment newInstance = WaimaiBindFragment.newInstance(shopListItem);
                            WaiMaiRegisterActivity.this.getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.register_step_layout, newInstance).commit();
                        }
                    } else {
                        // For example, three shops returned all go to the list fragment, and each
                        // row then handles its own selection through ShopListAdapter.
                        ShopListFragment shopListFragment = new ShopListFragment();
                        shopListFragment.setShopListItems(list);
                        WaiMaiRegisterActivity.this.getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.register_step_layout, shopListFragment).commit();
                    }
                }
            }

            @Override
            public void onFailure(Throwable th) {
                if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "f4f7ae61de6601d0483b4e8127f93e7b", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "f4f7ae61de6601d0483b4e8127f93e7b", new Class[]{Throwable.class}, Void.TYPE);
                } else if (TextUtils.equals(th.getMessage(), "connect timed out")) {
                    showErrorToast(WaiMaiRegisterActivity.this.getString(R.string.common_waimai_register_acitivity_connect_time_out));
                } else {
                    showErrorToast(th.getMessage());
                }
            }
        }).execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "9b8d91b4c7924dcbb310d00bdd9c5085", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "9b8d91b4c7924dcbb310d00bdd9c5085", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        StatisticsHelper.disablePageTracking(this);
        setContentView(R.layout.common_waimai_register_activity);
        this.mProgressDialog = new LoadingDialog(this);
        setTitle(R.string.common_waimai_register_activity_title);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("passport.action.register.success");
        intentFilter.addAction("passport.action.login.success");
        intentFilter.addAction("waimai.action.verify.success");
        // From API 33 (TIRAMISU) a runtime-registered receiver declares whether it is exported.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app, and older
        // versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.mReceiver, intentFilter);
        }
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the existing steps itself. Adding the first step again would stack a duplicate.
        if (bundle == null) {
            Fragment firstStepFragment = WaiMaiSessionHelper.getFirstStepFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.register_step_layout, firstStepFragment).commit();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "761c3eb1bb5e7836e7257cd73e110a32", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "761c3eb1bb5e7836e7257cd73e110a32", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it the receiver would stay registered
        // against a destroyed activity and could call finish or fetch shops on it.
        unregisterReceiver(this.mReceiver);
    }
}
