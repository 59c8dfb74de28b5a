/*
 * Restores the recognized item list and the menu image URL that GoodsMenuRecognitionActivity
 * passes on a successful recognition.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.os.Bundle;

import com.sankuai.erp.component.router.api.ParamInjector;

public class GoodsRecognizedResultActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object object) {
    com.sankuai.erp.mcashier.business.goods.activity.GoodsRecognizedResultActivity target = (com.sankuai.erp.mcashier.business.goods.activity.GoodsRecognizedResultActivity) object;
    Bundle extras = target.getIntent().getExtras();
    // Unlike the string field, the list has no default. A missing key sets result to null.
    target.result = (java.util.ArrayList) extras.getSerializable("EXTRA_RECOGNIZED_RESULT");
    target.menuImageUrl = (String) extras.getString("EXTRA_RECOGNIZED_IMAGE_URL", target.menuImageUrl);
  }
}
