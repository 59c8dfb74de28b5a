/*
 * Shows a paged list of income flow records, each grouped under a daily summary header, with
 * filters taken from the fragment arguments or from a filter screen's result. loadData sends
 * filterParams, including a paymentId cursor, to IncomeSourceRepository. The answer comes back
 * through onDataLoaded into onIncomeListLoaded, which replaces or merges the day summaries and
 * hands the details to the base list. It then rebuilds the createTime-to-summary map that header
 * binding reads. minPaymentId is both the paging cursor and the refresh flag, and onViewCreated
 * must run before loadData because it creates incomeSource and lifecycleRef.
 */
package com.sankuai.erp.mcashier.business.income.presentation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.dto.IncomeListDTO;
import com.sankuai.erp.mcashier.business.income.dto.IncomeSummariesVO;
import com.sankuai.erp.mcashier.business.income.dto.IncomeVO;
import com.sankuai.erp.mcashier.business.income.presentation.holder.DetailViewHolder;
import com.sankuai.erp.mcashier.business.income.presentation.holder.SummaryViewHolder;
import com.sankuai.erp.mcashier.business.income.source.IncomeSourceCallback;
import com.sankuai.erp.mcashier.business.income.source.IncomeSourceRepository;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseListFragment;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtil;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowListFragment extends BaseListFragment
        implements IncomeSourceCallback.Listener {
    /**
     * These keys are shared by filterParams, the argument Bundle and the filter screen's result
     * extras; hasFilterArgs and restoreFilters both check all eight.
     */
    private static final String FILTER_BEGIN_DATE = "beginDate";
    private static final String FILTER_END_DATE = "endDate";
    private static final String FILTER_BUSINESS_TYPES = "businessTypes";
    private static final String FILTER_PAYMENT_METHOD = "paymentMethods";
    private static final String FILTER_PAYMENT_TYPES = "paymentTypes";
    private static final String FILTER_CASHIER_IDS = "cashierIds";
    private static final String FILTER_PAYMENT_SOURCES = "paySources";
    private static final String FILTER_MERCHANT_TYPES = "merchantTypes";

    /**
     * This same map instance is sent on every fetch, so it carries the string filters plus the
     * "paymentId" and "excludeCash" values that loadData puts in before each call.
     */
    private final Map<String, Object> filterParams = new HashMap<>();

    private IncomeSourceRepository incomeSource;
    /**
     * A weak reference to this fragment as its own lifecycle provider; get() may return null once
     * the fragment is gone.
     */
    private WeakReference<LifecycleProvider<FragmentEvent>> lifecycleRef;
    /**
     * Extras last returned by the filter screen; while set, the filter screen is reopened with
     * them, otherwise only the date range is forwarded.
     */
    private Bundle savedArguments;
    /**
     * The DTO of the last refresh; later pages merge their summaries into its summaries list, so a
     * refresh must set it before any incremental load.
     */
    private IncomeListDTO incomeList;
    // key 为明细的 createTime
    private final LongSparseArray<IncomeSummariesVO> summariesByDate = new LongSparseArray<>();
    /**
     * Smallest paymentId loaded so far, sent as the cursor for the next page; zero means nothing
     * is loaded and marks the next result as a refresh.
     */
    private long minPaymentId = 0;

    private boolean hasFilterArgs() {
        return hasAnyFilter(FILTER_BEGIN_DATE, FILTER_END_DATE, FILTER_BUSINESS_TYPES,
                FILTER_PAYMENT_METHOD, FILTER_PAYMENT_TYPES, FILTER_CASHIER_IDS,
                FILTER_PAYMENT_SOURCES, FILTER_MERCHANT_TYPES);
    }

    private Bundle getFilterBundle() {
        return savedArguments != null ? savedArguments : buildFilterBundle();
    }

    /**
     * Copies only the two dates, so exportOrders, and the filter screen when nothing is saved, see
     * just the date range.
     */
    private Bundle buildFilterBundle() {
        Bundle bundle = new Bundle();
        String beginDate = (String) filterParams.get(FILTER_BEGIN_DATE);
        String endDate = (String) filterParams.get(FILTER_END_DATE);

        // 只传日期
        if (!TextUtils.isEmpty(beginDate)) {
            bundle.putString(FILTER_BEGIN_DATE, beginDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            bundle.putString(FILTER_END_DATE, endDate);
        }
        return bundle;
    }

    /**
     * Rescans every item held by the list, not only the newest page, and lowers minPaymentId to
     * the smallest paymentId. For example, ids 905, 902 and 910 leave it at 902. Each item's
     * createTime is mapped to the first summary in incomeList on the same day; an item with no
     * matching day gets no entry.
     */
    private void updateSummaryMap() {
        if (getItemCount() <= 0) {
            return;
        }
        for (IncomeVO income : (List<IncomeVO>) getItems()) {
            // Zero means unset, so the first item seeds the minimum instead of being compared
            // against 0.
            if (minPaymentId == 0) {
                minPaymentId = income.getPaymentId();
            } else {
                minPaymentId = Math.min(minPaymentId, income.getPaymentId());
            }
            if (ListUtils.isEmpty(incomeList.getSummaries())) {
                continue;
            }
            for (IncomeSummariesVO summary : incomeList.getSummaries()) {
                if (DateUtils.isSameDay(summary.getDate(), income.getCreateTime())) {
                    summariesByDate.put(income.getCreateTime(), summary);
                    break;
                }
            }
        }
    }

    /**
     * Replaces every filter with the returned extras and drops keys that are absent or empty; the
     * whole Bundle is kept so that reopening the filter screen shows the full state.
     */
    private void restoreFilters(Bundle args) {
        filterParams.clear();
        savedArguments = args;
        copyStringArgs(args, FILTER_BEGIN_DATE, FILTER_END_DATE, FILTER_BUSINESS_TYPES, FILTER_PAYMENT_METHOD, FILTER_PAYMENT_TYPES, FILTER_CASHIER_IDS, FILTER_PAYMENT_SOURCES, FILTER_MERCHANT_TYPES);
    }

    /**
     * With null args the map stays as it was; absent keys give null from getString and are skipped
     * like empty strings.
     */
    private void copyStringArgs(Bundle args, String... keys) {
        if (args == null) {
            return;
        }

        for (String key : keys) {
            String value = args.getString(key);
            if (!TextUtils.isEmpty(value)) {
                filterParams.put(key, value);
            }
        }
    }

    /**
     * Both dates must be non-empty; if only one is given, neither is stored.
     */
    private void setDateRange(String beginDate, String endDate) {
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate))
        {
            filterParams.put(FILTER_BEGIN_DATE, beginDate);
            filterParams.put(FILTER_END_DATE, endDate);
        }
    }

    /**
     * Appends additional summaries to origin in place. Each candidate is compared with the last
     * entry already in the list, including ones appended during this call, which drops the day
     * shared by two pages. For example, if origin ends on day D and additional is [D, D-1], only
     * D-1 is added.
     */
    private void mergeSummaries(List<IncomeSummariesVO> origin, List<IncomeSummariesVO> additional) {
        List<IncomeSummariesVO> summaries = origin != null ? origin : new ArrayList<IncomeSummariesVO>();
        if (!ListUtils.isEmpty(additional)) {
            for (IncomeSummariesVO item : additional) {
                // 已有列表的最后一条与本条是同一天时跳过本条
                if (summaries.size() != 0 && summaries.get(summaries.size() - 1).getDate() == item.getDate()) {
                    continue;
                }
                summaries.add(item);
            }
        }
    }

    /**
     * True as soon as one key holds a non-empty string; only string-valued keys should be passed
     * here.
     */
    private boolean hasAnyFilter(String... keys) {
        for (String key : keys) {
            if (!TextUtils.isEmpty((String) filterParams.get(key))) {
                return true;
            }
        }
        return false;
    }


    /**
     * False when there are no arguments or the flag is missing.
     */
    private boolean isExcludeCash() {
        return getArguments() != null && getArguments().getBoolean("exclude_cash");
    }

    /**
     * The filter button uses the highlight color while any filter is active and white otherwise.
     */
    private void updateRightTextColor() {
        getTitleBar().getRightCtv().setTextColor(
                ResourceUtil.getColorStateList(
                        hasFilterArgs() ? R.color.business_income_right_text_selector : R.color.common_white_text_selector
                )
        );
    }

    @Override
    public long getHeaderId(Object item) {
        return hashSummaryId((IncomeSummariesVO) item);
    }

    private void clearFilters() {
        filterParams.clear();
        savedArguments = null;
    }

    /**
     * Identical date, income and outcome values give the same id. A negative hash is moved above
     * Integer.MAX_VALUE in long arithmetic, for example -5 becomes 2147483652, so those ids never
     * clash with positive hashes.
     */
    public long hashSummaryId(IncomeSummariesVO vo) {
        String text = "date=" + vo.getDate() +
                "income=" + vo.getIncome() +
                "outcome=" + vo.getOutcome();
        long hash = text.hashCode();
        return hash > 0 ? hash : Integer.MAX_VALUE + Math.abs(hash);
    }

    /**
     * Returns null when there is no item at the position or its createTime has no summary in the
     * map.
     */
    public IncomeSummariesVO getSummaryAt(int position) {
        return getItem(position) == null ? null : summariesByDate.get(((IncomeVO) getItem(position)).getCreateTime());
    }

    public DetailViewHolder createDetailHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.business_income_item_detail, parent, false));
    }

    public SummaryViewHolder createSummaryViewHolder(ViewGroup parent) {
        return new SummaryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.business_income_item_summary, parent, false));
    }

    public void bindDetailHolder(final DetailViewHolder holder, final IncomeVO income) {
        holder.bind(income);
    }

    public void bindSummaryHolder(final SummaryViewHolder holder, final IncomeSummariesVO incoming) {
        holder.bind(incoming);
    }

    /**
     * The view event fires only outside settlement and only while filters are active.
     */
    public void onIncomeListLoaded(IncomeListDTO dto) {
        if (getArguments() != null && !getArguments().getBoolean("is_from_settlement", false)) {
            if (hasFilterArgs()) {
                StatisticsHelper.trackViewEvent(this, "b_m6i3p1o3", null, "c_ss58l7x1");
            }
        }
        // 说明是刷新，要重画summaries
        boolean isRefresh = minPaymentId == 0;
        if (isRefresh) {
            this.incomeList = dto;
            this.summariesByDate.clear();
        } else if (dto != null && !ListUtils.isEmpty(dto.getDetails())) {
            // Summaries are merged only when the page has details, so an empty trailing page adds
            // nothing.
            mergeSummaries(this.incomeList.getSummaries(), dto.getSummaries());
        }

        if (dto != null) {
            // The refresh flag goes along with the details, so the base list can tell a first page
            // from a later one.
            setItems(dto.getDetails(), isRefresh);
        }

        // Runs after setItems so the map and the cursor cover the items just added.
        updateSummaryMap();
    }

    /**
     * paymentType 1 opens the receipt detail with the ids as strings, and 2 opens the refund
     * detail with the raw values; any other type does nothing.
     */
    public void openDetail(final IncomeVO income) {
        if (getArguments() != null && getArguments().getBoolean("is_from_settlement", false)) {
            StatisticsHelper.onClick(this, "b_skgg9ds1", null, "c_gf0q1pe9");
        }
        if (income.getPaymentType() == 1) {
            Router.build("mcashier://erp.mcashier/income/flow/receipt/detail").with("orderId", String.valueOf(income.getOrderId())).
                    with("paymentId", String.valueOf(income.getPaymentId())).go(getContext());
        } else if (income.getPaymentType() == 2) {
            Router.build("/income/flow/refund/detail").with("orderId", income.getOrderId()).with("paymentId", income.getPaymentId()).go(getContext());
        }
    }

    @Override
    public void showMessage(String message) {
        showError(message);
    }

    @Override
    public void loadData(boolean isRefresh) {
        // A refresh restarts paging from the newest records by clearing the cursor.
        if (isRefresh) {
            minPaymentId = 0;
        }
        filterParams.put("paymentId", minPaymentId);
        filterParams.put("excludeCash", isExcludeCash());
        incomeSource.fetchIncomeList(lifecycleRef.get(), filterParams, this);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(final ViewGroup parent) {
        return createSummaryViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        return createDetailHolder(parent, viewType);
    }

    @Override
    public Object getHeaderData(int position) {
        return getSummaryAt(position);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, Object headerData) {
        bindSummaryHolder((SummaryViewHolder) holder, (IncomeSummariesVO) headerData);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindDetailHolder((DetailViewHolder) holder, (IncomeVO) item);
    }

    @Override
    public void onItemClick(Object item) {
        openDetail((IncomeVO) item);
    }

    /**
     * When filters are active, a retry first clears them, so the reload fetches unfiltered data
     * and the button color matches.
     */
    @Override
    public void onEmptyRetry() {
        if (hasFilterArgs()) {
            clearFilters();
            updateRightTextColor();
        }
        super.onEmptyRetry();
    }

    @Override
    public void onDataLoaded(Object result) {
        onIncomeListLoaded((IncomeListDTO) result);
    }

    /**
     * Opens the filter screen with request code 0; its result comes back through onActivityResult.
     * The click event is chosen by the settlement flag and the title.
     */
    @Override
    public void onTitleRightTextClick() {
        Router.build("mcashier://erp.mcashier/income/filter").with(getFilterBundle()).with("target", getArguments().getString("target"))
                .requestCode(0).go(this);
        if (!getArguments().getBoolean("is_from_settlement", false)) {
            StatisticsHelper.onClick(this, "b_iybpmkrs", null, "c_ss58l7x1");
        } else {
            if (TextUtils.equals(getArguments().getString("title", ""), getString(R.string.business_income_detail))) {
                StatisticsHelper.onClick(this, "b_zvhydgbq", null, "c_gf0q1pe9");
            } else {
                StatisticsHelper.onClick(this, "b_1ome4unw", null, "c_tng427z6");
            }
        }
    }

    /**
     * Outside settlement the left button exports orders; from settlement, or with no arguments, it
     * closes the activity.
     */
    @Override
    public void onTitleLeftClick() {
        if (getArguments() != null && !getArguments().getBoolean("is_from_settlement", false)) {
            exportOrders();
            if (getArguments() != null && !getArguments().getBoolean("is_from_settlement", false)) {
                StatisticsHelper.onClick(this, "b_343wrr4q", null, "c_ss58l7x1");
            }
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void showNetworkError() {
        showError(ResourceUtil.getContext().getResources().getString(R.string.business_income_net_work_error));
    }

    /**
     * The empty-state text tells apart "no data under these filters" and "no data at all".
     */
    @Override
    public int getEmptyTextRes() {
        return hasFilterArgs() ? R.string.business_income_filter_data_empty
                : R.string.business_income_no_exist;
    }

    /**
     * With filters active, the empty action clears them through onEmptyRetry; otherwise it just
     * refreshes.
     */
    @Override
    public int getEmptyActionTextRes() {
        return hasFilterArgs() ? R.string.business_income_clear_filter : R.string.common_refresh;
    }

    @Override
    public void beforeInitView() {
        // The filter button is shown only when a title argument is present.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("title"))) {
            setTitle((CharSequence) getArguments().getString("title"));
            getTitleBar().setRightText(R.string.business_order_list_filter);
        }
        // Outside settlement, the left title item becomes the export action with its icon removed.
        if (getArguments() != null && !getArguments().getBoolean("is_from_settlement", false)) {
            getTitleBar().setLLText(R.string.business_order_export);
            getTitleBar().getTvLL().setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * The export gets only the current begin and end dates; the other filters are not passed.
     */
    public void exportOrders() {
        Bundle filterArgs = buildFilterBundle();
        String beginDate = filterArgs.getString(FILTER_BEGIN_DATE);
        String endDate = filterArgs.getString(FILTER_END_DATE);
        Router.build("/order/export").with("beginDate", beginDate).with("endDate", endDate).with("from_order", false).go(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results with extras apply. The filters are replaced, the button is recolored and
        // autoRefresh reloads with the new parameters.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            restoreFilters(data.getExtras());
            updateRightTextColor();
            autoRefresh();
        }
    }

    @Override
    public void onStart() {
        // The page id is chosen from the settlement flag and the title, like the filter click
        // events, and is tracked before super.onStart.
        if (getArguments() == null) {
            StatisticsHelper.trackFragmentPageView(this, "c_ss58l7x1");
        } else {
            if (!getArguments().getBoolean("is_from_settlement", false)) {
                StatisticsHelper.trackFragmentPageView(this, "c_ss58l7x1");
            } else {
                if (TextUtils.equals(getArguments().getString("title", ""), getString(R.string.business_income_detail))) {
                    StatisticsHelper.trackFragmentPageView(this, "c_gf0q1pe9");
                } else {
                    StatisticsHelper.trackFragmentPageView(this, "c_tng427z6");
                }
            }
        }
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dates passed in the arguments seed the first request's filters, but only when both are
        // present.
        if (getArguments() != null) {
            setDateRange(getArguments().getString(FILTER_BEGIN_DATE),
                    getArguments().getString(FILTER_END_DATE));
        }
        updateRightTextColor();
        // loadData needs these two fields, so it must not run before this point.
        incomeSource = IncomeSourceRepository.getInstance();
        lifecycleRef = new WeakReference<>(this);
    }
}
