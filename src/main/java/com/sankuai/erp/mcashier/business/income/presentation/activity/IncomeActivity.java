/*
 * Shows a cashier income summary screen: the unsettled amount, today, week and month income, a
 * chart of daily values drawn by a local HTML page in a WebView, and entries that route to
 * settlement and cost-flow pages. The presenter from createPresenter is asked to loadIncome from
 * onCreate and again from the error action. It answers through the view setters and loadChart.
 * loadChart stores the chart arguments in jsParams and loads the page, and the WebViewClient's
 * onPageFinished then calls renderChart, which reads jsParams. Most methods first ask
 * PatchProxy.isSupport and, when it reports a patch, hand the call to PatchProxy.accessDispatch
 * and skip their own body.
 */
package com.sankuai.erp.mcashier.business.income.presentation.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.components.erp.platform.security.SafeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.presentation.presenter.IncomeContract;
import com.sankuai.erp.mcashier.business.income.presentation.presenter.IncomePresenterImpl;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.ContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity;
import com.sankuai.erp.mcashier.commonmodule.service.widget.CommonItemView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.TipsDialog;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.CommonClickListener;
import com.sankuai.erp.mcashier.platform.util.CollectionUtil;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

import java.util.List;

/**
 * Reached through the router path "/income/summary". The click handler below starts further pages
 * with the same Router.build(...).go(...) calls.
 */
@Route("/income/summary")
public class IncomeActivity extends MvpActivity<IncomeContract.IncomeView, IncomeContract.IncomePresenter> implements IncomeContract.IncomeView {
    /**
     * Static redirect slot passed to every PatchProxy call made by this class's own methods; each
     * inner class keeps its own patchRedirect instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looked up in initView. mNoSettlementAmount shows the text given to setNoSettlementAmount as
     * is, and the click listener handles mSettlementAmountDetail, mIncomeSettlementEntry and
     * mIncomeCostDetailEntry.
     */
    private TextView mNoSettlementAmount, mSettlementAmountDetail, mIncomeSettlementEntry, mIncomeCostDetailEntry;

    /**
     * Rows whose right text carries the formatted income amounts; each one also opens another page
     * when clicked.
     */
    private CommonItemView mTodayIncome, mWeekIncome, mMonthIncome, mIncomeSettlement;

    /**
     * Hosts the chart page; initView turns JavaScript on so that renderChart can call initChart
     * inside it.
     */
    private SafeWebView mWebView;

    /**
     * Chart arguments built by getChartParams inside loadChart's posted Runnable; renderChart
     * splices them into the initChart call once the page has finished loading.
     */
    private String jsParams;

