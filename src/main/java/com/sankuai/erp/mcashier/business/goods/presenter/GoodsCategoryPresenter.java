/*
 * Runs the goods-category management screen. It loads the full category list, checks a proposed
 * category name, and sends add, rename, delete and reorder requests to GoodsApi, reporting each
 * outcome to the view. Each remote call follows the same path: show a progress dialog, wrap the
 * API observable in an ObservableCall bound to the weakly held activity, then on success dismiss
 * the dialog, notify the view and log an event. Failures of add, rename, delete and sort go
 * through the static dispatch helpers to showNetError or showBusinessError. The view is fetched
 * through getView() on every use, so it must still be attached when these callbacks fire.
 */
package com.sankuai.erp.mcashier.business.goods.presenter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.api.GoodsApi;
import com.sankuai.erp.mcashier.business.goods.api.GoodsApiClient;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsCategorySortReq;
import com.sankuai.erp.mcashier.business.goods.util.GoodsCodeUtils;
import com.sankuai.erp.mcashier.business.goods.util.GoodsLogger;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Keeps no category list of its own; the view supplies the categories, names, ids and list
 * positions, and positions are only echoed back to it on success.
 */
public class GoodsCategoryPresenter extends BasePresenter<GoodsCategoryContract.GoodsCategoryView>
        implements GoodsCategoryContract.GoodsCategoryPresenter {
    /**
     * Robust patch hook shared by all instances. Each method of this class passes it to
     * PatchProxy.isSupport before running its own body, and hands the call to
     * PatchProxy.accessDispatch when that check succeeds.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Simple class name, used as the log tag for the load, add and update paths and returned by
     * getTag.
     */
    private static final String TAG = GoodsCategoryPresenter.class.getSimpleName();

    /**
     * Weak, so the presenter does not keep the activity from being collected. get() can return
     * null once the activity is gone, and that value is passed to bindActivity unchanged.
     */
    private WeakReference<LifecycleProvider<ActivityEvent>> lifecycleRef;
    /**
     * Fetched once from the GoodsApiClient singleton in the constructor and reused by every
     * request below; getGoodsApi also hands it out.
     */
    private GoodsApi goodsApi;

    /**
     * Builds the presenter for one activity. The view itself is attached through BasePresenter,
     * not here.
     */
    public GoodsCategoryPresenter(LifecycleProvider<ActivityEvent> activity) {
        // When a patch takes over the constructor, it returns before either field is assigned, so
        // neither lifecycleRef nor goodsApi is set by this body.
        if (PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, "b5dff2b3b37fcb4ff0ae5c94a954f741", 6917529027641081856L, new Class[]{LifecycleProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, redirect, false, "b5dff2b3b37fcb4ff0ae5c94a954f741", new Class[]{LifecycleProvider.class}, Void.TYPE);
            return;
        }
        lifecycleRef = new WeakReference<>(activity);
        goodsApi = GoodsApiClient.getInstance().getGoodsApi();
    }

    @Override
    public void loadGoodsCategories() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "979cab709d5edad67ca08059164345ff", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "979cab709d5edad67ca08059164345ff", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "loadData");
        // Shown before the request starts. Each callback path below dismisses it again: onSuccess
        // and onFailure directly, and onApiFailure through showBusinessError.
        getView().showProgressDialog(R.string.common_loading, true);
        // The request is built here but only sent when execute() is called at the end of the
        // chain, after the lifecycle binding and the callback are attached.
        new ObservableCall<>(goodsApi.getAllGoodsCategory())
                .bindActivity(lifecycleRef.get())
                .setCallback(new ObservableCall.Callback<List<GoodsCategory>>() {
                    // Each anonymous callback declares its own static redirect, so its three
                    // methods can be patched separately from the outer presenter.
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onSuccess(List<GoodsCategory> categories) {
                        if (PatchProxy.isSupport(new Object[]{categories}, this, redirect, false, "71b86c733fca5db7e79d4c69b00202b9", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{categories}, this, redirect, false, "71b86c733fca5db7e79d4c69b00202b9", new Class[]{List.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.info(TAG, "loadData onSuccess");
                        getView().dismissProgressDialog();
                        // Replaces the view's data with the server's list as returned; no
                        // filtering or sorting happens here.
                        getView().setNewData(categories);
                        GoodsLogger.log("GOODS_CATEGORY_MANAGE_LOAD");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, redirect, false, "648698f65947a89fa065ccc6e60711b2", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, redirect, false, "648698f65947a89fa065ccc6e60711b2", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // A network failure while loading puts the whole screen into its error
                        // state. This differs from the other operations, which only toast through
                        // showNetError and leave the current list in place.
                        LogUtils2.error(TAG, "loadData onHttpException", e);
                        getView().dismissProgressDialog();
                        getView().changeToErrorState();
                    }

                    @Override
                    public void onApiFailure(Throwable e, int code, String msg) {
                        if (PatchProxy.isSupport(new Object[]{e, new Integer(code), msg}, this, redirect, false, "f29355e05986290cf88a5451d67fb6f2", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e, new Integer(code), msg}, this, redirect, false, "f29355e05986290cf88a5451d67fb6f2", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.error(TAG, "loadData onBusinessError code: "
                                + code + "; message: " + msg, e);
                        // Sends the server code and message to showBusinessError. For codes where
                        // onMatched runs, that path starts a sync and calls loadGoodsCategories
                        // again, so this method can re-enter itself.
                        dispatchBusinessError(GoodsCategoryPresenter.this, code, msg);
                        GoodsLogger.logWithCode("GOODS_CATEGORY_MANAGE_LOAD", code, msg, e);
                    }
                }).execute();
    }

    /**
     * Applies three rules in order and stops at the first one broken, showing exactly one toast
     * for it. Examples: null or "" fails the empty check; a 9-character name fails the length
     * check; an 8-character name that another category already uses fails the duplicate check;
     * anything else returns true with no toast. Pass the category being edited as category, or
     * null when adding.
     */
    @Override
    public boolean checkGoodsCategoryName(GoodsCategory category, String name,
                                          List<GoodsCategory> existCategory) {
        if (PatchProxy.isSupport(new Object[]{category, name, existCategory}, this, redirect, false, "3fde487e96b3aabd3e60d794599ef6f6", 4611686018427387904L, new Class[]{GoodsCategory.class, String.class, List.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{category, name, existCategory}, this, redirect, false, "3fde487e96b3aabd3e60d794599ef6f6", new Class[]{GoodsCategory.class, String.class, List.class}, Boolean.TYPE);
        }
        if (TextUtils.isEmpty(name)) {
            getView().shortToast(R.string.business_goods_tip_category_name_not_empty);
            return false;
        }

        // Length counts Java chars, so 8 characters pass and 9 fail, whether the letters are Latin
        // or CJK.
        if (name.length() > 8) {
            getView().shortToast(R.string.business_goods_tip_category_name_invalid);
            return false;
        }

        // Runs only after the name is known to be non-empty and at most 8 chars long.
        if (isDuplicateName(category, name, existCategory)) {
            getView().shortToast(R.string.business_goods_tip_category_name_duplicated_invalid);
            return false;
        }

        return true;
    }

    /**
     * Walks existCategory in order and decides on the first entry whose name equals name, ignoring
     * any later entries. Example with existing names [Drinks, Snacks]: adding "Drinks" (category
     * null) gives true; renaming Drinks to "Drinks" gives false because it is the category's own
     * name; renaming Snacks to "Drinks" gives true; "Tea" matches nothing and gives false.
     */
    private boolean isDuplicateName(GoodsCategory category, String name,
                                    List<GoodsCategory> existCategory) {
        if (PatchProxy.isSupport(new Object[]{category, name, existCategory}, this, redirect, false, "50c95e84a212247b38e6d60007798cc6", 4611686018427387904L, new Class[]{GoodsCategory.class, String.class, List.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{category, name, existCategory}, this, redirect, false, "50c95e84a212247b38e6d60007798cc6", new Class[]{GoodsCategory.class, String.class, List.class}, Boolean.TYPE);
        }
        // When CollectionUtils.isAnyEmpty reports the list as empty, there is nothing to clash
        // with, and the loop is skipped.
        if (CollectionUtils.isAnyEmpty(existCategory)) {
            return false;
        }

        for (GoodsCategory existCat : existCategory) {
            // TextUtils.equals compares exactly and treats two nulls as equal, so "drinks" and
            // "Drinks" do not count as a duplicate.
            if (TextUtils.equals(existCat.getName(), name)) {
                // the category's own current name does not count as a duplicate
                if (category == null || !TextUtils.equals(category.getName(), name)) {
                    return true;
                }

                return false;
            }
        }
        return false;
    }

    /**
     * Sends a new GoodsCategory carrying only the name. The name is assumed to have been checked
     * by the caller, since nothing here validates it.
     */
    @Override
    public void addGoodsCategory(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, redirect, false, "dc380bf31339460902f5ee87e41fe18a", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, redirect, false, "dc380bf31339460902f5ee87e41fe18a", new Class[]{String.class}, Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "addGoodsCategory");
        getView().showProgressDialog(R.string.common_loading, true);
        GoodsCategory category = new GoodsCategory();
        category.setName(name);
        // On success, the view receives the category returned by the server, not the local object
        // built above. Any fields filled in by the server therefore reach the view only through
        // bean.
        new ObservableCall<>(goodsApi.addGoodsCategory(category))
                .bindActivity(lifecycleRef.get())
                .setCallback(new ObservableCall.Callback<GoodsCategory>() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onSuccess(GoodsCategory bean) {
                        if (PatchProxy.isSupport(new Object[]{bean}, this, redirect, false, "9912ce22ca84de18d5b437e2840c3fd1", 4611686018427387904L, new Class[]{GoodsCategory.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{bean}, this, redirect, false, "9912ce22ca84de18d5b437e2840c3fd1", new Class[]{GoodsCategory.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.info(TAG, "addGoodsCategory onSuccess");
                        getView().dismissProgressDialog();
                        // The view gets the server's copy of the new category; no position is
                        // passed, so the view decides where it goes.
                        getView().addGoodsCategorySuccess(bean);
                        GoodsLogger.log("GOODS_CATEGORY_MANAGE_ADD");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, redirect, false, "851d6a2315b6586788e11a8699a50e68", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, redirect, false, "851d6a2315b6586788e11a8699a50e68", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.error(TAG, "addGoodsCategory onHttpException", e);
                        // Dismisses the dialog and shows the check-network toast; the view's list
                        // is left untouched.
                        dispatchNetError(GoodsCategoryPresenter.this);
                    }

                    @Override
                    public void onApiFailure(Throwable e, int code, String msg) {
                        if (PatchProxy.isSupport(new Object[]{e, new Integer(code), msg}, this, redirect, false, "743f5439cea3d16d74b41756aafd40b3", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e, new Integer(code), msg}, this, redirect, false, "743f5439cea3d16d74b41756aafd40b3", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.error(TAG, "addGoodsCategory onBusinessError code: "
                                + code + "; message: " + msg, e);
                        dispatchBusinessError(GoodsCategoryPresenter.this, code, msg);
                        GoodsLogger.logWithCode("GOODS_CATEGORY_MANAGE_ADD", code, msg, e);
                    }
                })
                .execute();
    }

    /**
     * Renames origin to name on the server. origin must be non-null, because its id is read before
     * the request is made. pos is not used for the request and is only passed back to the view on
     * success.
     */
    @Override
    public void updateGoodsCategory(String name, GoodsCategory origin, int pos) {
        if (PatchProxy.isSupport(new Object[]{name, origin, new Integer(pos)}, this, redirect, false, "0c693988a76549d712ddc228176400f9", 4611686018427387904L, new Class[]{String.class, GoodsCategory.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, origin, new Integer(pos)}, this, redirect, false, "0c693988a76549d712ddc228176400f9", new Class[]{String.class, GoodsCategory.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "updateGoodsCategory");
        getView().showProgressDialog(R.string.common_loading, true);

        // The request body carries the same id as the path argument, together with the new name.
        GoodsCategory reqBody = new GoodsCategory(origin.getId(), name);
        new ObservableCall<>(goodsApi.updateGoodsCategory(origin.getId(), reqBody))
                .bindActivity(lifecycleRef.get())
                .setCallback(new ObservableCall.Callback<Object>() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onSuccess(Object bean) {
                        if (PatchProxy.isSupport(new Object[]{bean}, this, redirect, false, "b3d8be1a849dc7dc9705bbcbbbe4ebba", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{bean}, this, redirect, false, "b3d8be1a849dc7dc9705bbcbbbe4ebba", new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.info(TAG, "updateGoodsCategory onSuccess");
                        // Changes the caller's object in place, only after the server accepts the
                        // rename. On any failure origin keeps its old name. The update happens
                        // before the view is told which row to refresh.
                        origin.setName(name);

                        getView().dismissProgressDialog();
                        getView().updateGoodsCategorySuccess(pos);
                        GoodsLogger.log("GOODS_CATEGORY_MANAGE_EDIT");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, redirect, false, "1729379bcfbab7a10fb3e307f0d13d3c", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, redirect, false, "1729379bcfbab7a10fb3e307f0d13d3c", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.error(TAG, "updateGoodsCategory onHttpException", e);
                        dispatchNetError(GoodsCategoryPresenter.this);
                    }

                    @Override
                    public void onApiFailure(Throwable e, int code, String msg) {
                        if (PatchProxy.isSupport(new Object[]{e, new Integer(code), msg}, this, redirect, false, "a5b75f304bc5c335b19892166d5e479f", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e, new Integer(code), msg}, this, redirect, false, "a5b75f304bc5c335b19892166d5e479f", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.error(TAG, "updateGoodsCategory code: "
                                + code + "; message: " + msg, e);
                        dispatchBusinessError(GoodsCategoryPresenter.this, code, msg);
                        GoodsLogger.logWithCode("GOODS_CATEGORY_MANAGE_EDIT", code, msg, e);
                    }
                })
                .execute();
    }

    /**
     * Deletes by id alone. pos is carried only so the view can drop the right row after the server
     * confirms the deletion.
     */
    @Override
    public void deleteGoodsCategory(Long categoryId, int pos) {
        if (PatchProxy.isSupport(new Object[]{categoryId, new Integer(pos)}, this, redirect, false, "64907dd29db435beb4d5de09e0d4c700", 4611686018427387904L, new Class[]{Long.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categoryId, new Integer(pos)}, this, redirect, false, "64907dd29db435beb4d5de09e0d4c700", new Class[]{Long.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        LogUtils2.debug("deleteGoodsCategory");
        getView().showProgressDialog(R.string.common_loading, true);
        new ObservableCall<>(goodsApi.deleteGoodsCategory(categoryId))
                .bindActivity(lifecycleRef.get())
                .setCallback(new ObservableCall.Callback<Object>() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onSuccess(Object bean) {
                        if (PatchProxy.isSupport(new Object[]{bean}, this, redirect, false, "6966cdc6256267a9a96e492cea2951a3", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{bean}, this, redirect, false, "6966cdc6256267a9a96e492cea2951a3", new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.debug("deleteGoodsCategory onSuccess");
                        getView().dismissProgressDialog();
                        // The view removes the row only here, so a failed delete leaves the list
                        // as it was.
                        getView().deleteGoodsCategorySuccess(pos);
                        GoodsLogger.log("GOODS_CATEGORY_MANAGE_DELETE");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, redirect, false, "8f8f59ebfa5a4da690ce9bcb81511612", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, redirect, false, "8f8f59ebfa5a4da690ce9bcb81511612", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.verbose("deleteGoodsCategory onHttpException", e);
                        dispatchNetError(GoodsCategoryPresenter.this);
                    }

                    @Override
                    public void onApiFailure(Throwable e, int code, String msg) {
                        if (PatchProxy.isSupport(new Object[]{e, new Integer(code), msg}, this, redirect, false, "e0299967621ae666aca2753073842445", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e, new Integer(code), msg}, this, redirect, false, "e0299967621ae666aca2753073842445", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        // Unlike the load, add and update paths, this one logs without TAG, and
                        // uses verbose level for both failure kinds.
                        LogUtils2.verbose("deleteGoodsCategory onBusinessError code" + code, e);
                        dispatchBusinessError(GoodsCategoryPresenter.this, code, msg);
                        GoodsLogger.logWithCode("GOODS_CATEGORY_MANAGE_DELETE",
                                code, msg, e);
                    }
                })
                .execute();
    }

    /**
     * Sends the whole list's order in one request. The list order is the new order, and each
     * category's id is read from it.
     */
    @Override
    public void sortGoodsCategories(List<GoodsCategory> categories) {
        if (PatchProxy.isSupport(new Object[]{categories}, this, redirect, false, "cdabc986e9601f6c46a645bf7f5f4628", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categories}, this, redirect, false, "cdabc986e9601f6c46a645bf7f5f4628", new Class[]{List.class}, Void.TYPE);
            return;
        }
        LogUtils2.warn("sortGoodsCategory");
        getView().showProgressDialog(R.string.common_loading, true);
        // collect the category ids in their new order and send them as one sort request
        Observable<Object> observable = Observable.from(categories)
                .map(new Func1<GoodsCategory, Long>() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public Long call(GoodsCategory category) {
                        if (PatchProxy.isSupport(new Object[]{category}, this, redirect, false, "df980d4b56ddebe0bf482ea607c91538", 4611686018427387904L, new Class[]{GoodsCategory.class}, Long.class)) {
                            return (Long) PatchProxy.accessDispatch(new Object[]{category}, this, redirect, false, "df980d4b56ddebe0bf482ea607c91538", new Class[]{GoodsCategory.class}, Long.class);
                        }
                        // Ids are taken as stored; a category whose id is null puts a null into
                        // the list.
                        return category.getId();
                    }
                })
                .toList()
                .map(new Func1<List<Long>, GoodsCategorySortReq>() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public GoodsCategorySortReq call(List<Long> ids) {
                        if (PatchProxy.isSupport(new Object[]{ids}, this, redirect, false, "5a71e88878a7657904b2b59c2edd56b2", 4611686018427387904L, new Class[]{List.class}, GoodsCategorySortReq.class)) {
                            return (GoodsCategorySortReq) PatchProxy.accessDispatch(new Object[]{ids}, this, redirect, false, "5a71e88878a7657904b2b59c2edd56b2", new Class[]{List.class}, GoodsCategorySortReq.class);
                        }
                        return new GoodsCategorySortReq(ids);
                    }
                })
                .flatMap(new Func1<GoodsCategorySortReq, Observable<Object>>() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public Observable<Object> call(GoodsCategorySortReq sortReq) {
                        if (PatchProxy.isSupport(new Object[]{sortReq}, this, redirect, false, "2f972246a7eee2c062b9fc4977279471", 4611686018427387904L, new Class[]{GoodsCategorySortReq.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{sortReq}, this, redirect, false, "2f972246a7eee2c062b9fc4977279471", new Class[]{GoodsCategorySortReq.class}, Observable.class);
                        }
                        // Only this step touches the network. Its result or error becomes what the
                        // ObservableCall callbacks receive.
                        return goodsApi.sortGoodsCategory(sortReq);
                    }
                });

        new ObservableCall<>(observable)
                .bindActivity(lifecycleRef.get())
                .setCallback(new ObservableCall.Callback<Object>() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onSuccess(Object bean) {
                        if (PatchProxy.isSupport(new Object[]{bean}, this, redirect, false, "3073b2e04dd12dc5e32b9c542a4f8044", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{bean}, this, redirect, false, "3073b2e04dd12dc5e32b9c542a4f8044", new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.warn("sortGoodsCategory onSuccess");
                        getView().dismissProgressDialog();
                        // Takes no argument; the order the server now holds is the one the caller
                        // passed in.
                        getView().sortGoodsCategorySuccess();
                        GoodsLogger.log("GOODS_CATEGORY_MANAGE_SORT");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, redirect, false, "2869c643a8003a097c348b6ab4351657", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, redirect, false, "2869c643a8003a097c348b6ab4351657", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.verbose("sortGoodsCategory", e);
                        dispatchNetError(GoodsCategoryPresenter.this);
                    }

                    @Override
                    public void onApiFailure(Throwable e, int code, String msg) {
                        if (PatchProxy.isSupport(new Object[]{e, new Integer(code), msg}, this, redirect, false, "40d2b86b795fdd028b8a99e08cf8f80f", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e, new Integer(code), msg}, this, redirect, false, "40d2b86b795fdd028b8a99e08cf8f80f", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.warn("sortGoodsCategory onBusinessError");
                        dispatchBusinessError(GoodsCategoryPresenter.this, code, msg);
                        GoodsLogger.logWithCode("GOODS_CATEGORY_MANAGE_SORT", code, msg, e);
                    }
                })
                .execute();
    }

    /**
     * Shared network-failure handler for add, rename, delete and sort. It dismisses the progress
     * dialog and shows a fixed check-network toast.
     */
    private void showNetError() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "d231eaeb51905a52b3b0c8c5328fdc39", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "d231eaeb51905a52b3b0c8c5328fdc39", new Class[0], Void.TYPE);
            return;
        }
        getView().dismissProgressDialog();
        getView().shortToast(R.string.common_error_check_net);
    }


    /**
     * Shared API-error handler for every remote call. It always dismisses the dialog and shows the
     * server message as is, or no toast when that message is null or empty. Afterwards it gives
     * the code to GoodsCodeUtils.runIfSpecial.
     */
    private void showBusinessError(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, redirect, false, "5c2f3d97848fc22abbb048642ca58956", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, redirect, false, "5c2f3d97848fc22abbb048642ca58956", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        getView().dismissProgressDialog();
        if (!TextUtils.isEmpty(msg)) {
            getView().shortToast(msg);
        }

        // When runIfSpecial calls onMatched for this code, a data sync is started and the category
        // list is fetched again. For other codes the handling above is all that happens.
        GoodsCodeUtils.runIfSpecial(code, new GoodsCodeUtils.Callback2() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onMatched() {
                if (PatchProxy.isSupport(new Object[0], this, redirect, false, "89031c7d221f2833c8342848ed0032a8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirect, false, "89031c7d221f2833c8342848ed0032a8", new Class[0], Void.TYPE);
                    return;
                }
                // 同步数据
                BusinessSyncManager.getInstance().startSync(null);
                // Runs the full load path again: a new progress dialog appears and the view's list
                // is replaced. A reload that fails with a matching code passes through this same
                // handler once more.
                loadGoodsCategories();
            }
        });
    }

    /**
     * Public static entry point that forwards to the private showNetError. The anonymous callbacks
     * call it with GoodsCategoryPresenter.this.
     */
    public static void dispatchNetError(GoodsCategoryPresenter presenter) {
        presenter.showNetError();
    }

    /**
     * Public static entry point that forwards the code and message to the private
     * showBusinessError for the given presenter.
     */
    public static void dispatchBusinessError(GoodsCategoryPresenter presenter, int code, String msg) {
        presenter.showBusinessError(code, msg);
    }

    /**
     * Returns the presenter's private GoodsApi instance, the same one used by all its requests.
     */
    public static GoodsApi getGoodsApi(GoodsCategoryPresenter presenter) {
        return presenter.goodsApi;
    }

    /**
     * Returns the log tag, which is the class's simple name.
     */
    public static String getTag() {
        return TAG;
    }
}
