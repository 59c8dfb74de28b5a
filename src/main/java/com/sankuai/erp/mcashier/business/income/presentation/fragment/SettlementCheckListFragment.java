/*
 * Shows the settlement check rows passed in through the fragment arguments as a vertical list.
 * onContentViewReady finds the RecyclerView and gives it a layout manager and an inset divider.
 * onViewCreated then reads the parcelable list stored under "settlementCheckList" and passes it to
 * showCheckList. showCheckList dereferences the recyclerView field, so onContentViewReady must
 * have run first. The adapter is built on the first show and reused for any later list.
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
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.dto.SettlementCheckVO;
import com.sankuai.erp.mcashier.business.income.presentation.adapter.SettlementCheckListAdapter;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.widget.recyclerviewadapter.Divider;

import java.util.List;

public class SettlementCheckListFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in onContentViewReady; showCheckList needs it non-null when it attaches the
     * adapter.
     */
    private RecyclerView recyclerView;
    /**
     * Null until the first showCheckList call creates it; later calls only swap its data.
     */
    private SettlementCheckListAdapter adapter;
    public SettlementCheckListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13e6238ca84797e19fbd9eafc9ce2e2d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13e6238ca84797e19fbd9eafc9ce2e2d", new Class[0], Void.TYPE);
            return;
        }
    }

    /**
     * Inflates the layout with attachToRoot false, so the view is returned unattached and the
     * caller adds it to the container.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "2f2e4dd2ffca577bdfa027f976ecb31a", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "2f2e4dd2ffca577bdfa027f976ecb31a", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(R.layout.business_income_settlement_check_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6ff00833f730c9d51aeb129d540965d7", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6ff00833f730c9d51aeb129d540965d7", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Missing or empty arguments return before showCheckList, leaving the RecyclerView without
        // an adapter, so nothing is listed.
        if (bundle == null || bundle.isEmpty()) {
            return;
        }
        // Bundle.getParcelableArrayList returns null when the key is absent, so a bundle holding
        // only other keys passes null on to showCheckList.
        List<SettlementCheckVO> list = bundle.getParcelableArrayList("settlementCheckList");
        showCheckList(list);
    }

    @Override
    public void onContentViewReady(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "fe5fc63887c2f2ac1f2ce8d5e2dd2d34", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "fe5fc63887c2f2ac1f2ce8d5e2dd2d34", new Class[]{View.class}, Void.TYPE);
            return;
        }
        recyclerView = view.findViewById(R.id.business_income_settlement_check_list);
        // The layout manager and divider are added only when the fragment has a context. The
        // divider is drawn from common_divider and inset 18dp from the left edge.
        if (getContext() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            Divider newDivider = Divider.newDrawableDivider(getContext(), R.drawable.common_divider);
            newDivider.setMarginLeftDp(18);
            recyclerView.addItemDecoration(newDivider);
        }
    }

    /**
     * The first call creates the adapter and attaches it to recyclerView. Any later call hands the
     * new list to setNewData on that same adapter, so the layout manager and divider set up once
     * keep applying.
     */
    public void showCheckList(List<SettlementCheckVO> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "c2c3ab8b0764766258d6e103f6a4a193", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "c2c3ab8b0764766258d6e103f6a4a193", new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (adapter == null) {
            adapter = new SettlementCheckListAdapter(list);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }
    }

}
