/*
 * Shows the store's tables in a three-column grid split across four tabs, titled from the "all",
 * "free", "to order" and "to pay" resources, each with its count, and sends a tap on a table to
 * the step its status calls for. Loads go through BusinessSyncManager.syncTables with the shared
 * tableListCallback. onTablesLoaded sorts the result, showTables buckets it into tablesByStatus
 * and statusCounts keyed by tab position, and the adapter is given the bucket of the selected tab.
 * Reloads start on resume, on being shown again, on pull-to-refresh, on error retry, after an
 * open-table conflict, and once more a second later while a status-4 table remains. Opening a
 * table goes through a customer-count dialog and a server call before the goods-selection screen
 * opens.
 */
package com.sankuai.erp.mcashier.business.home.table;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.business.tables.activity.TableGoodsSelectActivity;
import com.sankuai.erp.mcashier.business.tables.adapter.TablesAdapter;
import com.sankuai.erp.mcashier.business.tables.api.ErrorCodeType;
import com.sankuai.erp.mcashier.business.tables.api.TablesApiProvider;
import com.sankuai.erp.mcashier.business.tables.dialog.CustomerCountDialog;
import com.sankuai.erp.mcashier.business.tables.entity.PostClearTableDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostOpenTableDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostOpenTableRepDto;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.GuidanceManager;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.entity.GuidanceTask;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.net.converter.ErrorUtils;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.TabLayoutUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.UniqueIdUtils;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;
import com.sankuai.erp.widget.refreshlayout.api.RefreshLayout;
import com.sankuai.erp.widget.refreshlayout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * onContentViewReady registers the fragment as the adapter's click listener, so table taps in the
 * grid arrive at onItemClick.
 */
