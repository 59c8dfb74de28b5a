/*
 * Reads coupon codes from the camera QR reader or from a scan gun, and hands each code to the view
 * model's scanCoupon. refreshScanGunState counts gun devices; the camera is stopped while a gun is
 * present and opened otherwise. This is checked again on every resume and device refresh. Key
 * events pass through ScanGunDispatcher first, so gun input reaches onScanFinish. A loaded coupon
 * opens the choose page with type 1, an error reopens the camera after a second, and a true
 * CLOSE_ALL_PAGE value finishes the page.
 */
package com.sankuai.erp.tuan.activity;

import android.Manifest;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.sankuai.erp.component.qrcode.view.QRCodeReaderView;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceAnnouncer;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.easypermissions.PermissionRequest;
import com.sankuai.erp.scangun.core.ScanGunDispatcher;
import com.sankuai.erp.scangun.core.ScanGunManager;
import com.sankuai.erp.scangun.core.ScanResultListener;
import com.sankuai.erp.tuan.R;
import com.sankuai.erp.tuan.api.bean.response.CouponInfo;
import com.sankuai.erp.tuan.bus.LiveEventBus;
import com.sankuai.erp.tuan.common.Error;
import com.sankuai.erp.tuan.databinding.TuanScanBinding;
import com.sankuai.erp.tuan.monitor.TuanTracker;
import com.sankuai.erp.tuan.vm.TuanScanViewModel;

import java.util.Collection;
import java.util.Map;

/**
 * 验证界面.
 */

