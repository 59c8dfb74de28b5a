/*
 * Lets the user add a new goods item or edit an existing one, with a form bound to
 * GoodsEditViewModel, which holds all form state as LiveData. onCreate wires the views, registers
 * observers that turn model changes into view state, and then calls fillData, which loads the
 * model only once per model instance. Sub-screens for category, units, attributes, specs and
 * images are opened with request codes and write their results back into the model in
 * onActivityResult. Save, save-and-add-next and delete first copy the text fields into the model
 * or confirm with the user, then call the model. The model reports back through savedGoods,
 * deletedCategoryId, syncCompleted and validationError, whose observers finish the page or mark
 * the fields at fault.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.Manifest;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meituan.erp.widgets.actionsheet.ListActionSheet;
import com.meituan.erp.widgets.actionsheet.OnItemClickListener;
import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.erp.widgets.button.SuctionButtonB3;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.databinding.GoodsEditNewActivityBinding;
import com.sankuai.erp.mcashier.business.goods.dlg.GoodsBindWaiMaiDialog;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.commonmodule.service.databinding.BaseBindingActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout;
import com.sankuai.erp.mcashier.platform.easypermissions.EasyPermissions;
import com.sankuai.erp.mcashier.platform.easypermissions.PermissionGranted;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.KeyboardUtils;
import com.sankuai.erp.mcashier.platform.util.PhotoUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.StringUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Function: 商品 添加编辑商品 - 新版
 */
@Route("mcashier://erp.mcashier/goods/GoodsEditNewActivity")
public class GoodsEditNewActivity extends BaseBindingActivity<GoodsEditNewActivityBinding, GoodsEditViewModel> {

    /**
     * Filled from the launching intent by Router.injectParams in fillData, so it is null until
     * fillData runs. When it is null the page is in add mode; when it is set, the page edits that
     * goods item and offers delete.
     */
    @InjectParam(key = "EXTRA_GOODS")
    public Goods mGoods;

    private static final int RC_PERMISSION_CAMERA = 1;
    private static final int RC_PERMISSION_GALLERY = 2;

    /**
     * Request codes for sub-screens, told apart in onActivityResult; the camera and gallery
     * results both lead on to REQUEST_CODE_CROP.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_GALLERY = 2;
    private static final int REQUEST_CODE_CROP = 3;
    private static final int REQUEST_CODE_CHOOSE_GOODS_CATEGORY = 4;
    private static final int REQUEST_CODE_CHOOSE_WEIGH_UNIT = 5;
    private static final int REQUEST_CODE_CHOOSE_GOODS_UNIT = 6;
    private static final int REQUEST_CODE_GOODS_ATTR_EDIT = 7;
    private static final int REQUEST_CODE_GOODS_SKU_EDIT = 8;

    /**
     * Bundle key under which the pending photo file is kept across instance-state save and
     * restore.
     */
    private static final String STATE_KEY_COVER_FILE = "STATE_KEY_COVER_FILE";

    //裁切大小
    private static final int CROP_WIDTH = 172;
    /**
     * Width and height passed to every crop call, so both camera and gallery images come out 172
     * by 132.
     */
    private static final int CROP_HEIGHT = 132;

    /**
     * Result-intent key for the saved goods id; onBackPressed puts -1 here when it closes the page
     * through closeRequested.
     */
    public static final String EXTRA_GOODS_ID = "EXTRA_GOODS_ID";

    /**
     * Result-intent key for the category id the caller should show after this page closes.
     */
    public static final String EXTRA_GOODS_CATEGORY_ID = "EXTRA_GOODS_CATEGORY_ID";

    public static final String EXTRA_GOODS = "EXTRA_GOODS";

    /**
     * Intent extra read once by fillData to preset the category in add mode.
     */
    public static final String EXTRA_GOODS_CATEGORY = "EXTRA_GOODS_CATEGORY";

    private EditText mEtGoodsName;

    private ExtraInputLayout mEilEditPrice;

    private ExtraInputLayout mEilGoodsCategory;

