/*
 * Fetches a product sales ranking from the income API, prints it as a sales report on the cashier
 * printer, and then closes itself, so the screen works as a short print job with its title hidden.
 * onCreate runs initData first, which fills the route params, the server time and the period. It
 * then runs loadData, which stops at canPrint when no printer is connected and shows a dialog
 * whose two listeners call back into onPrinterSetup or onPrinterCancel. Otherwise the request from
 * getRankRequest runs, and success, network failure and API failure each end in finish().
 */
package com.sankuai.erp.mcashier.income.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.time.ServerTimeUtil;
import com.meituan.erp.widgets.alert.AlertDialog;
import com.meituan.erp.widgets.alert.builder.AlertBuilder;
import com.meituan.erp.widgets.alert.builder.AlertBuilderFactory;
import com.meituan.erp.widgets.toast.ToastUtil;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.LoadingDialog;
import com.sankuai.erp.mcashier.income.R;
import com.sankuai.erp.mcashier.income.api.IncomeApi;
import com.sankuai.erp.mcashier.income.api.IncomeApiClient;
import com.sankuai.erp.mcashier.income.bean.SpuRank;
import com.sankuai.erp.mcashier.platform.util.AppContext;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.NumberUtils;

import java.util.List;

@Route("mcashier://erp.mcashier/income/print/rank")
public class IncomePrintRankActivity extends BaseActivity {

    private static final String TAG = IncomePrintRankActivity.class.getName();

    private static final int PAGE_SIZE = 50;

    @InjectParam(key = "flg")
    public String flg;

    @InjectParam(key = "cateId")
    public String cateId;

    @InjectParam(key = "isWaimai")
    public String isWaimai;

    /**
     * Server time taken once in initData; it dates the request as yyyy-MM-dd and is also handed to
     * the printed report, so both use the same moment.
     */
    public long currentTime;
    /**
     * flg parsed as an int with 0 as the fallback; passed as the period to both rank calls and to
     * the print bean.
     */
    public int during;

    public LoadingDialog loading;

    public IncomePrintRankActivity() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        loadData();
    }

    private void loadData() {
        // canPrint has already shown the printer dialog here, and the activity stays open until
        // one of the dialog buttons finishes it.
        if (!canPrint()) {
            return;
        }
        // Every callback below ends in finish(), so the screen closes after a single request
        // whatever its outcome.
        new ObservableCall<List<SpuRank>>(getRankRequest()).bindActivity(this).setCallback(new ObservableCall.Callback<List<SpuRank>>() {
            @Override
            public void onSuccess(List<SpuRank> retData) {
                // finish() runs as soon as print returns, so print's error callback shows its
                // toast through the application context rather than this activity.
                print(retData);
                finish();
            }

            @Override
            public void onFailure(Throwable reqThr) {
                ToastUtil.show(AppContext.getContext(), R.string.income_msg_network_error);
                finish();
            }

            @Override
            public void onApiFailure(Throwable reqThr, int statusCode, String message) {
                ToastUtil.show(AppContext.getContext(), message);
                LogUtils2.error(TAG, message, reqThr);
                finish();
            }
        }).execute();
    }

    public boolean canPrint() {
        PrintDeviceManager.PrinterStatus status = PrintManager.getInstance().getCashierPrinterStatus();
        // Any status other than CONNECTED blocks printing; NONE gets the add-printer message and
        // button, and every other status gets the reconnect wording.
        if (status != PrintDeviceManager.PrinterStatus.CONNECTED) {
            AlertBuilder builder = AlertBuilderFactory.fullBuilder(this)
                    .setRightListener(new PrinterSetupClickListener(this))
                    .setLeftListener(new PrinterDialogCancelListener(this));
            builder.setMessage(status == PrintDeviceManager.PrinterStatus.NONE ? "尚未添加打印机，是否去添加？" : "打印机已断开，请重新连接？");
            builder.setRightText(status == PrintDeviceManager.PrinterStatus.NONE ? "去添加" : "去连接");
            DialogUtils.showDialog(builder.build());
            return false;
        }
        return true;
    }

    /**
     * Called from PrinterSetupClickListener: opens the printer management route and finishes this
     * screen, so coming back does not resume the print.
     */
    public final void onPrinterSetup(AlertDialog dialog, String message) {
        dialog.dismiss();
        Router.build("/printer/manage").go(this);
        finish();
    }

    public final void onPrinterCancel(AlertDialog dialog, String message) {
        dialog.dismiss();
        finish();
    }

    private void print(List<SpuRank> list) {
        BizPrintUtils.getInstance().printSalesReport(SpuRank.convertToPrintBean(list, currentTime, during), new PrintCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(AppContext.getContext(), "打印失败");
            }
        });
    }

    private void initData() {
        Router.injectParams(this);
        currentTime = ServerTimeUtil.currentTimeMillis();
        during = NumberUtils.parseInt(flg, 0);
        // A null or empty cateId becomes "-1" before getSpuRank receives it.
        if (TextUtils.isEmpty(cateId)) {
            cateId = "-1";
        }
    }

    private rx.Observable<List<SpuRank>> getRankRequest() {
        IncomeApi api = IncomeApiClient.getInstance().getApi();
        // Only the exact string "true" in isWaimai selects getWMSpuRank, which takes no cateId;
        // any other value, including null, uses getSpuRank with cateId.
        if ("true".equals(isWaimai)) {
            return api.getWMSpuRank(DateUtils.formatMillis(currentTime, "yyyy-MM-dd"), during, 0,
                    1, PAGE_SIZE);
        } else {
            return api.getSpuRank(DateUtils.formatMillis(currentTime, "yyyy-MM-dd"), during, cateId,
                    0, 1, PAGE_SIZE);
        }
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams().setShowTitle(false);
    }
}
