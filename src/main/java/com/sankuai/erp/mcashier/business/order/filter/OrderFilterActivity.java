/*
 * Screen that edits an order-list filter and hands it back to the screen that started it. On entry
 * it fills seven filter blocks from an OrderListRequestData passed under "filter_request_data".
 * The user can reset the blocks, or pick begin and end times in DateChooseActivity. Picked times
 * come back through onActivityResult and are pushed into the time block. On confirm, a new
 * OrderListRequestData is built from the blocks and returned under "filter" with RESULT_OK.
 */
package com.sankuai.erp.mcashier.business.order.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.detail.time.DateChooseActivity;
import com.sankuai.erp.mcashier.business.order.dto.OrderListRequestData;
import com.sankuai.erp.mcashier.business.order.filter.block.MerchantTypeFilterBlock;
import com.sankuai.erp.mcashier.business.order.filter.block.OrderCashierBlock;
import com.sankuai.erp.mcashier.business.order.filter.block.OrderPayModeBlock;
import com.sankuai.erp.mcashier.business.order.filter.block.OrderSourceFilterBlock;
import com.sankuai.erp.mcashier.business.order.filter.block.OrderStateFilterBlock;
import com.sankuai.erp.mcashier.business.order.filter.block.OrderTimeSelectBlock;
import com.sankuai.erp.mcashier.business.order.filter.block.OrderTypeFilterBlock;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

/**
 * 订单筛选
 */
@Route("/order/filter/page")
public class OrderFilterActivity extends BaseActivity {
    /**
     * These codes let onActivityResult tell whether a returned time is the begin or the end of the
     * range, so the two values must stay distinct.
     */
    public static final int REQUEST_CODE_BEGIN_DATE = 1;
    public static final int REQUEST_CODE_END_DATE = 2;

    private OrderSourceFilterBlock mSourceFilterBlock;
    private OrderTypeFilterBlock mTypeFilterBlock;
    private OrderStateFilterBlock mStateFilterBlock;
    private OrderPayModeBlock mPayModeBlock;
    private OrderTimeSelectBlock mTimeSelectBlock;
    private MerchantTypeFilterBlock mMerchantTypeBlock;
    private OrderCashierBlock mCashierBlock;


    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams().setTitle(getString(R.string.business_order_filter));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the blocks. initView must fill the block
        // fields before initData writes into them, or those fields would still be null.
        setContentView(R.layout.business_order_activity_filter);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        StatisticsHelper.trackActivityPage(this, "c_fndbrj0n");
        super.onResume();
    }

    private void initData() {
        // 初始化数据
        if (getIntent() == null) {
            return;
        }
        OrderListRequestData data = (OrderListRequestData) getIntent().getSerializableExtra("filter_request_data");
        if (data == null) {
            return;
        }
        // Each block receives the matching list from the incoming request, so the screen opens
        // showing the caller's current filter.
        mSourceFilterBlock.setSelectState(data.getOrderSources());
        mTypeFilterBlock.setSelectState(data.getBusinessTypes());
        mStateFilterBlock.setSelectState(data.getStatuses());
        mPayModeBlock.setSelectState(data.getPayMethods());
        mCashierBlock.setSelectState(data.getCashierIds());
        mMerchantTypeBlock.setSelectState(data.getMerchantTypes());
        mTimeSelectBlock.setDateRangeWithDefault(data.getBeginDate(), data.getEndDate(), false);
    }

    private void initView() {
        mSourceFilterBlock = (OrderSourceFilterBlock) findViewById(R.id.order_source_filter_block);
        mTypeFilterBlock = (OrderTypeFilterBlock) findViewById(R.id.order_type_filter_block);
        mStateFilterBlock = (OrderStateFilterBlock) findViewById(R.id.order_state_filter_block);
        mPayModeBlock = (OrderPayModeBlock) findViewById(R.id.order_pay_mode_block);
        mTimeSelectBlock = (OrderTimeSelectBlock) findViewById(R.id.order_time_select_block);
        // Only the time block gets its title set in code.
        mTimeSelectBlock.setTitle(getString(R.string.business_order_filter_order_time));
        mMerchantTypeBlock = (MerchantTypeFilterBlock) findViewById(R.id.order_settlement_account);
        mCashierBlock = (OrderCashierBlock) findViewById(R.id.order_cashier_block);
        ((TextView) findViewById(R.id.reset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSourceFilterBlock.refresh();
                mTypeFilterBlock.refresh();
                mStateFilterBlock.refresh();
                mPayModeBlock.resetSelection();
                mTimeSelectBlock.reset();
                mCashierBlock.clearSelection();
                mMerchantTypeBlock.clearSelection();
            }
        });
        ((TextView) findViewById(R.id.filter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击确定
                StatisticsHelper.onClick(OrderFilterActivity.this, "b_01arvzer",
                        null, "c_fndbrj0n");
                // A fresh request object is built, so only the fields set below travel back. Any
                // other field of the incoming request is not copied.
                OrderListRequestData data = new OrderListRequestData();
                data.setOrderSources(mSourceFilterBlock.getSelectState());
                data.setBusinessTypes(mTypeFilterBlock.getSelectState());
                data.setPayMethods(mPayModeBlock.getSelectState());
                data.setStatuses(mStateFilterBlock.getSelectState());
                data.setBeginDate(mTimeSelectBlock.getBeginDate());
                data.setEndDate(mTimeSelectBlock.getEndDate());
                data.setCashierIds(mCashierBlock.getSelectState());
                data.setMerchantTypes(mMerchantTypeBlock.getSelectState());

                Intent intent = new Intent();
                // The result goes under "filter", a different key from "filter_request_data",
                // which is the key read on entry.
                intent.putExtra("filter", data);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // The begin and end listeners differ only in which date they read and which request code
        // they send. That code decides which end of the range the result updates.
        mTimeSelectBlock.setBeginTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderFilterActivity.this, DateChooseActivity.class);
                // When a begin time is already chosen, its text is parsed with the pattern
                // yyyy-MM-dd HH:mm into a millisecond value so the picker can open on it.
                // Otherwise no "current_time" extra is sent.
                if (mTimeSelectBlock.getBeginDate() != null) {
                    intent.putExtra("current_time", DateUtils.parseMillis(mTimeSelectBlock.getBeginDate(),
                            "yyyy-MM-dd HH:mm"));
                }
                startActivityForResult(intent, REQUEST_CODE_BEGIN_DATE);
            }
        });

        mTimeSelectBlock.setEndTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderFilterActivity.this, DateChooseActivity.class);
                // Same as for the begin time: the end time is handed to the picker only if one is
                // set.
                if (mTimeSelectBlock.getEndDate() != null) {
                    intent.putExtra("current_time", DateUtils.parseMillis(mTimeSelectBlock.getEndDate(),
                            "yyyy-MM-dd HH:mm"));
                }
                startActivityForResult(intent, REQUEST_CODE_END_DATE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the time block unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_BEGIN_DATE) {
            // The picked time arrives as a long under "export_time_key". If that extra is absent,
            // 0 is passed on to the block.
            long result = data.getLongExtra("export_time_key", 0);
            mTimeSelectBlock.setBeginTime(result);
        } else if (requestCode == REQUEST_CODE_END_DATE) {
            long result = data.getLongExtra("export_time_key", 0);
            mTimeSelectBlock.setEndTime(result);
        }
    }
}