    private ExtraInputLayout mEilGoodsSku;

    private ExtraInputLayout mEilSaleStatus;

    private ExtraInputLayout mEilIsWeight;

    private SuctionButtonB3 mSbtnSave;

    private ImageView mIvCover;

    private ImageView mIvDeleteCover;

    /**
     * Set when the category chooser reports that categories were edited there. onBackPressed then
     * always returns RESULT_OK with the goods id, whatever the form state.
     */
    private boolean mIsGoodsCategoryUpdated = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Camera output goes to imageFile, and the camera result handler builds its Uri from it.
        // If the activity is rebuilt while the camera is open, the restored value is the only
        // record of that path.
        outState.putSerializable(STATE_KEY_COVER_FILE, getViewModel().imageFile.getValue()); //相机拍照的情况下重建界面，用来获取Uri
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // fillData runs again here after restore. Because editMode is then already set, it does
        // not reload the goods and only syncs the weigh switch.
        getViewModel().imageFile.setValue((File) savedInstanceState.getSerializable(STATE_KEY_COVER_FILE));
        fillData();
    }

    @Override
    public GoodsEditNewActivityBinding getBinding() {
        return GoodsEditNewActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public GoodsEditViewModel getViewModel() {
        // ViewModelProviders returns the same instance on every call within this activity and
        // keeps it across configuration changes. The many getViewModel() calls therefore all share
        // one state.
        return ViewModelProviders.of(this, new ViewModelProvider.NewInstanceFactory()).get(GoodsEditViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding variables are set before the observers so layout expressions and observers see
        // the same view model.
        binding.setActivity(this);
        binding.setViewModel(getViewModel());
        initView();
        observeLiveData();
        fillData();
        // Delayed so the keyboard opens after the window has been laid out and the name field can
        // take focus.
        KeyboardUtils.showKeyboardDelayed(this, mEtGoodsName);
    }

    private void initView() {
        mEtGoodsName = findViewById(R.id.et_goods_name_input);
        // Caps the goods name at 25 characters.
        ViewUtils.setMaxLength(mEtGoodsName, 25, "");
        mEilGoodsCategory = findViewById(R.id.eil_goods_edit_goods_category);
        mEilEditPrice = findViewById(R.id.eil_goods_edit_price);
        //商品图片
        mIvCover = findViewById(R.id.iv_goods_cover_add);
        mIvDeleteCover = findViewById(R.id.iv_goods_edit_delete_cover);
        mEilGoodsSku = findViewById(R.id.eil_goods_edit_is_multi_sku);
        mEilIsWeight = findViewById(R.id.eil_goods_edit_weight_switch);
        mEilIsWeight.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A user toggle feeds weighable, and its observer then enables or disables the
                // multi-spec row.
                getViewModel().weighable.setValue(isChecked);
            }
        });
        mEilSaleStatus = findViewById(R.id.eil_goods_edit_sale_status);
        mEilSaleStatus.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch maps to status 1 when checked and 2 when unchecked. The status
                // observer maps 1 back to checked and any other value to unchecked.
                getViewModel().status.setValue(isChecked ? 1 : 2);
            }
        });

        TextView tvGoodsNameLabel = findViewById(R.id.tv_goods_name_label);
        String label = ResourceUtils.getString(R.string.business_goods_label_goods_name);
        SpannableStringBuilder builder = new SpannableStringBuilder(label);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.business_goods_orange));
        // Colors only the last character of the label orange. For a 5-character label the span
        // covers indexes 4 to 5.
        builder.setSpan(foregroundColorSpan, label.length() - 1, label.length(), 0);
        tvGoodsNameLabel.setText(builder);

        mSbtnSave = findViewById(R.id.layout_bottom_bar);
        // The primary button saves and starts a fresh add. The second button saves and closes,
        // through the savedGoods observer.
        mSbtnSave.getPrimaryButton().setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveAndAddNext();
            }
        });
        mSbtnSave.getSecondButton().setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveGoodsEditInfo();
            }
        });
    }

    private void observeLiveData() {
        getViewModel().goodsName.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String name) {
                if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(mEtGoodsName.getText())) {
                    // The cursor moves to the end only when the model string and the field text
                    // have the same length, for example both 6 characters. While they differ, the
                    // cursor is left where the user put it.
                    if (name.length() == mEtGoodsName.getText().length()) {
                        //将光标移到名称末尾
                        mEtGoodsName.setSelection(name.length());
                    }
                }
            }
        });

        getViewModel().imageUrl.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String imageUrl) {
                if (!StringUtils.isEmpty(imageUrl)) {
                    GoodsTextFormatter.loadGoodsImage(mIvCover, imageUrl);
                    mIvDeleteCover.setVisibility(View.VISIBLE);
                } else {
                    mIvDeleteCover.setVisibility(View.GONE);
                    // Clearing the Glide request cancels any load still in flight, so a late image
                    // cannot overwrite the placeholder set next.
                    Glide.with(mIvCover).clear(mIvCover);
                    mIvCover.setImageResource(R.drawable.business_goods_edit_add_image);
                }
            }
        });

        getViewModel().closeRequested.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean needClose) {
                if (needClose) {
                    // Turns hints that dealGoodsValidate made orange back to the normal hint
                    // color.
                    resetHintState();
                }
            }
        });

        getViewModel().validationError.observe(this, new Observer<GoodsEditViewModel.ValidationError>() {
            @Override
            public void onChanged(GoodsEditViewModel.ValidationError error) {
                dealGoodsValidate(error);
            }
        });

        getViewModel().savedGoods.observe(this, new Observer<Goods>() {
            @Override
            public void onChanged(Goods goods) {
                // A save reported by the model ends the page with the goods' ids; see
                // addOrUpdateSuccess.
                addOrUpdateSuccess(goods);
            }
        });

        getViewModel().deletedCategoryId.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long categoryId) {
                deleteSuccess(categoryId);
            }
        });

        getViewModel().syncCompleted.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean syncCompleted) {
                if (syncCompleted) {
                    businessErrorBackPrePage();
                }
            }
        });

        getViewModel().weighable.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean weighable) {
                // Weighing and multi-spec exclude each other. A weighable item locks the spec row,
                // clears its summary and gets a default weigh unit if it has none.
                if (weighable) {
                    mEilGoodsSku.setWholeEnable(false);
                    getViewModel().specsSummary.setValue("");
                    mEilGoodsSku.getLabel().setTextColor(ResourceUtils.getColor(R.color.business_receive_color_3));
                    //设置默认计量单位
                    if (StringUtils.isEmpty(getViewModel().weighUnit.getValue())) {
                        getViewModel().weighUnit.setValue(ResourceUtils.getString(R.string.business_goods_default_weigh_unit));
                    }
                } else {
                    mEilGoodsSku.setWholeEnable(true);
                    mEilGoodsSku.getLabel().setTextColor(ResourceUtils.getColor(R.color.business_goods_bottom_bar_text));
                    //设置默认商品单位
                    if (StringUtils.isEmpty(getViewModel().unit.getValue())) {
                        getViewModel().unit.setValue(ResourceUtils.getString(R.string.business_goods_default_goods_unit));
                    }
                    // Leaving weigh mode also gives the item a default goods unit if it has none,
                    // and asks the model to redo the price display.
                    getViewModel().updatePriceDisplay(false);
                }
            }
        });
        getViewModel().multiSku.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean multiSku) {
                if (multiSku) {
                    // A multi-spec item cannot be switched to weighing, so the weigh row is locked
                    // and grayed.
                    mEilIsWeight.setWholeEnable(false);
                    mEilIsWeight.getLabel().setTextColor(ResourceUtils.getColor(R.color.business_receive_color_3));
                } else {
                    mEilIsWeight.setWholeEnable(true);
                    mEilIsWeight.getLabel().setTextColor(ResourceUtils.getColor(R.color.business_goods_bottom_bar_text));
                    // After multi-spec is turned off, the spec row follows weighable. A null
                    // weighable is treated like false and leaves the spec row enabled.
                    if (getViewModel().weighable.getValue() != null) {
                        if (!getViewModel().weighable.getValue()) {
                            mEilGoodsSku.setWholeEnable(true);
                            mEilGoodsSku.getLabel().setTextColor(ResourceUtils.getColor(R.color.business_goods_bottom_bar_text));
                        } else {
                            mEilGoodsSku.setWholeEnable(false);
                            mEilGoodsSku.getLabel().setTextColor(ResourceUtils.getColor(R.color.business_receive_color_3));
                        }
                    } else {
                        mEilGoodsSku.setWholeEnable(true);
                        mEilGoodsSku.getLabel().setTextColor(ResourceUtils.getColor(R.color.business_goods_bottom_bar_text));
                    }
                }
            }
        });
        getViewModel().status.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (status == 1) {
                    mEilSaleStatus.setChecked(true);
                } else {
                    mEilSaleStatus.setChecked(false);
                }
            }
        });

        getViewModel().editMode.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean editMode) {
                if (editMode) {
                    // In edit mode the bar uses the LEFT layout and restyles the second (save)
                    // button. Add mode shows both buttons, so save-and-add-next is available.
                    mSbtnSave.setShowType(SuctionButtonB3.ShowType.LEFT);
                    mSbtnSave.getSecondButton().setBackground(ResourceUtils.getDrawable(R.drawable.business_goods_save_sku_bg));
                    mSbtnSave.getSecondButton().setTextColor(ResourceUtils.getColor(R.color.common_white));
                } else {
                    mSbtnSave.setShowType(SuctionButtonB3.ShowType.BOTH);
                    mSbtnSave.getSecondButton().setBackground(ResourceUtils.getDrawable(R.drawable.business_goods_save_normal_bg));
                    mSbtnSave.getSecondButton().setTextColor(ResourceUtils.getColor(R.color.business_receive_color_10));
                    mSbtnSave.getPrimaryButton().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Restores all three hints that validation can turn orange: name, price and category.
     */
    private void resetHintState() {
        mEtGoodsName.setHintTextColor(ResourceUtils.getColor(R.color.business_receive_color_3));
        mEilEditPrice.getInputEt().setHintTextColor(ResourceUtils.getColor(R.color.business_receive_color_3));
        mEilGoodsCategory.getChooseTv().setHintTextColor(ResourceUtils.getColor(R.color.business_receive_color_3));
    }

    /**
     * 处理商品校验逻辑
     */
    private void dealGoodsValidate(GoodsEditViewModel.ValidationError validationError) {
        // Each code marks its own field. 101 marks the name hint, 103 empties the category text
        // and marks its hint, 106 also clears the price in both model and view before marking it,
        // and 105 only marks the price hint. Codes not listed mark nothing.
        if (validationError.code == 101) {
            mEtGoodsName.setHintTextColor(ResourceUtils.getColor(R.color.common_orange));
        } else if (validationError.code == 103) {
            mEilGoodsCategory.getChooseTv().setText("");
            mEilGoodsCategory.getChooseTv().setHintTextColor(ResourceUtils.getColor(R.color.common_orange));
        } else if (validationError.code == 106) {
            getViewModel().price.setValue("");
            mEilEditPrice.setText(null);
            mEilEditPrice.getInputEt().setHintTextColor(ResourceUtils.getColor(R.color.common_orange));
        } else if (validationError.code == 105) {
            mEilEditPrice.getInputEt().setHintTextColor(ResourceUtils.getColor(R.color.common_orange));
        }
        // The message is shown as a toast only when keepOpen is true. Otherwise it is dropped,
        // whatever the code.
        if (validationError.keepOpen) {
            shortToast(validationError.message);
        }
    }

    /**
     * 更新商品或者新增商品成功之后页面跳转逻辑
     */
    public void addOrUpdateSuccess(Goods goods) {
        // Returns both the category id and the goods id with RESULT_OK, so the caller can reselect
        // the category and find the saved item.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_GOODS_CATEGORY_ID, goods.getCategoryId());
        intent.putExtra(EXTRA_GOODS_ID, goods.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 删除商品成功之后的页面跳转逻辑
     */
    public void deleteSuccess(Long deletedId) {
        // deletedId is the category id the model reports after delete, so only that key is set.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_GOODS_CATEGORY_ID, deletedId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 业务出错时返回上个界面
     */
    public void businessErrorBackPrePage() {
        // Also returns RESULT_OK, so the caller handles it as it does a success. In add mode no
        // category id is sent.
        Intent intent = new Intent();
        if (mGoods != null) {
            intent.putExtra(EXTRA_GOODS_CATEGORY_ID, mGoods.getCategoryId());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void fillData() {
        /*
          注入
         */
        Router.injectParams(this);
        // editMode is set only once the model has loaded goods. A non-null value means this view
        // model has already been filled, for example after rotation, and must not be reset from
        // the intent.
        boolean loaded = getViewModel().editMode.getValue() != null;
        if (!loaded) {
            getViewModel().loadGoods(mGoods);
        } else {
            // Views rebuilt with an existing model take the weigh switch state from the model, not
            // from mGoods.
            mEilIsWeight.setChecked(Boolean.TRUE.equals(getViewModel().weighable.getValue()));
        }
        if (mGoods != null) {
            setTitle(R.string.business_goods_edit_goods);
            if (!loaded) {
                mEilIsWeight.setChecked(mGoods.getCanWeigh());
            }
            // The right title-bar text opens delete through onClickMenuItemRR; it is set only in
            // edit mode.
            getTitleBar().setRRText(ResourceUtils.getString(R.string.business_printer_delete));
        } else {
            setTitle(R.string.business_goods_add_goods);
            if (!loaded) {
                // A new item starts with the sale switch off, which the switch listener maps to
                // status 2.
                mEilSaleStatus.setChecked(false);
            }
        }

        //默认商品分类
        Intent intent = getIntent();
        // The preset category from the intent applies only on first load, so a category the user
        // picked is not replaced after restore.
        if (intent != null && !loaded) {
            GoodsCategory category = (GoodsCategory) intent.getSerializableExtra(EXTRA_GOODS_CATEGORY);
            if (category != null) {
                getViewModel().setCategory(category);
            }
        }
    }

    @Override
    public void onClickMenuItemRR() {
        super.onClickMenuItemRR();
        deleteGoods();
    }

    @Override
    public void onBackPressed() {
        // There are three exits. If categories were edited in the chooser, return the goods id. If
        // the model asks to close, return its category id with goods id -1. Otherwise fall back to
        // the default back action with no result set here.
        if (mIsGoodsCategoryUpdated) {
            Intent intent = new Intent();
            if (mGoods != null) {
                intent.putExtra(EXTRA_GOODS_ID, mGoods.getId());
            }
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (getViewModel().closeRequested.getValue()) {
                Intent intent = new Intent();
                if (getViewModel().getCategory() != null) {
                    intent.putExtra(EXTRA_GOODS_CATEGORY_ID, getViewModel().getCategory().getId());
                }
                intent.putExtra(EXTRA_GOODS_ID, -1);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 点击商品图片添加
     */
    public void chooseAddCover() {
        ListActionSheet listActionSheet = new ListActionSheet(this);
        listActionSheet.setItems(new ArrayList<Object>() {
            {
                add(getString(R.string.common_picture_from_camera));
                add(getString(R.string.common_picture_from_gallery));
            }
        });
        listActionSheet.setItemListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, Object item) {
                // Item 0 is the camera and item 1 the gallery, in the order they were added above.
                // The sheet is dismissed for any item.
                if (position == 0) {
                    takePhoto();
                } else if (position == 1) {
                    choosePhotoFromGallery();
                }
                dialog.dismiss();
            }
        });
        DialogUtils.showDialog(listActionSheet);
    }

    /**
     * Tied by its annotation to RC_PERMISSION_CAMERA, the code used by the permission request
     * below.
     */
    @PermissionGranted(value = RC_PERMISSION_CAMERA)
    public void takePhoto() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // A fresh target file is created and stored before the camera opens. The camera result
            // then crops that same file in place.
            getViewModel().imageFile.setValue(PhotoUtils.createImageFile(this));
            PhotoUtils.openCamera(this, getViewModel().imageFile.getValue(), REQUEST_CODE_CAMERA);
        } else {
            requestPermissions(getString(R.string.common_permission_take_photo), RC_PERMISSION_CAMERA, permissions);
        }
    }

    @PermissionGranted(value = RC_PERMISSION_GALLERY)
    public void choosePhotoFromGallery() {
        String[] galleryPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, galleryPermissions)) {
            // Only storage permission is needed, and the picked image is copied into a new file
            // during cropping.
            PhotoUtils.openGallery(this, REQUEST_CODE_GALLERY);
        } else {
            requestPermissions(getString(R.string.common_permission_storage), RC_PERMISSION_GALLERY, galleryPermissions);
        }
    }

    /**
     * 删除商品图片
     */
    public void deleteGoodsCover() {
        // An empty URL makes the imageUrl observer hide the delete icon and show the add
        // placeholder.
        getViewModel().imageUrl.setValue("");
    }


    /**
     * 选择商品分类
     */
    public void chooseGoodsCategory() {
        // The click event id depends on edit or add mode. editMode must already be set by
        // fillData, since it is unboxed here.
        if (getViewModel().editMode.getValue()) {
            StatisticsHelper.onClick(this, "b_6ialacqb", getCid());
        } else {
            StatisticsHelper.onClick(this, "b_qs0gyzkh", getCid());
        }
        // Passes the current category so the chooser can mark it; the result comes back under
        // REQUEST_CODE_CHOOSE_GOODS_CATEGORY.
        Router.build("mcashier://erp.mcashier/goods/GoodsCategoryChooseActivity")
                .with("EXTRA_SELECTED_CATEGORY", getViewModel().getCategory())
                .with("EXTRA_SELECTED_CATEGORY_CID", getCid())
                .requestCode(REQUEST_CODE_CHOOSE_GOODS_CATEGORY).go(this);
    }

    /**
     * 保存商品价格并设置多规格
     */
    public void chooseGoodsSkuFromPrice() {
        if (getViewModel().editMode.getValue()) {
            StatisticsHelper.onClick(this, "b_9il6q9rz", getCid());
        }

        // The spec list is built from the current price text, so a price typed but not yet saved
        // is carried into the spec editor.
        Router.build("mcashier://erp.mcashier/goods/GoodsSkuEditActivity")
                .with("EXTRA_SELECTED_SKU_LIST", getViewModel().buildSkuList(mEilEditPrice.getText()))
                .requestCode(REQUEST_CODE_GOODS_SKU_EDIT).go(this);
    }

    /**
     * 设置商品多规格
     */
    public void chooseGoodsSku() {
        if (getViewModel().editMode.getValue()) {
            StatisticsHelper.onClick(this, "b_dua0dvwy", getCid());
        }

        // Same navigation as chooseGoodsSkuFromPrice; the two differ only in the click event id
        // logged.
        Router.build("mcashier://erp.mcashier/goods/GoodsSkuEditActivity")
                .with("EXTRA_SELECTED_SKU_LIST", getViewModel().buildSkuList(mEilEditPrice.getText()))
                .requestCode(REQUEST_CODE_GOODS_SKU_EDIT).go(this);
    }

    /**
     * 选择称重单位
     */
    public void chooseGoodsWeightUnit() {
        // Offers the weigh unit string array with the current unit preselected; the chosen value
        // is written back in onActivityResult.
        Router.build("/common/StringChooseActivity")
                .with("EXTRA_TITLE_TEXT", getString(R.string.business_goods_choose_weigh_unit))
                .with("EXTRA_CONTENT_LIST", Arrays.asList(getResources().getStringArray(R.array.business_goods_weigh_unit)))
                .with("EXTRA_SELECTED_VALUE", getViewModel().weighUnit.getValue())
                .requestCode(REQUEST_CODE_CHOOSE_WEIGH_UNIT).go(this);
    }

    /**
     * 选择商品单位
     */
    public void chooseGoodsUnit() {
        // Same chooser as the weigh unit but with the goods unit array; the result updates unit,
        // not weighUnit.
        Router.build("/common/StringChooseActivity")
                .with("EXTRA_TITLE_TEXT", getString(R.string.business_goods_choose_goods_unit))
                .with("EXTRA_CONTENT_LIST", Arrays.asList(getResources().getStringArray(R.array.business_goods_goods_unit)))
                .with("EXTRA_SELECTED_VALUE", getViewModel().unit.getValue())
                .requestCode(REQUEST_CODE_CHOOSE_GOODS_UNIT).go(this);
    }

    /**
     * 设置属性
     */
    public void chooseGoodsAttr() {
        // Sends the current attribute list; the edited list returns under
        // REQUEST_CODE_GOODS_ATTR_EDIT and replaces it through setAttrList.
        Router.build("mcashier://erp.mcashier/goods/GoodsAttrsActivity")
                .with("EXTRA_SELECTED_ATTR_LIST", getViewModel().attrList.getValue())
                .requestCode(REQUEST_CODE_GOODS_ATTR_EDIT).go(this);
    }

    /**
     * 保存商品或者更新商品点击
     */
    public void saveGoodsEditInfo() {
        if (getViewModel().editMode.getValue()) {
            statisticsWriteModelClick("b_wdaggvss");
        } else {
            statisticsWriteModelClick("b_k19s59ka");
        }
        // The text fields must be copied into the model before save(), which works from the
        // model's LiveData.
        beforeSaveGoods();
        getViewModel().save();
    }

    private void beforeSaveGoods() {
        // 更新商品名称
        getViewModel().goodsName.setValue(mEtGoodsName.getText().toString());

        // 非多规格时更新售价
        if (!getViewModel().multiSku.getValue()) {
            getViewModel().price.setValue(mEilEditPrice.getText().toString());
        }
    }

    /**
     * 保存并且增加商品点击
     */
    public void saveAndAddNext() {
        StatisticsHelper.onClick(this, "b_t58a26mw", getCid());
        beforeSaveGoods();
        // Uses the same field copy as saveGoodsEditInfo but calls submit() on the model instead of
        // save().
        getViewModel().submit();
    }

    /**
     * 删除商品
     */
    public void deleteGoods() {
        statisticsWriteModelClick("b_zqz4qsfx");
        // When isBound() is false, delete is refused with a toast and no dialog is shown.
        if (!getViewModel().isBound()) {
            ToastUtils.showToast(ResourceUtils.getContext(), R.string.business_goods_cant_edit_tip);
            return;
        }
        // When isWaimaiMapped() is true, a dialog asks whether to sync a sold-out state and passes
        // that choice to deleteGoods. Otherwise a plain confirm dialog deletes with false. Both
        // paths log the same confirm event before deleting.
        if (getViewModel().isWaimaiMapped()) {
            new GoodsBindWaiMaiDialog(GoodsEditNewActivity.this).setListener(new GoodsBindWaiMaiDialog.GoodsBindWaiMaiDialogListener() {
                @Override
                public void onConfirm(GoodsBindWaiMaiDialog dialog, boolean isSyncSoldOut) {
                    dialog.dismiss();
                    statisticsWriteModelClick("b_z6au8zf0");
                    getViewModel().deleteGoods(isSyncSoldOut);
                }

                @Override
                public void onCancel(GoodsBindWaiMaiDialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            AlertBuilders.fullBuilder(this)
                    .setMessage(R.string.business_goods_tip_confirm_delete_goods)
                    .setNegativeText(R.string.common_dialog_button_cancel)
                    .setNegativeListener(new OnAlertButtonClickListener() {
                        @Override
                        public void onClick(AlertDialog2 dialog, String dialogId) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveText(R.string.common_dialog_button_ok)
                    .setPositiveListener(new OnAlertButtonClickListener() {
                        @Override
                        public void onClick(AlertDialog2 dialog, String dialogId) {
                            dialog.dismiss();
                            statisticsWriteModelClick("b_z6au8zf0");
                            getViewModel().deleteGoods(false);
                        }
                    })
                    .build().show();
        }
    }

    @Override
    public void onResume() {
        // The page view is logged before super.onResume.
        statisticsPv();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed sub-screens are ignored, so the model keeps its earlier values.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                try {
                    Uri photoUri = PhotoUtils.getUriForFile(this, getViewModel().imageFile.getValue());
                    // The photo is cropped in place: input and output are the same Uri built from
                    // imageFile. An exception here is only printed, and imageUrl stays unchanged.
                    PhotoUtils.cropImage(this, REQUEST_CODE_CROP, photoUri, photoUri, CROP_WIDTH, CROP_HEIGHT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_GALLERY) {
                try {
                    Uri tmpUri = PhotoUtils.getUriFromIntent(data, this);
                    // A new file is made as the crop target, and imageFile now points at the
                    // cropped copy, not at the picked image.
                    getViewModel().imageFile.setValue(PhotoUtils.createImageFile(this));
                    PhotoUtils.cropImage(this, REQUEST_CODE_CROP, tmpUri, Uri.fromFile(getViewModel().imageFile.getValue()), CROP_WIDTH, CROP_HEIGHT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_CROP) {
                try {
                    // Both photo paths end here. Setting the file path as imageUrl makes its
                    // observer load the image and show the delete icon.
                    getViewModel().imageUrl.setValue( getViewModel().imageFile.getValue().getAbsolutePath());
                } catch (Exception e) {
                    LogUtils2.verbose(e);
                }
            } else if (requestCode == REQUEST_CODE_CHOOSE_GOODS_CATEGORY) {
                // This flag only ever becomes true here, and is never reset while the page is
                // open.
                if (data.getBooleanExtra("EXTRA_IS_GOODS_CATEGORY_UPDATED", false)) {
                    mIsGoodsCategoryUpdated = true;
                }
                // A deleted selection clears the model's category. A returned category replaces
                // it. If neither comes back, the current category is kept.
                if (data.getBooleanExtra("EXTRA_IS_SELECTED_CATEGORY_DELETED", false)) {
                    getViewModel().setCategory(null);
                } else if (data.getSerializableExtra("EXTRA_SELECTED_CATEGORY") != null) {
                    GoodsCategory goodsCategory = (GoodsCategory) data.getSerializableExtra("EXTRA_SELECTED_CATEGORY");
                    getViewModel().setCategory(goodsCategory);
                }
            } else if (requestCode == REQUEST_CODE_CHOOSE_WEIGH_UNIT) {
                getViewModel().weighUnit.setValue(data.getStringExtra("EXTRA_SELECTED_VALUE"));
            } else if (requestCode == REQUEST_CODE_CHOOSE_GOODS_UNIT) {
                getViewModel().unit.setValue(data.getStringExtra("EXTRA_SELECTED_VALUE"));
            } else if (requestCode == REQUEST_CODE_GOODS_ATTR_EDIT) {
                // The returned lists replace the model's attributes or specs as a whole.
                ArrayList attrList = data.getParcelableArrayListExtra("EXTRA_SELECTED_ATTR_LIST");
                getViewModel().setAttrList(attrList);
            } else if (requestCode == REQUEST_CODE_GOODS_SKU_EDIT) {
                ArrayList skuList = data.getParcelableArrayListExtra("EXTRA_SELECTED_SKU_LIST");
                getViewModel().setSkuList(skuList);
            }
        }
    }

    @Override
    public String getCid() {
        // The page id depends on mode. It is sent with click events and to the category chooser.
        if (getViewModel().editMode.getValue()) {
            return "c_3sxg1pbx";
        } else {
            return "c_r9uigpvx";
        }
    }
}
