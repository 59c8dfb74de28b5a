/*
 * Runs a scan-to-pay screen. It takes a pay code from either the camera QR reader or a scan gun
 * through ScanManager, attaches it to the PayBean from the fragment arguments, and hands that to
 * the presenter. The PayBean is read in onCreate and the reader is bound in onContentViewReady.
 * The camera starts only through startCamera, which also registers for scan-gun codes; stopCamera
 * undoes both and runs on pause and on each accepted code. The presenter answers through the
 * PayView methods: showPaymentResult returns the result to the calling activity and closes it,
 * while showJumpText reports the failure and restarts scanning. Camera permission is requested in
 * onStart with the same request code that marks startCamera as the grant handler.
 */
package com.sankuai.erp.mcashier.business.payrefund.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.qrcode.view.QRCodeReaderView;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.presenter.pay.PayContract;
import com.sankuai.erp.mcashier.business.payrefund.widget.ScanView;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceAnnouncer;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpFragment;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.easypermissions.PermissionGranted;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;
import com.sankuai.erp.scangun.manager.ScanListener;
import com.sankuai.erp.scangun.manager.ScanManager;

import rx.functions.Action1;

public abstract class BaseScanPayFragment extends MvpFragment<PayContract.PayView, PayContract.PayPresenter> implements QRCodeReaderView.OnQRCodeReadListener, PayContract.PayView, ScanListener {

    /**
     * Passed to every PatchProxy.isSupport check in this class. When a check reports true, the
     * work goes to PatchProxy.accessDispatch and the method body here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = BaseScanPayFragment.class.getName();


    /**
     * Bound in onContentViewReady but never inflated by this class; only bottomCoverStub is
     * inflated here, in showScanCover.
     */
    protected ViewStub topCoverStub;

    protected ViewStub bottomCoverStub;

    protected QRCodeReaderView qrCodeReader;

    /**
     * Stays null until the first showScanCover call, which inflates it from bottomCoverStub; later
     * calls reuse it.
     */
    protected ScanView scanView;

    /**
     * Shared with the presenter: submitPayCode writes payCode into this same object before
     * bindPayBean, and getPayBean returns it. It stays null if the arguments lack it.
     */
    protected PayBean payBean;

    /**
     * Set to true in the constructor and not reassigned anywhere in this class; it decides the
     * delay that startCameraDelayed uses.
     */
    private boolean delayStart;


