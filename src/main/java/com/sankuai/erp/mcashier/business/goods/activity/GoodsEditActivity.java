/*
 * Runs the screen that creates or edits one goods item. It fills a form from an optional injected
 * Goods, collects the cover photo, category, units and attributes through routed picker
 * activities, and hands the checked result to a GoodsEditContract presenter. onCreate calls
 * initView, setListener and processLogic in that order, and processLogic injects mGoods, so
 * whether it is null chooses add mode or edit mode for the rest of the screen. The form switches
 * between a normal, a weighable and a multi-SKU layout, and picker results come back through
 * onActivityResult while presenter outcomes come back through view callbacks that update fields or
 * finish with RESULT_OK. Most methods first ask PatchProxy for a redirect and, if one exists,
 * dispatch to it and skip their own body.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.presenter.GoodsEditContract;
import com.sankuai.erp.mcashier.business.goods.presenter.GoodsEditPresenterImpl;
import com.sankuai.erp.mcashier.business.goods.dlg.GoodsBindWaiMaiDialog;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsBindWaiMaiReq;
import com.sankuai.erp.mcashier.business.goods.widget.multiskueditlayout.MultiSkuEditLayout;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.business.waimai.config.WaimaiConfigManager;
import com.sankuai.erp.mcashier.commonmodule.service.utils.GoodsUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsBindWaimai;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.ConfirmDialog;
import com.sankuai.erp.mcashier.commonmodule.service.widget.alertcontroller.AlertAction;
import com.sankuai.erp.mcashier.commonmodule.service.widget.alertcontroller.AlertActionSheet;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.ViewClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout;
import com.sankuai.erp.mcashier.platform.easypermissions.AfterPermissionGranted;
import com.sankuai.erp.mcashier.platform.easypermissions.EasyPermissions;
import com.sankuai.erp.mcashier.platform.util.JsonUtils;
import com.sankuai.erp.mcashier.platform.util.KeyboardUtils;
import com.sankuai.erp.mcashier.platform.util.PhotoUtils;
import com.sankuai.erp.mcashier.platform.util.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route("mcashier://erp.mcashier/goods/GoodsEditActivity")
public class GoodsEditActivity extends MvpActivity<GoodsEditContract.GoodsEditView, GoodsEditContract.GoodsEditPresenter> implements GoodsEditContract.GoodsEditView {
    /**
     * Read by the guard at the top of most methods: when PatchProxy.isSupport finds a redirect
     * through this field, PatchProxy.accessDispatch runs in place of the method body and the
     * method returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int RC_PERMISSION_CAMERA = 1;
    private static final int REQUEST_CODE_CAMERA = RC_PERMISSION_CAMERA;
    private static final int RC_PERMISSION_GALLERY = 2;
    private static final int REQUEST_CODE_GALLERY = RC_PERMISSION_GALLERY;
    /**
     * Codes 3 to 7 are told apart in onActivityResult; each picker launched from mOnClickListener
     * passes one of them to Router.requestCode.
     */
    private static final int REQUEST_CODE_CROP = 3;
    private static final int REQUEST_CODE_CHOOSE_GOODS_CATEGORY = 4;
    private static final int REQUEST_CODE_CHOOSE_WEIGH_UNIT = 5;
    private static final int REQUEST_CODE_CHOOSE_GOODS_UNIT = 6;
    private static final int REQUEST_CODE_GOODS_ATTR_EDIT = 7;

    /**
     * Passed to PhotoUtils.startCrop as width 172 and height 132 for both the camera path and the
     * gallery path.
     */
    private static final int CROP_HEIGHT = 132;
    private static final int CROP_WIDTH = 172;

    /**
     * Bundle key under which onSaveInstanceState stores mCoverFile and onRestoreInstanceState
     * reads it back.
     */
    private static final String STATE_KEY_COVER_FILE = "STATE_KEY_COVER_FILE";

    /**
     * initView reads a GoodsCategory under this key to preselect the category; in edit mode
     * changeToEditGoods then replaces it with the goods' own category.
     */
    public static final String EXTRA_GOODS_CATEGORY = "EXTRA_GOODS_CATEGORY";

    /**
     * Router.injectParams fills mGoods from this key during processLogic; when it is absent mGoods
     * stays null and the screen works in add mode.
     */
    public static final String EXTRA_GOODS = "EXTRA_GOODS";
    /**
     * Result extras for the caller: the category id is returned after save, delete and business
     * errors, and the goods id after save and after a category change on back press.
     */
    public static final String EXTRA_GOODS_CATEGORY_ID = "EXTRA_GOODS_CATEGORY_ID";
    public static final String EXTRA_GOODS_ID = "EXTRA_GOODS_ID";

    // 当前商品
    @InjectParam(key = EXTRA_GOODS)
    public Goods mGoods;

    // 视图
    private LinearLayout mNoCoverLl;
    /**
     * mHasCoverRl and mNoCoverLl are toggled as a pair by changeToHasCoverUrl and
     * changeToNoCoverUrl, so only one of them is visible at a time.
     */
    private RelativeLayout mHasCoverRl;
    private ImageView mCoverIv;
    private ExtraInputLayout mGoodsNameEil;
    private View mPriceLine;
    private ExtraInputLayout mPriceEil;
    private ExtraInputLayout mGoodsCategoryEil;
    private ExtraInputLayout mIsWeighEil;
    private View mWeighUnitLine;
    private ExtraInputLayout mWeighUnitEil;
    private ExtraInputLayout mIsMultiSkuEil;
    private MultiSkuEditLayout mMultiSkuEditLayout;
    private ExtraInputLayout mGoodsAttrEil;
    private View mGoodsUnitLine;
    private ExtraInputLayout mGoodsUnitEil;
    private ExtraInputLayout mSaleStatusEil;
    /**
     * Read-only display of the takeaway binding state. Its text doubles as the flag that the
     * delete flow compares against, to decide which confirmation dialog to show.
     */
    private ExtraInputLayout mIsBindWm;
    private View mIsBindWaimaiLine;
    private TextView mDeleteTv;

    /**
     * Holds null (no cover), the goods' stored image url, the absolute path of a freshly cropped
     * local file, or the url passed to uploadCoverSuccess. Add and update pass it to the presenter
     * as it stands at save time.
     */
    private String mCoverUrl;
    /**
     * Image file shared by the camera, gallery and crop steps. It must keep pointing at the same
     * file from takePhoto or the gallery result until the crop result arrives, which is why it is
     * saved across instance-state loss.
     */
    private File mCoverFile;
    /**
     * Built on first use in showPhotoChooseActionSheet and reused for every later cover tap.
     */
    private AlertActionSheet mAlertController;
    /**
     * Null means no category is chosen, and validateGoods then refuses to save. It is cleared when
     * the chooser reports the selected category deleted or when clearGoodsCategory is called.
     */
    private GoodsCategory mGoodsCategory;
    /**
     * Stays null until refreshWaimaiBindState receives a non-null value; onClickMenuItem1 only
     * copies it into the update when its mapping type is 1.
     */
    private GoodsBindWaiMaiReq mGoodsBindWaiMaiReq;
    /**
     * Attribute list sent to and received from the attribute editor, formatted into mGoodsAttrEil,
     * and copied into the saved goods by validateGoods.
     */
    private ArrayList<GoodsAttr> mGoodsAttrList;

    /**
     * Set once the category chooser reports any category change and never reset, so onBackPressed
     * then returns RESULT_OK and the caller knows to reload.
     */
    private boolean mIsGoodsCategoryUpdated = false;
    /**
     * Id of the existing single SKU in edit mode, passed to createSingleSku on save; it stays -1
     * for new goods and for goods that load as multi-SKU.
     */
    private long mSingleSkuId = -1;
    /**
     * Set through setEditAbleState; when false, both delete and update stop with a toast, but
     * adding new goods is not gated.
     */
    private boolean mIsEditAble = true;

    /**
     * One listener for all tappable rows; it picks the action by comparing the clicked view with
     * the stored fields.
     */
    private ViewClickListener mOnClickListener = new ViewClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onViewClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ec8e186bec3c374905c1b1a14a198062", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ec8e186bec3c374905c1b1a14a198062", new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Tapping either the empty placeholder or the current image opens the same
            // camera/gallery sheet.
            if (v == mNoCoverLl) {
                showPhotoChooseActionSheet();
            } else if (v == mCoverIv) {
                showPhotoChooseActionSheet();
            } else if (v.getId() == R.id.iv_goods_edit_delete_cover) {     // 删除图片
                changeToNoCoverUrl();
            } else if (v == mGoodsCategoryEil) {    // 选择商品分类
                // Passes the current category so the chooser can mark it; the reply is handled
                // under REQUEST_CODE_CHOOSE_GOODS_CATEGORY.
                Router.build("mcashier://erp.mcashier/goods/GoodsCategoryChooseActivity").with("EXTRA_SELECTED_CATEGORY", mGoodsCategory).requestCode(REQUEST_CODE_CHOOSE_GOODS_CATEGORY).go(GoodsEditActivity.this);
            } else if (v == mWeighUnitEil) {    // 选择计量单位
                // Opens the generic string chooser with the weigh-unit array and the current text
                // as the preselected value; the chosen string comes back in EXTRA_SELECTED_VALUE.
                Router.build("/common/StringChooseActivity").with("EXTRA_TITLE_TEXT", getString(R.string.business_goods_choose_weigh_unit)).with("EXTRA_CONTENT_LIST", Arrays.asList(getResources().getStringArray(R.array.business_goods_weigh_unit))).with("EXTRA_SELECTED_VALUE", mWeighUnitEil.getText()).requestCode(REQUEST_CODE_CHOOSE_WEIGH_UNIT).go(GoodsEditActivity.this);
            } else if (v == mGoodsAttrEil) {    // 商品属性
                // Sends the current attribute list to the editor; the edited list replaces
                // mGoodsAttrList when the result arrives.
                Router.build("mcashier://erp.mcashier/goods/GoodsAttrsActivity").with("EXTRA_SELECTED_ATTR_LIST", mGoodsAttrList).requestCode(REQUEST_CODE_GOODS_ATTR_EDIT).go(GoodsEditActivity.this);
            } else if (v == mGoodsUnitEil) {    // 选择单位
                Router.build("/common/StringChooseActivity").with("EXTRA_TITLE_TEXT", getString(R.string.business_goods_choose_goods_unit)).with("EXTRA_CONTENT_LIST", Arrays.asList(getResources().getStringArray(R.array.business_goods_goods_unit))).with("EXTRA_SELECTED_VALUE", mGoodsUnitEil.getText()).requestCode(REQUEST_CODE_CHOOSE_GOODS_UNIT).go(GoodsEditActivity.this);
            } else if (v == mDeleteTv) {    // 删除商品
                // The click is recorded before the edit check, so it counts even when deletion is
                // then refused.
                statisticsWriteModelClick("b_zqz4qsfx");
                if (!mIsEditAble) {
                    shortToast(R.string.business_goods_cant_edit_tip);
                    return;
                }
                // A goods shown as bound gets the dialog that also offers deleting the takeaway
                // copy; any other text, including the default from initView, gets a plain confirm
                // dialog.
                if (TextUtils.equals(mIsBindWm.getInputEt().getText().toString(), getString(R.string.business_goods_tetx_is_bind_waimai))) {
                    new GoodsBindWaiMaiDialog(GoodsEditActivity.this).setListener(new GoodsBindWaiMaiDialog.GoodsBindWaiMaiDialogListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCancel(GoodsBindWaiMaiDialog dialog) {
                            if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "4ed0fa1f1a1e82ed3c31b3b51a450c28", 4611686018427387904L, new Class[]{GoodsBindWaiMaiDialog.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "4ed0fa1f1a1e82ed3c31b3b51a450c28", new Class[]{GoodsBindWaiMaiDialog.class}, Void.TYPE);
                            } else {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onConfirm(GoodsBindWaiMaiDialog dialog, boolean isDeleteWaimai) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Byte(isDeleteWaimai ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a4f77b5c000bb2c722570f2282a056a7", 4611686018427387904L, new Class[]{GoodsBindWaiMaiDialog.class, Boolean.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Byte(isDeleteWaimai ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a4f77b5c000bb2c722570f2282a056a7", new Class[]{GoodsBindWaiMaiDialog.class, Boolean.TYPE}, Void.TYPE);
                                return;
                            }
                            dialog.dismiss();
                            statisticsWriteModelClick("b_z6au8zf0");
                            // The presenter receives the user's choice of whether to delete the
                            // takeaway item as well.
                            getPresenter().deleteGoods(mGoods.getId(), isDeleteWaimai);
                        }
                    }).show();
                } else {
                    new ConfirmDialog(GoodsEditActivity.this).setMessage(R.string.business_goods_tip_confirm_delete_goods).setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "62bb92d576e2169709baac924bc7108c", 4611686018427387904L, new Class[]{ConfirmDialog.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "62bb92d576e2169709baac924bc7108c", new Class[]{ConfirmDialog.class}, Void.TYPE);
                                return;
                            }
                            dialog.dismiss();
                            statisticsWriteModelClick("b_z6au8zf0");
                            // Unbound goods are deleted with isDeleteWaimai fixed to false.
                            getPresenter().deleteGoods(mGoods.getId(), false);
                        }
                    }).show();
                }
            }
        }
    };

    @Override
    public String getCid() {
        // Page id for statistics: one value while mGoods is null (adding) and another once a goods
        // is present (editing).
        return mGoods == null ? "c_r9uigpvx" : "c_3sxg1pbx";
    }

    @Override
    public void businessErrorBackPrePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca493e442c5edcfc30bfab38ef56b22d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca493e442c5edcfc30bfab38ef56b22d", new Class[0], Void.TYPE);
            return;
        }
        // Leaves the screen with RESULT_OK even on a business error, returning the goods' category
        // id when editing so the caller can refresh that category.
        Intent intent = new Intent();
        if (mGoods != null) {
            intent.putExtra(EXTRA_GOODS_CATEGORY_ID, mGoods.getCategoryId());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e92bf6ac215493c3eaf07561bc5b826e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e92bf6ac215493c3eaf07561bc5b826e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_goods_edit_activity);

        initView();
        setListener();
        processLogic();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "ffb17cc97f78506730db33a57b1cefed", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "ffb17cc97f78506730db33a57b1cefed", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Only RESULT_OK results are handled; a cancelled picker, camera or crop leaves every
        // field as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Uri sourceUri;
            Uri destUri;
            // The camera wrote into mCoverFile created in takePhoto, so the crop reads and writes
            // that same file, with source and destination as one uri.
            if (requestCode == REQUEST_CODE_CAMERA) {
                // 拍照
                try {
                    sourceUri = PhotoUtils.getUriForFile(GoodsEditActivity.this, mCoverFile);
                    destUri = sourceUri;
                    PhotoUtils.startCrop(GoodsEditActivity.this, REQUEST_CODE_CROP, sourceUri, destUri, CROP_WIDTH, CROP_HEIGHT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_GALLERY) {
                // 相册
                try {
                    // A gallery image does not belong to this app, so a new mCoverFile is created
                    // as the crop destination. Example: gallery result code 2 creates the file and
                    // starts a crop, then crop result code 3 shows that file's absolute path as
                    // the cover.
                    sourceUri = PhotoUtils.getUriFromIntent(data, GoodsEditActivity.this);
                    mCoverFile = PhotoUtils.createImageFile(GoodsEditActivity.this);
                    destUri = Uri.fromFile(mCoverFile);
                    PhotoUtils.startCrop(GoodsEditActivity.this, REQUEST_CODE_CROP, sourceUri, destUri, CROP_WIDTH, CROP_HEIGHT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == REQUEST_CODE_CROP) {
                // 裁剪成功
                changeToHasCoverUrl(mCoverFile.getAbsolutePath());
            } else if (requestCode == REQUEST_CODE_CHOOSE_GOODS_CATEGORY) {
                // 选择商品分类
                if (data.getBooleanExtra("EXTRA_IS_GOODS_CATEGORY_UPDATED", false)) {
                    // Any change reported by the chooser sets the flag, even if the selection
                    // itself stays the same.
                    mIsGoodsCategoryUpdated = true;
                }
                // Deletion of the selected category is checked first and wins over a returned
                // selection; if neither extra is present the current category is kept.
                if (data.getBooleanExtra("EXTRA_IS_SELECTED_CATEGORY_DELETED", false)) {
                    mGoodsCategory = null;
                    mGoodsCategoryEil.setText(null);
                } else if (data.getSerializableExtra("EXTRA_SELECTED_CATEGORY") != null) {
                    // The new category is stored as returned, and its name becomes the row text.
                    mGoodsCategory = (GoodsCategory) data.getSerializableExtra("EXTRA_SELECTED_CATEGORY");
                    mGoodsCategoryEil.setText(mGoodsCategory.getName());
                }
            } else if (requestCode == REQUEST_CODE_CHOOSE_WEIGH_UNIT) {
                // 选择计量单位
                mWeighUnitEil.setText(data.getStringExtra("EXTRA_SELECTED_VALUE"));
            } else if (requestCode == REQUEST_CODE_CHOOSE_GOODS_UNIT) {
                // 选择商品单位
                mGoodsUnitEil.setText(data.getStringExtra("EXTRA_SELECTED_VALUE"));
            } else if (requestCode == REQUEST_CODE_GOODS_ATTR_EDIT) {
                // 商品属性编辑
                mGoodsAttrList = data.getParcelableArrayListExtra("EXTRA_SELECTED_ATTR_LIST");
                // The presenter turns the edited list into the row's display text.
                mGoodsAttrEil.setText(getPresenter().formatGoodsAttrs(mGoodsAttrList));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "252c8ebd687ffd38430924d4048df81b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "252c8ebd687ffd38430924d4048df81b", new Class[0], Void.TYPE);
            return;
        }
        // After a category change the caller gets RESULT_OK, with the goods id in edit mode,
        // instead of the default back behaviour.
        if (mIsGoodsCategoryUpdated) {
            Intent intent = new Intent();
            if (mGoods != null) {
                intent.putExtra(EXTRA_GOODS_ID, mGoods.getId());
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClickMenuItem1() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f52a531388c145dbab2799ac09a2da4f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f52a531388c145dbab2799ac09a2da4f", new Class[0], Void.TYPE);
            return;
        }
        // The save tap is recorded with an add or an edit id before validation, so failed saves
        // are counted too.
        if (mGoods == null) {
            statisticsWriteModelClick("b_k19s59ka");
        } else {
            statisticsWriteModelClick("b_wdaggvss");
        }
        // validateGoods builds a fresh Goods from the form and returns null after reporting the
        // first problem, which ends the save.
        Goods goods = validateGoods();
        if (goods == null) {
            return;
        }

        // Add mode passes the cover and the built goods straight to the presenter, without the
        // edit-state check.
        if (mGoods == null) {
            getPresenter().addGoods(mCoverUrl, goods);
        } else {
            // In edit mode the edit-state check runs only after validation passes.
            if (!mIsEditAble) {
                shortToast(R.string.business_goods_cant_edit_tip);
                return;
            }
            // The built goods is new, so it takes the existing id for the update.
            goods.setId(mGoods.getId());
            // Only mapping type 1 carries binding details into the update: the request is marked
            // as having takeaway, then serialised to JSON and parsed back as GoodsBindWaimai so
            // the fields carry over by their JSON names. This also changes the stored
            // mGoodsBindWaiMaiReq.
            if (mGoodsBindWaiMaiReq != null && mGoodsBindWaiMaiReq.getMappingType() == 1) {
                mGoodsBindWaiMaiReq.setHasWaimai(true);
                goods.setWaimaiModifyInfo(JsonUtils.fromJson(JsonUtils.toJson(mGoodsBindWaiMaiReq), GoodsBindWaimai.class));
            } else {
                // For no binding data, or mapping types other than 1, an empty GoodsBindWaimai is
                // sent.
                goods.setWaimaiModifyInfo(new GoodsBindWaimai());
            }

            // The update is handed to the presenter together with the current cover value.
            getPresenter().updateGoods(mCoverUrl, goods);
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9beecae44bd26b9bdaf1902a9bfedb1c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9beecae44bd26b9bdaf1902a9bfedb1c", new Class[0], Void.TYPE);
            return;
        }
        // Only binds views and reads the intent; mGoods is not injected yet at this point, so
        // nothing here depends on edit mode.
        mNoCoverLl = (LinearLayout) findViewById(R.id.ll_goods_edit_no_cover);
        mHasCoverRl = (RelativeLayout) findViewById(R.id.rl_goods_edit_has_cover);
        mCoverIv = (ImageView) findViewById(R.id.iv_goods_edit_cover);
        mGoodsNameEil = (ExtraInputLayout) findViewById(R.id.eil_goods_edit_goods_name);
        mPriceLine = findViewById(R.id.v_goods_edit_price_line);
        mPriceEil = (ExtraInputLayout) findViewById(R.id.eil_goods_edit_price);
        mGoodsCategoryEil = (ExtraInputLayout) findViewById(R.id.eil_goods_edit_goods_category);
        mIsWeighEil = (ExtraInputLayout) findViewById(R.id.eil_goods_edit_is_weigh);
        mWeighUnitLine = findViewById(R.id.v_goods_edit_weigh_unit_line);
        mWeighUnitEil = (ExtraInputLayout) findViewById(R.id.eil_goods_edit_weigh_unit);
        mIsMultiSkuEil = (ExtraInputLayout) findViewById(R.id.eil_goods_edit_is_multi_sku);
        mMultiSkuEditLayout = (MultiSkuEditLayout) findViewById(R.id.msel_goods_edit_multi_sku);
        mGoodsAttrEil = (ExtraInputLayout) findViewById(R.id.eil_goods_edit_goods_attr);
        mGoodsUnitLine = findViewById(R.id.v_goods_edit_goods_unit_line);
        mGoodsUnitEil = (ExtraInputLayout) findViewById(R.id.eil_goods_edit_goods_unit);
        mSaleStatusEil = (ExtraInputLayout) findViewById(R.id.eil_goods_edit_sale_status);
        mIsBindWaimaiLine = findViewById(R.id.v_goods_is_bind_waimai_line);
        mIsBindWm = (ExtraInputLayout) findViewById(R.id.eil_goods_is_bind_waimai);
        // The binding row is display-only: disabled, not focusable and without a key listener, so
        // only refreshWaimaiBindState changes its text.
        mIsBindWm.getInputEt().setEnabled(false);
        mIsBindWm.getInputEt().setFocusable(false);
        mIsBindWm.getInputEt().setKeyListener(null);
        // Starts as not bound; it changes only if refreshWaimaiBindState later receives mapping
        // type 1, 2 or 3.
        mIsBindWm.getInputEt().setText(getString(R.string.business_goods_tetx_is_not_bind_waimai));
        mDeleteTv = (TextView) findViewById(R.id.tv_goods_edit_delete);

        Intent intent = getIntent();
        if (intent != null) {
            // A category passed by the caller is preselected, and its name is shown only when it
            // is non-empty.
            mGoodsCategory = (GoodsCategory) intent.getSerializableExtra(EXTRA_GOODS_CATEGORY);
            if (mGoodsCategory != null && !TextUtils.isEmpty(mGoodsCategory.getName())) {
                mGoodsCategoryEil.setText(mGoodsCategory.getName());
            }
        }
    }

    private boolean isWaimaiBinding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7538e984a2af77f1838d2bd725d0a4ac", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7538e984a2af77f1838d2bd725d0a4ac", new Class[0], Boolean.TYPE);
        }
        // Binding state is queried only when both the POI binding and the items binding flags of
        // the takeaway config are on.
        return WaimaiConfigManager.getInstance().isPoiBindings() && WaimaiConfigManager.getInstance().isItemsBindings();
    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e485622e8ea5092fd4dd03aa40b17891", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e485622e8ea5092fd4dd03aa40b17891", new Class[0], Void.TYPE);
            return;
        }
        // 封面
        mNoCoverLl.setOnClickListener(mOnClickListener);
        // Both cover views share mOnClickListener, which opens the photo action sheet.
        mCoverIv.setOnClickListener(mOnClickListener);
        // The delete icon is looked up here rather than kept in a field; mOnClickListener matches
        // it by id.
        findViewById(R.id.iv_goods_edit_delete_cover).setOnClickListener(mOnClickListener);

        // 分类
        mGoodsCategoryEil.setOnClickListener(mOnClickListener);

        // 称量
        mIsWeighEil.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "98dacf525f31ea011d80923e332443d4", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "98dacf525f31ea011d80923e332443d4", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }

                // Weighing and multi-SKU are exclusive. Turning weighing on while multi-SKU is on
                // shows a toast and then switches to the weigh layout, which unchecks multi-SKU.
                if (isChecked) {
                    if (mIsMultiSkuEil.isChecked()) {
                        shortToast(R.string.business_goods_weigh_not_support_multi_sku);
                    }
                    changeToWeigh();
                } else {
                    // Turning weighing off returns to the normal layout only when multi-SKU is not
                    // on, so the multi-SKU layout is left alone.
                    if (!mIsMultiSkuEil.isChecked()) {
                        changeToNormal();
                    }
                }
                // The switch's visual state is refreshed after the layout change.
                mIsWeighEil.refreshSwitchState();
            }
        });
        // 计量单位选择
        mWeighUnitEil.setOnClickListener(mOnClickListener);

        // 多规格
        mIsMultiSkuEil.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d6fb644d2cfdfcbb3142266ee40abb26", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d6fb644d2cfdfcbb3142266ee40abb26", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }

                // Mirror of the weigh switch: turning multi-SKU on warns if weighing is on, then
                // switches to the multi-SKU layout, which unchecks weighing.
                if (isChecked) {
                    if (mIsWeighEil.isChecked()) {
                        shortToast(R.string.business_goods_multi_sku_not_support_weigh);
                    }
                    changeToMultiSku();
                } else {
                    if (!mIsWeighEil.isChecked()) {
                        changeToNormal();
                    }
                }
                mIsMultiSkuEil.refreshSwitchState();
            }
        });
        // Lets the SKU editor build new rows: it reads a default price from the single-price field
        // and delegates SKU creation to the presenter.
        mMultiSkuEditLayout.setDelegate(new MultiSkuEditLayout.SkuCreator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public long getDefaultPrice() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eac60f5ebe175d573a756dd11581028f", 4611686018427387904L, new Class[0], Long.TYPE)) {
                    return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eac60f5ebe175d573a756dd11581028f", new Class[0], Long.TYPE);
                }
                // New SKUs take the value typed in the single-price field, converted by
                // AmountUtils.parseYuanToFen.
                return AmountUtils.parseYuanToFen(mPriceEil.getText());
            }

            @Override
            public GoodsSku createSku(String skuCode, String specs) {
                if (PatchProxy.isSupport(new Object[]{specs, skuCode}, this, changeQuickRedirect, false, "2e5ecead7d7650ccc2e250b77236ed1a", 4611686018427387904L, new Class[]{String.class, String.class}, GoodsSku.class)) {
                    return (GoodsSku) PatchProxy.accessDispatch(new Object[]{specs, skuCode}, this, changeQuickRedirect, false, "2e5ecead7d7650ccc2e250b77236ed1a", new Class[]{String.class, String.class}, GoodsSku.class);
                }
                // Passes specs first and skuCode second, the order of the presenter's parameters,
                // which is the reverse of this method's own.
                return getPresenter().createGoodsSku(specs, skuCode);
            }
        });

        // 商品属性
        mGoodsAttrEil.setOnClickListener(mOnClickListener);

        // 商品单位
        mGoodsUnitEil.setOnClickListener(mOnClickListener);

        // 商品上下架
        mSaleStatusEil.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "43fc177aa8a3a10509a8b0f5a53f4c67", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "43fc177aa8a3a10509a8b0f5a53f4c67", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Toggling sale status only refreshes the switch; validateGoods reads its state at
                // save time.
                mSaleStatusEil.refreshSwitchState();
            }
        });

        // 删除
        mDeleteTv.setOnClickListener(mOnClickListener);
    }

    @Override
    public GoodsEditContract.GoodsEditPresenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf8594255c6528e321b84d0c6bfeb34b", 4611686018427387904L, new Class[0], GoodsEditContract.GoodsEditPresenter.class)) {
            return (GoodsEditContract.GoodsEditPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf8594255c6528e321b84d0c6bfeb34b", new Class[0], GoodsEditContract.GoodsEditPresenter.class);
        }
        // The presenter is given this activity as its view, so its callbacks land in the methods
        // below.
        return new GoodsEditPresenterImpl(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "c38a81610fed9ea95ea5206f23ba8c07", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "c38a81610fed9ea95ea5206f23ba8c07", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Keeps the photo file path across activity recreation, so that a camera or crop result
        // arriving after recreation can still find the file.
        outState.putSerializable(STATE_KEY_COVER_FILE, mCoverFile);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f2415fe18e6cff12738dd467884067c7", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f2415fe18e6cff12738dd467884067c7", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the file path that onActivityResult needs for the crop step.
        mCoverFile = (File) savedInstanceState.getSerializable(STATE_KEY_COVER_FILE);
        // onCreate's processLogic has already built the title bar and form.
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29f670f4611628ac71861d1e2d6713a1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29f670f4611628ac71861d1e2d6713a1", new Class[0], Void.TYPE);
            return;
        }
        // The page view is recorded on every resume, before the base class's onResume.
        statisticsPv();
        super.onResume();
    }

    @AfterPermissionGranted(RC_PERMISSION_CAMERA)
    public void takePhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1de0a844bceb76c8f25f2173b49d421", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1de0a844bceb76c8f25f2173b49d421", new Class[0], Void.TYPE);
            return;
        }
        // Taking a photo needs both storage write and camera; if either is missing, permission is
        // requested, and @AfterPermissionGranted runs this method again once granted.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The file is created before the camera starts, so the camera writes into it and the
            // crop later reads it through mCoverFile.
            mCoverFile = PhotoUtils.createImageFile(GoodsEditActivity.this);
            PhotoUtils.startCamera(GoodsEditActivity.this, mCoverFile, REQUEST_CODE_CAMERA);
        } else {
            requestPermissions(getString(R.string.common_permission_take_photo), RC_PERMISSION_CAMERA, perms);
        }
    }

    @AfterPermissionGranted(RC_PERMISSION_GALLERY)
    public void choosePhotoFromGallery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3afa8877256bef9431de7a3cbe3beb74", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3afa8877256bef9431de7a3cbe3beb74", new Class[0], Void.TYPE);
            return;
        }
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The gallery needs only storage permission; the picked image returns under
            // REQUEST_CODE_GALLERY.
            PhotoUtils.openGallery(GoodsEditActivity.this, REQUEST_CODE_GALLERY);
        } else {
            requestPermissions(getString(R.string.common_permission_storage), RC_PERMISSION_GALLERY, perms);
        }

    }

    /**
     * 显示选择图片弹窗
     */
    private void showPhotoChooseActionSheet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3925151da1e0d25a3590776f1fed7c2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3925151da1e0d25a3590776f1fed7c2", new Class[0], Void.TYPE);
            return;
        }
        // Built once: camera, gallery and a cancel action with no listener.
        if (mAlertController == null) {
            mAlertController = new AlertActionSheet(this).addAction(new AlertAction(getString(R.string.common_picture_from_camera), AlertAction.AlertActionStyle.Destructive, new AlertAction.AlertActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12b789f258d24d5a5d2265153c43c25f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12b789f258d24d5a5d2265153c43c25f", new Class[0], Void.TYPE);
                        return;
                    }
                    // Runs the permission check and then starts the camera.
                    takePhoto();
                }
            })).addAction(new AlertAction(getString(R.string.common_picture_from_gallery), AlertAction.AlertActionStyle.Destructive, new AlertAction.AlertActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0124e592548f0818772b0545959061e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e0124e592548f0818772b0545959061e", new Class[0], Void.TYPE);
                        return;
                    }
                    choosePhotoFromGallery();
                }
            })).addAction(new AlertAction(R.string.common_dialog_button_cancel, AlertAction.AlertActionStyle.Cancel, null));
        }
        mAlertController.show();
    }

    /**
     * 将封面更改为无封面样式
     */
    private void changeToNoCoverUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce177dfc89c85cccd37ecf63ed170ba6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce177dfc89c85cccd37ecf63ed170ba6", new Class[0], Void.TYPE);
            return;
        }
        // Clearing mCoverUrl means a later save passes a null cover to the presenter.
        mCoverUrl = null;
        mHasCoverRl.setVisibility(View.GONE);
        mNoCoverLl.setVisibility(View.VISIBLE);
    }

    /**
     * 将封面更改为有此封面样式
     */
    private void changeToHasCoverUrl(String coverUrl) {
        if (PatchProxy.isSupport(new Object[]{coverUrl}, this, changeQuickRedirect, false, "6e1a4224c228f61f4a034711e45d0a13", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coverUrl}, this, changeQuickRedirect, false, "6e1a4224c228f61f4a034711e45d0a13", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The value can be a remote url or a local file path; GoodsTextFormatter.loadGoodsImage is
        // given it as it is.
        mCoverUrl = coverUrl;
        mHasCoverRl.setVisibility(View.VISIBLE);
        mNoCoverLl.setVisibility(View.GONE);
        GoodsTextFormatter.loadGoodsImage(mCoverIv, mCoverUrl);
    }

    /**
     * 非称重非计重布局
     */
    private void changeToNormal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce627f55e2bd068545bfc8621167a848", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce627f55e2bd068545bfc8621167a848", new Class[0], Void.TYPE);
            return;
        }
        // Normal layout shows price and goods unit and hides weigh unit and the SKU editor; both
        // switches end up off.
        mPriceLine.setVisibility(View.VISIBLE);
        mPriceEil.setVisibility(View.VISIBLE);

        mIsWeighEil.setChecked(false);
        mWeighUnitLine.setVisibility(View.GONE);
        mWeighUnitEil.setVisibility(View.GONE);

        mIsMultiSkuEil.setChecked(false);
        mMultiSkuEditLayout.hideSkuEdit();

        mGoodsUnitLine.setVisibility(View.VISIBLE);
        mGoodsUnitEil.setVisibility(View.VISIBLE);
    }

    /**
     * 多规格布局
     */
    private void changeToMultiSku() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88160aa7227fdd3957042318ba513288", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88160aa7227fdd3957042318ba513288", new Class[0], Void.TYPE);
            return;
        }
        // Multi-SKU layout hides the single price and both unit rows, and shows the SKU editor;
        // prices then come from the editor's SKUs.
        mPriceLine.setVisibility(View.GONE);
        mPriceEil.setVisibility(View.GONE);

        mIsWeighEil.setChecked(false);
        mWeighUnitLine.setVisibility(View.GONE);
        mWeighUnitEil.setVisibility(View.GONE);

        mIsMultiSkuEil.setChecked(true);
        mMultiSkuEditLayout.showSkuEdit();

        mGoodsUnitLine.setVisibility(View.GONE);
        mGoodsUnitEil.setVisibility(View.GONE);
    }

    /**
     * 称重布局
     */
    private void changeToWeigh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72b98686fd798ea78b02b97b1148028d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72b98686fd798ea78b02b97b1148028d", new Class[0], Void.TYPE);
            return;
        }
        // Weigh layout shows price and weigh unit and hides goods unit and the SKU editor;
        // validateGoods sends isChecked of the weigh switch to createSingleSku.
        mPriceLine.setVisibility(View.VISIBLE);
        mPriceEil.setVisibility(View.VISIBLE);

        mIsWeighEil.setChecked(true);
        mWeighUnitLine.setVisibility(View.VISIBLE);
        mWeighUnitEil.setVisibility(View.VISIBLE);

        mIsMultiSkuEil.setChecked(false);
        mMultiSkuEditLayout.hideSkuEdit();

        mGoodsUnitLine.setVisibility(View.GONE);
        mGoodsUnitEil.setVisibility(View.GONE);
    }

    public void processLogic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23ad0e1a984221b9e6c0382791a11fcd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23ad0e1a984221b9e6c0382791a11fcd", new Class[0], Void.TYPE);
            return;
        }
        // The save label is set here and handled by onClickMenuItem1.
        getTitleBar().setMenuItem1Text(getString(R.string.common_save));
        // 多规格设置提示
        mIsMultiSkuEil.setLabel(getPresenter().getMultiSkuLabel());

        // Must run before the next line reads mGoods; everything up to here works the same in add
        // and edit mode.
        Router.injectParams(this);

        if (mGoods == null) {
            getTitleBar().setTitle(R.string.business_goods_add_goods);
            // A new goods starts on sale (validateGoods reads the switch).
            mSaleStatusEil.setChecked(true);
            // New goods have nothing bound yet, so the binding row and its line are hidden.
            mIsBindWaimaiLine.setVisibility(View.GONE);
            mIsBindWm.setVisibility(View.GONE);
        } else {
            changeToEditGoods();
            // The query result arrives through refreshWaimaiBindState; without both binding flags
            // the row is hidden instead.
            if (isWaimaiBinding()) {
                getPresenter().queryWaimaiBindState(mGoods.getId());
            } else {
                mIsBindWaimaiLine.setVisibility(View.GONE);
                mIsBindWm.setVisibility(View.GONE);
            }
        }
        // Focuses the name field with the keyboard shown, in both modes.
        KeyboardUtils.showSoftInput(this, mGoodsNameEil.getInputEt());
    }

    /**
     * 变更为编辑商品
     */
    private void changeToEditGoods() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "892467dae844f219b4ba6ee7cfb0b09e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "892467dae844f219b4ba6ee7cfb0b09e", new Class[0], Void.TYPE);
            return;
        }
        // Edit mode only: sets the edit title and shows the delete button.
        getTitleBar().setTitle(R.string.business_goods_edit_goods);
        mDeleteTv.setVisibility(View.VISIBLE);
        // 封面
        if (TextUtils.isEmpty(mGoods.getImgUrl())) {
            // An empty image url shows the placeholder and leaves mCoverUrl null.
            changeToNoCoverUrl();
        } else {
            changeToHasCoverUrl(mGoods.getImgUrl());
        }

        // 名称
        mGoodsNameEil.setText(mGoods.getName());

        // 分类
        mGoodsCategory = new GoodsCategory();
        // The category is rebuilt from the goods' own id and name, replacing any category passed
        // in the intent.
        mGoodsCategory.setId(mGoods.getCategoryId());
        mGoodsCategory.setName(mGoods.getCategoryName());
        mGoodsCategoryEil.setText(mGoodsCategory.getName());

        // 规格
        mMultiSkuEditLayout.setGoodsSkuList(mGoods.getItemSkuList());

        // 商品属性
        if (mGoods.getItemAttrList() != null) {
            // The goods' own list object is used, not a copy, so attribute edits made here replace
            // it only when the editor returns a new list.
            mGoodsAttrList = (ArrayList<GoodsAttr>) mGoods.getItemAttrList();
        } else {
            mGoodsAttrList = new ArrayList<>();
        }

        // 多规格
        if (GoodsUtils.hasMultipleSkus(mGoods)) {
            // Multi-SKU goods show the SKU editor, already filled by setGoodsSkuList, and skip the
            // single-SKU fields.
            changeToMultiSku();
        } else {
            // 单规格
            GoodsSku goodsSku = mGoods.getItemSkuList().get(0);
            // A single-SKU goods must have at least one SKU; the first SKU's specs are replaced
            // with the goods unit before being shown as the unit.
            goodsSku.setSpecs(mGoods.getUnit());
            // Kept so createSingleSku can receive the existing SKU id when the goods is saved.
            mSingleSkuId = goodsSku.getId();
            // The stored price is formatted for the price field with AmountUtils.formatAmount.
            mPriceEil.setText(AmountUtils.formatAmount(goodsSku.getPrice(), true));
            // 称重
            if (GoodsUtils.isWeighable(mGoods)) {
                // For weighable goods the unit fills the weigh-unit row; otherwise it fills the
                // goods-unit row below.
                mWeighUnitEil.setText(goodsSku.getSpecs());
                changeToWeigh();
            } else {    // 正常模式
                mGoodsUnitEil.setText(goodsSku.getSpecs());
                changeToNormal();
            }
        }

        // 属性
        mGoodsAttrEil.setText(getPresenter().formatGoodsAttrs(mGoodsAttrList));

        // 状态
        mSaleStatusEil.setChecked(!GoodsUtils.isStatusTwo(mGoods));
    }

    /**
     * 验证商品
     */
    private Goods validateGoods() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7660b735c1d899e7b6b60ce9ef738b40", 4611686018427387904L, new Class[0], Goods.class)) {
            return (Goods) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7660b735c1d899e7b6b60ce9ef738b40", new Class[0], Goods.class);
        }
        // Checks run in a fixed order: name, single SKU when multi-SKU is off, category, then the
        // multi-SKU list; the first failure returns null and stops the save.
        Goods goods = new Goods();

        // 商品名称
        String goodsName = mGoodsNameEil.getText();
        // The presenter decides whether the name is acceptable; on false nothing more is checked.
        if (!getPresenter().validateGoodsName(goodsName)) {
            return null;
        }
        goods.setName(goodsName);

        // 商品单品
        if (!mIsMultiSkuEil.isChecked()) {
            // The single SKU is built from the price and both unit texts, with the weigh switch
            // choosing between them, and gets mSingleSkuId, so price errors appear before a
            // missing category.
            GoodsSku goodsSku = getPresenter().createSingleSku(mSingleSkuId, mIsWeighEil.isChecked(), mPriceEil.getText(), mWeighUnitEil.getText(), mGoodsUnitEil.getText());
            if (goodsSku == null) {
                return null;
            }
            // Wrapped as a one-element list for the goods.
            goods.setItemSkuList(Arrays.asList(goodsSku));
        }

        // 商品分类
        if (mGoodsCategory == null) {
            // The only check in this method that shows its own toast.
            shortToast(R.string.business_goods_tip_please_choose_goods_category);
            return null;
        }
        goods.setCategoryId(mGoodsCategory.getId());

        // 商品称量
        goods.setCanWeigh(mIsWeighEil.isChecked());

        // 商品多规格
        if (mIsMultiSkuEil.isChecked()) {
            // A null list from the editor ends the save; otherwise it replaces the SKU list in
            // place of a single SKU.
            List<GoodsSku> goodsSkus = mMultiSkuEditLayout.getGoodsSkuList();
            if (goodsSkus == null) {
                return null;
            }
            goods.setItemSkuList(goodsSkus);
        }

        // 商品属性
        goods.setItemAttrList(mGoodsAttrList);

        // 商品状态
        goods.setStatus(mSaleStatusEil.isChecked() ? 1 : 2);

        // 商品单位
        goods.setUnit(getPresenter().getGoodsUnit(mGoodsUnitEil.getText(), goods));

        // The goods also carries the attribute list, status 1 when the sale switch is on or 2 when
        // off, and the unit the presenter derives from the unit text and the built goods.
        return goods;
    }

    @Override
    public void addOrUpdateSuccess(Goods curGoods) {
        if (PatchProxy.isSupport(new Object[]{curGoods}, this, changeQuickRedirect, false, "fc74a3552015b4fe810b5672bb89cd69", 4611686018427387904L, new Class[]{Goods.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{curGoods}, this, changeQuickRedirect, false, "fc74a3552015b4fe810b5672bb89cd69", new Class[]{Goods.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        // Returns both the category id and the goods id from the presenter's saved goods, so the
        // caller can show the right category and item.
        intent.putExtra(EXTRA_GOODS_CATEGORY_ID, curGoods.getCategoryId());
        intent.putExtra(EXTRA_GOODS_ID, curGoods.getId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void deleteSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d10d90cd860b1124dc5270172f3753a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d10d90cd860b1124dc5270172f3753a", new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        // Reads the category from mGoods, which the delete flow already relies on for the id it
        // deletes.
        intent.putExtra(EXTRA_GOODS_CATEGORY_ID, mGoods.getCategoryId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void uploadCoverSuccess(String coverUrl) {
        if (PatchProxy.isSupport(new Object[]{coverUrl}, this, changeQuickRedirect, false, "fb6cfe5ee904f5c53a39d191f2085de8", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coverUrl}, this, changeQuickRedirect, false, "fb6cfe5ee904f5c53a39d191f2085de8", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Replaces the local path with the url passed in, so later saves send that url instead.
        mCoverUrl = coverUrl;
        if (mCoverFile != null) {
            // The local image file is only marked for deletion when the process exits, not deleted
            // now.
            mCoverFile.deleteOnExit();
        }
    }

    @Override
    public void refreshWaimaiBindState(GoodsBindWaiMaiReq goodsBindWaiMaiReq) {
        if (PatchProxy.isSupport(new Object[]{goodsBindWaiMaiReq}, this, changeQuickRedirect, false, "6571084fc12ad60f3055d88aba4addb4", 4611686018427387904L, new Class[]{GoodsBindWaiMaiReq.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsBindWaiMaiReq}, this, changeQuickRedirect, false, "6571084fc12ad60f3055d88aba4addb4", new Class[]{GoodsBindWaiMaiReq.class}, Void.TYPE);
            return;
        }
        // A null result leaves both the stored request and the displayed text unchanged.
        if (goodsBindWaiMaiReq == null)
            return;
        this.mGoodsBindWaiMaiReq = goodsBindWaiMaiReq;
        // Mapping types 1 and 2 show bound and type 3 shows not bound; any other value keeps the
        // current text while still storing the request.
        if (goodsBindWaiMaiReq.getMappingType() == 1 || goodsBindWaiMaiReq.getMappingType() == 2) {
            mIsBindWm.getInputEt().setText(getString(R.string.business_goods_tetx_is_bind_waimai));
        } else if (goodsBindWaiMaiReq.getMappingType() == 3) {
            mIsBindWm.getInputEt().setText(getString(R.string.business_goods_tetx_is_not_bind_waimai));
        }
    }

    @Override
    public void setEditAbleState(boolean editAbleState) {
        // No guard here; the flag takes effect on the next delete or update attempt.
        this.mIsEditAble = editAbleState;
    }

    @Override
    public void clearGoodsCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "667547db66c6790fbb2f797f21914549", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "667547db66c6790fbb2f797f21914549", new Class[0], Void.TYPE);
            return;
        }
        // Same effect as a category deletion reported by the chooser: the next save stops until a
        // category is chosen again.
        mGoodsCategory = null;
        mGoodsCategoryEil.setText(null);
    }
}
