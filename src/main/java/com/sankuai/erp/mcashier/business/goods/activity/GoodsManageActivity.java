package com.sankuai.erp.mcashier.business.goods.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sankuai.erp.component.qrcode.QrCodeEncoder;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.api.GoodsApi;
import com.sankuai.erp.mcashier.business.goods.api.GoodsApiClient;
import com.sankuai.erp.mcashier.business.goods.dto.BatchDeleteGoodsReq;
import com.sankuai.erp.mcashier.business.goods.dto.BatchDeleteGoodsRes;
import com.sankuai.erp.mcashier.business.goods.dto.BatchGoodsSortReq;
import com.sankuai.erp.mcashier.business.goods.dto.BatchModifyGoodsCategoryReq;
import com.sankuai.erp.mcashier.business.goods.dto.BatchModifyGoodsStatusReq;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsCategoryItem;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsSyncRes;
import com.sankuai.erp.mcashier.business.goods.dto.VoiceAddGoodsReq;
import com.sankuai.erp.mcashier.business.goods.popupwindow.AddGoodsPopupWindow;
import com.sankuai.erp.mcashier.business.goods.popupwindow.MoreActionPopupWindow;
import com.sankuai.erp.mcashier.business.goods.util.GoodsCodeUtils;
import com.sankuai.erp.mcashier.business.goods.util.GoodsLogger;
import com.sankuai.erp.mcashier.business.goods.widget.QuickAddGoodsLayout;
import com.sankuai.erp.mcashier.business.goods.widget.goodsmanagebottomactionlayout.GoodsManageBottomActionLayout;
import com.sankuai.erp.mcashier.business.goods.widget.goodsmanagecategorylist.GoodsManageCategoryList;
import com.sankuai.erp.mcashier.business.goods.widget.goodsmanagegoodslist.GoodsManageGoodsList;
import com.sankuai.erp.mcashier.business.goods.widget.voicerecordgoods.VoiceRecordGoodsLayout;
import com.sankuai.erp.mcashier.business.home.cashier.source.inter.CashierCallback;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 商品管理：左侧分类、右侧该分类的商品（含已下架），底部操作栏。
 * 新增商品（手动 / 扫码 / 语音 / 菜单识别）、点商品进入编辑；“更多”里批量排序、移动分类、上架、下架、删除。
 * 数据来自服务端 api/v1/items/managing，每次操作成功后重新拉取，并请求一次全量同步，收银页随之更新。
 */
