/*
 * Hands a payment off to an external POS cashier and returns the outcome to the hosting activity.
 * onCreate keeps the instance across configuration changes and reads the pay bean, pay type and
 * order type from the arguments. onActivityCreated then calls the subclass's initData unless
 * shouldSkipInit returns true. When the cashier returns, onActivityResult has the lazily built
 * controller decode the result. It then routes the outcome to cancelPayment, the presenter's
 * completePay, or closePage. Subclasses supply the trade number, data setup, controller and
 * request cleanup, while showPayResult finishes the activity with a PaymentResult.
 */
package com.sankuai.erp.mcashier.business.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;
import com.sankuai.erp.mcashier.business.payment.PaymentLogger;
import com.sankuai.erp.mcashier.business.payment.mvp.PayFragmentContract;
import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderType;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpFragment;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.CommonDialog;
import com.sankuai.erp.mcashier.platform.util.AppHelper;
import com.sankuai.poscashier.erp.model.PosPayMethod;
import com.sankuai.poscashier.erp.model.PosResult;
import com.sankuai.poscashier.erp.PosCashierController;

import rx.functions.Action1;

/**
 * V and P are the MVP view and presenter types passed through to MvpFragment; onActivityResult
 * casts the presenter to PayFragmentContract.Presenter to finish a payment.
 */
public abstract class PosCashierPayFragment<V extends PayFragmentContract.View, P extends PayFragmentContract.Presenter<V>> extends MvpFragment<V, P> implements PayFragmentContract.View {
    /**
     * Each method first asks PatchProxy.isSupport about this redirect; when it returns true, the
     * call goes through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Starts null and is built on first use by getPosCashierController, so read it through that
     * getter, never directly.
     */
    private PosCashierController posCashierController;
    /**
     * Filled in onCreate from the "bundle_pay_bean" argument; Bundle.getSerializable gives null
     * when that key was never put.
     */
    protected PaymentFlow.PayBean payBean;
    protected PayType payType;
    protected OrderType orderType;
    /** Set once the instance is kept across configuration changes. */
    protected boolean retained;

