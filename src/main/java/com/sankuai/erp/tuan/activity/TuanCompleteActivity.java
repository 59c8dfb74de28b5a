/*
 * Shows the result page after group-buy coupons were verified. onCreate reads the result from the
 * "result" intent extra, stores it and its coupon numbers in the view model, and lists the numbers
 * through the nested adapter. onPrint builds a TuanBizBean and passes it to BizPrintUtils with
 * this activity as callback, so onSuccess and onError report the outcome. A printer status
 * listener keeps printerDisconnected current from onCreate until onDestroy. Leaving through back,
 * continue or home posts true on the CLOSE_ALL_PAGE bus key, which the scan and manual input pages
 * observe to finish themselves.
 */
package com.sankuai.erp.tuan.activity;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceAnnouncer;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrinterRoleStatusListener;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.TuanBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.tuan.R;
import com.sankuai.erp.tuan.api.bean.response.GroupCouponValidateInfoVo;
import com.sankuai.erp.tuan.bus.LiveEventBus;
import com.sankuai.erp.tuan.common.BaseListAdapter;
import com.sankuai.erp.tuan.common.CodeFormatter;
import com.sankuai.erp.tuan.databinding.CouponItemBinding;
import com.sankuai.erp.tuan.databinding.TuanCompleteBinding;
import com.sankuai.erp.tuan.setting.SettingsManager;
import com.sankuai.erp.tuan.vm.TuanCompleteViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route("/tuan/complete")
public class TuanCompleteActivity extends BaseBindingActivity<TuanCompleteBinding, TuanCompleteViewModel>
        implements PrinterRoleStatusListener, PrintCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.setViewModel(viewModel);
        binding.setActivity(this);
        // Without a result there is nothing to show, so the page finishes and also closes the
        // earlier pages through closeAll. Returning here skips the printer listener registration
        // below.
        GroupCouponValidateInfoVo data = (GroupCouponValidateInfoVo) getIntent().getSerializableExtra("result");
        if (data == null) {
            finish();
            closeAll();
            return;
        }
        getTitleBar().hideBackButton();
        setTitle(R.string.business_tuan_complete_title);
        // Registered here and removed in onDestroy. setPrintStatus runs once right away, so the
        // disconnected flag is set before any status change arrives.
        PrintManager.getInstance().addDeviceRoleStateListener(this);
        setPrintStatus();
        // The adapter is handed the couponNos LiveData itself with this activity as lifecycle
        // owner. The list content is only set afterwards, when couponNos gets its value below.
        CouponNoAdapter adapter = new CouponNoAdapter(this, viewModel.couponNos);
        binding.couponList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.couponList.setLayoutManager(layoutManager);
        // Both values must be in the view model before the auto-print and the announcement,
        // because onPrint and getTotalPrice read validateInfo from it.
        viewModel.validateInfo.setValue(data);
        viewModel.couponNos.setValue(data.couponNos);

        // Printing starts by itself only when autoPrintPayedReceipt holds. Otherwise it waits for
        // onPrint to be called from the page.
        if (autoPrintPayedReceipt()) {
            onPrint();
        }

        // Announces the amount as a group-purchase payment, using the same formatted total that
        // goes on the receipt.
        VoiceAnnouncer.getInstance().announcePay(McashierPayTypeGroup.GROUP_PURCHASE, getTotalPrice());
    }

    @Override
    public void onResume() {
        StatisticsHelper.trackActivityPage(this, "c_e0uknuqk");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling finishes only this page. closeAll also lets the scan and
        // manual input pages that observe the bus finish.
        closeAll();
        StatisticsHelper.onClick(this, "b_0syk9y2x", "c_e0uknuqk");
    }

    private void closeAll() {
        // Sets the CLOSE_ALL_PAGE bus value to true. The scan and manual input pages finish when
        // they observe true, and they reset it to false when created.
        LiveEventBus.get().with("CLOSE_ALL_PAGE").setValue(true);
    }

    /**
     * 判断支付后打印状态
     *
     * @return 是否自动打印
     */
    private boolean autoPrintPayedReceipt() {
        // Both conditions must hold: the print-mode setting must equal 2, and the cashier printer
        // role must report CONNECTED.
        return SettingsManager.getInstance().getPrintMode() == 2
                && PrintManager.getInstance().getCashierPrinterStatus() == PrintDeviceManager.PrinterStatus.CONNECTED;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintManager.getInstance().removeDeviceRoleStateLister(this);
    }

    @Override
    protected TuanCompleteBinding getBinding() {
        return TuanCompleteBinding.inflate(getLayoutInflater());
    }

    @Override
    protected TuanCompleteViewModel getViewModel() {
        return ViewModelProviders.of(this, new ViewModelProvider.NewInstanceFactory()).get(TuanCompleteViewModel.class);
    }

    public void toPrinterManager() {
        Router.build("/printer/manage").go(this);
    }

    @Override
    public void onPrinterStatusChanged(Map<PrinterRoleEnum, PrintDeviceManager.PrinterStatus> statusMap) {
        setPrintStatus();
    }

    /**
     * Only the cashier printer role is checked, whatever roles the status map carries. postValue
     * queues the update onto the main thread, so this works from any thread that delivers the
     * status change.
     */
    private void setPrintStatus() {
        boolean isConnected = PrintManager.getInstance().getCashierPrinterStatus() == PrintDeviceManager.PrinterStatus.CONNECTED;
        viewModel.printerDisconnected.postValue(!isConnected);
    }

    public void onContinue() {
        StatisticsHelper.onClick(this, "b_4tz1bxr9", "c_e0uknuqk");
        closeAll();
        finish();
        // The new scan page is routed 200 ms later, from a runnable posted on the root view after
        // this page was finished and the close value sent. That new scan page sets CLOSE_ALL_PAGE
        // back to false when it is created.
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                Router.build("/tuan/scan").go(TuanCompleteActivity.this);
            }
        }, 200);
    }

    public void backHome() {
        // Same closing as onContinue, but without opening a new scan page.
        closeAll();
        finish();
    }

    public void onPrint() {
        StatisticsHelper.onClick(this, "b_0ywalun9", "c_e0uknuqk");
        // Nothing is printed without a verification result.
        if (viewModel.validateInfo.getValue() == null) return;

        TuanBizBean tuanBizBean = new TuanBizBean();
        // Falls back to an empty shop name when the POI info or its name is missing.
        tuanBizBean.shopName = PoiManager.getInstance().getPoiInfo() != null && PoiManager.getInstance().getPoiInfo().getName() != null ? PoiManager.getInstance().getPoiInfo().getName() : "";
        tuanBizBean.result = "验券成功";
        tuanBizBean.date = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        tuanBizBean.time = DateUtils.format(System.currentTimeMillis(), "HH:mm:ss");
        List<String> codeList = new ArrayList<>();
        // Each coupon number is formatted with '-' passed to CodeFormatter. If couponNos is null,
        // the code list stays empty and neither price is set.
        if (viewModel.validateInfo.getValue() != null && viewModel.validateInfo.getValue().couponNos != null) {
            for (String couponNo : viewModel.validateInfo.getValue().couponNos) {
                codeList.add(CodeFormatter.format(couponNo, '-'));
            }
            int count = viewModel.validateInfo.getValue().couponNos.size();
            tuanBizBean.buyingPrice = getTotalPrice();
            // Deduction is priceOrigin times the coupon count. For example, 3 coupons at 5000 give
            // 15000, which AmountUtils then formats.
            tuanBizBean.deductionPrice = AmountUtils.formatAmount(viewModel.validateInfo.getValue().priceOrigin * count, true);
        }
        tuanBizBean.codeList = codeList;
        tuanBizBean.ticketName = viewModel.validateInfo.getValue().goodsName;
        BizPrintUtils.getInstance().printTuan(tuanBizBean, this);
    }

    /**
     * Multiplies priceBuy by the number of coupons and formats the product with AmountUtils. For
     * example, 2 coupons at a priceBuy of 3000 give 6000 before formatting. validateInfo and its
     * couponNos must be non-null when this is called.
     */
    private String getTotalPrice() {
        int count = viewModel.validateInfo.getValue().couponNos.size();
        return AmountUtils.formatAmount(viewModel.validateInfo.getValue().priceBuy * count, true);
    }

    /**
     * Called through the PrintCallback passed to printTuan in onPrint.
     */
    @Override
    public void onSuccess() {
        shortToast(R.string.business_tuan_print_success);
    }

    @Override
    public void onError(String message) {
        // The failure toast includes the message handed back by the print layer.
        shortToast(R.string.business_tuan_print_fail, message);
    }

    /**
     * Shows one row per coupon number from the couponNos LiveData given by the activity.
     */
    private static class CouponNoAdapter extends BaseListAdapter<String, CouponItemBinding> {
        public CouponNoAdapter(LifecycleOwner lifecycleOwner, LiveData<List<String>> liveData) {
            super(lifecycleOwner, liveData);
        }

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.business_tuan_complete_list_item;
        }

        @Override
        public void bindItem(CouponItemBinding binding, String item, int position) {
            // Rows show a 1-based index, so position 0 displays 1. The code beside it goes through
            // the one-argument CodeFormatter.format.
            binding.indexText.setText("" + (position + 1));
            binding.codeText.setText(CodeFormatter.format(item));
        }
    }
}