@Route("mcashier://erp.mcashier/goods/GoodsManageActivity")
public class GoodsManageActivity extends BaseActivity implements GoodsManageCategoryList.Delegate,
        GoodsManageGoodsList.GoodsManageDelegate, GoodsManageBottomActionLayout.GoodsManageActionDelegate,
        AddGoodsPopupWindow.AddGoodsListener, MoreActionPopupWindow.BatchActionListener {

    private static final String TAG = "GoodsManageActivity";
    private static final String PREF_MENU_GUIDE = "menu_recognize_guide";

    private static final int REQUEST_CODE_EDIT_GOODS = 101;
    private static final int REQUEST_CODE_CATEGORY_MANAGE = 102;
    private static final int REQUEST_CODE_CHOOSE_CATEGORY = 103;
    private static final int REQUEST_CODE_MENU_GALLERY = 104;
    private static final int REQUEST_CODE_SEARCH = 105;

    private static final int STATUS_NORMAL = 0;
    private static final int STATUS_SORT = 1;
    private static final int STATUS_UPDATE_CATEGORY = 2;
    private static final int STATUS_SALE_ON = 3;
    private static final int STATUS_SALE_OFF = 4;
    private static final int STATUS_DELETE = 5;

    @InjectParam(key = "EXTRA_GOODS_RECOGNIZE")
    public boolean isFromGoodsRecognize;

    private GoodsManageCategoryList mCategoryList;
    private GoodsManageGoodsList mGoodsList;
    private GoodsManageBottomActionLayout mBottomActionLayout;
    private QuickAddGoodsLayout mQuickAddLayout;
    private final GoodsApi mGoodsApi = GoodsApiClient.getInstance().getGoodsApi();
    private int mStatus = STATUS_NORMAL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Router.injectParams(this);
        }
        setContentView(R.layout.business_goods_manage_activity);
        mCategoryList = findViewById(R.id.goods_manage_category_list);
        mGoodsList = findViewById(R.id.goods_manage_goods_list);
        mBottomActionLayout = findViewById(R.id.goods_manage_bottom_action);
        mQuickAddLayout = findViewById(R.id.goods_manage_quick_add);
        mCategoryList.setDelegate(this);
        mGoodsList.setDelegate(this);
        mBottomActionLayout.setDelegate(this);
        mBottomActionLayout.showDefaultActions();
        getTitleBar().setRRText(R.string.common_search_hint);
        loadData(null, null, false);
        if (isFromGoodsRecognize) {
            openMenuGallery();
        }
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams().setTitle(R.string.business_goods_manage_title);
    }

    @Override
    public void onClickMenuItemRR() {
        super.onClickMenuItemRR();
        Router.build("mcashier://erp.mcashier/goods/GoodsManageSearchActivity")
                .requestCode(REQUEST_CODE_SEARCH)
                .go(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("EXTRA_GOODS_RECOGNIZE", false)) {
            openMenuGallery();
        }
    }

    /**
     * 拉取管理数据；checkedCategoryId 为空时保持当前选中的分类。
     */
    private void loadData(final Long checkedCategoryId, final Long goodsId, final boolean scrollToBottom) {
        showProgressDialog(R.string.common_loading, true);
        new ObservableCall<>(mGoodsApi.getManagingData()).bindActivity(this).setCallback(new ObservableCall.Callback<GoodsSyncRes>() {
            @Override
            public void onSuccess(GoodsSyncRes res) {
                dismissProgressDialog();
                List<GoodsCategoryItem> items = new ArrayList<>();
                if (res != null && res.getCategoryList() != null) {
                    for (GoodsCategory category : res.getCategoryList()) {
                        items.add(new GoodsCategoryItem(category));
                    }
                }
                // -1 keeps the current selection
                mCategoryList.setNewData(checkedCategoryId == null ? Long.valueOf(-1L) : checkedCategoryId, items);
                showContent();
                showCheckedGoods(goodsId, scrollToBottom);
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissProgressDialog();
                LogUtils2.verbose(throwable);
                showError();
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                dismissProgressDialog();
                shortToast(message);
                showError();
            }
        }).execute();
    }

    @Override
    public void onClickErrorAction() {
        loadData(null, null, false);
    }

    private void showCheckedGoods(Long goodsId, boolean scrollToBottom) {
        boolean empty = mCategoryList.getData() == null || mCategoryList.getData().isEmpty();
        // -1 asks the list for no particular goods (it scrolls to the top)
        mGoodsList.setNewData(goodsId == null ? Long.valueOf(-1L) : goodsId, mCategoryList.getCheckedGoodsItemList(), mCategoryList.getCheckedGoodsCategoryName(),
                false, empty, scrollToBottom);
    }

    /**
     * 服务端数据已变：重新同步收银用的本地商品库，再刷新本页。
     */
    private void onGoodsChanged(Long checkedCategoryId, Long goodsId, boolean scrollToBottom) {
        BusinessSyncManager.getInstance().requestSync(null);
        changeToNormal();
        loadData(checkedCategoryId, goodsId, scrollToBottom);
    }

    // ---- GoodsManageCategoryList.Delegate ----

    @Override
    public void addGoodsCategory() {
        goGoodsManageUI();
    }

    @Override
    public void onClickGoodsCategoryItem() {
        showCheckedGoods(null, false);
    }

    // ---- GoodsManageGoodsList.GoodsManageDelegate ----

    @Override
    public boolean isNormalStatus() {
        return mStatus == STATUS_NORMAL;
    }

    @Override
    public boolean isBatchSaleOffStatus() {
        return mStatus == STATUS_SALE_OFF;
    }

    @Override
    public boolean isBatchSaleOnStatus() {
        return mStatus == STATUS_SALE_ON;
    }

    @Override
    public boolean isBatchUpdateCategoryStatus() {
        return mStatus == STATUS_UPDATE_CATEGORY;
    }

    @Override
    public boolean isBatchDeleteStatus() {
        return mStatus == STATUS_DELETE;
    }

    @Override
    public void addGoods() {
        manualAddGods();
    }

    @Override
    public void quickAddGoods() {
        quickAddGoodsFromChoosePopupWindow();
    }

    @Override
    public void menuRecognizeGoods() {
        menuAutoRecognizeGoods();
    }

    @Override
    public void refreshCheckedCategoryItem() {
        mCategoryList.refreshCheckedPosition();
    }

    @Override
    public void goUpdateGoodsUI(Goods goods) {
        Router.build("mcashier://erp.mcashier/goods/GoodsEditActivity")
                .with("EXTRA_GOODS", goods)
                .requestCode(REQUEST_CODE_EDIT_GOODS)
                .go(this);
    }

    // ---- GoodsManageBottomActionLayout.GoodsManageActionDelegate ----

    @Override
    public void showAddGoodsChoicePopupWindow(View view) {
        new AddGoodsPopupWindow(this, this, true).show();
    }

    @Override
    public void showMoreActionPopupWindow(View view) {
        new MoreActionPopupWindow(this, this).show();
    }

    /**
     * 底部单个按钮：按当前批量模式提交。
     */
    @Override
    public void onClickBottomSingleAction() {
        switch (mStatus) {
            case STATUS_SORT:
                saveGoodsSort();
                break;
            case STATUS_UPDATE_CATEGORY:
                if (mCategoryList.getAllSelectedGoodsIdList().isEmpty()) {
                    shortToast(R.string.business_goods_tip_please_choose_goods);
                    return;
                }
                Router.build("mcashier://erp.mcashier/goods/GoodsCategoryChooseActivity")
                        .requestCode(REQUEST_CODE_CHOOSE_CATEGORY)
                        .go(this);
                break;
            case STATUS_SALE_ON:
                batchUpdateStatus(1);
                break;
            case STATUS_SALE_OFF:
                batchUpdateStatus(2);
                break;
            case STATUS_DELETE:
                batchDelete();
                break;
            default:
                break;
        }
    }

    @Override
    public void goGoodsManageUI() {
        Router.build("mcashier://erp.mcashier/goods/GoodsCategoryManageActivity")
                .requestCode(REQUEST_CODE_CATEGORY_MANAGE)
                .go(this);
    }

    // ---- AddGoodsPopupWindow.AddGoodsListener ----

    @Override
    public void quickAddGoodsFromChoosePopupWindow() {
        new ObservableCall<>(mGoodsApi.getQuickRecordGoodsQrCode()).bindActivity(this).setCallback(new ObservableCall.Callback<String>() {
            @Override
            public void onSuccess(String code) {
                int size = getResources().getDimensionPixelSize(R.dimen.dp_200);
                mQuickAddLayout.setQrCode(QrCodeEncoder.getInstance().encode(code, size, size, null));
                mQuickAddLayout.setVisibility(View.VISIBLE);
                mQuickAddLayout.setOnDismissListener(new QuickAddGoodsLayout.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        loadData(null, null, true);
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                shortToast(R.string.common_error_check_net);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                shortToast(message);
            }
        }).execute();
    }

    @Override
    public void manualAddGods() {
        GoodsCategory category = mCategoryList.getCheckedCategory();
        Router.build("mcashier://erp.mcashier/goods/GoodsEditActivity")
                .with("EXTRA_GOODS_CATEGORY", category)
                .requestCode(REQUEST_CODE_EDIT_GOODS)
                .go(this);
    }

    @Override
    public void voiceRecordGoods() {
        final GoodsCategory category = mCategoryList.getCheckedCategory();
        if (category == null) {
            shortToast(R.string.business_goods_tip_please_choose_goods_category);
            return;
        }
        final Dialog dialog = new Dialog(this);
        // The layout's close hides it (closeRecord); in this dialog that closes the dialog too.
        final VoiceRecordGoodsLayout voiceLayout = new VoiceRecordGoodsLayout(this) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                if (visibility == GONE) {
                    dialog.dismiss();
                }
            }
        };
        dialog.setContentView(voiceLayout);
        ImageView recordImage = voiceLayout.findViewById(R.id.iv_voice_record);
        voiceLayout.attachRecognizer(recordImage, new VoiceRecordGoodsLayout.RecognizerCallback() {
            @Override
            public void onStartRecord() {
                voiceLayout.showRecordHint();
            }

            @Override
            public void onRecognizerSuccess(String text) {
                voiceLayout.showRecordSuccess();
                dialog.dismiss();
                voiceAddGoods(text, category.getId());
            }

            @Override
            public void onRecognizerUnclear() {
                voiceLayout.showRecordHint();
            }
        });
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                voiceLayout.stopRecognition();
            }
        });
        voiceLayout.showRecordHint();
        dialog.show();
    }

    private void voiceAddGoods(String text, final Long categoryId) {
        showProgressDialog(R.string.business_goods_tip_add_goods_ing, false);
        new ObservableCall<>(mGoodsApi.voiceAddGoods(new VoiceAddGoodsReq(text, categoryId))).bindActivity(this).setCallback(new ObservableCall.Callback<Goods>() {
            @Override
            public void onSuccess(Goods goods) {
                dismissProgressDialog();
                onGoodsChanged(categoryId, goods == null ? null : goods.getId(), goods == null);
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissProgressDialog();
                shortToast(R.string.common_error_check_net);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                onBusinessError(code, message);
            }
        }).execute();
    }

    @Override
    public void menuAutoRecognizeGoods() {
        if (!PreferenceHelper.getAlternatePreferences().getBoolean(PREF_MENU_GUIDE, false)) {
            Router.build("mcashier://erp.mcashier/goods/GoodsMenuRecognitionGuideActivity").go(this);
            return;
        }
        openMenuGallery();
    }

    private void openMenuGallery() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (hasPermissions(perms)) {
            PhotoUtils.openGallery(this, REQUEST_CODE_MENU_GALLERY);
        } else {
            requestPermissions(getString(R.string.common_permission_storage), REQUEST_CODE_MENU_GALLERY, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_CODE_MENU_GALLERY) {
            PhotoUtils.openGallery(this, REQUEST_CODE_MENU_GALLERY);
        }
    }

    /**
     * 选好的菜单照片先存为本地文件并上传，再进入识别页。
     */
    private void uploadMenuImage(Uri uri) {
        final File file;
        try {
            file = PhotoUtils.createImageFile(this);
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            LogUtils2.verbose(e);
            shortToast(R.string.business_goods_tip_image_upload_failure);
            return;
        }
        showProgressDialog(R.string.business_goods_tip_image_uploading, false);
        GoodsRemoteHelper.getInstance().uploadImage(file.getAbsolutePath(), new CashierCallback<String>() {
            @Override
            public void onSuccess(String url) {
                dismissProgressDialog();
                Router.build("mcashier://erp.mcashier/goods/GoodsRecognizedGoodsListActivity")
                        .with("EXTRA_MENU_RECOGNIZE_FILE_PATH", url)
                        .with("EXTRA_MENU_RECOGNIZE_FILE_LOCAL_PATH", file.getAbsolutePath())
                        .go(GoodsManageActivity.this);
            }

            @Override
            public void onError(int code, String msg) {
                dismissProgressDialog();
                shortToast(R.string.business_goods_tip_image_upload_failure);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
                shortToast(R.string.common_error_check_net);
            }
        });
    }

    // ---- MoreActionPopupWindow.BatchActionListener ----

    @Override
    public void changeToBatchGoodsSort() {
        mStatus = STATUS_SORT;
        mGoodsList.changeToSortStatus();
        mBottomActionLayout.showTimeChooseFinishMode();
    }

    @Override
    public void changeToBatchUpdateCategory() {
        mStatus = STATUS_UPDATE_CATEGORY;
        mCategoryList.setSelectable(true);
        mGoodsList.changeToBatchUpdateCategory();
        mBottomActionLayout.showMoveToMode();
    }

    @Override
    public void changeToBatchSaleOff() {
        mStatus = STATUS_SALE_OFF;
        mCategoryList.setSelectable(true);
        mGoodsList.changeToBatchSaleOff();
        mBottomActionLayout.showBatchSaleOffMode();
    }

    @Override
    public void changeToBatchSaleOn() {
        mStatus = STATUS_SALE_ON;
        mCategoryList.setSelectable(true);
        mGoodsList.changeToBatchSaleOn();
        mBottomActionLayout.showBatchSaleOnMode();
    }

    @Override
    public void changeToBatchDelete() {
        mStatus = STATUS_DELETE;
        mCategoryList.setSelectable(true);
        mGoodsList.changeToBatchDelete();
        mBottomActionLayout.showBatchDeleteMode();
    }

    private void changeToNormal() {
        mStatus = STATUS_NORMAL;
        mCategoryList.clearAllSelection();
        mCategoryList.setSelectable(false);
        mGoodsList.changeToNormalStatus();
        mBottomActionLayout.showDefaultActions();
    }

    @Override
    public void onBackPressed() {
        if (mQuickAddLayout.getVisibility() == View.VISIBLE) {
            mQuickAddLayout.setVisibility(View.GONE);
            return;
        }
        if (mStatus != STATUS_NORMAL) {
            changeToNormal();
            showCheckedGoods(null, false);
            return;
        }
        super.onBackPressed();
    }

    // ---- batch requests ----

    private void saveGoodsSort() {
        List<BatchGoodsSortReq> reqs = new ArrayList<>();
        for (GoodsCategoryItem item : mCategoryList.getData()) {
            if (item.getGoodsCategory().getId() != null && item.getGoodsCategory().getId() == mCategoryList.getCheckedCategoryId()) {
                reqs.add(new BatchGoodsSortReq(item));
            }
        }
        runBatch(mGoodsApi.batchGoodsSort(reqs), mCategoryList.getCheckedCategoryId());
    }

    private void batchUpdateStatus(int status) {
        List<Long> ids = mCategoryList.getAllSelectedGoodsIdList();
        if (ids.isEmpty()) {
            shortToast(R.string.business_goods_tip_please_choose_goods);
            return;
        }
        BatchModifyGoodsStatusReq req = new BatchModifyGoodsStatusReq();
        req.setItemIdList(ids);
        req.setStatus(status);
        runBatch(mGoodsApi.batchUpdateGoodsSaleStatus(req), mCategoryList.getCheckedCategoryId());
    }

    private void batchMoveToCategory(GoodsCategory target) {
        BatchModifyGoodsCategoryReq req = new BatchModifyGoodsCategoryReq();
        req.setItemIdList(mCategoryList.getAllSelectedGoodsIdList());
        req.setCategoryId(target.getId());
        runBatch(mGoodsApi.batchUpdateGoodsCategory(req), target.getId());
    }

    private void batchDelete() {
        List<Long> ids = mCategoryList.getAllSelectedGoodsIdList();
        if (ids.isEmpty()) {
            shortToast(R.string.business_goods_tip_please_choose_goods);
            return;
        }
        BatchDeleteGoodsReq req = new BatchDeleteGoodsReq();
        req.setItemIdList(ids);
        showProgressDialog(R.string.business_goods_tip_delete_goods_ing, false);
        new ObservableCall<>(mGoodsApi.batchDeleteGoods(req)).bindActivity(this).setCallback(new ObservableCall.Callback<BatchDeleteGoodsRes>() {
            @Override
            public void onSuccess(BatchDeleteGoodsRes res) {
                dismissProgressDialog();
                if (res != null && res.getDeleteFailedCount() > 0) {
                    shortToast(R.string.business_goods_batch_delete_result, res.getDeleteSucceededCount(), res.getDeleteFailedCount());
                }
                GoodsLogger.log("GOODS_MANAGE_BATCH_DELETE");
                onGoodsChanged(mCategoryList.getCheckedCategoryId(), null, false);
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissProgressDialog();
                shortToast(R.string.common_error_check_net);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                onBusinessError(code, message);
            }
        }).execute();
    }

    private void runBatch(Observable<Object> request, final Long categoryId) {
        showProgressDialog(R.string.common_loading, false);
        new ObservableCall<>(request).bindActivity(this).setCallback(new ObservableCall.Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                dismissProgressDialog();
                onGoodsChanged(categoryId, null, false);
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissProgressDialog();
                shortToast(R.string.common_error_check_net);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                onBusinessError(code, message);
            }
        }).execute();
    }

    private void onBusinessError(int code, String message) {
        dismissProgressDialog();
        shortToast(message);
        GoodsCodeUtils.runIfSpecial(code, new GoodsCodeUtils.Callback2() {
            @Override
            public void onMatched() {
                onGoodsChanged(null, null, false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_EDIT_GOODS: {
                Long categoryId = null;
                Long goodsId = null;
                if (data != null && data.hasExtra(GoodsEditActivity.EXTRA_GOODS_CATEGORY_ID)) {
                    categoryId = data.getLongExtra(GoodsEditActivity.EXTRA_GOODS_CATEGORY_ID, -1L);
                }
                if (data != null && data.hasExtra(GoodsEditActivity.EXTRA_GOODS_ID)) {
                    goodsId = data.getLongExtra(GoodsEditActivity.EXTRA_GOODS_ID, -1L);
                }
                onGoodsChanged(categoryId, goodsId, goodsId == null);
                break;
            }
            case REQUEST_CODE_CATEGORY_MANAGE:
            case REQUEST_CODE_SEARCH:
                onGoodsChanged(null, null, false);
                break;
            case REQUEST_CODE_CHOOSE_CATEGORY:
                if (data != null && data.getSerializableExtra("EXTRA_SELECTED_CATEGORY") != null) {
                    batchMoveToCategory((GoodsCategory) data.getSerializableExtra("EXTRA_SELECTED_CATEGORY"));
                }
                break;
            case REQUEST_CODE_MENU_GALLERY:
                if (data != null && data.getData() != null) {
                    uploadMenuImage(data.getData());
                }
                break;
            default:
                break;
        }
    }
}