    public PosCashierPayFragment() {
        // Unlike the other methods, the constructor does not return after dispatching, since it
        // has no body to skip.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "31d233470a5f0ff88ca08072c37f761f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "31d233470a5f0ff88ca08072c37f761f", new Class[0], Void.TYPE);
        }
    }

    public PosCashierController getPosCashierController() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a8db28515ead80046e3e4c3440a38496", 4611686018427387904L, new Class[0], PosCashierController.class)) {
            return (PosCashierController) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a8db28515ead80046e3e4c3440a38496", new Class[0], PosCashierController.class);
        }
        // The factory runs on the first call and its result is reused after that; a null from the
        // factory means it is called again next time.
        if (posCashierController == null) {
            posCashierController = createPosCashierController();
        }
        return posCashierController;
    }

    @Override
    public void trackClickEvent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "502c1e115efdf476043c39ad12cb8141", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "502c1e115efdf476043c39ad12cb8141", new Class[0], Void.TYPE);
            return;
        }
        // Reports the click under the same page id that onResume uses for page tracking.
        StatisticsHelper.onClick(this, "b_6dgyosdp", "c_1m9cxv2z");
    }

    /**
     * Its result is passed to completePay as both trade number arguments when the cashier reports
     * a paid code.
     */
    public abstract String getTradeNo(PosPayMethod posPayMethod);

    /**
     * Called from onActivityCreated with the saved state bundle, which the framework passes as
     * null on a fresh creation.
     */
    public abstract void initData(Bundle bundle);

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // No layout of its own: the visible UI is the cashier screen the controller opens, plus
        // the toasts and dialogs shown here.
        return null;
    }

    @Override
    public void onContentViewReady(View view) {
    }

    @Override
    public void showPayResult(final PaymentResult paymentResult) {
        if (PatchProxy.isSupport(new Object[]{paymentResult}, this, patchRedirect, false, "5dbb12386618ba2e3d0215bfe9cc4eac", 4611686018427387904L, new Class[]{PaymentResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paymentResult}, this, patchRedirect, false, "5dbb12386618ba2e3d0215bfe9cc4eac", new Class[]{PaymentResult.class}, Void.TYPE);
        } else {
            runOnActivity(new Action1<Activity>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "bfb8d16e30e83e68505ca59ab37fda1a", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "bfb8d16e30e83e68505ca59ab37fda1a", new Class[]{Activity.class}, Void.TYPE);
                        return;
                    }
                    // The result goes back under the key "bundle_pay_result" with RESULT_OK, and
                    // finishing hands control to whatever started the activity.
                    Intent intent = new Intent();
                    intent.putExtra("bundle_pay_result", paymentResult);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
    }

    /**
     * Called only through getPosCashierController, so normally once per fragment instance.
     */
    public abstract PosCashierController createPosCashierController();

    /**
     * Returning true leaves initData uncalled in onActivityCreated.
     */
    public boolean shouldSkipInit() {
        return false;
    }

    /**
     * Hook that showErrorDialog runs before posting the dialog; empty by default.
     */
    public void prepareView() {
    }

    /**
     * Called for each of the three handled cashier codes, including success, but not for unknown
     * codes or results that are not a PosPayMethod.
     */
    public abstract void cancelPayment();

    public void showErrorDialog(final int messageResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(messageResId)}, this, patchRedirect, false, "4d3cbfa4f69003e06e5b04443b2a36d3", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(messageResId)}, this, patchRedirect, false, "4d3cbfa4f69003e06e5b04443b2a36d3", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        prepareView();
        runOnActivity(new Action1<Activity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "6d8782d7def3318744e61a9660ac0876", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "6d8782d7def3318744e61a9660ac0876", new Class[]{Activity.class}, Void.TYPE);
                } else {
                    // The dialog's only button listener closes the page, so acknowledging the
                    // error ends the payment screen.
                    new CommonDialog(activity, PosCashierPayFragment.this.getString(messageResId), PosCashierPayFragment.this.getString(R.string.common_dialog_button_demo)).setType(3).setOnButtonClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "752ad116b9751f66b9afa5d617aeb8db", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "752ad116b9751f66b9afa5d617aeb8db", new Class[]{View.class}, Void.TYPE);
                            } else {
                                PosCashierPayFragment.this.closePage();
                            }
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "8297c9360204b36637e8f127d37ba499", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "8297c9360204b36637e8f127d37ba499", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Retaining the instance keeps payBean, payType, orderType and the controller in memory
        // across configuration changes instead of rebuilding them.
        setRetainInstance(true);
        this.retained = true;
        Bundle arguments = getArguments();
        // Without arguments there is nothing to pay, so the method returns before reading fields,
        // leaving them null, and asks the activity to finish.
        if (arguments == null) {
            shortToast(R.string.business_payment_order_exception, new Object[0]);
            closePage();
            return;
        }
        // These keys must match the ones newInstance in subclasses writes into the arguments.
        this.payBean = (PaymentFlow.PayBean) arguments.getSerializable("bundle_pay_bean");
        this.payType = (PayType) arguments.getSerializable("bundle_pay_type");
        this.orderType = (OrderType) arguments.getSerializable("bundle_order_type");
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "292e9d99887f462b77ee3466cbb30c0a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "292e9d99887f462b77ee3466cbb30c0a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        if (shouldSkipInit()) {
            return;
        }
        initData(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, "e5917b42a968ac63ed7457c8b94c19d3", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, "e5917b42a968ac63ed7457c8b94c19d3", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // The controller reads the request and result codes; a null or non-PosPayMethod result
        // means this was not a cashier payment result.
        PosResult result = getPosCashierController().handleActivityResult(requestCode, resultCode, intent);
        if (result != null && (result instanceof PosPayMethod)) {
            PosPayMethod posPayMethod = (PosPayMethod) result;
            // -3: cancelled, -2: failed, -1: paid
            switch (posPayMethod.getCode()) {
                case -3:
                    cancelPayment();
                    shortToast(AppHelper.getString(R.string.business_payment_payment_cancel, new Object[0]));
                    closePage();
                    return;
                case -2:
                    cancelPayment();
                    String message = posPayMethod.getMessage();
                    // An empty cashier message falls back to the generic failure text for the
                    // toast, while the log still records the raw message.
                    shortToast(TextUtils.isEmpty(message) ? AppHelper.getString(R.string.business_payment_payment_failed, new Object[0]) : message);
                    closePage();
                    PaymentLogger.logFailure("POS_CASHIER_PAY", message);
                    return;
                case -1:
                    // The saved request is cleared before completing, so a success is cleaned up
                    // the same way as a cancel or failure.
                    cancelPayment();
                    int payMethod = posPayMethod.getPayMethod();
                    String tradeNo = getTradeNo(posPayMethod);
                    ((PayFragmentContract.Presenter) getPresenter()).completePay(this.payBean, tradeNo, tradeNo, payMethod);
                    PaymentLogger.logSuccess("POS_CASHIER_PAY");
                    return;
                // An unknown code closes the page without calling cancelPayment and logs the code
                // it received.
                default:
                    closePage();
                    PaymentLogger.logError("POS_CASHIER_PAY", "TYPE_PAY_RESULT_CODE_ERROR", "PosCashier 返回无效响应码 " + posPayMethod.getCode(), null);
                    return;
            }
        } else {
            // Results the controller does not recognize still reach the superclass, but the page
            // closes afterwards either way.
            super.onActivityResult(requestCode, resultCode, intent);
            closePage();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fdcafdf954fe846bc19e3a662f829a4f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fdcafdf954fe846bc19e3a662f829a4f", new Class[0], Void.TYPE);
            return;
        }
        StatisticsHelper.trackFragmentPage(this, "c_1m9cxv2z");
        super.onResume();
    }

    /** Closes the payment page this fragment is shown in. */
    protected void closePage() {
        // getActivity is null once the fragment is detached; nothing is finished then.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Closes the page without calling cancelPayment, so any saved pay request is left in place.
     */
    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "34f43c2c445f537570eb341dcbabd1ed", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "34f43c2c445f537570eb341dcbabd1ed", new Class[0], Void.TYPE);
        } else {
            closePage();
        }
    }
}
