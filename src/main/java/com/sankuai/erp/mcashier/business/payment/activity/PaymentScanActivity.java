/*
 * Reads a QR code with the camera and uses its text to pay one order through a presenter, handing
 * a PaymentResult back to the caller on success. onCreate injects payBean from the Intent and
 * closes at once if it is absent; otherwise it finds the views, shows the amount due and starts
 * the presenter. Camera permission is requested in onStart, the camera opens from a delayed post
 * in onResume or from the permission-granted callback, and it closes in onPause or as soon as a
 * code is read. mPaying keeps the camera closed while a payment request is running, and payFailed
 * clears it and reopens the camera so another code can be scanned.
 */
package com.sankuai.erp.mcashier.business.payment.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.qrcode.view.QRCodeReaderView;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;
import com.sankuai.erp.mcashier.business.payment.presenter.PaymentScanContract;
import com.sankuai.erp.mcashier.business.payment.presenter.PaymentScanPresenter;
import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payment.widget.ScanView;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity;
import com.sankuai.erp.mcashier.platform.easypermissions.PermissionGranted;
import com.sankuai.erp.mcashier.platform.util.StatusBarUtil;

@Route("/payment/PaymentScannerActivity")
public class PaymentScanActivity extends MvpActivity<PaymentScanContract.View2, PaymentScanContract.Presenter> implements QRCodeReaderView.OnQRCodeReadListener, PaymentScanContract.View2 {
    public static final int CAMERA_REQUEST_CODE = 0xC0DE;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 支付信息：订单号与应付金额
     */
    @InjectParam(key = "bundle_pay_bean")
    public PaymentFlow.PayBean payBean;

    private QRCodeReaderView mQrvScan;
    private ScanView mScanView;

    /**
     * 支付请求进行中时为 true，此时不重新打开镜头。
     */
    private boolean mPaying;

    /**
     * 默认情况下打开二维码扫描界面即是第一次使用。
     */
    private boolean isFirstTime;

