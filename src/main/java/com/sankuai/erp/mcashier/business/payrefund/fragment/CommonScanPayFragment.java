/*
 * Runs the cashier's scan-to-pay screen. It picks a payment presenter from a cached flag, shows
 * the scan cover once the content view exists, and restarts the camera on every resume. It also
 * shows two dialogs: one that asks the presenter to reload the payment state after the user
 * confirms cancelling, and one where staff settle the outcome by hand. Each method first asks
 * PatchProxy whether a replacement is registered under that method's key; if so, it dispatches
 * there and returns without running its own body. Dialogs are built inside runOnActivity
 * callbacks, which pass the host Activity to an Action1.
 */
package com.sankuai.erp.mcashier.business.payrefund.fragment;

import android.app.Activity;
import android.view.View;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.presenter.ErpPayScanPresenter;
import com.sankuai.erp.mcashier.business.payrefund.presenter.ScanPayRefundPresenter;
import com.sankuai.erp.mcashier.business.payrefund.presenter.pay.PayContract;
import com.sankuai.erp.mcashier.business.payrefund.uploader.PayResultUploader;
import com.sankuai.erp.mcashier.business.payrefund.util.PayCacheManager;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import rx.functions.Action1;

/**
 * 通用的轻收银的扫码收款界面
 *
 */
@Route("/payrefund/ScanPayFragment")
public class CommonScanPayFragment extends BaseScanPayFragment {
    /**
     * Read by every PatchProxy.isSupport check on this class's own methods; each anonymous class
     * below declares a separate field of the same name for its own checks.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Log tag built from the simple class name; only choosePresenter logs with it.
     */
    private static final String TAG2 = CommonScanPayFragment.class.getSimpleName();

    /**
     * Presenter creation is delegated so the selection logic lives in a separately callable public
     * method.
     */
    @Override
    public PayContract.PayPresenter createPresenter() {
        return choosePresenter();
    }

