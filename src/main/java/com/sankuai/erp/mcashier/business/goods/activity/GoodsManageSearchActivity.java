/*
 * Activity that searches goods by keyword, lists the matches under sticky category headers and
 * opens a tapped item in the goods editor. onCreate inflates the layout and then runs initView,
 * setListener and processLogic in that order. processLogic adds the category divider and opens the
 * keyboard. The search box then calls onKeywordChanged, which pairs the cached or fetched category
 * list with the query results, fills the id-to-name map that both the click handler and the sticky
 * headers read, and shows either the list or the empty view. A successful edit sets mIsUpdated,
 * drops the category cache and repeats the search, so leaving the screen then reports RESULT_OK.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.adapter.GoodsManageSearchAdapter;
import com.sankuai.erp.mcashier.business.goods.api.GoodsApiClient;
import com.sankuai.erp.mcashier.business.goods.util.GoodsLogger;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.widget.topsearchlayout.TopSearchLayout;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.Divider;

import java.util.List;

import rx.Observable;

/**
 * 搜索界面（搜索商品）
 *
 * @see BaseActivity
 */
@Route("mcashier://erp.mcashier/goods/GoodsManageSearchActivity")
public class GoodsManageSearchActivity extends BaseActivity implements TopSearchLayout.Delegate {

    /**
     * Passed to every PatchProxy.isSupport check in this class. When a check reports support, the
     * call goes to PatchProxy.accessDispatch and the rest of that method body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = GoodsManageSearchActivity.class.getSimpleName();

    /**
     * onActivityResult reacts only to results that carry this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_GOODS_EDIT = 1;

    /**
     * 分类数组
     */
    private List<GoodsCategory> mGoodsCategoryList;
    /**
     * Category id to name map, rebuilt from mGoodsCategoryList by convertToGoodsCategoryArray.
     * Every lookup passes "默认分类" as the fallback, so an id that is not in the map, or any id while
     * the map is cleared, yields that default name.
     */
    private LongSparseArray<String> mGoodsCategoryArray = new LongSparseArray<>();

    /**
     * 搜索框
     */
    private TopSearchLayout mSearchTsl;

    /**
     * 内容列表
     */
    private RecyclerView mContentRv;

    /**
     * 空视图
     */
    private View mEmptyView;

    /**
     * 商品搜索列表adapter
     */
    private GoodsManageSearchAdapter mGoodsManageSearchAdapter;
    /**
     * Kept as a field because the sticky divider delegate asks it for the first visible position
     * while drawing.
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * 是否有更新
     */
    private boolean mIsUpdated = false;

