/*
 * Lets the user search the store's waimai orders by keyword and page through the results in a
 * pull-to-refresh list, then open an order's detail page by tapping it. Keywords arrive from
 * TopSearchLayout as an Observable; each one resets paging to the first page and calls doSearch,
 * which fills a request from buildParams and sends it through ObservableCall. Pull-to-refresh
 * repeats the stored keyword from the first page, and load-more asks for the next page.
 * mCurrentPage, mPageBeforeRefresh and mQueryStr are shared by all these paths and by the response
 * callbacks that decide whether results replace or extend the adapter's data.
 */
package com.sankuai.erp.mcashier.business.order.list.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.api.OrderWaimaiApiProvider;
import com.sankuai.erp.mcashier.business.order.list.OrderWaimaiListAdapter;
import com.sankuai.erp.mcashier.business.waimai.pojo.Paged;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderWaimaiListRequestData;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.widget.topsearchlayout.TopSearchLayout;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.refreshlayout.ErpRefreshLayout;
import com.sankuai.erp.widget.refreshlayout.api.RefreshLayout;
import com.sankuai.erp.widget.refreshlayout.listener.OnLoadMoreListener;
import com.sankuai.erp.widget.refreshlayout.listener.OnRefreshListener;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Opened through Router by this path rather than by class name.
 */
@Route({"/order/waimai/search/page"})
public class OrderWaimaiSearchActivity extends BaseActivity {
    // Passed to every PatchProxy check in the outer class's methods; when PatchProxy reports no
    // support, each method runs its own body below the check.
    public static ChangeQuickRedirect changeQuickRedirect;
    // Passed to the search field in initSearchViewEdit, so a keyword can hold at most 40
    // characters.
    private static final int MAX_KEYWORD_LENGTH = 40;
    // Pages are numbered from 1; a new keyword or a pull-to-refresh requests this page, and the
    // response callbacks compare mCurrentPage with it to tell a first page from a later one.
    private static final int START_PAGE = 1;
    private OrderWaimaiListAdapter mAdapter;
    private TextView mBackToHomepageText;
    private LinearLayout mNoOrderContent;
    private RecyclerView mRecyclerView;
    private ErpRefreshLayout mRefreshLayout;
    private TopSearchLayout mTopSearchLayout;
    // Next page to request; buildParams copies it into pageNo, and it only advances after a
    // response that has items. For example, it starts at 1, becomes 2 after the first page loads,
    // so a load-more asks for page 2.
    private int mCurrentPage;
    // Page number saved just before a pull-to-refresh resets mCurrentPage, so a failed refresh can
    // put it back; a new keyword sets it to 0, which means there is nothing to restore.
    private int mPageBeforeRefresh;
    // Keyword of the current search; while it is empty, pull-to-refresh and load-more send no
    // request.
    private String mQueryStr;

