package com.sankuai.erp.mcashier.business.tables.activity;

import android.os.Bundle;

import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;

/**
 * Fills TableGoodsSelectActivity's @InjectParam fields from its extras; a missing extra keeps the
 * field's value.
 */
public class TableGoodsSelectActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object obj) {
        TableGoodsSelectActivity activity = (TableGoodsSelectActivity) obj;
        Bundle extras = activity.getIntent().getExtras();
        // No extras at all: every field keeps its initial value, so the type stays TYPE_NEW_ORDER.
        if (extras == null) {
            return;
        }
        activity.mType = extras.getInt("type", activity.mType);
        // Checked first so that a missing key does not overwrite the field with null.
        if (extras.containsKey("table")) {
            activity.mTableVO = (TableVO) extras.getSerializable("table");
        }
        if (extras.containsKey("data")) {
            activity.mOrderDetailRetData = (OrderDetailRetData) extras.getSerializable("data");
        }
        // A missing "from" keeps the current value.
        activity.mFrom = extras.getString("from", activity.mFrom);
    }
}
