/*
 * Base fragment for a pull-to-refresh, load-more list with sticky section headers: it inflates a
 * layout holding a refresh layout and a RecyclerView, wires both, and leaves fetching, binding and
 * header grouping to abstract methods. A refresh starts from autoRefresh, which runs when the view
 * is created and when the fragment becomes visible, or from a user gesture on the refresh layout.
 * onRefresh and onLoadMore hand these to loadData, and the subclass answers with setItems or
 * showError, both of which first stop the loading indicators. The items list is the one shared
 * state: the inner adapter, getItem and getItemCount all read it, and setItems either replaces it
 * or appends to it. Each method opens with a PatchProxy check that, when it reports a patch, runs
 * accessDispatch in place of the normal body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.module;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.widget.refreshlayout.ErpRefreshLayout;
import com.sankuai.erp.widget.refreshlayout.api.RefreshLayout;
import com.sankuai.erp.widget.refreshlayout.listener.OnLoadMoreListener;
import com.sankuai.erp.widget.refreshlayout.listener.OnRefreshListener;
import com.sankuai.erp.widget.stickyheadersrecyclerview.StickyHeadersAdapter;
import com.sankuai.erp.widget.stickyheadersrecyclerview.StickyHeadersDecoration;

import java.util.List;

/**
 * HeaderViewHolder and ItemViewHolder are the holder types the subclass creates for headers and
 * rows, HeaderData is the value getHeaderData returns for a position, and ItemData is one row of
 * the list.
 */
