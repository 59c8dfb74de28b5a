/*
 * Reads the "settlement" Parcelable extra from the activity's launch intent and stores it, cast to
 * SettlementsVO, in mSettlement.
 */
package com.sankuai.erp.mcashier.business.income.presentation.activity;

import android.os.Bundle;

import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.income.dto.SettlementsVO;

public class SettlementDetailActivity$$Router$$ParamInjector implements ParamInjector {

public SettlementDetailActivity$$Router$$ParamInjector() {

}

@Override
public void inject(Object target) {
    SettlementDetailActivity targetObj = (SettlementDetailActivity)target;
    Bundle extras = targetObj.getIntent().getExtras();
    // Yields null when the key is absent; onCreate then finishes the activity.
    targetObj.mSettlement = (SettlementsVO)extras.getParcelable("settlement");
}
}