    /**
     * Reads isErpPayEnabled on every call and returns a fresh instance: ScanPayRefundPresenter
     * when the flag is true, ErpPayScanPresenter otherwise, so a flag change takes effect on the
     * next presenter creation.
     */
    public PayContract.PayPresenter choosePresenter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f0a7724b7b3d8bbc86bcc0ddd5ca6ce3", 4611686018427387904L, new Class[0], PayContract.PayPresenter.class)) {
            return (PayContract.PayPresenter) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f0a7724b7b3d8bbc86bcc0ddd5ca6ce3", new Class[0], PayContract.PayPresenter.class);
        }
        // SDK-based payment when enabled
        if (PayCacheManager.getInstance().isErpPayEnabled()) {
            LogUtils2.info(TAG2, "createPresenter: ErpPaySdkScanPresenter");
            return new ScanPayRefundPresenter();
        }
        LogUtils2.info(TAG2, "createPresenter: ErpPayScanPresenter");
        return new ErpPayScanPresenter();
    }

    /**
     * Runs the base setup on the view first, then shows the scan cover over the prepared content.
     */
    @Override
    public void onContentViewReady(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "b17a877e70011d923e39c337f135519d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "b17a877e70011d923e39c337f135519d", new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.onContentViewReady(view);
        showScanCover();
    }

    /**
     * The camera start is requested on every resume, including a return from the background, and
     * it runs delayed rather than immediately.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ebf7b056f35c4b75eac4ec78c7f80ce8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ebf7b056f35c4b75eac4ec78c7f80ce8", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        startCameraDelayed();
    }

    /**
     * 弹出取消支付的确认对话框，确认后通知presenter
     */
    @Override
    public void showCancelPayDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "587e47358e3f7222a0605ca6c2169757", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "587e47358e3f7222a0605ca6c2169757", new Class[0], Void.TYPE);
            return;
        }
        // runOnActivity hands the host Activity over as a plain Object, so call casts it before
        // building the dialog.
        runOnActivity(new Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object obj) {
                showCancelDialog((Activity) obj);
            }

            public void showCancelDialog(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "4626a58fd6b64f7c6c0ade79d9862584", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "4626a58fd6b64f7c6c0ade79d9862584", new Class[]{Activity.class}, Void.TYPE);
                    return;
                }
                // Single-button dialog whose only button confirms the cancel; the payment is not
                // abandoned here, the presenter is asked to reload the payment state instead.
                DialogUtils.showDialog(AlertBuilders
                        .singleButtonBuilder(activity)
                        .setMessage(ResourceUtils
                                .getString(R.string.payrefund_cancel_pay_content))
                        .setLeftText(ResourceUtils
                                .getString(R.string.common_dialog_button_ok))
                        .setLeftListener(new OnAlertButtonClickListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onClick(AlertDialog2 dialog, String which) {
                                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, patchRedirect, false, "a3702445c1fa390dc3cc69eb22de8fc7", 4611686018427387904L, new Class[]{AlertDialog2.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, patchRedirect, false, "a3702445c1fa390dc3cc69eb22de8fc7", new Class[]{AlertDialog2.class, String.class}, Void.TYPE);
                                    return;
                                }
                                // The dialog is dismissed before the presenter is called, so any
                                // view update the presenter triggers is not hidden behind it.
                                dialog.dismiss();
                                getPresenter().loadPayState();
                            }
                        })
                        .build());
            }
        });
    }

    /**
     * 弹出人工确认支付结果的对话框
     */
    @Override
    public void showManualConfirmationDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a11808577273ea8f9a944cd662a691ba", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a11808577273ea8f9a944cd662a691ba", new Class[0], Void.TYPE);
            return;
        }
        // Same Activity hand-off as the cancel dialog; the two-button builder gives the staff
        // member a failure choice and a success choice.
        runOnActivity(new Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object obj) {
                showManualConfirmDialog((Activity) obj);
            }

            public void showManualConfirmDialog(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "7de759cc92982dca39521d78016f3aa1", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "7de759cc92982dca39521d78016f3aa1", new Class[]{Activity.class}, Void.TYPE);
                    return;
                }
                // The left button records failure and the second button records success; the
                // message and both labels come from string resources.
                DialogUtils.showDialog(AlertBuilders
                        .twoButtonBuilder(activity)
                        .setMessage(ResourceUtils
                                .getString(R.string.payrefund_manual_confirmation_content))
                        .setLeftText(ResourceUtils
                                .getString(R.string.payrefund_manual_confirmation_failure))
                        .setLeftListener(new OnAlertButtonClickListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onClick(AlertDialog2 dialog, String which) {
                                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, patchRedirect, false, "fb5b8de04f42d224556bbfbf6f9c349f", 4611686018427387904L, new Class[]{AlertDialog2.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, patchRedirect, false, "fb5b8de04f42d224556bbfbf6f9c349f", new Class[]{AlertDialog2.class, String.class}, Void.TYPE);
                                    return;
                                }
                                // On manual failure, payBean (state held by the base fragment) is
                                // removed from PayCacheManager's paying entries before the failure
                                // text is shown, so it is no longer kept as pending.
                                dialog.dismiss();
                                PayCacheManager.getInstance()
                                        .removePayingBean(payBean);
                                showJumpText(
                                        ResourceUtils.getContext()
                                                .getString(R.string.payrefund_payment_pay_failed));
                            }
                        })
                        .setSecondButtonText(ResourceUtils
                                .getString(R.string.payrefund_manual_confirmation_success))
                        .setSecondButtonListener(new OnAlertButtonClickListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onClick(AlertDialog2 dialog, String which) {
                                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, patchRedirect, false, "3c6342e83c860b2af494b3c0c9ec0111", 4611686018427387904L, new Class[]{AlertDialog2.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, patchRedirect, false, "3c6342e83c860b2af494b3c0c9ec0111", new Class[]{AlertDialog2.class, String.class}, Void.TYPE);
                                    return;
                                }
                                // On manual success no server result exists, so the result screen
                                // is shown with a null PaymentResult and PayResultUploader is
                                // registered and scheduled afterwards.
                                dialog.dismiss();
                                showPaymentResult((PaymentResult) null);
                                PayResultUploader.registerAndSchedule();
                            }
                        })
                        .build());
            }
        });
    }
}