public abstract class BaseListFragment<HeaderViewHolder extends RecyclerView.ViewHolder, ItemViewHolder extends RecyclerView.ViewHolder, HeaderData, ItemData> extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in onContentViewReady; autoRefresh and finishLoading dereference it, so they must
     * not run before the content view is ready.
     */
    private ErpRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Single adapter instance, used both as the RecyclerView adapter and as the sticky-header
     * source for the decoration.
     */
    private ItemAdapter adapter;
    /**
     * Null until the first refresh delivers data; getItemCount treats null and empty alike as zero
     * rows.
     */
    private List<ItemData> items;

    public BaseListFragment() {
        // When PatchProxy reports a patch for this constructor, it is dispatched and the (empty)
        // normal body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "082faea28eb429647aab1b4582b324cd", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "082faea28eb429647aab1b4582b324cd", new Class[0], Void.TYPE);
            return;
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "2f6c4aa3823df276711b05bda05836fe", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "2f6c4aa3823df276711b05bda05836fe", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false, so the view is returned to the caller rather than added to
        // container here.
        return inflater.inflate(R.layout.common_fragment_list_base, container, false);
    }

    @Override
    public void onContentViewReady(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "0afd4f772c0434bee129ab24e30679c5", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "0afd4f772c0434bee129ab24e30679c5", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Runs before any view lookup, so the fields below are still null inside this hook;
        // subclasses can prepare their own state ahead of the list wiring.
        beforeInitView();

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // Registering this fragment as both listeners routes pull-down gestures to onRefresh and
        // pull-up gestures to onLoadMore.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView = rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        adapter = new ItemAdapter();
        // The decoration receives the same adapter, so header ids, header holders and header
        // binding all come from ItemAdapter's StickyHeadersAdapter methods.
        recyclerView.addItemDecoration(new StickyHeadersDecoration(adapter));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called once per content view, at the very start of onContentViewReady.
     */
    public abstract void beforeInitView();

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d0a20e48ae7c9dd425fcc71f05d4b701", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d0a20e48ae7c9dd425fcc71f05d4b701", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        // Only the transition to visible triggers a reload; hiding the fragment leaves the list
        // and indicators untouched.
        if (!hidden) {
            autoRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "82080e4a99ad9dd96bba9571e0fc9296", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "82080e4a99ad9dd96bba9571e0fc9296", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Starts a load as soon as the view exists; this relies on onContentViewReady having
        // already assigned refreshLayout.
        autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, "f2e1e8f0973d28170ea96473e5ed65d6", 4611686018427387904L, new Class[]{RefreshLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, "f2e1e8f0973d28170ea96473e5ed65d6", new Class[]{RefreshLayout.class}, Void.TYPE);
            return;
        }
        // A pull-down always reloads from scratch, so the data later passed to setItems replaces
        // the current list.
        loadData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, "15c55944b93c9e1fa50cacf145e3e35d", 4611686018427387904L, new Class[]{RefreshLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, "15c55944b93c9e1fa50cacf145e3e35d", new Class[]{RefreshLayout.class}, Void.TYPE);
            return;
        }
        // A pull-up asks for the next page; the result passed to setItems is appended.
        loadData(false);
    }

    @Override
    public void onErrorRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "641910ef0213a5a074b2d0d4d6340545", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "641910ef0213a5a074b2d0d4d6340545", new Class[0], Void.TYPE);
            return;
        }
        // Switches the state view to state 2 before reloading, then restarts from a full refresh
        // rather than a next-page load.
        setState(2);
        loadData(true);
    }

    @Override
    public void onEmptyRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc74222be4274a66561277b0f1efc7d1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc74222be4274a66561277b0f1efc7d1", new Class[0], Void.TYPE);
            return;
        }
        // Same sequence as onErrorRetry: state 2, then a full reload.
        setState(2);
        loadData(true);
    }

    /**
     * Implementations fetch data and must finish with setItems(list, isRefresh) or showError,
     * since those are the calls that stop the refresh and load-more indicators.
     */
    public abstract void loadData(boolean isRefresh);

    public void setItems(List<ItemData> itemList, boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{itemList, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7f30f41455aef9cfad22da054c8e618b", 4611686018427387904L, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemList, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7f30f41455aef9cfad22da054c8e618b", new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Indicators are stopped first, whichever branch follows, including the empty-page case.
        finishLoading();
        if (isRefresh) {
            // The field now refers to the caller's list object itself, so later appends go into
            // that same list and the caller should not reuse it.
            items = itemList;
            refreshList();
        } else if (!ListUtils.isEmpty(itemList)) {
            items.addAll(itemList);
            // Start index of the new block, taken after addAll: with 20 rows held and 10 appended,
            // the count is 30 and the start is 30 - 10 = 20, so rows 20 to 29 are reported as
            // inserted.
            int startInsertPos = getItemCount() - itemList.size();
            notifyRangeInserted(startInsertPos, itemList.size());
        } else {
            shortToast(getLoadEndTextRes());
        }
    }

    public void showError(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "1f398cd3bdc417994edfeef4063c2520", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "1f398cd3bdc417994edfeef4063c2520", new Class[]{String.class}, Void.TYPE);
            return;
        }
        finishLoading();
        // With rows on screen the error is only a toast and the list stays; with no rows the
        // message goes into the state view, which is then switched to state 1.
        if (getItemCount() > 0) {
            shortToast(message);
        } else {
            getStateView().setErrorText(message);
            setState(1);
        }
    }

    public ItemData getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "9c7c025f22da4026fd8df13b5b08508a", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class)) {
            return (ItemData) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "9c7c025f22da4026fd8df13b5b08508a", new Class[]{Integer.TYPE}, Object.class);
        }
        // Out-of-range positions, including the -1 that RecyclerView.NO_POSITION gives for a
        // holder without a position, return null instead of throwing.
        return position >= 0 && position < getItemCount() ? items.get(position) : null;
    }

    @Override
    public BaseContentParams createContentOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69bc557cddbdc85e99c50897a22bdd4b", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69bc557cddbdc85e99c50897a22bdd4b", new Class[0], BaseContentParams.class);
        }
        // Turns on the empty view and fills its text and action label from the two overridable
        // resource getters, resolved to strings here.
        return super.createContentOptions()
                .setEmptyEnabled(true)
                .setEmptyText(getResources().getString(getEmptyTextRes()))
                .setEmptyActionText(getResources().getString(getEmptyActionTextRes()));
    }

    private void refreshList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a9ac889f773c668a7db1167e2a56f90", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a9ac889f773c668a7db1167e2a56f90", new Class[0], Void.TYPE);
            return;
        }
        // A refresh that yields rows switches to state 0; an empty result switches to state 3 and
        // sets the empty texts on the state view again.
        if (getItemCount() > 0) {
            setState(0);
        } else {
            setState(3);
            getStateView().setEmptyText(getEmptyTextRes());
            getStateView().setEmptyActionText(getEmptyActionTextRes());
        }

        // Jumps back to the first row so a reloaded list does not keep the old scroll offset, then
        // rebinds everything because the whole list object may have changed.
        recyclerView.scrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Subclasses override to change the empty-list message used by both createContentOptions and
     * refreshList.
     */
    public int getEmptyTextRes() {
        return R.string.common_empty_default;
    }

    /**
     * Label for the empty view's action; by default the refresh string.
     */
    public int getEmptyActionTextRes() {
        return R.string.common_refresh;
    }

    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fa0b22d80b3e65f36e15c83994d4488", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fa0b22d80b3e65f36e15c83994d4488", new Class[0], Integer.TYPE);
        }
        // Null-safe count used by the adapter, getItem, setItems and showError.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    private void notifyRangeInserted(int startInsertPos, int size) {
        if (PatchProxy.isSupport(new Object[]{startInsertPos, size}, this, changeQuickRedirect, false, "2910b524cfdd2e3798e626fc725bb488", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{startInsertPos, size}, this, changeQuickRedirect, false, "2910b524cfdd2e3798e626fc725bb488", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the new range is announced, so rows already on screen keep their views and scroll
        // position.
        adapter.notifyItemRangeInserted(startInsertPos, size);
    }

    /**
     * Message toasted when a load-more returns no rows.
     */
    public int getLoadEndTextRes() {
        return R.string.common_load_end;
    }

    public void autoRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cec3d1acd45ee2790f0aa5cd948750db", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cec3d1acd45ee2790f0aa5cd948750db", new Class[0], Void.TYPE);
            return;
        }
        // The refresh layout reports refreshes to onRefresh, since this fragment is its refresh
        // listener.
        refreshLayout.autoRefresh();
    }

    public void finishLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f751a155d66949d873c64027e0f5ce6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f751a155d66949d873c64027e0f5ce6", new Class[0], Void.TYPE);
            return;
        }
        // Both indicators are stopped because the caller does not record whether a refresh or a
        // load-more was in progress.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public List<ItemData> getItems() {
        // Returns the live list, not a copy; changing it without notifying the adapter leaves the
        // RecyclerView out of step.
        return items;
    }

    /**
     * Thin adapter that forwards every question back to the enclosing fragment, so subclasses only
     * implement the abstract hooks.
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeadersAdapter<RecyclerView.ViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ItemAdapter() {
            if (PatchProxy.isSupport(new Object[]{BaseListFragment.this}, this, changeQuickRedirect, false, "6320a742848166316cedd16c1e091518", 6917529027641081856L, new Class[]{BaseListFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{BaseListFragment.this}, this, changeQuickRedirect, false, "6320a742848166316cedd16c1e091518", new Class[]{BaseListFragment.class}, Void.TYPE);
            }
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24606995311d9a53dbcb3278f39134dd", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24606995311d9a53dbcb3278f39134dd", new Class[0], Integer.TYPE);
            }
            // Delegates to the fragment's count so the adapter and getItem always agree on the
            // range.
            return BaseListFragment.this.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "fd3612091f2d8f05c58d65ab8743e48c", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "fd3612091f2d8f05c58d65ab8743e48c", new Class[]{Integer.TYPE}, Integer.TYPE);
            }
            // View types come from getItemType, which returns 0 for every row unless overridden.
            return getItemType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "24286280bcfd33b6d357d004dc01366d", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "24286280bcfd33b6d357d004dc01366d", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            }
            // viewType is passed through so subclasses can build different holders per type.
            return BaseListFragment.this.createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, "932aa380562fce0312625ae45246d82e", 4611686018427387904L, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, "932aa380562fce0312625ae45246d82e", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            View itemView = holder.itemView;
            // Without an item view there is nothing to attach a listener to, so binding is
            // skipped.
            if (itemView == null) {
                return;
            }
            // A new listener is set on each bind, replacing the one left on a recycled view.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8be560ccbe3018fc5eb9501c9f0bed28", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8be560ccbe3018fc5eb9501c9f0bed28", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Reads the holder's current adapter position at click time rather than the
                    // bound position, so a row that has moved reports its present item;
                    // NO_POSITION makes getItem return null and the click is ignored.
                    ItemData itemData = getItem(holder.getAdapterPosition());
                    if (itemData == null) {
                        return;
                    }
                    onItemClick(itemData);
                }
            });
            // The holder is cast to ItemViewHolder, so createItemViewHolder must return that type
            // for every view type; a null item skips binding.
            if (getItem(position) != null) {
                bindItemViewHolder((ItemViewHolder) holder, getItem(position));
            }
        }

        @Override
        public long getHeaderId(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "2c446a6a8a5989d91334afcd2accf302", 4611686018427387904L, new Class[]{Integer.TYPE}, Long.TYPE)) {
                return (Long) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "2c446a6a8a5989d91334afcd2accf302", new Class[]{Integer.TYPE}, Long.TYPE);
            }
            // The header id is derived from the header data rather than the position, so positions
            // whose data maps to the same id are given the same value.
            HeaderData headerData = getHeaderData(position);
            return BaseListFragment.this.getHeaderId(headerData);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, "05faa02f84fe727ef9a7d74c7d21cdb0", 4611686018427387904L, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, "05faa02f84fe727ef9a7d74c7d21cdb0", new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
            }
            // One header holder type is used for all sections.
            return createHeaderViewHolder(parent);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            if (PatchProxy.isSupport(new Object[]{viewholder, position}, this, changeQuickRedirect, false, "1c9ff7fb6e492dededf0a648e9974786", 4611686018427387904L, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{viewholder, position}, this, changeQuickRedirect, false, "1c9ff7fb6e492dededf0a648e9974786", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // A null header value skips binding, leaving the holder as it was.
            if (getHeaderData(position) != null) {
                bindHeaderViewHolder((HeaderViewHolder) viewholder, getHeaderData(position));
            }
        }
    }

    /**
     * Binds one header value to a holder made by createHeaderViewHolder.
     */
    public abstract void bindHeaderViewHolder(HeaderViewHolder holder, HeaderData item);

    /**
     * Binds one row's data; only called with a non-null item.
     */
    public abstract void bindItemViewHolder(ItemViewHolder holder, ItemData item);

    /**
     * Must return ItemViewHolder instances, since onBindViewHolder casts to that type.
     */
    public abstract ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Default of a single view type; override together with createItemViewHolder to show mixed row
     * layouts.
     */
    public int getItemType(int adapterPosition) {
        return 0;
    }

    public abstract HeaderViewHolder createHeaderViewHolder(ViewGroup parent);

    /**
     * Maps the header value for a position to the id reported to the sticky-header decoration.
     */
    public abstract long getHeaderId(HeaderData headerData);

    /**
     * Receives adapter positions from the decoration, which may ask for any row in range.
     */
    public abstract HeaderData getHeaderData(int position);

    /**
     * Called with the non-null item under the clicked row.
     */
    public abstract void onItemClick(ItemData item);
}
