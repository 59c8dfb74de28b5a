/*
 * Lets the user pick how many uses of one group-buying coupon to consume, then consumes them.
 * receiveData reads the pay method and the chosen coupon from the intent; with no coupon the page
 * closes. Otherwise the stepper runs from 1 to the coupon's available count and starts at the
 * maximum. Stepper changes update viewModel.count, and validateCoupon asks the view model to
 * consume. A non-null validation result opens "/tuan/complete", a null one is tracked as a failure
 * and closes the page, and a true "CLOSE_ALL_PAGE" bus value also closes it.
 */
package com.sankuai.erp.tuan.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceManager;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.plusminuslayout.PlusMinusLayout;
import com.sankuai.erp.tuan.R;
import com.sankuai.erp.tuan.api.bean.response.CouponInfo;
import com.sankuai.erp.tuan.api.bean.response.GroupCouponValidateInfoVo;
import com.sankuai.erp.tuan.bus.LiveEventBus;
import com.sankuai.erp.tuan.common.Error;
import com.sankuai.erp.tuan.databinding.TuanChooseBinding;
import com.sankuai.erp.tuan.monitor.TuanTracker;
import com.sankuai.erp.tuan.vm.TuanChooseViewModel;

@Route("/tuan/choose")
public class TuanChooseActivity extends BaseBindingActivity<TuanChooseBinding, TuanChooseViewModel>
        implements PlusMinusLayout.OnCountChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done after super.onCreate, because binding and viewModel are created there.
        binding.setViewModel(viewModel);
        binding.setHandler(this);

        setTitle(R.string.business_tuan_title_choose);

        // The stepper reports count changes and clicks to this activity.
        binding.plusMinusLayout.setDelegate(this);
        viewModel.validateInfo.observe(this, new Observer<GroupCouponValidateInfoVo>() {
            @Override
            public void onChanged(@Nullable GroupCouponValidateInfoVo groupCouponValidateInfoVo) {
                handleResult(groupCouponValidateInfoVo);
            }

            public void handleResult(GroupCouponValidateInfoVo groupCouponValidateInfoVo) {
                if (groupCouponValidateInfoVo == null) {
                    TuanTracker.tracker.trackFailure("coupon_consume", "type_null");
                    finish();
                    return;
                }
                TuanTracker.tracker.trackSuccess("coupon_consume");
                // Fills goodsName from the selected deal's title when the result has none, so the
                // complete page has a name to show.
                if (TextUtils.isEmpty(groupCouponValidateInfoVo.goodsName) && viewModel.selectedCoupon.getValue() != null) {
                    groupCouponValidateInfoVo.goodsName = viewModel.selectedCoupon.getValue().dealTitle;
                }
                Router.build("/tuan/complete")
                        .with("result", groupCouponValidateInfoVo)
                        .go(TuanChooseActivity.this);
            }
        });

        // A second error observer: the base class observer still shows the toast, and this one
        // adds voice stop and tracking.
        viewModel.error.observe(this, new Observer<Error>() {
            @Override
            public void onChanged(@Nullable Error error) {
                handleError(error);
            }

            public void handleError(Error error) {
                // Voice stops on every error emission, including null, before the null check.
                VoiceManager.getInstance().stop();

                if (error == null) {
                    return;
                }

                // Only business errors are tracked; network errors get only the base class toast.
                if (error.type == Error.ErrorType.BUSINESS) {
                    TuanTracker.tracker.trackError("coupon_consume", "type_biz", error.toString(), error.cause);
                } else if (error.type == Error.ErrorType.NETWORK) {
                }

            }
        });

        // Resetting to false before observing keeps a true left from an earlier close from
        // finishing this new page.
        LiveEventBus.get().with("CLOSE_ALL_PAGE").setValue(false);
        LiveEventBus.get().with("CLOSE_ALL_PAGE", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean close) {
                handleCloseAll(close);
            }

            public void handleCloseAll(Boolean close) {
                // Null and false are ignored; only an explicit true closes the page.
                if (close != null && close) {
                    finish();
                }
            }
        });
        // Runs after all observers are registered, so the values it sets reach them.
        receiveData();
    }

    @Override
    protected TuanChooseBinding getBinding() {
        // Inflated without a parent; the base class sets its root as the content view.
        return TuanChooseBinding.inflate(getLayoutInflater());
    }

    /**
     * Count clicks need no action; only changes matter.
     */
    @Override
    public void onCountClicked(int count) {

    }

    @Override
    public void onCountChanged(int count, boolean isIncrease) {
        // Increase and decrease log separate click ids under the same page id used in onResume.
        StatisticsHelper.onClick(this, isIncrease ? "b_o0dwnkno" : "b_gihsl03t", "c_kae9tkh8");
        // The stepper's count is the number of uses that consumeCoupon spends.
        viewModel.count.setValue(count);
    }

    /**
     * Logs the click, then hands off to the view model; the outcome comes back through the
     * validateInfo and error observers.
     */
    public void validateCoupon() {
        StatisticsHelper.onClick(this, "b_im8v7yl1", "c_kae9tkh8");
        viewModel.consumeCoupon();
    }

    @Override
    public void onResume() {
        StatisticsHelper.trackActivityPage(this, "c_kae9tkh8");
        super.onResume();
    }

    @Override
    protected TuanChooseViewModel getViewModel() {
        // NewInstanceFactory builds the view model through its no-argument constructor, and the
        // provider returns the same instance for this activity across configuration changes.
        return ViewModelProviders.of(this, new ViewModelProvider.NewInstanceFactory()).get(TuanChooseViewModel.class);
    }

    private void receiveData() {
        //pay method
        final int type = getIntent().getIntExtra("type", 0);
        // The pay method defaults to 0 when the extra is missing.
        viewModel.payMethod.setValue(type);

        //选中的券信息
        CouponInfo info = (CouponInfo) getIntent().getSerializableExtra("info");
        if (info != null) {
            viewModel.selectedCoupon.setValue(info);
            // For example, a coupon with 3 uses left gives a range of 1 to 3 with a start of 3.
            binding.plusMinusLayout.setMaxCount(info.availableCount);
            binding.plusMinusLayout.setMinCount(1);
            viewModel.count.setValue(info.availableCount);//初始化为可用次数
        } else {
            // Without a coupon there is nothing to consume, so the page closes.
            finish();
        }
    }
}
