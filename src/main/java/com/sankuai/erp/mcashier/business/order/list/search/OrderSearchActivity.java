/*
 * Searches orders by keyword and shows the results as a list that pages in batches. Keywords
 * arrive from the top search bar as an Rx stream. Each keyword triggers doSearch with the order
 * cursor reset, while pull-to-refresh and load-more reuse the stored keyword in mQueryStr.
 * doSearch passes mLastOrderId as a cursor, then either replaces or appends the adapter data and
 * moves the cursor to the last returned order. Failure paths stop the refresh spinners and restore
 * the cursor, then show the empty view or a toast. Every method first checks PatchProxy; if a
 * Robust patch is registered for it, the call is forwarded there and the body is skipped.
 */
package com.sankuai.erp.mcashier.business.order.list.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.api.OrderApiProvider;
import com.sankuai.erp.mcashier.business.order.list.OrderListPrintController;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderRetListItem;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.topsearchlayout.TopSearchLayout;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.refreshlayout.ErpRefreshLayout;
import com.sankuai.erp.widget.refreshlayout.api.RefreshLayout;
import com.sankuai.erp.widget.refreshlayout.listener.OnLoadMoreListener;
import com.sankuai.erp.widget.refreshlayout.listener.OnRefreshListener;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@Route("/order/search/page")
public class OrderSearchActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cap on keyword length, handed to the search bar in initSearchViewEdit.
     */
    private static final int MAX_KEYWORD_LENGTH = 40;

    private TopSearchLayout mTopSearchLayout;
    private RecyclerView mRecyclerView;
    private ErpRefreshLayout mRefreshLayout;
    private LinearLayout mNoOrderContent;
    private TextView mBackToHomepageText;
    /**
     * Owns the list adapter. onClearKeyword and the search callbacks read and write result rows
     * only through its getAdapter().
     */
    private OrderListPrintController mRecyclerViewHelper;

    /**
     * Paging cursor: the order id of the last row shown, sent with each request. Zero means the
     * next request fetches the first page, and the result handlers read zero as "first page of
     * this query".
     */
    private long mLastOrderId;
    /**
     * Cursor saved just before a pull-to-refresh resets mLastOrderId. onFailure uses it to put the
     * old position back.
     */
    private long mLastOrderIdBeforeRefresh;
    /**
     * Keyword of the current search, reused by refresh and load-more. It starts empty, and both
     * gestures check for an empty value and do no search.
     */
    private String mQueryStr;

    public OrderSearchActivity() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "352308f34cf67e2d9c8311e08f1e7b6d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "352308f34cf67e2d9c8311e08f1e7b6d", new Class[0], Void.TYPE);
            return;
        }
        mLastOrderId = 0;
        mQueryStr = "";
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa48f6d47b2e8505aa5ec0e454ee6d00", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa48f6d47b2e8505aa5ec0e454ee6d00", new Class[0], BaseContentParams.class);
        }
        // Turns off the base toolbar. The page's top bar is the TopSearchLayout set up in
        // initSearchViewEdit.
        return super.getBaseContentParams().setShowToolbar(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a1f2238c6d2f45d3cd2cca3a45c544c0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a1f2238c6d2f45d3cd2cca3a45c544c0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_order_search_activity);
        // Order matters: the views and the list controller must exist before initSearchViewEdit
        // installs the delegate, because its callbacks touch mRecyclerViewHelper and
        // mNoOrderContent.
        initView();
        initRecyclerViewHelper();
        initSearchViewEdit();
    }

    @Override
    public void onResume() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e16d8c778f3eef2938d3e8b25e66f0f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e16d8c778f3eef2938d3e8b25e66f0f8", new Class[0], Void.TYPE);
            return;
        }
        // Records a page view under this page's statistics id each time the page resumes, before
        // the base class runs its own onResume.
        StatisticsHelper.trackActivityPage(this, "c_s3lfmr4j");
        super.onResume();
    }

    private void initView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "607eeb4524b15cd6578e250828d15fda", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "607eeb4524b15cd6578e250828d15fda", new Class[0], Void.TYPE);
            return;
        }
        mRefreshLayout = (ErpRefreshLayout) findViewById(R.id.order_search_list_refresh_layout);
        mNoOrderContent = (LinearLayout) findViewById(R.id.no_order_search_content);
        mBackToHomepageText = (TextView) findViewById(R.id.back_to_homepage);
        // The "back to homepage" link in the empty-result view routes to the main page with an
        // index extra of 2.
        mBackToHomepageText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b26ef5b7bfb80a7e43e18f576209d172", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b26ef5b7bfb80a7e43e18f576209d172", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                //返回首页
                Router.build("mcashier://erp.mcashier/main").with("index", 2).go(OrderSearchActivity.this);
            }
        });
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a5b6066a503f17da684172132cd8581", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a5b6066a503f17da684172132cd8581", new Class[0], Void.TYPE);
            return;
        }
        // Turns on the load-more gesture so scrolling past the end requests the next page through
        // the listener below.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if(PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, "87f3ec1bfa9239fcb617648aaf5b0e52", 4611686018427387904L, new Class[]{RefreshLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, "87f3ec1bfa9239fcb617648aaf5b0e52", new Class[]{RefreshLayout.class}, Void.TYPE);
                    return;
                }
                // With no keyword entered yet, a refresh has nothing to query, so the gesture is
                // ignored. finishRefresh is called on this path so the spinner stops.
                if (TextUtils.isEmpty(mQueryStr)) {
                    finishRefresh();
                    return;
                }
                // Saves the cursor, then resets it so the request starts from the first page and
                // onSuccess replaces the list. Example: with rows shown up to order 1050, this
                // stores 1050 and sends 0. If the request then fails, onFailure restores 1050, so
                // a later load-more continues after 1050.
                mLastOrderIdBeforeRefresh = mLastOrderId;
                mLastOrderId = 0;
                doSearch(mQueryStr, false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, "4df0100d0f67e15cc1e6d7942d0dfc45", 4611686018427387904L, new Class[]{RefreshLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, "4df0100d0f67e15cc1e6d7942d0dfc45", new Class[]{RefreshLayout.class}, Void.TYPE);
                    return;
                }
                // No keyword means there is nothing to page through, so the gesture does nothing.
                if (TextUtils.isEmpty(mQueryStr)) {
                    return;
                }
                // The cursor is left as it is, so the request continues after the last order
                // already shown.
                doSearch(mQueryStr, true);
            }
        });
    }

    private void initRecyclerViewHelper() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "139be1c26983beed9092ffe18761abee", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "139be1c26983beed9092ffe18761abee", new Class[0], Void.TYPE);
            return;
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.order_search_list);
        // The controller is built around the recycler view and supplies the adapter that the
        // search callbacks fill.
        mRecyclerViewHelper = new OrderListPrintController(this, mRecyclerView);
    }

    private void initSearchViewEdit() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "000a2aa12357cef03722b3d1f2fe002e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "000a2aa12357cef03722b3d1f2fe002e", new Class[0], Void.TYPE);
            return;
        }
        mTopSearchLayout = (TopSearchLayout) findViewById(R.id.order_search_layout);
        // Limits typed keywords to 40 characters.
        mTopSearchLayout.setMaxLength(MAX_KEYWORD_LENGTH);
        mTopSearchLayout.setDelegate(new TopSearchLayout.Delegate() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClickCancel() {
                if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68133d363b33c1a9cf84cc37428fb7fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68133d363b33c1a9cf84cc37428fb7fe", new Class[0], Void.TYPE);
                    return;
                }
                // Logs the cancel tap, then closes the page.
                StatisticsHelper.onClick(OrderSearchActivity.this, "b_r63jm7dv", "c_s3lfmr4j");
                finish();
            }

            @Override
            public void onClearKeyword() {
                if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d567c55772e0aed723d6cf0b9507336c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d567c55772e0aed723d6cf0b9507336c", new Class[0], Void.TYPE);
                    return;
                }
                // Empties the list and hides the no-order view, so a blank screen remains until
                // the next keyword. mQueryStr and the cursor keep their values, so a refresh or
                // load-more after clearing still queries the previous keyword.
                mRecyclerViewHelper.getAdapter().setNewData(null);
                mNoOrderContent.setVisibility(View.GONE);
            }

            @Override
            public void onKeywordChanged(Observable<String> observable) {
                if(PatchProxy.isSupport(new Object[]{observable}, this, changeQuickRedirect, false, "1cb7c8e1efc362ae7a1a3f6834c0619f", 4611686018427387904L, new Class[]{Observable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{observable}, this, changeQuickRedirect, false, "1cb7c8e1efc362ae7a1a3f6834c0619f", new Class[]{Observable.class}, Void.TYPE);
                    return;
                }

                // The keyword stream is subscribed on the io scheduler, and results are delivered
                // on the main thread, because the handler changes views and activity fields. Under
                // Rx rules an error ends this subscription, so no later keywords come through it.
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(String queryKey) {
                        if(PatchProxy.isSupport(new Object[]{queryKey}, this, changeQuickRedirect, false, "3c6077ed3fc15da317f6ad8dfd5844dc", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{queryKey}, this, changeQuickRedirect, false, "3c6077ed3fc15da317f6ad8dfd5844dc", new Class[]{String.class}, Void.TYPE);
                            return;
                        }
                        // A new keyword starts paging over. Both cursors are zeroed, so the first
                        // page is fetched and a failure cannot restore a cursor left from an
                        // earlier keyword.
                        mLastOrderId = 0;
                        mLastOrderIdBeforeRefresh = 0;
                        mQueryStr = queryKey;
                        // Searches with the emitted keyword. mQueryStr is also stored so later
                        // gestures reuse it.
                        doSearch(queryKey, false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // errors from the keyword stream are ignored
                    }
                });
            }
        });
    }

    private void doSearch(String queryKey, final boolean isLoadMore) {
        if(PatchProxy.isSupport(new Object[]{queryKey, new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "68db081d9fd57e259e3a458fa9388932", 4611686018427387904L, new Class[]{String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryKey, new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "68db081d9fd57e259e3a458fa9388932", new Class[]{String.class, boolean.class}, Void.TYPE);
            return;
        }
        // Logs a statistics event for every request, whether it comes from a keyword, a refresh or
        // a load-more.
        StatisticsHelper.onClick(this, "b_bpazek5d", null, "c_id0ed6om");
        // Sends the keyword and the current cursor. A cursor of 0 asks for the first page.
        Observable observable = OrderApiProvider.getOrderApi().getOrderSearchList(queryKey, mLastOrderId);
        // The callback below decides the result. isLoadMore is final because the anonymous
        // callback captures it.
        new ObservableCall<>(observable).bindActivity(this).setCallback(new ObservableCall.Callback<List<OrderRetListItem>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(List<OrderRetListItem> result) {
                if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "24a2572e519bd6356db0a055ea6c6ee5", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "24a2572e519bd6356db0a055ea6c6ee5", new Class[]{List.class}, Void.TYPE);
                    return;
                }
                // Stops both the refresh and load-more spinners before branching, so every success
                // path ends the gesture.
                finishRefresh();
                // An empty result means different things depending on the cursor, which has not
                // yet been moved for this response.
                if (CollectionUtils.isAnyEmpty(result)) {
                    // Cursor 0 means this was the first page, so the query has no orders: the list
                    // is hidden and the no-order view with the homepage link is shown. Any other
                    // cursor means the list is exhausted, so only a "no more data" toast is shown
                    // and the rows stay.
                    if (mLastOrderId == 0) {
                        mRefreshLayout.setVisibility(View.GONE);
                        mNoOrderContent.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showResource(ResourceUtils.getContext(), R.string.business_order_no_more_data);
                    }
                    return;
                }
                // Shows the list again, since an earlier empty result may have hidden it.
                mRefreshLayout.setVisibility(View.VISIBLE);
                mNoOrderContent.setVisibility(View.GONE);
                // A load-more appends the page after the existing rows. A new keyword or refresh
                // replaces all rows.
                if (isLoadMore) {
                    mRecyclerViewHelper.getAdapter().addData(result);
                } else {
                    mRecyclerViewHelper.getAdapter().setNewData(result);
                }
                // Moves the cursor to the id of the last row in this page; the empty check above
                // guarantees a last row exists. Example: a page of orders 1201, 1150 and 1099 sets
                // the cursor to 1099, and the next load-more sends 1099.
                OrderRetListItem lastOrderInfoItem = result.get(result.size() - 1);
                mLastOrderId = lastOrderInfoItem.getOrderId();
            }

            @Override
            public void onFailure(Throwable error) {
                if(PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "fa82211497c55f25df2433e2329f275a", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "fa82211497c55f25df2433e2329f275a", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                finishRefresh();
                // Only a refresh that saved a cursor is rolled back. A load-more failure never
                // moved the cursor. After a new keyword the saved value is 0, so the cursor stays
                // at 0.
                if (!isLoadMore && mLastOrderIdBeforeRefresh > 0) {
                    mLastOrderId = mLastOrderIdBeforeRefresh;
                }
                // Reports the failure as a toast and leaves the current rows unchanged.
                ToastUtils.showText(ResourceUtils.getContext(), getString(R.string.business_order_net_error));
            }

            @Override
            public void onApiFailure(Throwable throwable, int errorCode, String errorMsg) {
                if(PatchProxy.isSupport(new Object[]{throwable, new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "dc0d6782f3df06542ff2477e4eb5cccf", 4611686018427387904L, new Class[]{Throwable.class, int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "dc0d6782f3df06542ff2477e4eb5cccf", new Class[]{Throwable.class, int.class, String.class}, Void.TYPE);
                    return;
                }
                // Errors reported by the API go through handleNetError instead of the onFailure
                // path.
                handleNetError();
            }
        }).execute();
    }

    private void handleNetError() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "078fab3c5f96f2ad92967146d5d67cd4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "078fab3c5f96f2ad92967146d5d67cd4", new Class[0], Void.TYPE);
            return;
        }
        finishRefresh();
        // Branches on the cursor. After a new keyword or a refresh it is 0, so the list is hidden
        // and the no-order view is shown. While paging it is non-zero, so a toast appears and the
        // loaded rows stay.
        if (mLastOrderId == 0) {
            mRefreshLayout.setVisibility(View.GONE);
            mNoOrderContent.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showResource(ResourceUtils.getContext(), R.string.business_order_net_error);
        }
    }

    private void finishRefresh() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abfbcd3ff3372f83ac11e952f1d4375a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abfbcd3ff3372f83ac11e952f1d4375a", new Class[0], Void.TYPE);
            return;
        }
        // Guards the case where this runs before initView has found the refresh layout.
        if (mRefreshLayout != null) {
            // Ends both gestures at once, so callers need not know whether a refresh or a
            // load-more started the request.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }
}
