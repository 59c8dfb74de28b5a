/*
 * Runs a payment scanning screen that reads a pay bean from the launching Intent, shows that
 * order's QR code and amount in a finder view, and scans a customer's code with the camera. A
 * decoded code goes with the order id to the presenter's pay call, and the presenter answers
 * through showLoading, dismissLoading, payFailed and paySuccess. The camera opens from a task
 * posted in onResume and stops in onPause and when a code is accepted. The mPaying flag is shared
 * by the read handler, the failure callback and the resume task, and keeps the camera closed while
 * a payment is in flight. On success the result goes back to the caller and the screen closes.
 */
package com.sankuai.erp.mcashier.business.payment.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.qrcode.view.QRCodeReaderView;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;
import com.sankuai.erp.mcashier.business.payment.PaymentQrCodes;
import com.sankuai.erp.mcashier.business.payment.presenter.PaymentContract;
import com.sankuai.erp.mcashier.business.payment.presenter.PaymentPresenter;
import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payment.widget.PaymentViewFinder;
import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.commonmodule.business.account.AccountServiceWrapper;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.easypermissions.PermissionRequest;

/**
 * Registered with the router under this path; PaymentScannerActivity$$Router$$ParamInjector fills
 * payBean for it.
 */
@Route("/payment/PaymentScannerActivity")
public class PaymentScannerActivity extends MvpActivity<PaymentContract.PaymentView, PaymentContract.Presenter> implements QRCodeReaderView.OnQRCodeReadListener, PaymentContract.PaymentView, PaymentViewFinder.FinderEventListener {


    /**
     * When this is set, each guarded method passes its call to PatchProxy.accessDispatch and
     * returns early, skipping its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int CAMERA_REQUEST_CODE = 0xC0DE;

    /**
     * Filled by Router.injectParams in onCreate. It stays null when the Intent carries no bean,
     * and setData, getOrderID and onQRCodeRead each allow for that.
     */
    @InjectParam(key = "bundle_pay_bean")
    public PaymentFlow.PayBean payBean;

    private PaymentViewFinder vfFinder;
    private QRCodeReaderView qrvScanner;
    /**
     * 支付请求进行中时为 true，此时不重新打开镜头。
     */
    private boolean mPaying;
    /**
     * Picks the delay of the camera-opening task posted in onResume: 100 ms while true, 0
     * otherwise.
     */
    private boolean isFirstTime;

