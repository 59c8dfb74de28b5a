/*
 * Confirmation screen for adding newly picked items to an existing order. It receives the order
 * detail and a JSON list of picked cart items, shows the new items above the order's existing
 * items with the new items' total, lets the user edit a remark, and submits both items and remark
 * together with the order version read at startup. AddOrderItemCallback handles the request
 * result, and printOrder builds order and kitchen receipts from the same cart items. Any
 * "order.changed" local broadcast closes the screen, and the title bar's right button opens the
 * cancel-order dialog through CancelOrderHelper.
 */
package com.sankuai.erp.mcashier.business.tables.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.activity.CommentActivity;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.business.tables.adapter.CartItemListRenderer;
import com.sankuai.erp.mcashier.business.tables.adapter.OrderGoodsListRenderer;
import com.sankuai.erp.mcashier.business.tables.api.TablesApiProvider;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.business.tables.utils.CancelOrderHelper;
import com.sankuai.erp.mcashier.business.tables.utils.ItemConverter;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.OrderBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.HashMap;
import java.util.List;

@Route("tables/EnsureEditedOrderActivity")
public class EnsureEditedOrderActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String INTENT_KEY_ADD_GOODS_OK = "intent_key_add_goods_ok";
    /**
     * Stays "" unless initView finds a non-empty name on the order's first table.
     */
    String mTableName = "";

    private LinearLayout mRvSelectItems;
    private LinearLayout mRvOriginalSelectItems;
    private TextView mTvAmount;
    private TextView mTvRemark;
    private TextView mTvRemarkOriginal;

    @InjectParam(key="data")
    public OrderDetailRetData mOrderDetailRetData;
    @InjectParam(key="select_goods")
    public String mCartItemsString;
    @InjectParam(key="from")
    public String mDetailType;
    /**
     * 原订单版本号
     */
    long mOrderVersion;
    /**
     * Parsed from mCartItemsString in onCreate; used for rendering, the total, the add request and
     * printing.
     */
    private List<CartItemDto> mCartItems;
    /**
     * 订单备注
     */
    private String mOrderRemark;

    /**
     * Closes this screen on every broadcast matching the filter registered in onCreate, whatever
     * the intent carries.
     */
    private BroadcastReceiver mOrderChangeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    CancelOrderHelper mCancelOrderHelper;

    {
        // The instance initializer runs before onCreate, so the helper exists by the time
        // setCancelInfo is called.
        mCancelOrderHelper = new CancelOrderHelper(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsHelper.disablePageTracking(this);
        setContentView(R.layout.business_table_ensure_edited_order_activity);
        getTitleBar().setBackgroundResource(R.color.common_window_background);

        // Must run before the null check, because the injected fields are only populated here.
        Router.injectParams(this);
        if(mCartItemsString == null || mOrderDetailRetData == null){
            finish();
            return;
        }
        // The TypeToken keeps the List<CartItemDto> element type, which Gson cannot recover from
        // List.class alone.
        mCartItems = new Gson().fromJson(mCartItemsString, new TypeToken<List<CartItemDto>>(){}.getType());
        if(mOrderDetailRetData != null ){
            // This version is what addItemsToOrder sends back, so edits are made against the order
            // as it was when the screen opened.
            mOrderVersion = mOrderDetailRetData.getOrderVersion();
            mCancelOrderHelper.setCancelInfo(mOrderDetailRetData.getOrderId(),
                    mOrderDetailRetData.getOrderVersion());
        }
        initView();
        refreshViewByData();

        IntentFilter filter = new IntentFilter("com.sankuai.erp.mcashier.order.changed");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered only after a successful start; onDestroy unregisters the same receiver
        // instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(mOrderChangeBroadcastReceiver, filter);
    }

    /**
     * 初始化控件
     */
    public void initView() {

        // With a first table named "A1" the title becomes "A1-" followed by the add-goods string;
        // with no tables or an empty name, only the add-goods string is shown.
        if(mOrderDetailRetData != null && mOrderDetailRetData.getTables() != null
                && mOrderDetailRetData.getTables().size() > 0
                && !TextUtils.isEmpty(mOrderDetailRetData.getTables().get(0).getName()))
        {
            mTableName = mOrderDetailRetData.getTables().get(0).getName();
            setTitle(mTableName+"-"+getString(R.string.business_table_btn_add_goods));
        }else{
            setTitle(getString(R.string.business_table_btn_add_goods));
        }
        getTitleBar().setRRImg(R.drawable.business_cancel_order);

        mRvSelectItems = findViewById(R.id.rv_select_items);
        mTvRemark = findViewById(R.id.tv_remark);
        mTvRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code must match the check in onActivityResult so the returned
                // remark is read back.
                Router.build("/billing/comment").with("comment", mOrderRemark)
                        .requestCode(CommentActivity.REQ_CODE).go(EnsureEditedOrderActivity.this);
            }
        });
        mTvRemarkOriginal = findViewById(R.id.tv_remark_original);

        TextView tvEnsureOrder = findViewById(R.id.tv_ensure_order);
        mTvAmount = findViewById(R.id.tv_amount);
        mRvOriginalSelectItems = findViewById(R.id.rv_original_select_items);
        mTvRemark = findViewById(R.id.tv_remark);
        // Submission goes through the debounced listener's onSingleClick, which logs the click and
        // then sends the add request.
        tvEnsureOrder.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                statisticsWriteModelClick("b_pz2o89gz");
                addItemsToOrder();
            }
        });
    }

    /**
     * New cart items fill mRvSelectItems and the order's existing items fill
     * mRvOriginalSelectItems; the amount shown is computed from mCartItems only, so it covers just
     * the items being added.
     */
    private void refreshViewByData() {
        //新选择的list
        CartItemListRenderer renderer = new CartItemListRenderer(this, mCartItems);
        renderer.setContainer(mRvSelectItems);
        renderer.render();

        //原始的list
        if(mOrderDetailRetData != null && mOrderDetailRetData.getItems() != null){
            OrderGoodsListRenderer rendererOriginal =
                    new OrderGoodsListRenderer(this, mOrderDetailRetData.getItems());
            rendererOriginal.setContainer(mRvOriginalSelectItems);
            rendererOriginal.render();

            mTvRemarkOriginal.setText(mOrderDetailRetData.getComment());
        }

        String totalAmount = AmountUtils.formatAmount(BillingUtils.calcTotalAmount(mCartItems), true);
        mTvAmount.setText(totalAmount);
    }

    @Override
    public void onClickMenuItemRR() {
        statisticsWriteModelClick("b_8qazvlv4");
        // The dialog uses the order id and version given to the helper in onCreate.
        mCancelOrderHelper.showCancelDialog();
    }

    @Override
    public void onBackPressed() {
        // The click is logged after the superclass handles back, which normally finishes the
        // activity.
        super.onBackPressed();
        statisticsWriteModelClick("b_99grkzc7");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: when data is null the remark is reset to null, and the
        // remark view then falls back to its hint.
        if(requestCode == CommentActivity.REQ_CODE) {
            mOrderRemark = (data == null ? null : data.getStringExtra("comment"));
            refreshComment();
        }
    }

    private void refreshComment() {
        // Null and empty remarks both show the hint with blank text; any other remark replaces the
        // hint.
        if(TextUtils.isEmpty(mOrderRemark)){
            mTvRemark.setHint(R.string.business_billing_order_note_hint);
            mTvRemark.setText("");
        }else{
            mTvRemark.setHint("");
            mTvRemark.setText(mOrderRemark);
        }
    }

    private void addItemsToOrder(){
        showProgressDialog("");
        // Sends the order id plus a DTO built from the cart items, the current remark and
        // mOrderVersion; bindActivity ties the call to this activity, and AddOrderItemCallback
        // receives the outcome.
        new ObservableCall<>(TablesApiProvider.getTablesApi().addItemsToOrder(
                mOrderDetailRetData.getOrderId(),
                ItemConverter.buildAddItemDto(mCartItems, mOrderRemark, mOrderVersion)
                ))
                .bindActivity(this)
                .setCallback(new AddOrderItemCallback(this))
                .execute();
    }

    /**
     * Builds a TableVO from the first table's name (if any) and the order id, then prints receipts
     * according to two settings, each using the merged cart items and the remark.
     */
    final void printOrder() {
        TableVO tableVO = new TableVO();

        // The table name stays unset unless the tables list passes the emptiness check.
        if (!CollectionUtils.isAnyEmpty(mOrderDetailRetData.getTables())) {
            tableVO.setName(mOrderDetailRetData.getTables().get(0).getName());
        }
        tableVO.setOrderId(mOrderDetailRetData.getOrderId());
        // Only a setting value of exactly 2 prints the order receipt; any other value skips it.
        if (SettingConfigStore.getInstance().getPrintOrderedReceipt() == 2) {
            OrderBizBean orderBizBean = ItemConverter.buildPrintOrderBean(BillingUtils.mergeCartItems(mCartItems), mOrderRemark, tableVO);
            orderBizBean.action = ResourceUtils.getString(R.string.business_print_jiacai);
            BizPrintUtils.getInstance().printOder(orderBizBean, null);
        }
        // The kitchen receipt needs the same setting value of 2 and also at least one cart item.
        if (SettingConfigStore.getInstance().getPrintKitchenReceipt() == 2
                && !ListUtils.isListEmpty(mCartItems)) {
            BizPrintUtils.getInstance().printKitchen(ItemConverter.buildDefaultKitchenBean(
                    BillingUtils.mergeCartItems(mCartItems), mOrderRemark, tableVO, "加菜"), null);
        }
    }


    @Override
    public void onResume() {
        // The page view is logged before super.onResume; the tracked map carries order_id only
        // when order data was injected.
        statisticsPv();
        super.onResume();
        StatisticsHelper.trackActivityPageView(EnsureEditedOrderActivity.this,getCid(),
                new HashMap<String, Object>(){{
                    if(mOrderDetailRetData!=null)
                        put("order_id", mOrderDetailRetData.getOrderId());
                }});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOrderChangeBroadcastReceiver);
    }

    @Override
    public String getCid() {
        // Page id passed to the page-view tracking in onResume.
        return "c_5zwhzfy9";
    }

    //统计相关
    //修改订单-确认退单
    public void statisticsConfirmCancelOrder() {
        // Public so that code outside this class can log the confirm-cancel click under this page.
        statisticsWriteModelClick("b_4szwueiw");
    }
    //修改订单-取消退单
    public void statisticsCancelCancelOrder(){
        statisticsWriteModelClick("b_fquc5upp");
    }
}