    // Starts on the first page with an empty keyword, so refresh and load-more are ignored until
    // the first keyword arrives.
    public OrderWaimaiSearchActivity() {
        // When PatchProxy reports support, the call is handed to accessDispatch and the
        // constructor body is skipped; the other methods follow the same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8dd6ae45c7aa67d5705942d5e2d694ab", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8dd6ae45c7aa67d5705942d5e2d694ab", new Class[0], Void.TYPE);
            return;
        }
        this.mCurrentPage = START_PAGE;
        this.mQueryStr = "";
    }

    // Turns off the base toolbar; this screen is closed through the search layout's cancel action
    // instead.
    @Override
    public BaseContentParams getBaseContentParams() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0f0b30df545028b7c6a8e8e83223cca", 4611686018427387904L, new Class[0], BaseContentParams.class) ? (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0f0b30df545028b7c6a8e8e83223cca", new Class[0], BaseContentParams.class) : super.getBaseContentParams().setShowToolbar(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "768921260b5fea2cd4e60e2139dd207c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "768921260b5fea2cd4e60e2139dd207c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The layout must be set before the init methods, since each looks up its views with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_order_search_activity);
        // Views are found before the search delegate is installed, because a keyword leads to
        // doSearch, whose callbacks touch mRefreshLayout, mNoOrderContent and mAdapter.
        initView();
        initRecyclerViewHelper();
        initSearchViewEdit();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "edaa023c95194726150ed366be79e301", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "edaa023c95194726150ed366be79e301", new Class[0], Void.TYPE);
            return;
        }
        this.mRefreshLayout = (ErpRefreshLayout) findViewById(R.id.order_search_list_refresh_layout);
        this.mNoOrderContent = (LinearLayout) findViewById(R.id.no_order_search_content);
        this.mBackToHomepageText = (TextView) findViewById(R.id.back_to_homepage);
        // The link shown in the empty-result view routes to the main screen with an index extra of
        // 2.
        this.mBackToHomepageText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "11f43f8b361a6789a1770aee2f343f30", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "11f43f8b361a6789a1770aee2f343f30", new Class[]{View.class}, Void.TYPE);
                } else {
                    Router.build("mcashier://erp.mcashier/main").with("index", 2).go(OrderWaimaiSearchActivity.this);
                }
            }
        });
        // Runs after mRefreshLayout is assigned above, since it installs listeners on it.
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "986e16ac32592b175f98a5762a686bd6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "986e16ac32592b175f98a5762a686bd6", new Class[0], Void.TYPE);
            return;
        }
        this.mRefreshLayout.setEnableRefresh(true);
        // A refresh reloads the current keyword from the first page and replaces the list, instead
        // of appending to it.
        this.mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (PatchProxy.isSupport(new Object[]{refreshlayout}, this, changeQuickRedirect, false, "346ffe9b26bad1f4af53dace56e74c52", 4611686018427387904L, new Class[]{RefreshLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshlayout}, this, changeQuickRedirect, false, "346ffe9b26bad1f4af53dace56e74c52", new Class[]{RefreshLayout.class}, Void.TYPE);
                } else if (TextUtils.isEmpty(OrderWaimaiSearchActivity.this.mQueryStr)) {
                    OrderWaimaiSearchActivity.this.finishRefresh();
                } else {
                    // Saves the page so onFailure can undo the reset; e.g. after three pages
                    // mCurrentPage is 4, it is saved as 4, the request goes out for page 1, and a
                    // network failure puts it back to 4.
                    OrderWaimaiSearchActivity.this.mPageBeforeRefresh = OrderWaimaiSearchActivity.this.mCurrentPage;
                    OrderWaimaiSearchActivity.this.mCurrentPage = START_PAGE;
                    OrderWaimaiSearchActivity.this.doSearch(OrderWaimaiSearchActivity.this.mQueryStr, false);
                }
            }
        });
        // Load-more reuses mCurrentPage as is, because it already points one past the last page
        // that loaded.
        this.mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, "7d909b32d48d88367b374bf45c9ad45f", 4611686018427387904L, new Class[]{RefreshLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, "7d909b32d48d88367b374bf45c9ad45f", new Class[]{RefreshLayout.class}, Void.TYPE);
                } else if (TextUtils.isEmpty(OrderWaimaiSearchActivity.this.mQueryStr)) {
                } else {
                    // Passing true makes a successful response append to the adapter instead of
                    // replacing its data.
                    OrderWaimaiSearchActivity.this.doSearch(OrderWaimaiSearchActivity.this.mQueryStr, true);
                }
            }
        });
    }

    private void initRecyclerViewHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "797fc2b7ab33f2ceec0d4b9b0c5c1604", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "797fc2b7ab33f2ceec0d4b9b0c5c1604", new Class[0], Void.TYPE);
            return;
        }
        this.mRecyclerView = (RecyclerView) findViewById(R.id.order_search_list);
        this.mAdapter = new OrderWaimaiListAdapter();
        this.mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                long orderId;
                if (PatchProxy.isSupport(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, "fb229b95662f8d8dc5fbe19331b3f99b", 4611686018427387904L, new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, "fb229b95662f8d8dc5fbe19331b3f99b", new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                try {
                    // A row with no item is ignored without a message.
                    if (OrderWaimaiSearchActivity.this.mAdapter.getItem(position) == null) {
                        return;
                    }
                    // A null order or a non-numeric id throws here; the catch turns any such
                    // exception into a short toast and no navigation happens.
                    orderId = Long.parseLong(((WmOrderV1TO) OrderWaimaiSearchActivity.this.mAdapter.getItem(position)).order.id);
                } catch (Exception e) {
                    OrderWaimaiSearchActivity.this.shortToast(R.string.business_order_waimai_order_no_exception, new Object[0]);
                    return;
                }
                // The id goes to the detail route boxed as a Long under the key the detail page
                // reads.
                Router.build("/waimai/detail").with("router_key_order_id", Long.valueOf(orderId)).go(OrderWaimaiSearchActivity.this);
            }
        });
        // Rows are laid out in a single vertical list.
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mRecyclerView.setAdapter(this.mAdapter);
    }

    private void initSearchViewEdit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1644bade611764fe6fa41571bf7eb50", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1644bade611764fe6fa41571bf7eb50", new Class[0], Void.TYPE);
            return;
        }
        this.mTopSearchLayout = (TopSearchLayout) findViewById(R.id.order_search_layout);
        // Caps keyword input at MAX_KEYWORD_LENGTH characters.
        this.mTopSearchLayout.setMaxLength(MAX_KEYWORD_LENGTH);
        this.mTopSearchLayout.setDelegate(new TopSearchLayout.Delegate() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onKeywordChanged(Observable<String> searchObservable) {
                if (PatchProxy.isSupport(new Object[]{searchObservable}, this, changeQuickRedirect, false, "f3be23cd2ad83a9c8c13bff07c0ca446", 4611686018427387904L, new Class[]{Observable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{searchObservable}, this, changeQuickRedirect, false, "f3be23cd2ad83a9c8c13bff07c0ca446", new Class[]{Observable.class}, Void.TYPE);
                } else {
                    // Subscribes on the io scheduler and delivers on the main thread, so the
                    // search call and its view updates start on the UI thread.
                    searchObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void call(String search) {
                            if (PatchProxy.isSupport(new Object[]{search}, this, changeQuickRedirect, false, "1283148be5fe236472c7292265b07776", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{search}, this, changeQuickRedirect, false, "1283148be5fe236472c7292265b07776", new Class[]{String.class}, Void.TYPE);
                                return;
                            }
                            // A new keyword starts a fresh search: first page, no page to restore
                            // on failure, and the keyword stored for later refresh and load-more.
                            OrderWaimaiSearchActivity.this.mCurrentPage = START_PAGE;
                            OrderWaimaiSearchActivity.this.mPageBeforeRefresh = 0;
                            OrderWaimaiSearchActivity.this.mQueryStr = search;
                            OrderWaimaiSearchActivity.this.doSearch(search, false);
                        }
                    }, new Action1<Throwable>() {
                        public void call(Throwable throwable) {
                        }
                    });
                }
            }

            @Override
            public void onClearKeyword() {
                if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4565de76dab6c04ccbfbb4b83e28bd49", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    // Clearing the keyword empties the list and hides the empty-result view,
                    // leaving a blank screen.
                    OrderWaimaiSearchActivity.this.mAdapter.setNewData(null);
                    OrderWaimaiSearchActivity.this.mNoOrderContent.setVisibility(View.GONE);
                    return;
                }
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4565de76dab6c04ccbfbb4b83e28bd49", new Class[0], Void.TYPE);
            }

            @Override
            public void onClickCancel() {
                if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e19ceaa17cd5f9536d190e8911d7c9f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    // Cancel closes the screen.
                    OrderWaimaiSearchActivity.this.finish();
                    return;
                }
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e19ceaa17cd5f9536d190e8911d7c9f", new Class[0], Void.TYPE);
            }
        });
    }

    // Sends one page request for searchKey at mCurrentPage; loadMore decides whether results are
    // appended and whether a failure may restore the saved page.
    private void doSearch(String searchKey, final boolean loadMore) {
        if (PatchProxy.isSupport(new Object[]{searchKey, new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "98097ab068c798fd83be25b9a6c877a2", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{searchKey, new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "98097ab068c798fd83be25b9a6c877a2", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // buildParams reads mCurrentPage, so callers must set the page before calling doSearch.
        OrderWaimaiListRequestData params = buildParams();
        params.searchKey = searchKey;
        Observable call = OrderWaimaiApiProvider.getOrderWaimaiApi().getOrderList(params);
        // Response callbacks arrive through ObservableCall, which the request is bound to this
        // activity with.
        new ObservableCall(call).bindActivity(this).setCallback(new ObservableCall.Callback<Paged>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Paged data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "c4fe22c3219acafb2c87277cdf5499a7", 4611686018427387904L, new Class[]{Paged.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "c4fe22c3219acafb2c87277cdf5499a7", new Class[]{Paged.class}, Void.TYPE);
                    return;
                }
                // Indicators are stopped first so that both the refresh and load-more spinners end
                // on every response.
                OrderWaimaiSearchActivity.this.finishRefresh();
                // A response with no items is handled apart from one with items, and mCurrentPage
                // is not advanced.
                if (CollectionUtils.isAnyEmpty(data.getItems())) {
                    // An empty first page shows the no-order view in place of the list; an empty
                    // later page only toasts that there is no more data, so the next load-more
                    // asks for the same page again.
                    if (OrderWaimaiSearchActivity.this.mCurrentPage == START_PAGE) {
                        OrderWaimaiSearchActivity.this.mRefreshLayout.setVisibility(View.GONE);
                        OrderWaimaiSearchActivity.this.mNoOrderContent.setVisibility(View.VISIBLE);
                        return;
                    }
                    ToastUtils.show(ResourceUtils.getContext(), R.string.business_order_no_more_data, new Object[0]);
                    return;
                }
                // Any page with items brings the list back and hides the no-order view left by an
                // earlier empty search.
                OrderWaimaiSearchActivity.this.mRefreshLayout.setVisibility(View.VISIBLE);
                OrderWaimaiSearchActivity.this.mNoOrderContent.setVisibility(View.GONE);
                // Load-more appends the page; a new keyword or a refresh replaces the whole list.
                if (loadMore) {
                    OrderWaimaiSearchActivity.this.mAdapter.addData(data.getItems());
                } else {
                    OrderWaimaiSearchActivity.this.mAdapter.setNewData(data.getItems());
                }
                // For example, after page 1 succeeds mCurrentPage becomes 2, the number the next
                // load-more sends.
                OrderWaimaiSearchActivity.this.mCurrentPage++;
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "e3706973ba4c9a81dba2c3cdd5b906b6", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "e3706973ba4c9a81dba2c3cdd5b906b6", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                OrderWaimaiSearchActivity.this.finishRefresh();
                // Only a refresh that saved a page restores it; a new keyword leaves 0 in
                // mPageBeforeRefresh, so mCurrentPage stays at the first page.
                if (!loadMore && OrderWaimaiSearchActivity.this.mPageBeforeRefresh > 0) {
                    OrderWaimaiSearchActivity.this.mCurrentPage = OrderWaimaiSearchActivity.this.mPageBeforeRefresh;
                }
                ToastUtils.show(ResourceUtils.getContext(), OrderWaimaiSearchActivity.this.getString(R.string.business_order_net_error), new Object[0]);
            }

            @Override
            public void onApiFailure(Throwable error, int status, String msg) {
                if (PatchProxy.isSupport(new Object[]{error, new Integer(status), msg}, this, changeQuickRedirect, false, "cd6c78192f13078e12ae1cb5ce03ad9d", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error, new Integer(status), msg}, this, changeQuickRedirect, false, "cd6c78192f13078e12ae1cb5ce03ad9d", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    OrderWaimaiSearchActivity.this.handleNetError();
                }
            }
        }).execute();
    }

    // Stops the indicators, then shows the no-order view if the failed request was for the first
    // page, or a network-error toast for a later page.
    private void handleNetError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f395b9986128e7d5f7d206d302d0588a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f395b9986128e7d5f7d206d302d0588a", new Class[0], Void.TYPE);
            return;
        }
        finishRefresh();
        if (this.mCurrentPage == START_PAGE) {
            this.mRefreshLayout.setVisibility(View.GONE);
            this.mNoOrderContent.setVisibility(View.VISIBLE);
            return;
        }
        ToastUtils.show(ResourceUtils.getContext(), R.string.business_order_net_error, new Object[0]);
    }

    // Stops both the refresh and the load-more indicators together; it does nothing while
    // mRefreshLayout is still unassigned.
    private void finishRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c14a68c50a0add17d4bf5cfbdbf5c6c6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c14a68c50a0add17d4bf5cfbdbf5c6c6", new Class[0], Void.TYPE);
        } else if (this.mRefreshLayout != null) {
            this.mRefreshLayout.finishRefresh();
            this.mRefreshLayout.finishLoadMore();
        }
    }

    // Builds a new request for the logged-in store's point id and the current page; doSearch adds
    // the keyword afterwards.
    private OrderWaimaiListRequestData buildParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec66adbeebd74738d352fb25c094fe1b", 4611686018427387904L, new Class[0], OrderWaimaiListRequestData.class)) {
            return (OrderWaimaiListRequestData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec66adbeebd74738d352fb25c094fe1b", new Class[0], OrderWaimaiListRequestData.class);
        }
        OrderWaimaiListRequestData data = new OrderWaimaiListRequestData();
        data.poiId = AccountDelegate.getInstance().getPoiId();
        data.pageNo = this.mCurrentPage;
        // Twenty orders per page, so page n covers results 20 × (n − 1) + 1 to 20 × n.
        data.pageSize = 20;
        // Limits the search to orders created between DateUtils.offsetFromStartTime(-7) and the
        // current time.
        data.createdTimeBegin = DateUtils.offsetFromStartTime(-7);
        data.createdTimeEnd = DateUtils.currentTime();
        return data;
    }
}