    @Override
    public BaseContentParams getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18b33166faf963500af0a250276b09c3", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18b33166faf963500af0a250276b09c3", new Class[0], BaseContentParams.class);
        }
        // The base loading view is switched off; this screen shows results directly and manages
        // its own empty view.
        return super.getBaseContentParams().setShowLoading(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f97ab4372763e11526740323d836ee1e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f97ab4372763e11526740323d836ee1e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_goods_manage_search_activity);
        // The order matters: setListener uses mSearchTsl and mContentRv, which initView looks up,
        // and processLogic's divider reads the adapter and layout manager that setListener
        // creates.
        initView();
        setListener();
        processLogic();
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c755d7a67cbc46a83cf9450fdaec7713", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c755d7a67cbc46a83cf9450fdaec7713", new Class[0], Void.TYPE);
            return;
        }
        mSearchTsl = findViewById(R.id.tsl_goods_manage_search);
        mContentRv = findViewById(R.id.rv_goods_manage_search_content);
        mEmptyView = findViewById(R.id.layout_empty);
        // The empty layout is reused here with a not-found message and a goods icon, and its
        // action button is hidden.
        TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvMsg.setText(R.string.business_goods_not_find_goods);
        ImageView imgIcon = (ImageView) findViewById(R.id.img_icon);
        imgIcon.setImageResource(R.drawable.common_empty_goods);
        imgIcon.setVisibility(View.VISIBLE);
        View btnAction = findViewById(R.id.btn_action);
        btnAction.setVisibility(View.GONE);

    }

    public void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f08d75bfe24a87718680df871540babc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f08d75bfe24a87718680df871540babc", new Class[0], Void.TYPE);
            return;
        }
        // Makes this activity receive the search box's keyword-changed, clear and cancel
        // callbacks.
        mSearchTsl.setDelegate(this);

        mGoodsManageSearchAdapter = new GoodsManageSearchAdapter();
        mGoodsManageSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() { //商品条目的点击
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (PatchProxy.isSupport(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, "10cadc931f19cc90965eb77e9ab13e0b", 4611686018427387904L, new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, "10cadc931f19cc90965eb77e9ab13e0b", new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // getItem can return null, for example for a position outside the data, and such
                // clicks are ignored.
                Goods goods = (Goods) mGoodsManageSearchAdapter.getItem(position);
                if (goods == null) {
                    return;
                }
                //进入商品编辑，需要商品分类名称
                String categoryName = mGoodsCategoryArray.get(goods.getCategoryId(), "默认分类");
                // This writes the looked-up name onto the same Goods object the adapter holds
                // before it is sent as EXTRA_GOODS. If the map is empty, for instance just after
                // onActivityResult cleared it, the name becomes "默认分类".
                goods.setCategoryName(categoryName);
                //点击商品，从搜索过来的，就直接打开商品
                Router.build("mcashier://erp.mcashier/goods/GoodsEditNewActivity")
                        .with("EXTRA_GOODS", goods)
                        .requestCode(REQUEST_CODE_GOODS_EDIT)
                        .go(GoodsManageSearchActivity.this);
            }
        });
        // The adapter is attached here, and later calls to setNewData replace its contents in
        // place.
        mLayoutManager = new LinearLayoutManager(this);
        mContentRv.setLayoutManager(mLayoutManager);
        mContentRv.setAdapter(mGoodsManageSearchAdapter);

    }

    /**
     * 处理Logic
     */
    public void processLogic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c01e6df46c7a005d4c010425551df20", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c01e6df46c7a005d4c010425551df20", new Class[0], Void.TYPE);
            return;
        }
        // The divider is added before the keyboard opens, so the list is ready to draw headers as
        // soon as the first results arrive.
        initSuspensionCategory();
        mSearchTsl.showKeyboard();
    }

    /**
     * 初始化固定的分类名称计算
     */
    private void initSuspensionCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "429ab7cb7f88b1591a1e120140db38bc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "429ab7cb7f88b1591a1e120140db38bc", new Class[0], Void.TYPE);
            return;
        }
        // The delegate supplies, for each adapter position, whether a new category starts there
        // and that category's name. It takes these from the adapter and from mGoodsCategoryArray,
        // and the first visible position comes from mLayoutManager. A skip count of 0 means no
        // leading items are excluded from the divider.
        Divider itemDecoration = Divider.newDrawableDivider(this, R.drawable.common_divider)
                .setStartSkipCount(0)
                .setMarginLeftResource(R.dimen.common_left_right_space_18)
                .setDelegate(new Divider.StickyDelegate(this) {

                    @Override
                    public void calculateCategoryTextOffset() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37822a13e47f1b15ebb6ad68eb0bc05d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37822a13e47f1b15ebb6ad68eb0bc05d", new Class[0], Void.TYPE);
                            return;
                        }
                        // Sets the header text offset to the dp_16 dimension, converted by
                        // ViewUtils.
                        mCategoryTextOffset = ViewUtils.getDimenOffset(R.dimen.dp_16);
                    }

                    @Override
                    public boolean isCategoryFistItem(int position) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "bb16d209ce2b28c1e3e26de9144c6d4f", 4611686018427387904L, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "bb16d209ce2b28c1e3e26de9144c6d4f", new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
                        }
                        // Where a category group begins is decided entirely by the adapter's own
                        // grouping.
                        return mGoodsManageSearchAdapter.isCategoryStart(position);
                    }

                    @Override
                    public String getCategoryName(int position) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "8a3a163123d2ae42938a18ba18c4cac6", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
                            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "8a3a163123d2ae42938a18ba18c4cac6", new Class[]{Integer.TYPE}, String.class);
                        }
                        // A position with no item gets the same default name as an unknown
                        // category id.
                        if (mGoodsManageSearchAdapter.getItem(position) == null) {
                            return "默认分类";
                        }
                        return mGoodsCategoryArray.get(((Goods) mGoodsManageSearchAdapter.getItem(position)).getCategoryId(), "默认分类");
                    }

                    @Override
                    public int getFirstVisibleItemPosition() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4942d65ed7646e04d25fd24b29ba8c38", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4942d65ed7646e04d25fd24b29ba8c38", new Class[0], Integer.TYPE)).intValue();
                        }
                        // This is read on each draw, so the sticky header follows scrolling.
                        return mLayoutManager.findFirstVisibleItemPosition();
                    }
                });
        mContentRv.addItemDecoration(itemDecoration);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "00cfb8bc9402e3c9ed5258bd63f7f9d8", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "00cfb8bc9402e3c9ed5258bd63f7f9d8", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        //在搜索时编辑、修改商品之后也需要通知
        if (RESULT_OK == resultCode) {
            if (REQUEST_CODE_GOODS_EDIT == requestCode) {
                // Once set, the flag stays true for the life of the activity, so any successful
                // edit makes back and cancel return RESULT_OK.
                mIsUpdated = true;
                //清空分类缓存后重新搜索
                mGoodsCategoryList = null;
                // Both caches must be reset. convertToGoodsCategoryArray returns early while
                // mGoodsCategoryList is non-empty, and a null list makes the concat in
                // onKeywordChanged fall through to the network. Categories changed in the editor
                // are therefore refetched.
                mGoodsCategoryArray.clear();
                // The search is repeated with the box's current keyword, wrapped as a one-item
                // Observable.
                onKeywordChanged(Observable.just(mSearchTsl.getKeyword()));
            }
        }

    }

    @Override
    public void onClickCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31df3437e4ff834a7b683b15897b6f67", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31df3437e4ff834a7b683b15897b6f67", new Class[0], Void.TYPE);
            return;
        }
        // Cancel goes through onBackPressed, so the mIsUpdated result is honored here too.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ece17ae9b94eeeb65dc511fce25fb31", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ece17ae9b94eeeb65dc511fce25fb31", new Class[0], Void.TYPE);
            return;
        }
        // When anything was edited, the activity finishes with RESULT_OK instead of doing the
        // default back, so the caller learns it should refresh.
        if (mIsUpdated) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 清空关键字
     */
    @Override
    public void onClearKeyword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9da7c762a2715ef245df8c82d4b82cc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9da7c762a2715ef245df8c82d4b82cc", new Class[0], Void.TYPE);
            return;
        }
        //隐藏其他视图
        mGoodsManageSearchAdapter.setNewData(null);
        // Both the list and the empty view are hidden, so clearing the keyword leaves a blank area
        // rather than the not-found message.
        mEmptyView.setVisibility(View.GONE);
        mContentRv.setVisibility(View.GONE);
    }

    @Override
    public void onKeywordChanged(Observable<String> keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, "7c9b2420c10a5ba839173968a10f7609", 4611686018427387904L, new Class[]{Observable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, "7c9b2420c10a5ba839173968a10f7609", new Class[]{Observable.class}, Void.TYPE);
            return;
        }
        //缓存的分类与请求到的分类，过滤掉空值
        Observable<List<GoodsCategory>> getGoodsCategory = Observable
                .concat(Observable.just(mGoodsCategoryList), GoodsApiClient.getInstance().getGoodsApi().getAllGoodsCategory())
                .first(goodsCategories -> (goodsCategories != null));

        // The category stream above reads mGoodsCategoryList when this method runs. If the cache
        // is non-null, first() takes it and, because concat subscribes in sequence, the network
        // request is never started. Otherwise the fetched list is used. If no non-null list
        // arrives, first() fails and onFailure runs. switchMap drops the query for an older
        // keyword when a newer one arrives, so a slow earlier response cannot replace newer
        // results.
        Observable<List<Goods>> getGoodsInfo = keyword
                .switchMap(kw -> {
                    // A statistics event is written for every keyword that is searched.
                    statisticsWriteModelClick("b_mgjytx20");
                    // The response is a list of categories, each holding its goods. Both levels
                    // are flattened into one Goods list in category order. An empty response gives
                    // an empty list, which shows the empty view.
                    return GoodsApiClient.getInstance().getGoodsApi()
                            .queryGoodsList(kw)
                            .flatMap(categoryList -> {
                                return Observable.from(categoryList);
                            })
                            .map(GoodsCategory::getItemList)
                            .flatMap(goodsList -> {
                                return Observable.from(goodsList);
                            })
                            .toList();
                });
        // combineLatest emits only after both streams have emitted. The category stream emits
        // once, so each new goods list is paired with that same category list.
        Observable<List<Goods>> getGoodsCategoryInfo = Observable
                .combineLatest(getGoodsCategory, getGoodsInfo, (list1, list2) -> {
                    // This runs on every emission. For keywords "a" then "ab", the map is built on
                    // the first emission, and the cache check makes the second call return early.
                    convertToGoodsCategoryArray(list1);
                    return list2;
                });


        // execute starts the combined stream, and its results or errors arrive in the callback
        // below.
        new ObservableCall<List<Goods>>(getGoodsCategoryInfo)
                .bindActivity(this)
                .setCallback(new ObservableCall.Callback<List<Goods>>() {
                    @Override
                    public void onSuccess(List<Goods> list) {
                        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "246a23c97a4e11739f27af862e1f48a6", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "246a23c97a4e11739f27af862e1f48a6", new Class[]{List.class}, Void.TYPE);
                            return;
                        }
                        // A null or empty result clears the adapter and swaps the list for the
                        // empty view.
                        if (list == null || list.size() == 0) {
                            //显示空视图
                            mEmptyView.setVisibility(View.VISIBLE);
                            mContentRv.setVisibility(View.GONE);
                            mGoodsManageSearchAdapter.setNewData(null);
                        } else {
                            //隐藏空视图
                            mContentRv.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                            // Replacing the data here also refreshes the adapter's category
                            // boundaries that the sticky headers use.
                            mGoodsManageSearchAdapter.setNewData(list);

                        }
                        GoodsLogger.log("GOODS_MANAGE_SEARCH_GOODS");
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "be290610c74ccab1bb98e7bc143eb50d", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "be290610c74ccab1bb98e7bc143eb50d", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // Failures that are not API errors show a generic check-network message
                        // and are not logged.
                        shortToast(R.string.common_error_check_net);
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int errorCode, String msg) {
                        if (PatchProxy.isSupport(new Object[]{throwable, new Integer(errorCode), msg}, this, changeQuickRedirect, false, "5112535ef32c02c79baf53223d3f15e2", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable, new Integer(errorCode), msg}, this, changeQuickRedirect, false, "5112535ef32c02c79baf53223d3f15e2", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        // An API error shows the server message only when it is non-empty, but it
                        // is logged with its code in every case.
                        if (!TextUtils.isEmpty(msg)) {
                            shortToast(msg);
                        }
                        GoodsLogger.logWithCode("GOODS_MANAGE_SEARCH_GOODS", errorCode, msg, throwable);
                    }
                }).execute();

    }

    /**
     * Turns the category list into the id-to-name cache, building it only once per cache lifetime.
     */
    private void convertToGoodsCategoryArray(List<GoodsCategory> categoryList) {
        if (PatchProxy.isSupport(new Object[]{categoryList}, this, changeQuickRedirect, false, "ad815105ee4d8e8660a7e55c6004e904", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categoryList}, this, changeQuickRedirect, false, "ad815105ee4d8e8660a7e55c6004e904", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty category list resets the cache. mGoodsCategoryList becomes null, so the
        // next search asks the network again.
        if (categoryList == null || categoryList.size() == 0) {
            mGoodsCategoryList = null;
            mGoodsCategoryArray.clear();
            return;
        }

        //如果已在内存中进行缓存，就不再进行第二次的缓存
        if (mGoodsCategoryList != null && mGoodsCategoryList.size() > 0) {
            // The cache is already filled, so later emissions of the same or a different list are
            // ignored until onActivityResult or the empty case above clears it.
            return;
        }

        // Clearing first keeps ids from an earlier list out of the map. If two categories share an
        // id, the later one's name wins.
        mGoodsCategoryArray.clear();
        for (GoodsCategory category : categoryList) {
            mGoodsCategoryArray.put(category.getId(), category.getName());
        }
        // The list is stored only after the map is filled, and only a non-empty list gets this
        // far, so the cache check above passes only when the map matches it.
        mGoodsCategoryList = categoryList;
    }

    //capture pv
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ea0d703d98a7b149ecbb16dd42f1eb5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ea0d703d98a7b149ecbb16dd42f1eb5", new Class[0], Void.TYPE);
            return;
        }
        // The page-view statistic is recorded before the base onResume runs.
        statisticsPv();
        super.onResume();
    }

    @Override
    public String getCid() {
        // Fixed identifier that this screen returns from getCid.
        return "c_gtvjhl45";
    }
}
