/*
 * Help page for menu recognition. Tapping the start button records a click event with the store's
 * poi id, stores a true flag in the alternate preferences, and opens goods management with
 * EXTRA_GOODS_RECOGNIZE set. The activity is not finished, so going back returns here.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.os.Bundle;
import android.view.View;

import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 识菜功能使用帮助页
 */
@Route("mcashier://erp.mcashier/goods/GoodsMenuRecognitionGuideActivity")
public class GoodsMenuRecognitionGuideActivity extends BaseActivity {

    /**
     * This preference key is set to true once the user starts recognition from this guide. Nothing
     * in this class reads it.
     */
    private static final String menu_find_box = "menu_recognize_guide";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_goods_menu_recognition_guide_activity);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        statisticsPv();
    }

    private void initView() {
        setTitle(R.string.business_goods_menu_recognition);
        findViewById(R.id.tv_menu_recognition).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                staticStartMenuRecoginze();
                // apply() saves the flag without waiting for the write, so the navigation that
                // follows is not delayed.
                PreferenceHelper.getAlternatePreferences().edit().putBoolean(menu_find_box, true).apply();

                Router.build("mcashier://erp.mcashier/goods/GoodsManageActivity")
                        .with("EXTRA_GOODS_RECOGNIZE", true)
                        .go(GoodsMenuRecognitionGuideActivity.this);
            }
        });
    }

    /**
     * Builds a one-entry parameter map holding the current poi id and sends it with this page's
     * cid as a click event.
     */
    private void staticStartMenuRecoginze(){
        Map<String, Object> params = new HashMap<>();
        params.put("poi_id", AccountDelegate.getInstance().getPoiId());
        StatisticsHelper.onClick(this,"b_qu3rzdy6",params,getCid());
    }

    @Override
    public String getCid() {
        return "c_nifx2gy3";
    }
}
