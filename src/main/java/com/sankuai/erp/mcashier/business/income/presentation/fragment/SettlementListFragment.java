/*
 * Lists settlement records passed in through the fragment arguments and opens a detail page when a
 * record is tapped. onContentViewReady finds the RecyclerView, gives it a vertical layout manager
 * and top spacing between items, and turns off refresh and load-more on the surrounding refresh
 * layout. onViewCreated reads the parcelable list stored under "settlementsList" and passes it to
 * showSettlements, which shows either the empty state or the list. The fragment registers itself
 * as the adapter's child-click listener, so taps on a row come back to onItemChildClick.
 */
package com.sankuai.erp.mcashier.business.income.presentation.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.dto.SettlementsVO;
import com.sankuai.erp.mcashier.business.income.presentation.adapter.SettlementListAdapter;
import com.sankuai.erp.mcashier.business.selforder.widget.ItemTopSpacingDecoration;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.refreshlayout.ErpRefreshLayout;

import java.util.List;

public class SettlementListFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in onContentViewReady and used by showSettlements when it first attaches the
     * adapter, so that method must run after it.
     */
    private RecyclerView recyclerView;
    /**
     * Created on the first list that passes the emptiness check and reused after that.
     */
    private SettlementListAdapter adapter;

    public SettlementListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9dadbcb634c03a544c4a048db646dddd", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9dadbcb634c03a544c4a048db646dddd", new Class[0], Void.TYPE);
            return;
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "19db752b085162770fec11281ec7ff8f", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "19db752b085162770fec11281ec7ff8f", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(R.layout.business_income_settlemt_list, container, false);
    }

    @Override
    public void onContentViewReady(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "93c823a9501f4ba2479ada9a7a7ae3af", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "93c823a9501f4ba2479ada9a7a7ae3af", new Class[]{View.class}, Void.TYPE);
            return;
        }
        ErpRefreshLayout refreshLayout = view.findViewById(R.id.income_settlement_refresh_layout);
        recyclerView = view.findViewById(R.id.income_settlement_list);
        if (getContext() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new ItemTopSpacingDecoration());
        }
        // With both switches off the layout neither refreshes nor loads more, so the rows come
        // only from what the arguments supplied.
        refreshLayout.setRefreshEnabled(false);
        refreshLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "34944d872973b0d13eb115f1ae7bd2bc", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "34944d872973b0d13eb115f1ae7bd2bc", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments showSettlements is never called, so neither the empty state nor the
        // list gets set up.
        if (bundle == null || bundle.isEmpty()) {
            return;
        }
        // A bundle lacking this key yields null here, which is passed to showSettlements
        // unchanged.
        List<SettlementsVO> list = bundle.getParcelableArrayList("settlementsList");
        showSettlements(list);
    }

    /**
     * Fires for the item view that SettlementListAdapter registers for child clicks. The tapped
     * SettlementsVO is looked up by its position and sent as the "settlement" extra to the
     * "/income/settlement/detail" route, using this fragment's context.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchProxy.isSupport(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, "c25e2c01aaf07eab1c7e91234905dd9c", 4611686018427387904L, new Class[]{BaseQuickAdapter.class, View.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, "c25e2c01aaf07eab1c7e91234905dd9c", new Class[]{BaseQuickAdapter.class, View.class, int.class}, Void.TYPE);
            return;
        }
        SettlementsVO settlement = (SettlementsVO) adapter.getItem(position);
        Router.build("/income/settlement/detail").with("settlement", settlement).go(getContext());
    }

    public void showSettlements(List<SettlementsVO> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "b0fbdbc98b7671aee53c8934ca0ba806", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "b0fbdbc98b7671aee53c8934ca0ba806", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // When CollectionUtils.isAnyEmpty flags the list, the method shows the empty state with
        // its text and returns before any adapter exists, so a later non-empty call still creates
        // one.
        if (CollectionUtils.isAnyEmpty(list)) {
            // 3: empty state
            setState(3);
            getStateView().setEmptyText(getString(R.string.business_income_settlement_empty));
            return;
        }
        // 0: normal content state
        setState(0);
        // On the first content call the adapter is created, wired to this fragment for child
        // clicks and attached. Later lists replace its data through setNewData, which keeps that
        // listener in place.
        if (adapter == null) {
            adapter = new SettlementListAdapter(list);
            adapter.setOnItemChildClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }
    }
}
