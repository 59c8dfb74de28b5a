package com.sankuai.erp.mcashier.business.tables.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.activity.BaseChooseGoodsActivity;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.business.tables.utils.CancelOrderHelper;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

import java.util.List;

/**
 * Choosing the dishes of a table order. Type 2 orders for a newly opened table and goes on to
 * confirm the order ({@code tables/EnsureOrderActivity}); type 3 adds dishes to the table's order
 * ({@code data}) and goes on to confirm the added dishes ({@code tables/EnsureEditedOrderActivity}).
 * A new table order can be cancelled from the title bar.
 */
@Route("/tables/TableGoodsSelectActivity")
public class TableGoodsSelectActivity extends BaseChooseGoodsActivity {
    public static final int TYPE_NEW_ORDER = 2;
    public static final int TYPE_ADD_GOODS = 3;

    @InjectParam(key = "type")
    public int mType = TYPE_NEW_ORDER;
    @InjectParam(key = "table")
    public TableVO mTableVO;
    @InjectParam(key = "data")
    public OrderDetailRetData mOrderDetailRetData;
    @InjectParam(key = "from")
    public String mFrom;

    private CancelOrderHelper mCancelOrderHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate, so the fields are already filled when the
        // base screen sets itself up.
        Router.injectParams(this);
        super.onCreate(savedInstanceState);
        // With no table the title still shows the dash, for example "-" followed by the
        // select-goods title.
        String tableName = mTableVO == null ? "" : mTableVO.getName();
        // Only type 3 adds dishes; any other value is handled as a new order.
        if (mType == TYPE_ADD_GOODS) {
            setTitle(tableName + "-" + getString(R.string.business_table_add_goods_title));
        } else {
            setTitle(tableName + "-" + getString(R.string.business_table_select_goods_title));
            // Cancelling is offered only for a new order with a table. It uses that table's order
            // id and order version.
            if (mTableVO != null) {
                mCancelOrderHelper = new CancelOrderHelper(this);
                mCancelOrderHelper.setCancelInfo(mTableVO.getOrderId(), mTableVO.getOrderVersion());
                getTitleBar().setRRImg(R.drawable.business_cancel_order);
            }
        }
    }

    @Override
    public void onClickMenuItemRR() {
        if (mCancelOrderHelper != null) {
            mCancelOrderHelper.showCancelDialog();
        }
    }

    @Override
    public void onClickCartViewOK() {
        List<CartItemDto> items = getCartItems();
        // An empty cart stays on this screen with a toast and goes nowhere.
        if (items == null || items.isEmpty()) {
            shortToast(R.string.business_table_select_goods_empty);
            return;
        }
        // The cart travels as a JSON string under "select_goods" on both paths.
        String selectGoods = new Gson().toJson(items);
        if (mType == TYPE_ADD_GOODS) {
            Router.build("tables/EnsureEditedOrderActivity")
                    .with("select_goods", selectGoods)
                    .with("data", mOrderDetailRetData)
                    .with("from", mFrom)
                    .go(this);
        } else {
            // Here "data" carries the TableVO, while the add-dishes path puts the order detail
            // under the same key.
            Router.build("tables/EnsureOrderActivity")
                    .with("select_goods", selectGoods)
                    .with("data", mTableVO)
                    .go(this);
        }
    }

    /**
     * A table order is paid from its pre-pay screen, never straight from the cart.
     */
    @Override
    public void onFastPayClick(McashierPayTypeGroup payTypeGroup) {
        // Goes to the same confirm step as the cart's OK button.
        onClickCartViewOK();
    }
}