@Route("/tuan/scan")
public class TuanScanActivity extends BaseBindingActivity<TuanScanBinding, TuanScanViewModel>
        implements QRCodeReaderView.OnQRCodeReadListener, ScanResultListener, ScanGunManager.DeviceRefreshListener {

    public static final int REQUEST_CODE_CAMERA = 49374;
    /**
     * True when ScanGunManager reports at least one device. It is set only by refreshScanGunState
     * and read before each camera open.
     */
    private boolean hasScanGun = false;
    /**
     * This flag is never cleared, so the 100 ms first-open delay in onResume applies on every
     * resume.
     */
    private boolean isFirstTime = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.setViewModel(viewModel);
        binding.setActivity(this);

        setScanner();
        setBrightness();

        setTitle(R.string.business_tuan_title_validate);
        // The gun state is known from creation; onResume and onDeviceRefresh read it again.
        refreshScanGunState();

        viewModel.couponInfo.observe(this, new Observer<CouponInfo>() {
            @Override
            public void onChanged(CouponInfo couponInfo) {
                onCouponLoaded(couponInfo);
            }

            public void onCouponLoaded(CouponInfo couponInfo) {
                // A null coupon is only reported as a failure. A non-null one goes to the choose
                // page with type 1, where the manual input page sends 0.
                if (couponInfo == null) {
                    TuanTracker.INSTANCE.reportFailure("coupon_prepare_scan", "type_null");
                    return;
                }
                TuanTracker.INSTANCE.reportSuccess("coupon_prepare_scan");
                Router.build("/tuan/choose")
                        .with("info", couponInfo)
                        .with("type", 1)
                        .go(TuanScanActivity.this);
            }
        });

        viewModel.error.observe(this, new Observer<Error>() {
            @Override
            public void onChanged(Error error) {
                onErrorChanged(error);
            }

            // After any error the camera is reopened 1 s later if the page is still in front, since
            // it was stopped when the code was read. This is skipped if a scan gun is present. The
            // error is assumed to be non-null here.
            public void onErrorChanged(final Error error) {
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasScanGun && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            openCamera();
                        }
                    }
                }, 1000);

                // Only business errors are announced and reported. Network errors just get the
                // delayed camera reopen above.
                if (error.type == Error.ErrorType.BUSINESS) {
                    VoiceAnnouncer.getInstance().announcePayFailed();
                    StatisticsHelper.trackViewEvent(TuanScanActivity.this, "b_nbwlx8b1", "c_334yym2n");
                    TuanTracker.INSTANCE.reportError("coupon_prepare_scan", "type_biz", error.toString(), error.cause);
                } else if (error.type == Error.ErrorType.NETWORK) {
                }
            }
        });

        // Reset before observing, so a stale true handed to the new observer cannot finish this
        // page on creation.
        LiveEventBus.get().with("CLOSE_ALL_PAGE").setValue(false);
        LiveEventBus.get().with("CLOSE_ALL_PAGE", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean close) {
                onCloseAllPage(close);
            }

            public void onCloseAllPage(Boolean close) {
                if (close) {
                    finish();
                }
            }
        });
        // Registered for the page's whole lifetime until onDestroy. The device refresh listener on
        // ScanGunManager is registered only between onResume and onPause.
        ScanGunDispatcher.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        ScanGunDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected TuanScanBinding getBinding() {
        return TuanScanBinding.inflate(getLayoutInflater());
    }

    @Override
    protected TuanScanViewModel getViewModel() {
        return ViewModelProviders.of(this, new ViewModelProvider.NewInstanceFactory()).get(TuanScanViewModel.class);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsHelper.onClick(this, "b_n32dr7pf", "c_334yym2n");
    }

    private void setScanner() {
        // Autofocus runs at a 1000 ms interval, and each decoded code arrives in onQRCodeRead.
        binding.qrCodeReaderView.setAutofocusInterval(1000L);
        binding.qrCodeReaderView.setOnQRCodeReadListener(this);
    }

    public void setBrightness() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Sets this window's brightness to full, 1.0 being the top of the 0 to 1 range. It applies
        // to this window only.
        layoutParams.screenBrightness = 1.0f;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks for the camera permission, with its rationale and button texts, whenever the page
        // starts without it. openCamera checks the permission itself, so the camera stays off
        // until it is granted.
        if (!hasPermissions(Manifest.permission.CAMERA)) {
            requestPermissions(
                    getResources().getString(R.string.common_reopen_camera_permission),
                    com.sankuai.erp.mcashier.commonmodule.R.string.common_permission_to_open,
                    com.sankuai.erp.mcashier.commonmodule.R.string.common_permission_do_open_later,
                    REQUEST_CODE_CAMERA, new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    public void onResume() {
        StatisticsHelper.trackActivityPage(this, "c_334yym2n");
        super.onResume();
        // The camera is switched on or off right away from the fresh gun state. Another openCamera
        // is then posted after the isFirstTime delay unless a gun is present. ScanGunManager
        // registration comes last, so device changes are heard while the page is in front.
        refreshByScanGunStage();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasScanGun) {
                    openCamera();
                }
            }
        }, isFirstTime ? 100 : 0);
        ScanGunManager.getInstance().register(this);
    }

    private void refreshByScanGunStage() {
        // Re-reads the device count, then stops the camera while a gun is attached and opens it
        // otherwise.
        refreshScanGunState();
        if (hasScanGun) {
            stopCamera();
        } else {
            openCamera();
        }
    }

    @PermissionRequest(REQUEST_CODE_CAMERA)
    private void openCamera() {
        LogUtils2.debug("开启相机");
        // Without the camera permission, this only logs; with it, the reader view is made visible
        // and its camera started.
        if (hasPermissions(Manifest.permission.CAMERA)) {
            binding.qrCodeReaderView.setVisibility(View.VISIBLE);
            binding.qrCodeReaderView.startCamera();
        }
    }

    private void stopCamera() {
        LogUtils2.debug("关闭相机");
        // Hides the reader view and stops its camera. Called on pause, on each QR read and
        // whenever a gun is present.
        binding.qrCodeReaderView.setVisibility(View.INVISIBLE);
        binding.qrCodeReaderView.stopCamera();
    }

    @Override
    protected void onPause() {
        // Pairs with onResume: the camera is stopped and the device refresh listener removed
        // whenever the page leaves the front.
        super.onPause();
        stopCamera();
        ScanGunManager.getInstance().unregister(this);
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // The camera is stopped before the lookup, so no further codes are read while it runs. The
        // error observer opens it again after a failure.
        stopCamera();
        viewModel.scanCoupon(text);
    }

    @Override
    public void noCameraPermission() {
        showPermissionDeniedDialog();
    }

    public void toManualInput() {
        Router.build("/tuan/manual/input").go(this);
        StatisticsHelper.onClick(this, "b_4bt5quva", "c_334yym2n");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The dispatcher sees each key event first. Normal key handling runs only when it returns
        // false, so keystrokes it consumes never reach the views.
        return ScanGunDispatcher.getInstance().dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onScanFinish(String barcode, int codeType) {
        // Gun scans go to the same scanCoupon as camera reads. The camera is not stopped here
        // because it is already off while a gun is present.
        viewModel.scanCoupon(barcode);
    }

    @Override
    public void onScanStart(int codeType) {
    }

    @Override
    public void onDeviceRefresh(Map<String, Collection<InputDevice>> deviceMap) {
        // An attached or removed device switches the mode right away, through the same check
        // onResume uses.
        refreshByScanGunStage();
    }

    private void refreshScanGunState() {
        hasScanGun = ScanGunManager.getInstance().getDeviceCount() > 0;
    }
}