public class TableListFragment extends BaseFragment implements TablesAdapter.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TablesAdapter tableAdapter;
    /**
     * Task returned by the most recent loadTables. Each load replaces this reference, and
     * onDestroy detaches tableListCallback from whichever task it holds then.
     */
    private AbstractSyncTask<List<TableVO>> syncRequest;
    private TabLayout tabLayout;
    private int pageSize;
    /**
     * Gate for the one-shot delayed reload in scheduleAutoRefresh. onResume, onHiddenChanged and
     * pull-to-refresh set it to true, and it is cleared as soon as a reload is scheduled. The load
     * started by that delayed reload therefore finds it false and schedules nothing further.
     */
    private boolean pendingAutoRefresh;
    /**
     * Maps tab position (0 all, 1 free, 2 to order, 3 to pay) to a table count. A missing key
     * reads as 0 through SparseIntArray.get, which is what the tab titles show after the maps are
     * cleared.
     */
    private SparseIntArray statusCounts;
    /**
     * Maps tab position to the tables shown on that tab; position 0 holds the sorted full list
     * itself. After an empty load every key is absent, so get returns null and the adapter
     * receives null.
     */
    private SparseArray<List<TableVO>> tablesByStatus;
    /**
     * True until the first resume that happens while the fragment is visible. That resume loads
     * with the wait text shown; later visible resumes load silently.
     */
    private boolean firstResume;
    /**
     * The one listener passed to every syncTables call and removed in onDestroy. Its callbacks
     * update the grid, the tab titles and the state view.
     */
    private AbstractSyncTask.TaskListener<List<TableVO>> tableListCallback;

    public TableListFragment() {
        // When PatchProxy.isSupport reports a redirect, the call goes to PatchProxy.accessDispatch
        // and the body below is skipped, here including all field setup. Most methods in this
        // class begin with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ef1ceffde8eb3be85c8bdff3c1f905e", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ef1ceffde8eb3be85c8bdff3c1f905e", new Class[0], Void.TYPE);
            return;
        }
        this.pageSize = 1000;
        this.pendingAutoRefresh = true;
        this.statusCounts = new SparseIntArray();
        this.tablesByStatus = new SparseArray<>();
        this.firstResume = true;
        this.tableListCallback = new AbstractSyncTask.TaskListener<List<TableVO>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Shared handler for finished loads; onComplete delegates here, so the patch guard for
            // completed loads sits in this method.
            public void onTablesLoaded(List<TableVO> tables) {
                if (PatchProxy.isSupport(new Object[]{tables}, this, changeQuickRedirect, false, "8a5752163a48e8d863b7284aa27d0ce1", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tables}, this, changeQuickRedirect, false, "8a5752163a48e8d863b7284aa27d0ce1", new Class[]{List.class}, Void.TYPE);
                    return;
                }
                LogUtils2.verbose("获取桌台列表成功");
                // The progress text from a non-silent loadTables is dismissed first, on both the
                // empty and the non-empty path.
                TableListFragment.this.dismissProgressDialog();
                // For a null or empty result the counts and the grid are cleared and the empty
                // state (with its table-management action) is shown; no auto-refresh is scheduled.
                if (CollectionUtils.isAnyEmpty(tables)) {
                    TableListFragment.this.showTables(tables);
                    TableListFragment.this.tableAdapter.updateTables(null);
                    TableListFragment.this.tableAdapter.notifyDataSetChanged();
                    TableListFragment.this.showEmpty();
                    return;
                }
                // Sorting in place before bucketing keeps every tab's list in the same order,
                // because showTables appends tables in list order. TableVO's natural ordering
                // decides that order.
                Collections.sort(tables);
                TableListFragment.this.showTables(tables);
                // The selected tab is kept across reloads: the adapter gets the fresh bucket for
                // whatever position is selected. For example, if tab 2 is selected, a reload shows
                // the new to-order list.
                TableListFragment.this.tableAdapter.updateTables(TableListFragment.this.tablesByStatus.get(TableListFragment.this.tabLayout.getSelectedTabPosition()));
                TableListFragment.this.tableAdapter.notifyDataSetChanged();
                // hideLoading follows the adapter update, so the list is filled before the content
                // state is switched back.
                TableListFragment.this.hideLoading();
                // Runs last, so the delayed reload is queued only after a non-empty list has been
                // displayed.
                TableListFragment.this.scheduleAutoRefresh(tables);
            }

            @Override
            public void onComplete(List<TableVO> data) {
                onTablesLoaded(data);
            }

            @Override
            public void onError(Throwable t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "96a091e9564091d5b782759d7f55fa28", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "96a091e9564091d5b782759d7f55fa28", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // Falls back to an empty message and error code 0 when the throwable carries none;
                // both are used only for the log line.
                String message = ErrorUtils.getErrorMessage(t, "");
                LogUtils2.verbose("获取桌台列表失" + ErrorUtils.getErrorCode(t, 0) + "：" + message);
                TableListFragment.this.dismissProgressDialog();
                // The grid and the tab counts from the previous load are left as they were; only
                // the base fragment's state is set to 1.
                TableListFragment.this.setState(1);
            }

            @Override
            public void onCancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "975290d125228947c4498a5f8c7b7c35", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "975290d125228947c4498a5f8c7b7c35", new Class[0], Void.TYPE);
                } else {
                    // A cancelled load only dismisses the progress text; the grid keeps its
                    // current content.
                    TableListFragment.this.dismissProgressDialog();
                }
            }
        };
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot set to false, so the returned view is not yet attached to
        // container.
        return (View) (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "31ecde8a70cbc4081f6cbb02412314e2", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "31ecde8a70cbc4081f6cbb02412314e2", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.business_table_list_fragment, container, false));
    }

    @Override
    public void onContentViewReady(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, "c81c77febff9673cc34e94d7e97d2253", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, "c81c77febff9673cc34e94d7e97d2253", new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.tabLayout = (TabLayout) contentView.findViewById(R.id.business_tab_layout);
        // Clearing the tabs first means a repeated call rebuilds the four tabs rather than adding
        // duplicates.
        this.tabLayout.removeAllTabs();
        // Tabs are inserted at explicit positions 0 to 3, which must match the keys used by
        // statusCounts, tablesByStatus and updateTabTitles. Each title shows "(0)" until the first
        // load.
        this.tabLayout.addTab(this.tabLayout.newTab().setText(getString(R.string.business_table_status_all) + "(0)"), 0);
        this.tabLayout.addTab(this.tabLayout.newTab().setText(getString(R.string.business_table_status_free) + "(0)"), 1);
        this.tabLayout.addTab(this.tabLayout.newTab().setText(getString(R.string.business_table_status_to_order) + "(0)"), 2);
        this.tabLayout.addTab(this.tabLayout.newTab().setText(getString(R.string.business_table_status_to_pay) + "(0)"), 3);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (PatchProxy.isSupport(new Object[]{tab}, this, changeQuickRedirect, false, "b319707fa31b5a640f7764d758e2c69c", 4611686018427387904L, new Class[]{TabLayout.Tab.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tab}, this, changeQuickRedirect, false, "b319707fa31b5a640f7764d758e2c69c", new Class[]{TabLayout.Tab.class}, Void.TYPE);
                    return;
                }
                // Switching tabs only swaps the adapter's data to the cached bucket; no load is
                // started. Before the first load, or after an empty one, the bucket is null.
                TableListFragment.this.tableAdapter.updateTables((List) TableListFragment.this.tablesByStatus.get(tab.getPosition()));
                TableListFragment.this.tableAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        TabLayoutUtils.setTabMargins(this.tabLayout, 0, ViewUtils.getDimenOffset(R.dimen.dp_20));
        RecyclerView tableListRV = (RecyclerView) contentView.findViewById(R.id.rv_table_list);
        // Three tables per row.
        tableListRV.setLayoutManager(new GridLayoutManager(getContext(), 3));
        this.tableAdapter = new TablesAdapter(getActivity());
        tableListRV.setAdapter(this.tableAdapter);
        this.tableAdapter.setItemClickListener(this);
        RefreshLayout refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refresh_layout);
        // Only pull-to-refresh is used; loading more is turned off for both manual and automatic
        // triggers.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(RefreshLayout refreshLayout2) {
                if (PatchProxy.isSupport(new Object[]{refreshLayout2}, this, changeQuickRedirect, false, "8ccbf623e0765f848fd615337ab3b685", 4611686018427387904L, new Class[]{RefreshLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshLayout2}, this, changeQuickRedirect, false, "8ccbf623e0765f848fd615337ab3b685", new Class[]{RefreshLayout.class}, Void.TYPE);
                    return;
                }
                // Re-arms the delayed reload for the load started here.
                TableListFragment.this.pendingAutoRefresh = true;
                // This load is silent, so no wait text appears on top of the pull gesture.
                TableListFragment.this.loadTables(true);
                // The indicator is finished immediately rather than when the load returns, so it
                // does not track the request.
                refreshLayout2.finishRefresh();
            }
        });
        hideTitleLeft();
        // The error text and its refresh action are set only here. The empty image, text and
        // action text configure what showEmpty displays.
        getStateView().setEmptyImage(R.drawable.common_empty_table);
        getStateView().setEmptyText(R.string.business_table_list_empty_tip);
        getStateView().setEmptyActionText(R.string.business_table_list_empty_action_tip);
        getStateView().setErrorText(R.string.common_error_default);
        getStateView().setErrorActionText(com.sankuai.erp.mcashier.commonmodule.R.string.common_refresh);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ff1b8afbe9d87503fca0e8c83a5bdb29", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ff1b8afbe9d87503fca0e8c83a5bdb29", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // INVISIBLE hides the title bar's TvLL but keeps its space in the layout.
        getTitleBar().getTvLL().setVisibility(View.INVISIBLE);
        // Called with the fragment's root view, so every id looked up in onContentViewReady must
        // be inside that view.
        onContentViewReady(view);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80aa8b63335a4aae3eebd0dbd25bf700", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80aa8b63335a4aae3eebd0dbd25bf700", new Class[0], Void.TYPE);
            return;
        }
        // Records the page before super.onStart. When the fragment is visible, onResume records it
        // again through trackPageShow.
        StatisticsHelper.trackFragmentPage(this, "c_f4whglx6");
        super.onStart();
    }

    /**
     * Shares its page id with onStart and pairs with trackPageHide. It runs when the page becomes
     * visible on resume or when it is shown again.
     */
    private void trackPageShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40aa87ddce798355a2c11d45e74987f5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40aa87ddce798355a2c11d45e74987f5", new Class[0], Void.TYPE);
        } else {
            StatisticsHelper.trackFragmentPage(this, "c_f4whglx6");
        }
    }

    /**
     * Called on pause while the fragment is visible, and at the moment it is hidden.
     */
    private void trackPageHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5346e6d3adb712dc8a80a0a3d6d638e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5346e6d3adb712dc8a80a0a3d6d638e", new Class[0], Void.TYPE);
        } else {
            StatisticsHelper.trackFragmentDisappear(this, "c_f4whglx6");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ab7f71e38d6c1eb5b1abda4a85db261", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ab7f71e38d6c1eb5b1abda4a85db261", new Class[0], Void.TYPE);
            return;
        }
        // A hidden fragment neither tracks nor loads on resume, and firstResume stays unchanged;
        // onHiddenChanged handles the reload when the fragment is shown.
        if (!isHidden()) {
            trackPageShow();
            this.pendingAutoRefresh = true;
            // Example: the first visible resume calls loadTables(false) and shows the wait text;
            // every later visible resume calls loadTables(true).
            loadTables(!this.firstResume);
            this.firstResume = false;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "080641925ba5b83b3d9ad8b9c6db2b86", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "080641925ba5b83b3d9ad8b9c6db2b86", new Class[0], Void.TYPE);
            return;
        }
        // Skipped while hidden, because onHiddenChanged already recorded the disappearance when
        // the fragment was hidden.
        if (!isHidden()) {
            trackPageHide();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "07a24e6c5ab9caa92e70c0c91ca274c5", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "07a24e6c5ab9caa92e70c0c91ca274c5", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        // Hiding only records the disappearance. Showing again records the page, re-arms the
        // delayed reload and reloads silently, and firstResume is not touched.
        if (hidden) {
            trackPageHide();
            return;
        }
        trackPageShow();
        this.pendingAutoRefresh = true;
        loadTables(true);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce849529eb6c2fed122fe0a0f7fea07c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce849529eb6c2fed122fe0a0f7fea07c", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Detaching the listener keeps a load that finishes after destroy from calling back into
        // this fragment. Only the task from the latest loadTables is detached.
        if (this.syncRequest != null) {
            this.syncRequest.removeListener(this.tableListCallback);
        }
    }

    @Override
    public BaseContentParams createContentOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c29d7aa688b354e91da49297e3f76613", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c29d7aa688b354e91da49297e3f76613", new Class[0], BaseContentParams.class);
        }
        // The empty text and action set here match those given to the state view in
        // onContentViewReady.
        return super.createContentOptions().setTitleBarVisible(true).setTitle(R.string.business_table_list_title).setEmptyActionText(R.string.business_table_list_empty_action_tip).setEmptyText(R.string.business_table_list_empty_tip);
    }

    @Override
    public void onErrorRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c345cb71776e8d20302f67e7c46a685b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c345cb71776e8d20302f67e7c46a685b", new Class[0], Void.TYPE);
            return;
        }
        super.onErrorRetry();
        // The retry load shows the wait text.
        loadTables(false);
    }

    @Override
    public void onItemClick(TablesAdapter adapter, View view, int position) {
        if (PatchProxy.isSupport(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, "f7237806cbea28b402a5168121ecccf4", 4611686018427387904L, new Class[]{TablesAdapter.class, View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, "f7237806cbea28b402a5168121ecccf4", new Class[]{TablesAdapter.class, View.class, Integer.TYPE}, Void.TYPE);
        } else if (adapter.getItem(position) != null && (adapter.getItem(position) instanceof TableVO)) {
            TableVO tableVO = (TableVO) adapter.getItem(position);
            // Status 1 asks for a customer count and then opens the table. Status 2 starts a new
            // order in the goods screen, and status 3 opens the pre-payment screen with the table.
            // Status 4 clears the table first and, if the server confirms, continues as for status
            // 1.
            switch (tableVO.getStatus()) {
                case 1:
                    showSeatPicker(tableVO);
                    break;
                case 2:
                    // Routes with the table exactly as it came from the list. Unlike openTable2,
                    // no order id, local id or customer count is set on it first.
                    Router.build("/tables/TableGoodsSelectActivity").with("type", TableGoodsSelectActivity.TYPE_NEW_ORDER).with("table", tableVO).go(getContext());
                    break;
                case 3:
                    Router.build("tables/PrePayOrderActivity").with("data", tableVO).go(getContext());
                    break;
                case 4:
                    clearTable2(tableVO);
                    break;
            }
            // Recorded after the status handling for every TableVO tap, including a status outside
            // 1 to 4, which triggers no other action.
            StatisticsHelper.onClick(this, "b_dzk9ebsr", null, "c_f4whglx6");
        }
    }

    private void showSeatPicker(final TableVO tableVO) {
        if (PatchProxy.isSupport(new Object[]{tableVO}, this, changeQuickRedirect, false, "3d8cc427b7be565a0f6093d8752b15c0", 4611686018427387904L, new Class[]{TableVO.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tableVO}, this, changeQuickRedirect, false, "3d8cc427b7be565a0f6093d8752b15c0", new Class[]{TableVO.class}, Void.TYPE);
        } else if (getActivity() != null && !isDetached()) {
            // The dialog is prefilled with the table's seat count, and opening continues only from
            // its confirm callback.
            new CustomerCountDialog(getActivity()).setListener(new CustomerCountDialog.CustomerCountListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onConfirm(int customerCount) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(customerCount)}, this, changeQuickRedirect, false, "11fa2617b7d1d0921588b0b46679e805", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(customerCount)}, this, changeQuickRedirect, false, "11fa2617b7d1d0921588b0b46679e805", new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // The extra statistic is recorded only when the confirmed count differs from
                    // the seat count. For example, with 4 seats, confirming 6 records both events,
                    // while confirming 4 records only the second.
                    if (customerCount != tableVO.getSeats()) {
                        StatisticsHelper.onClick(TableListFragment.this, "b_070dae8h", null, "c_f4whglx6");
                    }
                    StatisticsHelper.onClick(TableListFragment.this, "b_ds9fewqb", null, "c_f4whglx6");
                    TableListFragment.this.openTable2(tableVO, customerCount);
                }
            }).setCustomerCount(tableVO.getSeats()).show();
        }
    }

    private void loadTables(boolean silent) {
        if (PatchProxy.isSupport(new Object[]{new Byte(silent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4dcb826478a9044df1d86d181fde6843", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(silent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4dcb826478a9044df1d86d181fde6843", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With silent false, the wait text is shown as a progress dialog. onTablesLoaded, onError
        // or onCancel on tableListCallback dismisses it.
        if (!silent) {
            showText(getString(R.string.business_table_wait));
        }
        // Starts a sync and replaces syncRequest; the result arrives through tableListCallback
        // rather than as a return value.
        this.syncRequest = BusinessSyncManager.getInstance().syncTables(this.tableListCallback);
    }

    private void clearTable2(final TableVO tableVO) {
        if (PatchProxy.isSupport(new Object[]{tableVO}, this, changeQuickRedirect, false, "eb38e617fef66e528129b6ca7a3e4f5c", 4611686018427387904L, new Class[]{TableVO.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tableVO}, this, changeQuickRedirect, false, "eb38e617fef66e528129b6ca7a3e4f5c", new Class[]{TableVO.class}, Void.TYPE);
            return;
        }
        // Sends the table id together with the table's current order id, and the callback below
        // acts only on a true result.
        new ObservableCall<>(TablesApiProvider.getTablesApi().clearTable(tableVO.getTableId(), new PostClearTableDto(tableVO.getOrderId()))).bindFragment(this).setCallback(new ObservableCall.Callback<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Boolean data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "a723fb34d80109b6d15a2ea8018405f0", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "a723fb34d80109b6d15a2ea8018405f0", new Class[]{Boolean.class}, Void.TYPE);
                } else if (data != null && data.booleanValue()) {
                    TableListFragment.this.showSeatPicker(tableVO);
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onApiFailure(Throwable e, int errorCode, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{e, new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, "4dccf8558234e4b295c99545a4117c9a", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e, new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, "4dccf8558234e4b295c99545a4117c9a", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    // Shows the server's message. No reload is started, so the grid keeps showing
                    // the table as status 4.
                    ToastUtils.show(ResourceUtils.getContext(), errorMessage, new Object[0]);
                }
            }
        }).execute();
    }

    private void openTable2(final TableVO tableVO, final int customerCount) {
        if (PatchProxy.isSupport(new Object[]{tableVO, new Integer(customerCount)}, this, changeQuickRedirect, false, "2513f5eeda0a1617f8015bd7d8b754ea", 4611686018427387904L, new Class[]{TableVO.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tableVO, new Integer(customerCount)}, this, changeQuickRedirect, false, "2513f5eeda0a1617f8015bd7d8b754ea", new Class[]{TableVO.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // An empty progress text is shown for the request, and each callback below dismisses it.
        showText("");
        // This id is sent with the request. On success it is stored on the table together with the
        // server's order id and version, so the goods screen receives all three.
        final String localId = UniqueIdUtils.generateUniqueId();
        new ObservableCall<>(TablesApiProvider.getTablesApi().openTable(tableVO.getTableId(), new PostOpenTableDto(customerCount, localId))).bindFragment(this).setCallback(new ObservableCall.Callback<PostOpenTableRepDto>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(PostOpenTableRepDto data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "c984f7c6d2cb2579dc3b104f7d6ed12d", 4611686018427387904L, new Class[]{PostOpenTableRepDto.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "c984f7c6d2cb2579dc3b104f7d6ed12d", new Class[]{PostOpenTableRepDto.class}, Void.TYPE);
                    return;
                }
                LogUtils2.verbose("开台成功");
                LogUtils2.verbose(GsonUtils.toJson3(data));
                TableListFragment.this.dismissProgressDialog();
                // A response whose isSuccess is false only dismisses the progress text; the user
                // stays on the list with no message.
                if (data.isSuccess()) {
                    tableVO.setOrderId(data.getOrderId());
                    tableVO.setOrderVersion(data.getOrderVersion());
                    tableVO.setLocalId(localId);
                    tableVO.setCustomerCount(customerCount);
                    // The same tableVO instance from the list is passed after being updated. This
                    // route starts from the fragment itself, not from its context.
                    Router.build("/tables/TableGoodsSelectActivity").with("type", TableGoodsSelectActivity.TYPE_NEW_ORDER).with("table", tableVO).go(TableListFragment.this);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "ed42042ba78762fd5f0903baa31dc552", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "ed42042ba78762fd5f0903baa31dc552", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    TableListFragment.this.dismissProgressDialog();
                }
            }

            @Override
            public void onApiFailure(Throwable e, int errorCode, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{e, new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, "7d21fb62d1dc04bd446225be51e4b1db", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e, new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, "7d21fb62d1dc04bd446225be51e4b1db", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                TableListFragment.this.dismissProgressDialog();
                ToastUtils.show(ResourceUtils.getContext(), errorMessage, new Object[0]);
                // Only the open-table conflict code triggers a reload, which shows the wait text,
                // so the grid reflects the status the server now reports. Other codes only show
                // the message.
                if (errorCode == ErrorCodeType.TABLE_STATUS_OPEN_TABLE_CONFLICT.getCode()) {
                    TableListFragment.this.loadTables(false);
                }
            }
        }).execute();
    }

    // Reloads once, a second later, while any table is still in status 4.
    private void scheduleAutoRefresh(List<TableVO> tables) {
        // Nothing is scheduled when the list is empty, when no table has status 4, or when
        // pendingAutoRefresh is already false. Once it has scheduled, the loop stops at the first
        // status-4 table.
        if (!PatchProxy.isSupport(new Object[]{tables}, this, changeQuickRedirect, false, "3aef475c0760459adee9fa5b496afc64", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            if (!CollectionUtils.isAnyEmpty(tables)) {
                Iterator<TableVO> it = tables.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (it.next().getStatus() == 4 && this.pendingAutoRefresh) {
                            // Cleared before posting, so the reload scheduled here, which returns
                            // through onTablesLoaded, cannot schedule another one.
                            this.pendingAutoRefresh = false;
                            // Handler() binds to the looper of the calling thread, here the thread
                            // that delivers onTablesLoaded, and runs the reload after 1000 ms.
                            new Handler().postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d35666582ab6680298afa440375087dd", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d35666582ab6680298afa440375087dd", new Class[0], Void.TYPE);
                                    } else {
                                        // The delayed reload is not silent, so the wait text
                                        // appears again.
                                        TableListFragment.this.loadTables(false);
                                    }
                                }
                            }, 1000L);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{tables}, this, changeQuickRedirect, false, "3aef475c0760459adee9fa5b496afc64", new Class[]{List.class}, Void.TYPE);
        }
    }

    @Override
    public void onEmptyRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82ef070b73801867f2ca42e9aab7920c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82ef070b73801867f2ca42e9aab7920c", new Class[0], Void.TYPE);
            return;
        }
        super.onEmptyRetry();
        // Marks the table guidance task as executed before the table-management web route opens.
        GuidanceManager.getInstance().setTaskExecuted(GuidanceTask.TABLE.getTitle(), true);
        WebRouter.openRoute("/tableManage/list", getContext());
    }

    private void showTables(List<TableVO> tables) {
        if (!PatchProxy.isSupport(new Object[]{tables}, this, changeQuickRedirect, false, "2d15a2cec9318aac9dae82b7e1768d0e", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            // Both maps are cleared first. Statuses absent from this load then read as 0, and
            // after an empty load no tab has a list.
            this.statusCounts.clear();
            this.tablesByStatus.clear();
            if (!CollectionUtils.isAnyEmpty(tables)) {
                // Position 0 stores the caller's list itself, not a copy.
                this.statusCounts.put(0, tables.size());
                this.tablesByStatus.put(0, tables);
                // Buckets 1 to 3 are created empty, so every tab has a list even when no table
                // matches it.
                this.tablesByStatus.put(1, new ArrayList<>());
                this.tablesByStatus.put(2, new ArrayList<>());
                this.tablesByStatus.put(3, new ArrayList<>());
                for (int i = 0; i < tables.size(); i++) {
                    TableVO tableVO = tables.get(i);
                    // Example: statuses [1, 4, 2, 3, 3] give all 5, free 2 (the 1 and the 4), to
                    // order 1 and to pay 2. A status outside 1 to 4 is counted only under the all
                    // tab.
                    switch (tableVO.getStatus()) {
                        case 1:
                            this.statusCounts.put(1, this.statusCounts.get(1) + 1);
                            this.tablesByStatus.get(1).add(tableVO);
                            break;
                        case 2:
                            this.statusCounts.put(2, this.statusCounts.get(2) + 1);
                            this.tablesByStatus.get(2).add(tableVO);
                            break;
                        case 3:
                            this.statusCounts.put(3, this.statusCounts.get(3) + 1);
                            this.tablesByStatus.get(3).add(tableVO);
                            break;
                        case 4:
                            // status 4 is listed under the free tab
                            this.statusCounts.put(1, this.statusCounts.get(1) + 1);
                            this.tablesByStatus.get(1).add(tableVO);
                            break;
                    }
                }
            }
            // Titles are rewritten even for an empty list, which resets every count to (0).
            updateTabTitles();
        } else {
            PatchProxy.accessDispatch(new Object[]{tables}, this, changeQuickRedirect, false, "2d15a2cec9318aac9dae82b7e1768d0e", new Class[]{List.class}, Void.TYPE);
        }
    }

    private void updateTabTitles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45eb3eff8fd328c56dccddaa5b58a672", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45eb3eff8fd328c56dccddaa5b58a672", new Class[0], Void.TYPE);
            return;
        }
        // Relies on the four tabs created in onContentViewReady, because getTabAt returns null for
        // a position that does not exist. Example: a count of 2 at key 1 gives the free tab its
        // label followed by "(2)".
        this.tabLayout.getTabAt(0).setText(getString(R.string.business_table_status_all) + "(" + this.statusCounts.get(0) + ")");
        this.tabLayout.getTabAt(1).setText(getString(R.string.business_table_status_free) + "(" + this.statusCounts.get(1) + ")");
        this.tabLayout.getTabAt(2).setText(getString(R.string.business_table_status_to_order) + "(" + this.statusCounts.get(2) + ")");
        this.tabLayout.getTabAt(3).setText(getString(R.string.business_table_status_to_pay) + "(" + this.statusCounts.get(3) + ")");
    }
}
