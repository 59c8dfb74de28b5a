/*
 * Runs the screen shown once a payment or refund is done: the amount, a message, a continue
 * button, an optional back-home button, a print button and a printer-warning strip. Subclasses
 * supply every text resource, the amount, the data check and the actual printing through abstract
 * methods. onCreate injects router params, binds views, builds the slide animators, attaches click
 * handling and fills data, possibly auto-printing. On each resume, and on every printer-role
 * change, live printer statuses are compared with the last seen ones kept in printerCashierStatus
 * and printerKitchenStatus to slide the warning in or out. The two PrintCallback fields re-enable
 * the print button after a print attempt.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.presenter.pay.ResultContract;
import com.sankuai.erp.mcashier.business.payrefund.presenter.pay.PaymentResultPresenter;
import com.sankuai.erp.mcashier.commonmodule.business.provider.print.PrinterProvider;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrinterRoleStatusListener;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.Map;

/**
 * Base activity for the completion screen, acting as its own click listener, presenter view and
 * printer-role listener, so one instance handles UI events, presenter calls and print-manager
 * notifications.
 */
public abstract class BaseCompleteActivity extends MvpActivity<ResultContract.ResultView, ResultContract.ResultPresenter>
        implements View.OnClickListener, ResultContract.ResultView, PrinterRoleStatusListener {
    /**
     * Static redirect slot read by every PatchProxy guard in this class; when PatchProxy.isSupport
     * reports a redirect, the call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Duration in milliseconds for both the show and hide slide of llRoot.
     */
    private static final int ANIMATION_DURING = 600;
    protected TextView mBackHomeTv;
    public TextView tvAmount;
    public TextView tvContinuePayment;
    public TextView tvPrintList;
    public ViewGroup llPrinterExceptionTips;
    public TextView tvPrinterExceptionTips;
    public TextView tvMsg;
    public View llRoot;
    /**
     * Slide distance in pixels, read from a dimension resource in initView and used by both
     * animators, so it must be set before initAnimation runs.
     */
    public int tipsHeight;
    public ObjectAnimator tipsShowAnimation;
    public ObjectAnimator tipsDisappearAnimation;
    /**
     * Last cashier and kitchen statuses seen by setPrintStatue. Starting at CONNECTED means the
     * first resume with a non-connected printer counts as a change and slides the warning in.
     */
    public PrintDeviceManager.PrinterStatus printerCashierStatus = PrintDeviceManager.PrinterStatus.CONNECTED;
    public PrintDeviceManager.PrinterStatus printerKitchenStatus = PrintDeviceManager.PrinterStatus.CONNECTED;

    public abstract int getTitleResource();

    public abstract int getPrintBtnResource();

    public abstract int getPrintBtnLoadingResource();

    /**
     * When true, setData queues print(true) so printing starts without a tap.
     */
    public abstract boolean autoPrint();

    public abstract int getMsgRes();

    public abstract int getContinueResource();

    /**
     * Called when the continue button is tapped or the auto jump fires, but only while
     * dataNotEmpty() is true; the activity finishes right after it returns.
     */
    public abstract void contiueButtonClick();

    public abstract long getAmount();

    /**
     * Controls whether the back-home button is visible at all; when false it is GONE.
     */
    public abstract boolean secondLineButtonRight();

    public abstract boolean isNeedPrintKitchen();

    public abstract boolean isNeedPrintCashier();

    /**
     * Does the real printing for the subclass; print() has already disabled the button and shown
     * the loading label before calling it, with isAuto telling an automatic run from a tap.
     */
    public abstract void printSchedule(boolean isAuto);

    @Override
    public ResultContract.ResultPresenter createPresenter() {
        // Same redirect guard as every method here: a registered redirect handles the call and
        // supplies the result instead of the body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13e868dc5bb5a4187b8ebeed659eed59", 4611686018427387904L, new Class[0], ResultContract.ResultPresenter.class)) {
            return (ResultContract.ResultPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13e868dc5bb5a4187b8ebeed659eed59", new Class[0], ResultContract.ResultPresenter.class);
        }
        // A new presenter per creation, returned to the MvpActivity base, which getPresenter()
        // later reads for stopCountdown.
        return new PaymentResultPresenter();
    }

    @Override
    public void setOrderNoAndCheckOutTime(PaymentResult paymentResult) {
    }

    @Override
    public long getOrderID() {
        // Always reports 0 as the order id.
        return 0L;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3abc53d9f66668288573aa4f090efcbd", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3abc53d9f66668288573aa4f090efcbd", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payrefund_activity_payment_complete);
        // Router params are injected before any view setup, so fields it fills are in place when
        // initView and setData call the subclass getters.
        Router.injectParams(this);
        // Order matters: initView sets llRoot and tipsHeight, which initAnimation reads, and binds
        // the views that setLisener and setData then use.
        initView();
        initAnimation();
        setLisener();
        setData();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e04f7d90cb85c05aa9f17b3247a3045", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e04f7d90cb85c05aa9f17b3247a3045", new Class[0], Void.TYPE);
            return;
        }
        setTitle(getTitleResource());
        llRoot = findViewById(R.id.ll_root);
        tvAmount = findViewById(R.id.tv_amount);
        mBackHomeTv = findViewById(R.id.pay_complete_home);
        // The home button is shown only for layouts that want it on the right of the second line.
        mBackHomeTv.setVisibility(secondLineButtonRight() ? View.VISIBLE : View.GONE);
        tvContinuePayment = findViewById(R.id.tv_continue_payment);
        tvContinuePayment.setText(getContinueResource());
        tvPrintList = findViewById(R.id.tv_print_list);
        // The label comes from the subclass resource; print() swaps it for the loading text and
        // the callbacks put it back.
        tvPrintList.setText(getResources().getString(getPrintBtnResource()));
        tvPrinterExceptionTips = findViewById(R.id.tv_printer_exception_tips);
        llPrinterExceptionTips = findViewById(R.id.ll_printer_exception_tips);
        tvMsg = findViewById(R.id.tv_msg);
        // Pixel height of the warning strip, used as the vertical travel of llRoot.
        tipsHeight = getResources().getDimensionPixelSize(R.dimen.dp_36);
        tvMsg.setText(getMsgRes());
    }

    @Override
    public void executeAutoJump() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "08266567911a26ac2e9b946d1b4f2bbc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "08266567911a26ac2e9b946d1b4f2bbc", new Class[0], Void.TYPE);
            return;
        }
        // Same routing as the continue button: the subclass path when data exists, otherwise the
        // main page with index 0, and the screen closes either way. Unlike onClick it does not
        // call stopCountdown.
        if (dataNotEmpty()) {
            contiueButtonClick();
        } else {
            Router.build("mcashier://erp.mcashier/main").with("index", 0).go(this);
        }
        finish();
    }

    /**
     * Gate for the continue path, the auto jump and manual printing; false sends the user to the
     * main page or shows an order-exception toast.
     */
    public abstract boolean dataNotEmpty();

    private void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc8cd129132ce7241e95950b71f422ad", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc8cd129132ce7241e95950b71f422ad", new Class[0], Void.TYPE);
            return;
        }
        // The amount goes through AmountUtils.formatAmount and is placed into a price format
        // string without a unit.
        tvAmount.setText(String.format(getResources().getString(R.string.payrefund_billing_price_without_unit), AmountUtils.formatAmount(getAmount(), false)));
        if (autoPrint()) {
            // Posting to the print button's queue runs print(true) after onCreate returns and the
            // view is set up, not during creation.
            tvPrintList.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ba15c60050612c59a245c0ae31a1f50", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ba15c60050612c59a245c0ae31a1f50", new Class[0], Void.TYPE);
                        return;
                    }
                    print(true);
                }
            });
        }
    }

    private void initAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3737122527aeefe6d1a7ef1d1e463f51", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3737122527aeefe6d1a7ef1d1e463f51", new Class[0], Void.TYPE);
            return;
        }
        // Show moves llRoot from -tipsHeight up at the top down to 0; hide moves it from 0 to
        // -tipsHeight. With tipsHeight 36 px, show slides the content 36 px down to reveal the
        // strip.
        tipsShowAnimation = ObjectAnimator.ofFloat(llRoot, "translationY", -tipsHeight, 0);
        tipsDisappearAnimation = ObjectAnimator.ofFloat(llRoot, "translationY", 0, -tipsHeight);
        tipsShowAnimation.setDuration(ANIMATION_DURING);
        tipsDisappearAnimation.setDuration(ANIMATION_DURING);
    }

    private void setLisener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6797c2698c5a8c29783878cecbd6cc50", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6797c2698c5a8c29783878cecbd6cc50", new Class[0], Void.TYPE);
            return;
        }
        // All four clickable views share this activity as listener; onClick tells them apart by
        // reference.
        tvContinuePayment.setOnClickListener(this);
        tvPrintList.setOnClickListener(this);
        mBackHomeTv.setOnClickListener(this);
        llPrinterExceptionTips.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "914a567161d1146ea8ea302e91c9f07b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "914a567161d1146ea8ea302e91c9f07b", new Class[0], Void.TYPE);
            return;
        }
        // Back goes to the main page without the index extra the other exits pass, and super is
        // not called, so default back handling never runs.
        Router.build("mcashier://erp.mcashier/main").go(this);
        finish();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd9fdbbf77aa40aaa2a56925b1bea4a1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd9fdbbf77aa40aaa2a56925b1bea4a1", new Class[0], Void.TYPE);
            return;
        }
        // Statuses are checked before the listener is added, so changes that happened while paused
        // are caught here and later ones come through onPrinterStatusChanged.
        setPrintStatue();
        PrintManager.getInstance().addDeviceRoleStateListener(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63336b85e8781896e97c82305a121764", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63336b85e8781896e97c82305a121764", new Class[0], Void.TYPE);
            return;
        }
        // Paired with the add in onResume, so no printer notification reaches the activity while
        // it is in the background.
        PrintManager.getInstance().removeDeviceRoleStateLister(this);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "775dba523723b291aaaaf0cfda2e74c7", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "775dba523723b291aaaaf0cfda2e74c7", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view == mBackHomeTv) {
            // The presenter countdown is stopped before leaving so it does not go on to trigger
            // executeAutoJump.
            getPresenter().stopCountdown();
            Router.build("mcashier://erp.mcashier/main").with("index", 0).go(this);
            finish();
        } else if (view == tvContinuePayment) {
            getPresenter().stopCountdown();
            // Without data the continue button falls back to the main page, index 0, rather than
            // the subclass path.
            if (dataNotEmpty()) {
                contiueButtonClick();
            } else {
                Router.build("mcashier://erp.mcashier/main").with("index", 0).go(this);
            }
            finish();
        } else if (view == tvPrintList) {
            // Manual print needs data; otherwise only a toast is shown and the button stays
            // enabled.
            if (dataNotEmpty()) {
                print(false);
            } else {
                shortToast(ResourceUtils.getContext().getString(R.string.payrefund_payment_order_exception));
            }
        } else if (view == llPrinterExceptionTips) {
            // Tapping the warning strip opens printer management.
            Router.build("/printer/manage").go(this);
        }
    }

    /**
     * `show` true slides the tip into view and false slides it out. The tip view is always made
     * VISIBLE: hiding works by moving llRoot up by tipsHeight, not by changing visibility.
     */
    public void showTips(final boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "115aba2912ee0cd16be0b5757632bf51", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "115aba2912ee0cd16be0b5757632bf51", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        //延时300ms后显示或隐藏提示
        getWindow().getDecorView().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f67387582c9059abee1bb11aac32779", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f67387582c9059abee1bb11aac32779", new Class[0], Void.TYPE);
                    return;
                }
                // Any view animation left on the strip is cleared before the llRoot animator
                // starts, and the strip stays visible so the slide is what reveals or covers it.
                llPrinterExceptionTips.clearAnimation();
                llPrinterExceptionTips.setVisibility(View.VISIBLE);
                if (show) {
                    tipsShowAnimation.start();
                } else {
                    tipsDisappearAnimation.start();
                }
            }
        }, 300);

    }

    public void print(boolean isAuto) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAuto ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9df1fdfeb503c86f171e35212cdb3052", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAuto ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9df1fdfeb503c86f171e35212cdb3052", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The button stays disabled until kitchenCallBack or cashierCallBack runs; if
        // printSchedule finishes without invoking either, it remains disabled with the loading
        // label.
        tvPrintList.setEnabled(false);
        tvPrintList.setText(getPrintBtnLoadingResource());
        printSchedule(isAuto);
    }


    /**
     * Chooses which printer's state drives the warning text and slide, then stores both live
     * statuses for the next comparison.
     */
    public void setPrintStatue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f7bb9e4b4bf60ba7afeff23c57cd572", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f7bb9e4b4bf60ba7afeff23c57cd572", new Class[0], Void.TYPE);
            return;
        }
        // The cashier printer is checked first when the subclass needs it or when the overall
        // status is NONE; otherwise only the kitchen path runs.
        if (isNeedPrintCashier() || PrintManager.getInstance().getPrinterStatus() == PrintDeviceManager.PrinterStatus.NONE) {
            // Argument order is live status first, stored status second. Example: stored
            // CONNECTED, live not connected: they differ, the first is not CONNECTED and the
            // second is, so showTips(true) slides the warning in.
            printerStatueChange(PrintManager.getInstance().getCashierPrinterStatus(), printerCashierStatus);
            // With the cashier connected, the kitchen printer decides the text; if the kitchen is
            // not needed, the text keeps its previous value.
            if (PrintManager.getInstance().getCashierPrinterStatus() == PrintDeviceManager.PrinterStatus.CONNECTED) {
                setKitchenPrintStatue();
            } else {
                // NONE picks the no-device message; any other non-connected status picks the
                // connection message.
                tvPrinterExceptionTips.setText(PrintManager.getInstance().getCashierPrinterStatus() == PrintDeviceManager.PrinterStatus.NONE ? R.string.common_printer_no_cashier_device_exception : R.string.common_printer_cashier_connect_exception);
            }
        } else {
            setKitchenPrintStatue();
        }
        // Stored only after the comparisons above, so each call compares against the values left
        // by the previous call.
        printerKitchenStatus = PrintManager.getInstance().getKitchenPrinterStatus();
        printerCashierStatus = PrintManager.getInstance().getCashierPrinterStatus();
    }

    private void setKitchenPrintStatue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d5b9a3a4542627247a62d4b78fb8d1d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d5b9a3a4542627247a62d4b78fb8d1d", new Class[0], Void.TYPE);
            return;
        }
        // Kitchen state affects the strip only when the subclass needs kitchen printing.
        if (isNeedPrintKitchen()) {
            printerStatueChange(PrintManager.getInstance().getKitchenPrinterStatus(), printerKitchenStatus);
            // The text is set whatever the kitchen status, even CONNECTED; the strip is then out
            // of view because the slide above has hidden it.
            tvPrinterExceptionTips.setText(PrintManager.getInstance().getKitchenPrinterStatus() == PrintDeviceManager.PrinterStatus.NONE ? R.string.common_printer_no_kitchen_device_exception : R.string.common_printer_kitchen_connect_exception);
        }
    }

    public void printerStatueChange(PrintDeviceManager.PrinterStatus oldStatus, PrintDeviceManager.PrinterStatus newStatus) {
        if (PatchProxy.isSupport(new Object[]{oldStatus, newStatus}, this, changeQuickRedirect, false, "2fb794adc773a760f89ba0d100ed50ff", 4611686018427387904L, new Class[]{PrintDeviceManager.PrinterStatus.class, PrintDeviceManager.PrinterStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oldStatus, newStatus}, this, changeQuickRedirect, false, "2fb794adc773a760f89ba0d100ed50ff", new Class[]{PrintDeviceManager.PrinterStatus.class, PrintDeviceManager.PrinterStatus.class}, Void.TYPE);
            return;
        }
        // Equal statuses cause no animation, so repeated calls with an unchanged printer do not
        // replay the slide.
        if (oldStatus != newStatus) {
            // First argument CONNECTED means the printer is connected again, so the strip slides
            // away. If the two differ but neither is CONNECTED, nothing happens.
            if (oldStatus == PrintDeviceManager.PrinterStatus.CONNECTED) {
                showTips(false);
            } else if (newStatus == PrintDeviceManager.PrinterStatus.CONNECTED) {
                showTips(true);
            }
        }
    }

    @Override
    public void onPrinterStatusChanged(Map<PrinterRoleEnum, PrintDeviceManager.PrinterStatus> printerRoleMap) {
        if (PatchProxy.isSupport(new Object[]{printerRoleMap}, this, changeQuickRedirect, false, "510c159f12456fbeef9f9a9141bee900", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{printerRoleMap}, this, changeQuickRedirect, false, "510c159f12456fbeef9f9a9141bee900", new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // The map is ignored; statuses are re-read from PrintManager on the UI thread, since
        // setPrintStatue touches views.
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e85110380d985457b53c73c39af26ee8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e85110380d985457b53c73c39af26ee8", new Class[0], Void.TYPE);
                    return;
                }
                setPrintStatue();
            }
        });
    }

    @Override
    public void refreshJumpButton(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "6a7fea62d98706c4c6048dcab85871d1", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "6a7fea62d98706c4c6048dcab85871d1", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Replaces the label set from getContinueResource in initView.
        tvContinuePayment.setText(text);
    }

    /**
     * Kitchen print result handler: both outcomes restore the print button on the UI thread;
     * errors also show a toast and log the message.
     */
    public PrintCallback kitchenCallBack = new PrintCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5853bf5e18a3183ded5c11ec5ceb2a51", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5853bf5e18a3183ded5c11ec5ceb2a51", new Class[0], Void.TYPE);
                return;
            }
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "236b3b4d93a54ad6b9661a16ed01186a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "236b3b4d93a54ad6b9661a16ed01186a", new Class[0], Void.TYPE);
                        return;
                    }
                    tvPrintList.setEnabled(true);
                    tvPrintList.setText(getPrintBtnResource());
                    // Success is logged under the kitchen tag with the value "0".
                    PrinterProvider.getPrinter().logNormal("PRINT_PAYMENT_KITCHEN", "0");
                }
            });
        }

        @Override
        public void onError(final String errorMsg) {
            if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "df17b3267dcdb7b4c6633817b149b6dc", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "df17b3267dcdb7b4c6633817b149b6dc", new Class[]{String.class}, Void.TYPE);
                return;
            }
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12294be0386356b7b55dde058e2e7412", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12294be0386356b7b55dde058e2e7412", new Class[0], Void.TYPE);
                        return;
                    }
                    tvPrintList.setEnabled(true);
                    tvPrintList.setText(getPrintBtnResource());
                    shortToast(ResourceUtils.getString(R.string.payrefund_payment_print_kitchen_exception));
                    // The error message from the print layer goes to the log unchanged, after the
                    // toast.
                    PrinterProvider.getPrinter().logSmell("PRINT_PAYMENT_KITCHEN", errorMsg);
                }
            });
        }
    };
    /**
     * Cashier counterpart of kitchenCallBack, differing only in its toast text and log tag.
     */
    public PrintCallback cashierCallBack = new PrintCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80aae0eb40e837563a033aefe1327289", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80aae0eb40e837563a033aefe1327289", new Class[0], Void.TYPE);
                return;
            }
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "961f46b11fe339efa1be2a59ff3a8ce7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "961f46b11fe339efa1be2a59ff3a8ce7", new Class[0], Void.TYPE);
                        return;
                    }
                    tvPrintList.setEnabled(true);
                    tvPrintList.setText(getPrintBtnResource());
                    PrinterProvider.getPrinter().logNormal("PRINT_PAYMENT_CASHIER", "0");
                }
            });
        }

        @Override
        public void onError(final String errorMsg) {
            if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "73dc651a9222c2fae7370ae548630954", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "73dc651a9222c2fae7370ae548630954", new Class[]{String.class}, Void.TYPE);
                return;
            }
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53f283c5550471e2861a19f08f891745", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53f283c5550471e2861a19f08f891745", new Class[0], Void.TYPE);
                        return;
                    }
                    tvPrintList.setEnabled(true);
                    tvPrintList.setText(getPrintBtnResource());
                    // The toast uses the shared cashier-print error string, not a
                    // payrefund-specific one as on the kitchen path.
                    shortToast(ResourceUtils.getString(R.string.common_print_cashier_exception));
                    PrinterProvider.getPrinter().logSmell("PRINT_PAYMENT_CASHIER", errorMsg);
                }
            });
        }
    };
}
