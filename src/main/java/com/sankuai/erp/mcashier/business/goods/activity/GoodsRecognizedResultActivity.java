package com.sankuai.erp.mcashier.business.goods.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.adapter.GoodsRecognizedListAdapter;
import com.sankuai.erp.mcashier.business.goods.api.GoodsApiClient;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsImportDishFromMenuReq;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsImportDishFromMenuRes;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsImportDishFromMenuResult;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsMenuRecognizeResultModel;
import com.sankuai.erp.mcashier.business.goods.dto.OCRRecogDishSkuVO;
import com.sankuai.erp.mcashier.business.goods.util.GoodsLogger;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单识别结果：逐条显示识别出的菜名和价格，可直接修改；确认后批量导入为商品。
 * 服务端返回的逐条错误显示在对应行上，全部导入成功后回到商品管理。
 */
@Route("mcashier://erp.mcashier/goods/GoodsRecognizedResultActivity")
public class GoodsRecognizedResultActivity extends BaseActivity implements GoodsRecognizedListAdapter.RecognizedItemListener {

    @InjectParam(key = "EXTRA_RECOGNIZED_RESULT")
    public ArrayList result;

    @InjectParam(key = "EXTRA_RECOGNIZED_IMAGE_URL")
    public String menuImageUrl;

    private final List<GoodsMenuRecognizeResultModel> models = new ArrayList<>();
    private GoodsRecognizedListAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Router.injectParams(this);
        }
        setContentView(R.layout.business_goods_recognized_result_activity);
        recyclerView = findViewById(R.id.rv_recognized_goods);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodsRecognizedListAdapter(this, getCid(), this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                adapter.remove(position);
            }
        });
        if (result != null) {
            for (Object o : result) {
                models.add(GoodsMenuRecognizeResultModel.convertOCRRecogDishSkuVOToModel((OCRRecogDishSkuVO) o));
            }
        }
        adapter.setNewData(models);
        findViewById(R.id.tv_recognized_import).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importGoods();
            }
        });
        if (models.isEmpty()) {
            showEmpty();
        }
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams().setTitle(R.string.business_goods_recognized_result_title);
    }

    private void importGoods() {
        List<OCRRecogDishSkuVO> dishes = new ArrayList<>();
        boolean valid = true;
        for (GoodsMenuRecognizeResultModel model : models) {
            if (!model.checkValidate() || !isNameNotRepeated(model)) {
                valid = false;
            }
            dishes.add(model.convertToOCRRecogDishSkuVO());
        }
        adapter.notifyDataSetChanged();
        if (!valid || dishes.isEmpty()) {
            return;
        }
        GoodsImportDishFromMenuReq req = new GoodsImportDishFromMenuReq();
        req.menuImgUrl = menuImageUrl;
        req.ocrRecognizedDishSkus = new ArrayList<OCRRecogDishSkuVO>();
        if (result != null) {
            for (Object o : result) {
                req.ocrRecognizedDishSkus.add((OCRRecogDishSkuVO) o);
            }
        }
        req.dishSkus = dishes;
        showProgressDialog(R.string.business_goods_tip_add_goods_ing, false);
        new ObservableCall<>(GoodsApiClient.getInstance().getGoodsApi().batchImportRecognizedGoods(req)).bindActivity(this)
                .setCallback(new ObservableCall.Callback<GoodsImportDishFromMenuRes>() {
                    @Override
                    public void onSuccess(GoodsImportDishFromMenuRes res) {
                        dismissProgressDialog();
                        if (res != null && res.errorMessageResults != null && !res.errorMessageResults.isEmpty()) {
                            showRowErrors(res.errorMessageResults);
                            return;
                        }
                        GoodsLogger.log("GOODS_MENU_RECOGNIZE_IMPORT");
                        BusinessSyncManager.getInstance().requestSync(null);
                        Router.build("mcashier://erp.mcashier/goods/GoodsManageActivity").go(GoodsRecognizedResultActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        dismissProgressDialog();
                        shortToast(R.string.common_error_check_net);
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int code, String message) {
                        dismissProgressDialog();
                        GoodsLogger.logWithCode("GOODS_MENU_RECOGNIZE_IMPORT", code, message, throwable);
                        shortToast(message);
                    }
                }).execute();
    }

    private void showRowErrors(List<GoodsImportDishFromMenuResult> errors) {
        for (GoodsImportDishFromMenuResult error : errors) {
            int index;
            try {
                index = Integer.parseInt(error.index);
            } catch (NumberFormatException e) {
                continue;
            }
            if (index >= 0 && index < models.size()) {
                models.get(index).errorMessage.set(error.errorMessage);
                models.get(index).isHintColor.set(false);
                models.get(index).setValidate(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    // ---- RecognizedItemListener ----

    @Override
    public boolean isNameNotRepeated(GoodsMenuRecognizeResultModel target) {
        String name = target.name.get();
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        for (GoodsMenuRecognizeResultModel model : models) {
            if (model != target && TextUtils.equals(name, model.name.get())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void afterNameChanged(String newName, int position) {
        // 改名后同名的其他行可能恢复有效
        for (GoodsMenuRecognizeResultModel model : models) {
            model.nameRepeated = !isNameNotRepeated(model);
        }
    }

    @Override
    public void preEditName(String oldName, int position) {
    }

    @Override
    public boolean isScrolling() {
        return recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }
}