    public BaseScanPayFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "202617f36eeb520fa3f325b566e2153b", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "202617f36eeb520fa3f325b566e2153b", new Class[0], Void.TYPE);
            return;
        }
        delayStart = true;
    }


    /**
     * Static accessor so the Runnable nested in startCameraDelayed can read the private flag
     * through the outer instance.
     */
    public static boolean isDelayStart(BaseScanPayFragment baseScanPayFragment) {
        return baseScanPayFragment.delayStart;
    }


    /**
     * setRetainInstance(true) keeps this instance across activity recreation, so payBean and
     * delayStart survive a configuration change without rereading the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "94a4fbc5bfa886f7b08905c5590889ab", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {

            super.onCreate(savedInstanceState);

            setRetainInstance(true);
            Bundle argument = getArguments();
            if (argument != null) {
                // If there are no arguments or no "EXTRA_PAY_BEAN" entry, payBean stays null;
                // submitPayCode then ignores every code, and showScanCover needs it set before it
                // is called.
                payBean = (PayBean) argument.getSerializable("EXTRA_PAY_BEAN");
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "94a4fbc5bfa886f7b08905c5590889ab", new Class[]{Bundle.class}, Void.TYPE);
        }
    }


    /**
     * Inflates with attachToRoot false, because the fragment machinery attaches the returned view
     * to the container itself.
     */
    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, savedInstanceState}, this, changeQuickRedirect, false, "2c30e0dad0414b642001e64cf1adde00", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, savedInstanceState}, this, changeQuickRedirect, false, "2c30e0dad0414b642001e64cf1adde00", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return layoutInflater.inflate(R.layout.payrefund_scan_pay_fragment, viewGroup, false);
    }


    @Override
    public void onContentViewReady(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, "245f340594e121cdbcf1390da7cc03e4", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, "245f340594e121cdbcf1390da7cc03e4", new Class[]{View.class}, Void.TYPE);
            return;
        }
        topCoverStub = (ViewStub) contentView.findViewById(R.id.vs_top_cover);
        bottomCoverStub = (ViewStub) contentView.findViewById(R.id.vs_bottom_cover);
        qrCodeReader = (QRCodeReaderView) contentView.findViewById(R.id.qrv_scan);

        qrCodeReader.setAutofocusInterval(1000L);
        // The listener is set before the presenter is notified below, so a code read as soon as
        // the camera runs already reaches onQRCodeRead.
        qrCodeReader.setOnQRCodeReadListener(this);

        // Runs only after all three views are bound, so anything the presenter triggers back into
        // this fragment finds qrCodeReader and the stubs assigned.
        getPresenter().onCountdownFinished();
    }


    /**
     * A ViewStub can be inflated only once, which is why inflation is guarded by the scanView null
     * check; repeat calls just make the existing cover visible.
     */
    public void showScanCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6243220df7cbe6adc00b464168d70efd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6243220df7cbe6adc00b464168d70efd", new Class[0], Void.TYPE);
            return;
        }
        if (scanView == null) {
            bottomCoverStub.setLayoutResource(R.layout.payrefund_camera_scan_cover_layout);
            scanView = (ScanView) bottomCoverStub.inflate();

            // Dereferences payBean, so it must have been read in onCreate; the amount is formatted
            // with AmountUtils and substituted into the payrefund_billing_price string.
            String totalPriceStr = AmountUtils.formatAmount(payBean.needPayAmount, false);

            scanView.setAmount(String.format(
                    getResources().getString(R.string.payrefund_billing_price),
                    totalPriceStr)
            );
        }

        scanView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0c5983b32c43c1148424056fbbe5b24b", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onActivityCreated(savedInstanceState);

            runOnActivity(new Action1<Activity>() {
                // Each anonymous class has its own changeQuickRedirect field, so its
                // handleActivity is checked for a patch separately from the enclosing method.
                public static ChangeQuickRedirect changeQuickRedirect;


                @Override
                public void call(Activity object) {
                    handleActivity(object);
                }

                public void handleActivity(Activity activity) {
                    if (!PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "405d3543e93fb653616a2ac5a0eb35d4", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
                        ViewUtils.animateBrightnessIn(activity);
                    } else {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "405d3543e93fb653616a2ac5a0eb35d4", new Class[]{Activity.class}, Void.TYPE);
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0c5983b32c43c1148424056fbbe5b24b", new Class[]{Bundle.class}, Void.TYPE);
        }
    }


    @Override
    public void onStart() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63238f4285d2cda63b4ed8c1989f42c2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            super.onStart();

            // Without camera permission, a dialog asks for it; otherwise onStart does nothing more
            // and the camera waits for startCamera.
            if (!hasPermissions(new String[]{Manifest.permission.CAMERA})) {
                // Request code 49374 matches the @PermissionGranted(49374) annotation on
                // startCamera, which ties a grant from this request to that method.
                requestPermissionsWithDialog(
                        getResources().getString(R.string.common_permission_reopen_camera_permission),
                        R.string.common_permission_to_open,
                        R.string.common_permission_do_open_later,
                        49374, new String[]{Manifest.permission.CAMERA});
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63238f4285d2cda63b4ed8c1989f42c2", new Class[0], Void.TYPE);
        }
    }


    // Posts startCamera() on the activity's decor view, delayed while delayStart is set
    public void startCameraDelayed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "534313416555e2a1d0a1bc93ee946431", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "534313416555e2a1d0a1bc93ee946431", new Class[0], Void.TYPE);
            return;
        }
        runOnActivity(new Action1<Activity>() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void call(Activity object) {
                handleActivity(object);
            }


            public void handleActivity(Activity act) {
                if (PatchProxy.isSupport(new Object[]{act}, this, changeQuickRedirect, false, "c7d9828cbb7ac5cd0ac73290870e58b0", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{act}, this, changeQuickRedirect, false, "c7d9828cbb7ac5cd0ac73290870e58b0", new Class[]{Activity.class}, Void.TYPE);
                } else {
                    // The post runs startCamera on the UI thread through the decor view's queue.
                    // Because the constructor sets delayStart to true, isDelayStart returns true
                    // and the wait is 100 ms.
                    act.getWindow().getDecorView().postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;


                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56e3bfbdb22431ddab2a2ffd64aaf8bc", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56e3bfbdb22431ddab2a2ffd64aaf8bc", new Class[0], Void.TYPE);
                            } else {
                                startCamera();
                            }
                        }
                    }, isDelayStart(BaseScanPayFragment.this) ? 100 : 0);
                }
            }
        });
    }


    /**
     * Reached from startCameraDelayed, from a permission grant and from showJumpText. It can run
     * more than once while the fragment is shown, and each call registers the listener again.
     */
    @PermissionGranted(49374)
    public void startCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcc677e3e3076cdf1a18553af67aaaf3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcc677e3e3076cdf1a18553af67aaaf3", new Class[0], Void.TYPE);
            return;
        }
        // the host screen hands scan-gun keys to ScanManager: its codes are taken while scanning
        ScanManager.getInstance().registerScanListener(this);
        // The scan-gun listener above is registered even without camera permission, so a scan gun
        // still works when the camera stays hidden.
        if (hasPermissions(new String[]{Manifest.permission.CAMERA})) {
            qrCodeReader.setVisibility(View.VISIBLE);
            qrCodeReader.startCamera();
        }
    }


    /**
     * Undoes startCamera: it unregisters first, so no further scan-gun codes reach submitPayCode,
     * then hides the reader and stops the camera.
     */
    public void stopCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8ba4cabcada6108295863c8679ad7b1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8ba4cabcada6108295863c8679ad7b1", new Class[0], Void.TYPE);
            return;
        }
        ScanManager.getInstance().unregisterScanListener(this);
        // INVISIBLE hides the reader but keeps its space in the layout, so the covers around it do
        // not shift.
        qrCodeReader.setVisibility(View.INVISIBLE);
        qrCodeReader.stopCamera();
    }


    /**
     * Stops both input sources whenever the fragment pauses; scanning resumes only through a later
     * startCamera call.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd31aea3c5ed03a99fc3a05435725cf9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd31aea3c5ed03a99fc3a05435725cf9", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();

        stopCamera();
    }

    @Override
    public void onScanStart(int deviceId) {
    }

    /**
     * A scan-gun code takes the same path as a camera read, so both sources share submitPayCode's
     * checks.
     */
    @Override
    public void onScanFinish(String scanResult, int deviceId) {
        submitPayCode(scanResult);
    }

    /**
     * The corner points are ignored; only the decoded text is submitted.
     */
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        if (PatchProxy.isSupport(new Object[]{text, points}, this, changeQuickRedirect, false, "43589366ca8874ce0b5e477989540285", 4611686018427387904L, new Class[]{String.class, PointF[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, points}, this, changeQuickRedirect, false, "43589366ca8874ce0b5e477989540285", new Class[]{String.class, PointF[].class}, Void.TYPE);
            return;
        }
        submitPayCode(text);
    }

    @Override
    public PayBean getPayBean() {
        return payBean;
    }

    /**
     * Both input sources end here. Stopping the camera before bindPayBean means no further read
     * can overwrite payBean.payCode while the presenter works on it.
     */
    public void submitPayCode(String payCode) {
        if (PatchProxy.isSupport(new Object[]{payCode}, this, changeQuickRedirect, false, "42c57116ec95d25a3fd61ff557af7307", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payCode}, this, changeQuickRedirect, false, "42c57116ec95d25a3fd61ff557af7307", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Example: with payBean.orderId equal to 0, or a payCode of "" or null, nothing happens
        // and the camera keeps scanning.
        if (payBean != null && payBean.orderId != 0 && !TextUtils.isEmpty(payCode)) {
            //永远是收款逻辑同时只处理一次扫码结果
            stopCamera();

            payBean.payCode = payCode;
            getPresenter().bindPayBean(payBean);
        }
    }


    /**
     * Casts the host to BaseActivity, so this fragment must sit in a BaseActivity or the cast
     * throws ClassCastException.
     */
    @Override
    public void noCameraPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fea480d4187766c7f8b821e2552d593f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fea480d4187766c7f8b821e2552d593f", new Class[0], Void.TYPE);
            return;
        }
        runOnActivity(new Action1<Activity>() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void call(Activity o) {
                handleActivity(o);
            }


            public void handleActivity(Activity act) {
                if (PatchProxy.isSupport(new Object[]{act}, this, changeQuickRedirect, false, "ff249297caeff9421249ca3acd1be358", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{act}, this, changeQuickRedirect, false, "ff249297caeff9421249ca3acd1be358", new Class[]{Activity.class}, Void.TYPE);
                } else {
                    ((BaseActivity) act).showPermissionDeniedDialog();
                }
            }
        });
    }


    /**
     * paymentResult is final so the anonymous class can capture it; a null result is still
     * returned with RESULT_OK.
     */
    @Override
    public void showPaymentResult(final PaymentResult paymentResult) {
        if (PatchProxy.isSupport(new Object[]{paymentResult}, this, changeQuickRedirect, false, "ef40140553fbb2c72ed0524bc79d89ab", 4611686018427387904L, new Class[]{PaymentResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paymentResult}, this, changeQuickRedirect, false, "ef40140553fbb2c72ed0524bc79d89ab", new Class[]{PaymentResult.class}, Void.TYPE);
            return;
        }
        // Logs only whether the result is null, not its contents.
        LogUtils2.info(TAG, "paySuccess() called with: paymentResultDto = [" + (paymentResult == null) + "]");

        runOnActivity(new Action1<Activity>() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void call(Activity o) {
                handleActivity(o);
            }


            public void handleActivity(Activity act) {
                if (PatchProxy.isSupport(new Object[]{act}, this, changeQuickRedirect, false, "3e9615e533049f972ad22a9935b8f6ed", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{act}, this, changeQuickRedirect, false, "3e9615e533049f972ad22a9935b8f6ed", new Class[]{Activity.class}, Void.TYPE);
                } else {
                    // The caller reads the result from the "bundle_pay_result" extra; finish()
                    // closes the host activity after the result is set.
                    Intent resultData = new Intent();
                    resultData.putExtra("bundle_pay_result", paymentResult);
                    act.setResult(Activity.RESULT_OK, resultData);
                    act.finish();
                }
            }
        });
    }


    /**
     * A failed payment shows failReason as a toast, plays the failure announcement, then restarts
     * scanning at once without startCameraDelayed's wait.
     */
    @Override
    public void showJumpText(String failReason) {
        if (PatchProxy.isSupport(new Object[]{failReason}, this, changeQuickRedirect, false, "c68eb68a05ab0527e3fb092cfe48899f", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{failReason}, this, changeQuickRedirect, false, "c68eb68a05ab0527e3fb092cfe48899f", new Class[]{String.class}, Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "payFailed() called with: failReason = [" + failReason + "]");

        shortToast(failReason);
        VoiceAnnouncer.getInstance().announcePayFailed();

        // Needed because submitPayCode stopped the camera and unregistered the scan gun before
        // this failure arrived.
        startCamera();
    }


    /**
     * Empty here; since the method is not final, a subclass can supply this dialog.
     */
    @Override
    public void showCancelPayDialog() {
    }


    /**
     * Empty here as well; a subclass can override it to show the manual confirmation step.
     */
    @Override
    public void showManualConfirmationDialog() {
    }
}
