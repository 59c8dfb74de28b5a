/*
 * Copies the local and server menu image paths from the launching Intent's extras into the
 * activity's public fields.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.os.Bundle;

import com.sankuai.erp.component.router.api.ParamInjector;

public class GoodsMenuRecognitionActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object object) {
    com.sankuai.erp.mcashier.business.goods.activity.GoodsMenuRecognitionActivity target = (com.sankuai.erp.mcashier.business.goods.activity.GoodsMenuRecognitionActivity) object;
    Bundle extras = target.getIntent().getExtras();
    // getString with a default returns the field's current value when the key is missing or mapped
    // to null, so an absent extra leaves the field as it was.
    target.mFilePath = (String) extras.getString("EXTRA_MENU_RECOGNIZE_FILE_PATH", target.mFilePath);
    target.mLocalFilePath = (String) extras.getString("EXTRA_MENU_RECOGNIZE_FILE_LOCAL_PATH", target.mLocalFilePath);
  }
}