    /**
     * Builds the presenter with this activity as its view, so the presenter's results come back
     * through the IncomeView methods of this class.
     */
    @Override
    public IncomeContract.IncomePresenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22dea4ff476818559bcbd6887067cd2f", 4611686018427387904L, new Class[0], IncomeContract.IncomePresenter.class)) {
            return (IncomeContract.IncomePresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "22dea4ff476818559bcbd6887067cd2f", new Class[0], IncomeContract.IncomePresenter.class);
        }
        return new IncomePresenterImpl(this);
    }

    /**
     * Order matters: the layout must be set before initView looks up views, and initView must
     * finish before loadIncome. Otherwise a presenter call to the setters or loadChart would reach
     * view fields that are still null.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "cd20c7d0fdd58a16af1fc51fefe0f9ae", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "cd20c7d0fdd58a16af1fc51fefe0f9ae", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.business_income_summary_activity);
        initView();
        getPresenter().loadIncome();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91d33bcbdb3198e4968040dd54021642", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91d33bcbdb3198e4968040dd54021642", new Class[0], Void.TYPE);
            return;
        }
        // Records a page view under the same page id that every click event in the listener passes
        // as its last argument.
        StatisticsHelper.trackActivityPage(this, "c_90ywcv97");
        super.onResume();
    }

    /**
     * Keeps the base content params and only replaces the title with the
     * business_home_cashier_income string.
     */
    @Override
    public ContentParams getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0b61e1d85a4f8a7d9f3812fd6481e14", 4611686018427387904L, new Class[0], ContentParams.class)) {
            return (ContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0b61e1d85a4f8a7d9f3812fd6481e14", new Class[0], ContentParams.class);
        }
        return super.getBaseContentParams().setTitle(getString(R.string.business_home_cashier_income));
    }

    /**
     * Looks up every view and attaches the one shared listener to each clickable view. The
     * listener tells views apart by reference, so these fields must hold the same objects it
     * compares against.
     */
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "feba5571f1d7e4535a2029e7f52d9605", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "feba5571f1d7e4535a2029e7f52d9605", new Class[0], Void.TYPE);
            return;
        }
        mNoSettlementAmount = (TextView) findViewById(R.id.income_no_settlement_amount);
        mSettlementAmountDetail = (TextView) findViewById(R.id.income_no_settlement_amount_detail);
        mIncomeSettlementEntry = (TextView) findViewById(R.id.income_settlement_entry);
        mIncomeCostDetailEntry = (TextView) findViewById(R.id.income_cost_detail_entry);
        mTodayIncome = (CommonItemView) findViewById(R.id.income_today);
        mWeekIncome = (CommonItemView) findViewById(R.id.income_week);
        mMonthIncome = (CommonItemView) findViewById(R.id.income_month);
        mIncomeSettlement = (CommonItemView) findViewById(R.id.income_settlement);
        mWebView = (SafeWebView) findViewById(R.id.web_view);

        // 设置监听
        mNoSettlementAmount.setOnClickListener(listener);
        mSettlementAmountDetail.setOnClickListener(listener);
        mIncomeSettlementEntry.setOnClickListener(listener);
        mIncomeCostDetailEntry.setOnClickListener(listener);
        mTodayIncome.setOnClickListener(listener);
        mWeekIncome.setOnClickListener(listener);
        mMonthIncome.setOnClickListener(listener);
        mIncomeSettlement.setOnClickListener(listener);

        // JavaScript must be enabled for the initChart script that renderChart runs, whether
        // through evaluateJavascript or through a javascript: URL.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // This client's onPageFinished is what triggers renderChart after loadChart loads the
        // page, so without it the chart page would load but never be filled.
        mWebView.setWebViewClient(new ChartWebViewClient());
    }

    /**
     * showLoading, hideLoading and showError map to base-class states 2, 0 and 1 respectively.
     */
    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a6460d848850b2fc18edbf2a2e81134", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a6460d848850b2fc18edbf2a2e81134", new Class[0], Void.TYPE);
            return;
        }
        setState(2);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a310991664ab5360083e957bb5301f07", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a310991664ab5360083e957bb5301f07", new Class[0], Void.TYPE);
            return;
        }
        setState(0);
    }

    @Override
    public void showError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f53c6dcb7f7c8efcc4638cb723640bf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f53c6dcb7f7c8efcc4638cb723640bf", new Class[0], Void.TYPE);
            return;
        }
        setState(1);
    }

    /**
     * Shows the presenter's message as a short toast through the base class.
     */
    @Override
    public void showToast(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "58992c47319e9ba0b86ea0319c1125bd", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "58992c47319e9ba0b86ea0319c1125bd", new Class[]{String.class}, Void.TYPE);
        } else {
            shortToast(message);
        }
    }

    /**
     * Retry path: once the base class has handled the error action, the income data is requested
     * again exactly as in onCreate.
     */
    @Override
    public void onClickErrorAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9f65fdfea31b4ae52dbc7ce2eef6905", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9f65fdfea31b4ae52dbc7ce2eef6905", new Class[0], Void.TYPE);
            return;
        }
        super.onClickErrorAction();
        getPresenter().loadIncome();
    }

    /**
     * The amount is shown as given, with no money format, unlike the three income rows below.
     */
    @Override
    public void setNoSettlementAmount(String amount) {
        if (PatchProxy.isSupport(new Object[]{amount}, this, changeQuickRedirect, false, "c0065fde6d7e88a0bb7debecff23314d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{amount}, this, changeQuickRedirect, false, "c0065fde6d7e88a0bb7debecff23314d", new Class[]{String.class}, Void.TYPE);
        } else {
            mNoSettlementAmount.setText(amount);
        }
    }

    @Override
    public void setTodayIncome(String amount) {
        if (PatchProxy.isSupport(new Object[]{amount}, this, changeQuickRedirect, false, "f83aad3b497b7d587d4698ea70a221cb", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{amount}, this, changeQuickRedirect, false, "f83aad3b497b7d587d4698ea70a221cb", new Class[]{String.class}, Void.TYPE);
        } else {
            // The string resource business_income_money serves as the format pattern, with the
            // amount as its only argument; week and month use the same pattern.
            mTodayIncome.setRightText(String.format(getString(R.string.business_income_money), amount));
        }
    }

    @Override
    public void setWeekIncome(String amount) {
        if (PatchProxy.isSupport(new Object[]{amount}, this, changeQuickRedirect, false, "9fc9129c729238f74a070997544e254c", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{amount}, this, changeQuickRedirect, false, "9fc9129c729238f74a070997544e254c", new Class[]{String.class}, Void.TYPE);
        } else {
            mWeekIncome.setRightText(String.format(getString(R.string.business_income_money), amount));
        }
    }

    @Override
    public void setMonthIncome(String amount) {
        if (PatchProxy.isSupport(new Object[]{amount}, this, changeQuickRedirect, false, "6688addd24f06ddc2127d50a49796d6a", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{amount}, this, changeQuickRedirect, false, "6688addd24f06ddc2127d50a49796d6a", new Class[]{String.class}, Void.TYPE);
        } else {
            mMonthIncome.setRightText(String.format(getString(R.string.business_income_money), amount));
        }
    }

    /**
     * Entry point for chart data. Values are handed to getChartParams inside a posted Runnable,
     * and the actual drawing happens later in renderChart once the page has loaded.
     */
    @Override
    public void loadChart(final List<Integer> values) {
        if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, false, "3df647ccfd8277cfa0c18584e04ce5ed", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, false, "3df647ccfd8277cfa0c18584e04ce5ed", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // An empty list returns before anything is posted. No page load and no renderChart follow,
        // so whatever the WebView already shows stays.
        if (CollectionUtil.isEmpty(values)) {
            return;
        }

        // View.post queues the Runnable on the UI thread, so jsParams and the WebView are only
        // touched there, whatever thread loadChart is called from.
        mWebView.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9c158410b89d46f15c31e10ee2ed726a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9c158410b89d46f15c31e10ee2ed726a", new Class[0], Void.TYPE);
                    return;
                }
                // jsParams is written before loadUrl so that the onPageFinished fired by this load
                // reads the new arguments and not older ones.
                jsParams = getChartParams(values);
                // The asset page is loaded again on every call, and each finished load draws the
                // chart once more through onPageFinished.
                mWebView.loadUrl("file:///android_asset/income.html");
            }
        });
    }

    /**
     * Builds the text of two JavaScript array literals joined by a comma, labels first, to serve
     * as initChart's argument list. The list is walked from last to first, so list.get(0) is
     * written last and paired with DateUtils.daysAgo(1). For example [5, 7, 9] gives labels from
     * daysAgo(3), daysAgo(2) and daysAgo(1), each formatted with "dd", and the values [9,7,5]:
     * "[d3,d2,d1],[9,7,5]".
     */
    private String getChartParams(List<Integer> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "4de61d8d5c43b2c2c573c057f6fa018c", 4611686018427387904L, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "4de61d8d5c43b2c2c573c057f6fa018c", new Class[]{List.class}, String.class);
        }
        StringBuilder values = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        labels.append("[");
        values.append("[");
        // The label for position index uses index + 1, so element i is matched with i + 1 days ago
        // and never with the current day.
        for (int index = list.size() - 1; index >= 0; index--) {
            values.append(list.get(index));//数值
            labels.append(DateUtils.format(DateUtils.daysAgo(index + 1), "dd"));//日期如30
            // Index 0 is the last element written, so skipping the comma there leaves no trailing
            // comma; a one-element list gives "[d1],[v]".
            if (index != 0) {
                values.append(",");
                labels.append(",");
            }
        }
        labels.append("]");
        values.append("]");
        // labels already holds its closing bracket, so appending a comma and then the values
        // yields both arrays in one string.
        return labels.append(",").append(values.toString()).toString();
    }

    /**
     * Runs initChart with jsParams in the loaded page. Its only caller is
     * ChartWebViewClient.onPageFinished, and it checks for a null WebView before running the
     * script.
     */
    private void renderChart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69cb6a9be6e21cbe4dc42f4cd8670b49", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69cb6a9be6e21cbe4dc42f4cd8670b49", new Class[0], Void.TYPE);
            return;
        }
        // The %s placeholder takes jsParams as built, so the two arrays become two separate
        // arguments, for example initChart([d3,d2,d1],[9,7,5]).
        final String script = String.format("javascript:initChart(%s)", new Object[]{jsParams});
        if (mWebView != null) {
            // evaluateJavascript exists only from API 19 (KITKAT); older versions load the same
            // script as a javascript: URL instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(script, new ValueCallback<String>() {
                    public void onReceiveValue(String result) {
                        handleResult(result);
                    }

                    public void handleResult(String result) {
                    }
                });
            } else {
                mWebView.loadUrl(script);
            }
        }
    }

    /**
     * Opened from the settlement amount detail click. It only shows the business_income_tips text
     * and does not navigate.
     */
    private void showTipsDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "554da9c907d6c1d534faa2403855a1c6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "554da9c907d6c1d534faa2403855a1c6", new Class[0], Void.TYPE);
        } else {
            new TipsDialog(this, R.string.business_income_tips).show();
        }
    }

    /**
     * Shared by all clickable views in initView. The constructor assigns it, and the constructor
     * runs before onCreate, so it is already set when initView attaches it.
     */
    private CommonClickListener listener;

    public IncomeActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37837b2b65a9b84c6b427308e8b3882f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37837b2b65a9b84c6b427308e8b3882f", new Class[0], Void.TYPE);
            return;
        }
        // Each branch matches the clicked view by reference, opens a route or dialog, and then
        // reports a click event with its own id under the page id used in onResume.
        listener = new CommonClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onViewClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "4ec69589edc02558969259187bfd0225", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "4ec69589edc02558969259187bfd0225", new Class[]{View.class}, Void.TYPE);
                } else if (view == mSettlementAmountDetail) {
                    showTipsDialog();
                    StatisticsHelper.onClick(IncomeActivity.this, "b_iwkxvdd0", null, "c_90ywcv97");
                } else if (view == mIncomeSettlementEntry) {
                    Router.build("/income/settlement").go(getApplicationContext());
                    StatisticsHelper.onClick(IncomeActivity.this, "b_dzfhaudd", null, "c_90ywcv97");
                } else if (view == mIncomeSettlement) {
                    Router.build("income/settlement/check").go(getApplicationContext());
                    StatisticsHelper.onClick(IncomeActivity.this, "b_mv71xumw", null, "c_90ywcv97");
                } else if (view == mIncomeCostDetailEntry) {
                    // Cost detail entry: opens the cost-flow page titled business_income_detail,
                    // with cash excluded, the export bar off, no date range, and from_page set to
                    // "details".
                    Router.build("/income/cost/flow")
                            .with("title", getString(R.string.business_income_detail))
                            .with("show_bottom_export", false)
                            .with("exclude_cash", true)
                            .with("from_page", "details")
                            .go(getApplicationContext());
                    StatisticsHelper.onClick(IncomeActivity.this, "b_n6c62iee", null, "c_90ywcv97");
                } else if (view == mTodayIncome) {
                    // Today, week and month open the same cost-flow page as a bill flow, with cash
                    // included and export shown. They differ only in the begin and end dates taken
                    // from the presenter and in the click event id.
                    Router.build("/income/cost/flow")
                            .with("title", getString(R.string.business_bill_flow))
                            .with("exclude_cash", false)
                            .with("show_bottom_export", true)
                            .with("beginDate", getPresenter().getTodayBeginDate())
                            .with("endDate", getPresenter().getTodayEndDate())
                            .with("from_page", "income")
                            .go(getApplicationContext());
                    StatisticsHelper.onClick(IncomeActivity.this, "b_y8jywgh5", null, "c_90ywcv97");
                } else if (view == mWeekIncome) {
                    Router.build("/income/cost/flow")
                            .with("title", getString(R.string.business_bill_flow))
                            .with("exclude_cash", false)
                            .with("show_bottom_export", true)
                            .with("beginDate", getPresenter().getWeekBeginDate())
                            .with("endDate", getPresenter().getWeekEndDate())
                            .with("from_page", "income")
                            .go(getApplicationContext());
                    StatisticsHelper.onClick(IncomeActivity.this, "b_0kbj0c27", null, "c_90ywcv97");
                } else if (view == mMonthIncome) {
                    Router.build("/income/cost/flow")
                            .with("title", getString(R.string.business_bill_flow))
                            .with("exclude_cash", false)
                            .with("show_bottom_export", true)
                            .with("beginDate", getPresenter().getMonthBeginDate())
                            .with("endDate", getPresenter().getMonthEndDate())
                            .with("from_page", "income")
                            .go(getApplicationContext());
                    StatisticsHelper.onClick(IncomeActivity.this, "b_b8axjqen", null, "c_90ywcv97");
                }
            }
        };
    }

    /**
     * Draws the chart after each page load finishes. Because loadChart reloads the page every
     * time, each new data set is drawn once its page is ready.
     */
    private class ChartWebViewClient extends WebViewClient {
        public static ChangeQuickRedirect patchRedirect;

        private ChartWebViewClient() {
            if (PatchProxy.isSupport(new Object[]{IncomeActivity.this}, this, patchRedirect, false, "6bb9b82f1757540a56f895404b99829c", 6917529027641081856L, new Class[]{IncomeActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{IncomeActivity.this}, this, patchRedirect, false, "6bb9b82f1757540a56f895404b99829c", new Class[]{IncomeActivity.class}, Void.TYPE);
            }
        }

        public void onPageFinished(WebView webView, String url) {
            if (PatchProxy.isSupport(new Object[]{webView, url}, this, patchRedirect, false, "7b27f4f87192d7c954e3860d00c6644a", 4611686018427387904L, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, url}, this, patchRedirect, false, "7b27f4f87192d7c954e3860d00c6644a", new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            // Called for every page that finishes loading in this WebView, so each loadChart call
            // that gets past the empty check is followed by one renderChart.
            renderChart();
        }
    }
}