    public PaymentScannerActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "350653f41e5bd38f233b7e59b50fbb11", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "350653f41e5bd38f233b7e59b50fbb11", new Class[0], Void.TYPE);
            return;
        }
        // Set only after the patch check, so a patched constructor returns without setting it.
        isFirstTime = true;
    }

    @Override
    public PaymentContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "529e11193d0093c6ed55f8e0a89bff65", 4611686018427387904L, new Class[0], PaymentContract.Presenter.class)) {
            return (PaymentContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "529e11193d0093c6ed55f8e0a89bff65", new Class[0], PaymentContract.Presenter.class);
        }
        return new PaymentPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "afce11fda537ab0acb87d8debead8eee", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "afce11fda537ab0acb87d8debead8eee", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The layout must be in place before initView looks up views, and injection must run
        // before setData reads payBean. setListener runs last, so the presenter is initialised
        // only after views and listeners are wired.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_payment_activity_payment_scanner);
        Router.injectParams(this);
        initView();
        setData();
        setListener();

        // Runs after the layout is set, so the brightness change lands on this activity's window.
        setBrightness();
    }


    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a601af88ce7375b29e38be0907bfa746", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a601af88ce7375b29e38be0907bfa746", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Asks for the camera on every start while the permission is missing, with a rationale
        // text and two button labels. openCamera checks the permission again, so the camera does
        // not start without it.
        if (!hasPermissions(Manifest.permission.CAMERA)) {
            requestPermissions(getResources().getString(R.string.business_payment_reopen_camera_permission),
                    com.sankuai.erp.mcashier.commonmodule.R.string.common_permission_to_open,
                    com.sankuai.erp.mcashier.commonmodule.R.string.common_permission_do_open_later, CAMERA_REQUEST_CODE, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23f6844afda266187afb1ca0f7e8202c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23f6844afda266187afb1ca0f7e8202c", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The task reads mPaying when it runs, not when it is posted, so a payment that starts
        // during the delay still keeps the camera closed.
        getWindow().getDecorView().postDelayed(new Runnable() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f17190e0da89dcc52af8b48a7a0384ad", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f17190e0da89dcc52af8b48a7a0384ad", new Class[0], Void.TYPE);
                    return;
                }
                if (!mPaying) {
                    openCamera();
                }
            }
        }, isFirstTime ? 100 : 0);
    }

    public void setBrightness() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36d40d45e27aeacec8420a1b2fdd10f6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36d40d45e27aeacec8420a1b2fdd10f6", new Class[0], Void.TYPE);
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 1f is the top of the 0 to 1 range of WindowManager.LayoutParams.screenBrightness and
        // applies to this window only, not to the system setting.
        lp.screenBrightness = 1f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28189dc75681d6f32d17977ce3df4883", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28189dc75681d6f32d17977ce3df4883", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Pairs with the open in onResume, so the camera is released each time the screen leaves
        // the foreground.
        stopCamera();
    }

    @Override
    public void onBackClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66b0931b0bb898bd6cdd75d7c856d235", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66b0931b0bb898bd6cdd75d7c856d235", new Class[0], Void.TYPE);
            return;
        }
        finish();
    }

    @Override
    public long getOrderID() {
        // Returns 0 when no bean was injected; onQRCodeRead also treats an order id of 0 as
        // unusable.
        return payBean == null ? 0L : payBean.orderId;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5fad958dae41ccb85574f0ea8f56f610", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5fad958dae41ccb85574f0ea8f56f610", new Class[0], Void.TYPE);
            return;
        }
        setTitleBarVisibility(false);
        // These casts rely on the layout's ids holding these view classes.
        qrvScanner = (QRCodeReaderView) findViewById(R.id.qrv_scanner);
        vfFinder = (PaymentViewFinder) findViewById(R.id.vf_finder);
        qrvScanner.setAutofocusInterval(1000L);
    }

    private void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04712ab754bea22a3e32b5f49b2fb07a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04712ab754bea22a3e32b5f49b2fb07a", new Class[0], Void.TYPE);
            return;
        }
        if (payBean != null) {
            // The shown code is built from the current shop id, user id and this order's id, so it
            // differs from order to order. With no bean, neither the code nor the amount is set.
            vfFinder.setQrcode(PaymentQrCodes.generate(AccountDelegate.getInstance().getShopId(), AccountServiceWrapper.getInstance().getUserId(), payBean.orderId));
            // needPayAmount is formatted by AmountUtils and then placed into the price string
            // resource as its format argument.
            vfFinder.setAmount(String.format(getResources().getString(R.string.business_billing_price), AmountUtils.formatAmount(payBean.needPayAmount, false)));
        }
    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5bb77d4fa5e86536f9e41e9e38ac54bf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5bb77d4fa5e86536f9e41e9e38ac54bf", new Class[0], Void.TYPE);
            return;
        }
        // Decoded codes and finder focus events both come back to this activity's callbacks.
        qrvScanner.setOnQRCodeReadListener(this);
        vfFinder.setEventListener(this);
        // Called only after both listeners are set, so presenter callbacks find the views ready.
        getPresenter().init();
    }

    @PermissionRequest(requestCode = CAMERA_REQUEST_CODE)
    private void openCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3566c0f95d2b5c583b0993141188447", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3566c0f95d2b5c583b0993141188447", new Class[0], Void.TYPE);
            return;
        }
        // The scanner is shown and started only when the camera permission is held, but the finder
        // is enabled in either case.
        if (hasPermissions(Manifest.permission.CAMERA)) {
            qrvScanner.setVisibility(View.VISIBLE);
            qrvScanner.startCamera();
        }
        vfFinder.setEnabled(true);
    }

    private void stopCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7cda117f1587d9f5dc8d4e6c10de567e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7cda117f1587d9f5dc8d4e6c10de567e", new Class[0], Void.TYPE);
            return;
        }
        // Reverses openCamera: the finder is disabled first, then the camera stops.
        vfFinder.setEnabled(false);
        qrvScanner.stopCamera();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5076701a3855aae1365e6aa599754748", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5076701a3855aae1365e6aa599754748", new Class[0], Void.TYPE);
            return;
        }
        // Shown while the presenter's pay request runs; dismissLoading closes it.
        showProgressDialog(getResources().getString(R.string.business_payment_paying_please_wait), false);
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37b956ffad05d36f3c426f1412bbaeaf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37b956ffad05d36f3c426f1412bbaeaf", new Class[0], Void.TYPE);
            return;
        }
        dismissProgressDialog();
    }

    @Override
    public void payFailed(String errMsg) {
        if (PatchProxy.isSupport(new Object[]{errMsg}, this, changeQuickRedirect, false, "a84896b58b1d42ef5f5ccf231f13ac47", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errMsg}, this, changeQuickRedirect, false, "a84896b58b1d42ef5f5ccf231f13ac47", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // mPaying is cleared before openCamera, so this reopen and any later onResume task both
        // open the camera again and the code can be rescanned at once.
        shortToast(errMsg);
        mPaying = false;
        openCamera();
    }

    @Override
    public void paySuccess(PaymentResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "1239735dd33b149788073b2c25f061d5", 4611686018427387904L, new Class[]{PaymentResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "1239735dd33b149788073b2c25f061d5", new Class[]{PaymentResult.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        // The caller gets the payment result under "bundle_pay_result" together with RESULT_OK.
        intent.putExtra("bundle_pay_result", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void finderFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e2f33b972bd436a9bd19360de7542a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e2f33b972bd436a9bd19360de7542a4", new Class[0], Void.TYPE);
            return;
        }
        // While the finder has focus the camera keeps running but decoded frames are not reported;
        // finderUnFocus turns decoding back on.
        qrvScanner.setQRDecodingEnabled(false);
    }

    @Override
    public void finderUnFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d7c81ed2734cfc04c2da0f5f93ee770", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d7c81ed2734cfc04c2da0f5f93ee770", new Class[0], Void.TYPE);
            return;
        }
        qrvScanner.setQRDecodingEnabled(true);
    }

    @Override
    public void noCameraPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b42a965a0be1052843c7de6876b8d7ee", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b42a965a0be1052843c7de6876b8d7ee", new Class[0], Void.TYPE);
            return;
        }
        // Reached through the PaymentView callback, and shows the dialog for a denied camera
        // permission.
        showPermissionDeniedDialog();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        if (PatchProxy.isSupport(new Object[]{text, points}, this, changeQuickRedirect, false, "5cd3db2aa83d8d65701ae2cf9bdf8dc3", 4611686018427387904L, new Class[]{String.class, PointF[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, points}, this, changeQuickRedirect, false, "5cd3db2aa83d8d65701ae2cf9bdf8dc3", new Class[]{String.class, PointF[].class}, Void.TYPE);
            return;
        }
        // All three checks must pass. For example, with a bean of order id 0, or an empty text,
        // the toast is shown and the camera keeps scanning. Otherwise stopCamera halts further
        // reads, and mPaying makes a later onResume leave the camera closed. Only then is pay
        // called with the order id and the decoded text.
        if (payBean != null && !TextUtils.isEmpty(text) && payBean.orderId != 0) {
            stopCamera();
            mPaying = true;
            getPresenter().pay(payBean.orderId, text);
        } else {
            // Nothing is stopped in this branch, so the scanner goes on reading frames.
            shortToast(R.string.business_payment_order_exception);
        }
    }
}
