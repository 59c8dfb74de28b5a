/*
 * Drives an order-list filter panel with two modes: a date-range chooser, and a grid of tag
 * options for each filter field. Tag taps record values in selectedValues, keyed by field key.
 * Confirming checks the date range, drops stale pay-method choices and hands the formatted dates
 * and the selection map to the OnFilterListener. Each time the panel is shown it snapshots the
 * selections, and hiding it without confirming restores that snapshot. Staff and pay-type loads
 * rewrite the options of the CASHIER and PAY_METHOD enum constants, then rebuild every field's tag
 * views.
 */
package com.sankuai.erp.mcashier.business.order.fragment.filter;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.components.erp.lib.base.AccountApi;
import com.meituan.erp.widgets.button.TagCheckListener;
import com.meituan.erp.widgets.button.TagT1;
import com.meituan.erp.widgets.picker.view.DateChooseView;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderFilterFieldEnum;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.PoiInfoDto;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.StaffResult;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderListFilterFragment extends BaseFragment {
    private static final String className = OrderListFilterFragment.class.getName();

    private DateChooseView dateChooser;
    private LinearLayout fieldHolder;
    private ScrollView fieldScrollView;
    private Button resetButton;
    private Button confirmButton;
    /**
     * Last confirmed or externally applied range as {start, end} rows of {year, month 1-12, day};
     * put back into the chooser when the panel is reshown without a confirm.
     */
    private Integer[][] dateRange;

    private List<OrderFilterFieldEnum> filterFields;
    private OnFilterListener listener;
    /**
     * Mode 1 shows only the date chooser; any other value shows only the tag fields.
     */
    private int mode = 1;
    /**
     * Field key to the option values the user picked; a key is removed once its set becomes empty.
     * This same map object is passed to the listener.
     */
    private HashMap<String, Set<Object>> selectedValues = new HashMap<>();
    /**
     * Every tag view built for each field key, used to uncheck siblings in single-choice fields;
     * emptied and refilled on each rebuild.
     */
    private HashMap<String, Set<TagT1>> checkedTags = new HashMap<>();
    /**
     * Set by a confirm that reaches the listener. It decides whether hiding rolls selections back
     * and whether the next show rebuilds fields, and it is reset to false on every show.
     */
    private boolean confirmed = false;
    /**
     * Copy of selectedValues taken when the panel is shown, with each inner set cloned so later
     * taps cannot alter it.
     */
    private HashMap<String, Set<Object>> savedSelections;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_order_list_filter_fragment, container, false);
    }

    @SuppressWarnings("unchecked")
    private Integer[][] defaultDateRange() {
        // Row 0 is the start and row 1 the end, each holding {year, month, day}.
        Integer[][] dateRanges = new Integer[2][3];
        Calendar c = Calendar.getInstance();
        long epochTime = DateUtils.currentTime();
        c.setTimeInMillis(epochTime);
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added to store months as 1-12.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        Integer[] ranges = {year, month, day};
        dateRanges[1] = ranges;
        // Moving back seven days rolls over month and year boundaries, e.g. day 3 of month 5
        // becomes day 26 of month 4.
        c.add(Calendar.DAY_OF_MONTH, -7);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        Integer[] ranges2 = {year, month, day};
        dateRanges[0] = ranges2;
        return dateRanges;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // 隐藏筛选组件时，进行回退操作
            if (!confirmed && savedSelections != null) {
                // Discards taps made since the panel was shown; the tag views are redrawn from
                // this map on the next show.
                selectedValues = savedSelections;
            }
        } else {
            // 显示筛选组件时，保存筛选配置项副本
            savedSelections = (HashMap<String, Set<Object>>) selectedValues.clone();
            for (String key : savedSelections.keySet()) {
                HashSet<Object> set = (HashSet<Object>) savedSelections.get(key);
                savedSelections.put(key, (Set<Object>) set.clone());
            }
            LogUtils2.info(className, "onHiddenChanged: " + confirmed);
            if (!confirmed) {
                // Redraws tags from the restored selections and resets the chooser to the last
                // confirmed range, or to the past week if none was stored.
                rebuildFields();
                if (dateRange == null) {
                    dateRange = defaultDateRange();
                }
                LogUtils2.info(className, "onHiddenChanged: 还原日期");
                dateChooser.setDateRange(dateRange);
            }
            confirmed = false;
            // Options are reloaded on each show, and each load ends in another rebuild.
            loadStaff();
            loadPayTypes();
        }
    }

    @Override
    public void onContentViewReady(View contentView) {
        resetButton = contentView.findViewById(R.id.business_order_filter_reset);
        confirmButton = contentView.findViewById(R.id.business_order_filter_yes);
        dateChooser = contentView.findViewById(R.id.order_filter_date);
        fieldScrollView = contentView.findViewById(R.id.business_order_list_filter_field_scr);
        fieldHolder = contentView.findViewById(R.id.business_order_list_filter_field_holder);

        // The chooser's year span runs from seven days before the store's creation time, or before
        // now when no store info exists, up to the current year.
        Calendar c = Calendar.getInstance();
        long epochTime = DateUtils.currentTime();
        c.setTimeInMillis(epochTime);
        dateChooser.setEndYear(c.get(Calendar.YEAR));
        PoiInfoDto poiInfoDto = PoiManager.getInstance().getPoiInfo();
        if (null != poiInfoDto) {
            long createTime = poiInfoDto.getCreatedTime();
            c.setTimeInMillis(createTime);
        }
        //这里将开始时间提前了7天
        c.add(Calendar.DAY_OF_MONTH, -7);
        dateChooser.setStartYear(c.get(Calendar.YEAR));
        //开始时间和结束时间初始为近一周
        dateChooser.setDateRange(defaultDateRange());

        // Starts with no selections, so the first rebuild shows every tag unchecked.
        selectedValues.clear();

        rebuildFields();

        // Reapplies a mode that may have been set before the views existed.
        setMode(mode);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMode() == 1) {
                    StatisticsHelper.onClick(OrderListFilterFragment.this,
                            "b_f5wfvca6",
                            "c_0h03jvfz");
                } else {
                    StatisticsHelper.onClick(OrderListFilterFragment.this,
                            "b_oc8vbnui",
                            "c_0h03jvfz");
                }
                Integer[][] dateRanges = dateChooser.getDateRange();
                // A missing start or end ends the click silently, with no toast and no callback.
                if (dateRanges[0] == null || dateRanges[1] == null) {
                    return;
                }
                // Pay-method options may have changed since the user picked them, so vanished
                // values are dropped before the map is reported.
                prunePayMethodSelections();
                Calendar start = Calendar.getInstance();
                // Both calendars start from the same instant before their date fields are set, so
                // they share a time of day and compare by date alone.
                start.setTimeInMillis(0L);
                start.set(Calendar.YEAR, dateRanges[0][0]);
                start.set(Calendar.MONTH, dateRanges[0][1] - 1);
                start.set(Calendar.DAY_OF_MONTH, dateRanges[0][2]);
                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(0L);
                end.set(Calendar.YEAR, dateRanges[1][0]);
                end.set(Calendar.MONTH, dateRanges[1][1] - 1);
                end.set(Calendar.DAY_OF_MONTH, dateRanges[1][2]);

                long startInMillis = start.getTimeInMillis();
                long endInMillis = end.getTimeInMillis();
                // An inverted range, or a gap above the fixed millisecond limit, shows a toast and
                // keeps the panel open without notifying the listener.
                if (startInMillis > endInMillis) {
                    ToastUtils.show(ResourceUtils.getContext(), R.string.business_order_filter_date_error);
                    return;
                } else if ((endInMillis - startInMillis) > 7776000000L) {
                    ToastUtils.show(ResourceUtils.getContext(), R.string.business_order_filter_date_over);
                    return;
                }

                // The confirmed range and flag are updated only when a listener is set.
                if (listener != null) {
                    Integer[][] currentRange = dateChooser.getDateRange();
                    if (dateRange == null) {
                        dateRange = defaultDateRange();
                    }
                    if (currentRange != null && currentRange[0] != null && currentRange[1] != null) {
                        // Rows are copied so that later edits in the chooser do not change the
                        // stored confirmed range.
                        dateRange[0] = currentRange[0].clone();
                        dateRange[1] = currentRange[1].clone();
                    }
                    confirmed = true;
                    // The second argument is the formatted end date from getEndDate().
                    listener.onFilterChanged(getStartDate(), getEndDate(), selectedValues);
                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset touches only what the current mode shows: tag selections in mode 2,
                // otherwise the date range back to the past week.
                if (getMode() == 2) {
                    selectedValues.clear();
                    rebuildFields();
                } else {
                    dateChooser.setDateRange(defaultDateRange());
                }
            }
        });

        loadStaff();
        loadPayTypes();
    }

    public void applyDateRange(Integer[][] dateRanges) {
        // Does nothing before the views exist.
        if (dateRanges == null || dateChooser == null) {
            return;
        }
        // The array is kept as the range restored on reshow. The chooser gets copies of both rows,
        // and only if two non-null rows are present.
        this.dateRange = dateRanges;
        Integer[][] selectedDateRange = new Integer[2][3];
        if (dateRanges.length >= 2 &&
                dateRanges[0] != null && dateRanges[1] != null) {
            selectedDateRange[0] = dateRanges[0].clone();
            selectedDateRange[1] = dateRanges[1].clone();
            dateChooser.setDateRange(selectedDateRange);
        }

    }

    private void rebuildFields() {
        // A null or empty field list falls back to five default fields in a fixed order.
        if (this.filterFields == null || this.filterFields.isEmpty()) {
            this.filterFields = new ArrayList<>();
            this.filterFields.add(OrderFilterFieldEnum.ORDER);
            this.filterFields.add(OrderFilterFieldEnum.TYPE);
            this.filterFields.add(OrderFilterFieldEnum.STATUS_TABLE_ON_ALL);
            this.filterFields.add(OrderFilterFieldEnum.PAY_METHOD);
            this.filterFields.add(OrderFilterFieldEnum.CASHIER);
        }
        // Views are recreated but selectedValues is kept, so bindTag re-checks previously chosen
        // tags.
        clearFields();
        for (int i = 0; i < this.filterFields.size(); i++) {
            OrderFilterFieldEnum offe = this.filterFields.get(i);
            // Only the first field is flagged, which goes to the title-layout factory.
            this.addFilterField(offe, i == 0);
        }
    }

    /**
     * 清空所有筛选项
     */
    private void clearFields() {
        LogUtils2.info(className, "clean() called");
        this.fieldHolder.removeAllViews();
        this.checkedTags.clear();
    }

    public void setFilterFields(List<OrderFilterFieldEnum> filterFields) {
        // Unlike rebuildFields, this drops all current selections. Before the views exist it only
        // stores the list for onContentViewReady to draw.
        this.filterFields = filterFields;
        if (this.fieldHolder != null) {
            // 清空已选筛选项
            this.selectedValues.clear();
            clearFields();
            for (int i = 0; i < this.filterFields.size(); i++) {
                OrderFilterFieldEnum offe = this.filterFields.get(i);
                this.addFilterField(offe, i == 0);
            }
        }
    }

    /**
     * 添加一个筛选字段及其标签
     */
    private void addFilterField(OrderFilterFieldEnum offe, boolean first) {
        // Fields with no options add nothing to the panel, not even a title.
        if (offe.getProject() == null || offe.getProject().length <= 0) {
            return;
        }
        // create field title view
        LinearLayout titleLayout = FilterViewFactory
                .createTitleLayout(getContext(), offe.getName(), first);
        Pair<String, Object>[] items = offe.getProject();
        LinearLayout rowLayout = null;
        for (int j = 0; j < items.length; j++) {
            // 每行三个标签
            if (j % 3 == 0) {
                rowLayout = FilterViewFactory.createRowLayout(titleLayout, getContext());
            }
            Pair<String, Object> item = items[j];
            TagT1 tagView = FilterViewFactory
                    .createTagView(getContext(), "" + item.first, offe.getKey());

            // Bound before the tag is added to its row.
            bindTag(tagView, offe, item);
            FilterViewFactory.addTagToLayout(getContext(), rowLayout, tagView);
        }

        fieldHolder.addView(titleLayout);
    }

    private void bindTag(final TagT1 tag, final OrderFilterFieldEnum offe, Pair item) {
        final String key = offe.getKey();
        // Records the tag under its field key so single-choice handling can reach every sibling.
        Set<TagT1> set = checkedTags.get(key);
        if (null == set) {
            set = new HashSet<>();
            checkedTags.put(key, set);
        }
        set.add(tag);
        // 初始化
        if (selectedValues.get(key) != null && selectedValues.get(key).contains(item.second)) {
            tag.setCheck(true);
        } else {
            tag.setCheck(false);
        }

        tag.setCheckChangedListener(new TagCheckListener() {
            @Override
            public void onCheckChanged(View v, boolean isChecked, boolean programChange) {
                // Events flagged as programmatic are ignored, so only user taps change
                // selectedValues.
                if (programChange) {
                    return;
                }

                if (selectedValues.get(key) == null) {
                    selectedValues.put(key, new HashSet<>());
                }

                // Read before any clearing so a second tap on a selected tag still counts as a
                // deselect.
                boolean currentSelected = selectedValues.get(key).contains(item.second);

                // In single-choice fields, tapping B while A is chosen empties the set and
                // unchecks all tags, then checks B below. Tapping the chosen A leaves the set
                // empty, so the key is removed.
                if (offe.isSingleChoose()) {
                    selectedValues.get(key).clear();

                    // clear the previous selected tags.
                    Set<TagT1> tags = checkedTags.get(key);
                    if (tags != null) {
                        for (TagT1 t : tags) {
                            t.setCheck(false);
                        }
                    }
                }


                if (currentSelected) {
                    tag.setCheck(false);
                    selectedValues.get(key).remove(item.second);

                    // An empty set is removed so the listener never receives a key with no values.
                    if (selectedValues.get(key).size() == 0) {
                        selectedValues.remove(key);
                    }
                } else {
                    tag.setCheck(true);
                    selectedValues.get(key).add(item.second);
                }
            }
        });
    }

    private void loadStaff() {
        PoiManager.getInstance().loadStaffList(new AccountApi.ResultCallback<List<StaffResult.Staff>>() {
            @Override
            public void onSuccess(List<StaffResult.Staff> staffResult) {
                // Ignores a null result or a callback arriving after the fragment lost its
                // context.
                if (staffResult == null || getContext() == null) {
                    return;
                }
                Pair<String, Object>[] staffList = new Pair[staffResult.size()];
                for (int i = 0, size = staffResult.size(); i < size; i++) {
                    StaffResult.Staff staff = staffResult.get(i);
                    // Each staff member becomes a label/value pair of name and bizAccId.
                    staffList[i] = new Pair(staff.name, staff.bizAccId);
                }
                // Writes onto the enum constant, so every later rebuild reads these options.
                OrderFilterFieldEnum.CASHIER.setProject(staffList);
                rebuildFields();
            }

            // A failed load leaves the cashier options as they were.
            @Override
            public void onFailure(String message, int errorCode) {

            }
        });
    }

    /**
     * 加载支付方式选项
     */
    private void loadPayTypes() {
        // The observer is bound to this fragment's lifecycle and runs for each emitted list.
        PayTypeHelper.getInstance().loadPayTypes(false, false).observe(this, new Observer<List<McashierPayTypeGroup>>() {
            @Override
            public void onChanged(List<McashierPayTypeGroup> payTypeGroups) {
                if (null == payTypeGroups || getContext() == null) {
                    // A null list or a detached fragment falls back to the default options without
                    // QR entries.
                    applyPayTypeList(null, false);
                    return;
                }
                ArrayList<Pair<String, Object>> typeList = new ArrayList<>();
                boolean qrEnabled = false;
                for (int i = 0; i < payTypeGroups.size(); i++) {
                    McashierPayTypeGroup payType = payTypeGroups.get(i);
                    // Enabled groups of definition type 2 become extra options of name and code.
                    // Enabled QR groups only set the flag that picks the default list.
                    if (payType.getDefinitionType() == 2
                            && payType.isEnabled()) {
                        typeList.add(new Pair(payType.getName(), payType.getCode()));
                    } else if ((payType.getCode() == McashierPayTypeGroup.QR_CODE_MARK.getCode()
                            && payType.isEnabled())
                            || (payType.getCode() == McashierPayTypeGroup.QR_CODE.getCode()
                            && payType.isEnabled())) {
                        qrEnabled = true;
                    }
                }
                applyPayTypeList(typeList, qrEnabled);
            }
        });
    }

    /***
     * 应用支付方式列表
     */
    private void applyPayTypeList(ArrayList<Pair<String, Object>> payTypeList, boolean qrEnabled) {
        // The default options always come first, with loaded ones appended in order; e.g. 3
        // defaults plus 2 loaded give 5 options.
        Pair<String, Object>[] defaultList = OrderFilterFieldEnum
                .getDefaultPayTypeProject(qrEnabled);
        if (!ListUtils.isListEmpty(payTypeList)) {
            Pair<String, Object>[] newList = Arrays
                    .copyOf(defaultList, defaultList.length + payTypeList.size());
            System.arraycopy(payTypeList.toArray(), 0, newList, defaultList.length,
                    payTypeList.size());
            OrderFilterFieldEnum.PAY_METHOD.setProject(newList);
        } else {
            OrderFilterFieldEnum.PAY_METHOD.setProject(defaultList);
        }
        rebuildFields();
    }

    public String getStartDate() {
        // Read from the chooser's current state, not the stored confirmed range; null when there
        // is no start row.
        Integer[][] dates = dateChooser.getDateRange();
        if (dates == null || dates[0] == null) {
            return null;
        }
        // The year, month and day are formatted through a string resource.
        return ResourceUtils
                .getString(R.string.business_order_filter_date_start, dates[0][0], dates[0][1], dates[0][2]);
    }

    public String getEndDate() {
        Integer[][] dates = dateChooser.getDateRange();
        if (dates == null || dates[1] == null) {
            return null;
        }
        return ResourceUtils
                .getString(R.string.business_order_filter_date_end, dates[1][0], dates[1][1], dates[1][2]);
    }

    public Integer[][] getDateRange() {
        // Returns the chooser's live range, which may differ from the last confirmed one.
        return dateChooser.getDateRange();
    }

    public void setListener(OnFilterListener listener) {
        this.listener = listener;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Before the views exist only the value is stored; onContentViewReady applies it.
        if (dateChooser == null) {
            return;
        }
        if (this.mode == 1) {
            dateChooser.setVisibility(View.VISIBLE);
            fieldHolder.setVisibility(View.GONE);
            fieldScrollView.setVisibility(View.GONE);
        } else {
            fieldHolder.setVisibility(View.VISIBLE);
            dateChooser.setVisibility(View.GONE);
            fieldScrollView.setVisibility(View.VISIBLE);
        }
    }

    private void prunePayMethodSelections() {
        if (selectedValues != null
                && selectedValues.containsKey(OrderFilterFieldEnum.PAY_METHOD.getKey())) {
            // Keeps only the chosen values still among the current PAY_METHOD options; if none
            // survive, the key is removed entirely.
            Set<Object> selections = retainValidSelections(
                    selectedValues.get(OrderFilterFieldEnum.PAY_METHOD.getKey()),
                    OrderFilterFieldEnum.PAY_METHOD.getProject()
            );
            if (selections != null && selections.size() > 0) {
                selectedValues.put(OrderFilterFieldEnum.PAY_METHOD.getKey(), selections);
            } else {
                selectedValues.remove(OrderFilterFieldEnum.PAY_METHOD.getKey());
            }
        }
    }

    private Set<Object> retainValidSelections(Set<Object> origin, Pair<String, Object>[] items) {
        // Always returns a new set, empty when either input is null or empty.
        Set<Object> valid = new HashSet<>();
        if (origin == null || origin.isEmpty() || items == null || items.length == 0) {
            return valid;
        }
        for (Object selected : origin) {
            for (int i = 0; i < items.length; i++) {
                // Matched with equals on each option's value; a value appearing in several options
                // is still added once, since the result is a set.
                if (items[i].second.equals(selected)) {
                    valid.add(selected);
                }
            }
        }
        return valid;
    }

    /**
     * fragment点击确定的时候筛选回调接口
     */
    public interface OnFilterListener {
        // 开始日期、结束日期、筛选键值对
        void onFilterChanged(String startDate, String endDate,
                             HashMap<String, Set<Object>> selected);
    }
}