    public PaymentScanActivity() {
        // Each method starts with this PatchProxy check: when a patch is present the call is
        // forwarded through accessDispatch and the built-in body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6308125cc115ebe097ce493b5baa73f8", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6308125cc115ebe097ce493b5baa73f8", new Class[0], Void.TYPE);
            return;
        }
        // Only the unpatched path sets this, so on a normal start the first onResume opens the
        // camera after a 100 ms delay.
        isFirstTime = true;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6eb09d205515a14a4e9ad3fbda6df295", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6eb09d205515a14a4e9ad3fbda6df295", new Class[0], Void.TYPE);
            return;
        }
        setTitle(R.string.business_payment_scan);
        mQrvScan = (QRCodeReaderView) findViewById(R.id.qrv_scan);
        mScanView = (ScanView) findViewById(R.id.scan_view);
        // The reader retries autofocus every 1000 ms while the camera is running.
        mQrvScan.setAutofocusInterval(1000L);
    }

    @PermissionGranted(requestCode = CAMERA_REQUEST_CODE)
    private void openCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dba665a557786e94a3a8adc06ef0aba7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dba665a557786e94a3a8adc06ef0aba7", new Class[0], Void.TYPE);
        } else if (hasPermissions(Manifest.permission.CAMERA)) {
            mQrvScan.setVisibility(View.VISIBLE);
            mQrvScan.startCamera();
        }
    }

    private void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d7513042c358003d614d76669d1ad6d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d7513042c358003d614d76669d1ad6d", new Class[0], Void.TYPE);
            return;
        }
        if (payBean != null) {
            // Only the amount due is shown; it is formatted by AmountUtils and then placed into
            // the business_billing_price format string.
            mScanView.setAmount(String.format(getResources().getString(R.string.business_billing_price), AmountUtils.formatAmount(payBean.needPayAmount, false)));
        }
    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c17c70e27f0cd7b34a83d5d6de3cd29", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c17c70e27f0cd7b34a83d5d6de3cd29", new Class[0], Void.TYPE);
            return;
        }
        // Registering this activity routes every decoded code to onQRCodeRead.
        mQrvScan.setOnQRCodeReadListener(this);
        getPresenter().start();
    }

    private void stopCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23358472f83754c9af55e9f360c0d0d1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23358472f83754c9af55e9f360c0d0d1", new Class[0], Void.TYPE);
        } else {
            mQrvScan.stopCamera();
        }
    }

    @Override
    public PaymentScanContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "210b6be0af26990c69e40b9cd79bdf5f", 4611686018427387904L, new Class[0], PaymentScanContract.Presenter.class)) {
            return (PaymentScanContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "210b6be0af26990c69e40b9cd79bdf5f", new Class[0], PaymentScanContract.Presenter.class);
        }
        return new PaymentScanPresenter();
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cdfe26b8c15fd132eaa0c2bff185d4e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cdfe26b8c15fd132eaa0c2bff185d4e", new Class[0], Void.TYPE);
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public long getOrderID() {
        // Gives 0 when no pay bean was injected, the same value onQRCodeRead treats as an order it
        // cannot pay.
        return payBean == null ? 0 : payBean.orderId;
    }

    @Override
    public void noCameraPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f7bb86da880e6b6e4ab4dc907a965a9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f7bb86da880e6b6e4ab4dc907a965a9", new Class[0], Void.TYPE);
        } else {
            showPermissionDeniedDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "880517d166f706241f751b09b53139f8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "880517d166f706241f751b09b53139f8", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_payment_activity_payment_scan);
        // Must run after super.onCreate and before the null check below, because payBean is only
        // set by this injection.
        Router.injectParams(this);

        // Without a pay bean there is no order to pay, so the screen closes before any view or
        // presenter work starts.
        if (payBean == null) {
            finish();
            return;
        }
        // The order matters: initView must find mQrvScan and mScanView before setData writes the
        // amount and setListener attaches the reader listener.
        initView();
        setData();
        setListener();
        StatusBarUtil.apply(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc533ba280d041f93e2e5d9f3b56a586", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc533ba280d041f93e2e5d9f3b56a586", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Releasing the camera while the screen is not in front; onResume opens it again.
        stopCamera();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        if (PatchProxy.isSupport(new Object[]{text, points}, this, changeQuickRedirect, false, "e658ea24152ba43358a9acefdb56e170", 4611686018427387904L, new Class[]{String.class, PointF[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, points}, this, changeQuickRedirect, false, "e658ea24152ba43358a9acefdb56e170", new Class[]{String.class, PointF[].class}, Void.TYPE);
            return;
        }
        // All three conditions are required: for example, a read with text present but orderId 0
        // shows the order-exception toast and leaves the camera running.
        if (payBean != null && !TextUtils.isEmpty(text) && payBean.orderId != 0) {
            // The camera stops before the pay call so no further reads arrive and no second
            // payment starts for the same order.
            stopCamera();
            // Set before calling the presenter so that a resume during the request does not reopen
            // the camera.
            mPaying = true;
            getPresenter().pay(payBean.orderId, text);
        } else {
            shortToast(R.string.business_payment_order_exception);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "356eb8645c97ceffb1c1edf6164cf996", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "356eb8645c97ceffb1c1edf6164cf996", new Class[0], Void.TYPE);
        } else {
            super.onResume();
            //延迟打开镜头
            getWindow().getDecorView().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "789721dc375ffc0040627382ad07569b", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "789721dc375ffc0040627382ad07569b", new Class[0], Void.TYPE);
                    } else if (!mPaying) {
                        openCamera();
                    }
                }
            }, isFirstTime ? 100 : 0);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c41bd525987047e12ad18be40a25f3fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c41bd525987047e12ad18be40a25f3fe", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Only asks when camera permission is missing; granted permission reaches openCamera
        // through the CAMERA_REQUEST_CODE callback, with the rationale text and two button labels
        // taken from string resources.
        if (!hasPermissions(Manifest.permission.CAMERA)) {
            requestPermissions(getResources().getString(R.string.business_payment_reopen_camera_permission), com.sankuai.erp.mcashier.commonmodule.R.string.common_permission_to_open, com.sankuai.erp.mcashier.commonmodule.R.string.common_permission_do_open_later, CAMERA_REQUEST_CODE, new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    public void payFailed(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "af50eed0101a4cf62296ce0ec3010175", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "af50eed0101a4cf62296ce0ec3010175", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The presenter's message is shown as is, then the paying flag is cleared and the camera
        // reopens so the cashier can scan again.
        shortToast(msg);
        mPaying = false;
        openCamera();
    }

    @Override
    public void paySuccess(PaymentResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "4dafb8f48b053fb7cb1d59f05d424943", 4611686018427387904L, new Class[]{PaymentResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "4dafb8f48b053fb7cb1d59f05d424943", new Class[]{PaymentResult.class}, Void.TYPE);
            return;
        }
        Intent i = new Intent();
        // The caller reads the PaymentResult under "bundle_pay_result" together with RESULT_OK;
        // finishing here ends the scan flow, so mPaying is never cleared on success.
        i.putExtra("bundle_pay_result", result);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b283ea0076dd4cc6269081cb8e41dd0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b283ea0076dd4cc6269081cb8e41dd0", new Class[0], Void.TYPE);
        } else {
            // Shown while the pay request runs and cleared through dismissLoading; the extra false
            // argument is passed on to showProgressDialog unchanged.
            showProgressDialog(getResources().getString(R.string.business_payment_paying_please_wait), false);
        }
    }
}
