/*
 * Lets the user type a coupon code on a number keyboard and look it up. keyboardValueChanged keeps
 * the raw text in the view model's couponNo and shows a formatted copy. keyboardDone asks the view
 * model to query the coupon. The answer comes back through two LiveData fields: a loaded
 * couponInfo opens the choose page, and a business error triggers a failure announcement and
 * reports. The page also finishes itself when the CLOSE_ALL_PAGE bus value turns true.
 */
package com.sankuai.erp.tuan.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceAnnouncer;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.ToastUtil;
import com.sankuai.erp.tuan.R;
import com.sankuai.erp.tuan.api.bean.response.CouponInfo;
import com.sankuai.erp.tuan.bus.LiveEventBus;
import com.sankuai.erp.tuan.common.CodeFormatter;
import com.sankuai.erp.tuan.common.Error;
import com.sankuai.erp.tuan.databinding.TuanManualInputBinding;
import com.sankuai.erp.tuan.monitor.TuanTracker;
import com.sankuai.erp.tuan.vm.TuanManualInputViewModel;
import com.sankuai.erp.tuan.widget.NumberKeyBoard;

/**
 * 手动输入页.
 */

@Route("/tuan/manual/input")
public class TuanManualInputActivity extends BaseBindingActivity<TuanManualInputBinding, TuanManualInputViewModel>
        implements NumberKeyBoard.KeyboardListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.setViewModel(viewModel);
        binding.setActivity(this);

        setTitle(R.string.business_tuan_title_validate);

        // The keyboard reports to this activity through the KeyboardListener callbacks. Input is
        // treated as a code and capped at 30 characters.
        binding.keyboard.setNumberKeyBoardListener(this);
        binding.keyboard.setInputAsCode(true);
        binding.keyboard.setMaxLength(30);

        // When ToastUtil.shouldHide returns true for focusView, that view is made focusable but
        // invisible.
        if (ToastUtil.shouldHide(binding.focusView, false)) {
            binding.focusView.setFocusable(true);
            binding.focusView.setVisibility(View.INVISIBLE);
        }

        viewModel.couponInfo.observe(this, new Observer<CouponInfo>() {
            @Override
            public void onChanged(CouponInfo couponInfo) {
                onCouponLoaded(couponInfo);
            }

            // A null coupon is only reported as a failure and opens nothing. Otherwise a success
            // is reported, and the coupon goes to the choose page with type 0, where the scan page
            // sends 1.
            public void onCouponLoaded(CouponInfo couponInfo) {
                if (couponInfo == null) {
                    TuanTracker.INSTANCE.reportFailure("coupon_prepare_manual", "type_null");
                    return;
                }
                TuanTracker.INSTANCE.reportSuccess("coupon_prepare_manual");
                Router.build("/tuan/choose")
                        .with("info", couponInfo)
                        .with("type", 0)
                        .go(TuanManualInputActivity.this);
            }
        });

        viewModel.error.observe(this, new Observer<Error>() {
            @Override
            public void onChanged(Error error) {
                onErrorChanged(error);
            }

            // Only business errors are acted on here, with a failure announcement, a view event
            // and an error report. Null and network errors lead to nothing.
            public void onErrorChanged(Error error) {
                if (error == null) return;
                if (error.type == Error.ErrorType.BUSINESS) {
                    VoiceAnnouncer.getInstance().announcePayFailed();
                    StatisticsHelper.trackViewEvent(TuanManualInputActivity.this, "b_wlm1hnwg", "c_gq2mm1ck");
                    TuanTracker.INSTANCE.reportError("coupon_prepare_manual", "type_biz", error.toString(), error.cause);
                } else if (error.type == Error.ErrorType.NETWORK) {
                }
            }
        });

        // The value is reset before observing because LiveData hands its last value to a new
        // observer. A true left from an earlier result page would otherwise finish this page as
        // soon as it starts.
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
    }

    @Override
    protected TuanManualInputBinding getBinding() {
        return TuanManualInputBinding.inflate(getLayoutInflater());
    }

    @Override
    protected TuanManualInputViewModel getViewModel() {
        return ViewModelProviders.of(this, new ViewModelProvider.NewInstanceFactory()).get(TuanManualInputViewModel.class);
    }

    @Override
    public void onResume() {
        StatisticsHelper.trackActivityPage(this, "c_gq2mm1ck");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsHelper.onClick(this, "b_26uzxib2", "c_gq2mm1ck");
    }

    @Override
    public void keyboardValueChanged(String value) {
        // The unformatted value goes to the view model; only the text shown in codeText is
        // formatted.
        viewModel.couponNo.setValue(value);
        String formatted = CodeFormatter.format(value);
        binding.codeText.setText(formatted);
    }
    
    @Override
    public void keyboardValueOverLimit() {
        
    }

    public void keyboardTipClick(String message, int lastInputLength) {

    }

    @Override
    public void keyboardDone() {
        // Starts the lookup. The result arrives later through the couponInfo or error observers
        // set up in onCreate.
        viewModel.queryCoupon();
        StatisticsHelper.onClick(this, "b_qpdvyuzl", "c_gq2mm1ck");
    }
}
