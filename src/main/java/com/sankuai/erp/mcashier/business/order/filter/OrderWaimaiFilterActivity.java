/*
 * Lets the user choose filters for the delivery order list and returns them to the calling screen.
 * On creation the activity binds four filter blocks from its layout, then fills them from an
 * OrderWaimaiListRequestData passed in under "filter_request_data". Each time-range end opens
 * DateChooseActivity with its own request code, and onActivityResult routes the picked millis back
 * into the matching block. The filter button reads all four blocks into a new request object,
 * returns it under "filter" with RESULT_OK and finishes; the reset button clears the blocks
 * instead. The order-time block works with "yyyy-MM-dd HH:mm" strings, while the receive-time
 * block works with long millis, so conversions happen at both the input and output edges.
 */
package com.sankuai.erp.mcashier.business.order.filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.detail.time.DateChooseActivity;
import com.sankuai.erp.mcashier.business.order.filter.block.OrderReceivedTimeSelectBlock;
import com.sankuai.erp.mcashier.business.order.filter.block.OrderStateWaimaiFilterBlock;
import com.sankuai.erp.mcashier.business.order.filter.block.OrderWmTimeSelectBlock;
import com.sankuai.erp.mcashier.business.order.filter.block.PayStateWaimaiFilterBlock;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderWaimaiListRequestData;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

/**
 * Reached through the router path below rather than by class name, so callers must supply the
 * filter data as an Intent extra and read the result from onActivityResult.
 */
@Route("/order/waimai/filter/page")
public class OrderWaimaiFilterActivity extends BaseActivity {
    /**
     * Request codes for DateChooseActivity, one for each end of the two time ranges.
     */
    public static final int REQUEST_CODE_BEGIN_DATE_ORDER = 1;
    public static final int REQUEST_CODE_END_DATE_ORDER = 2;
    public static final int REQUEST_CODE_BEGIN_DATE_RECEIVE = 3;
    public static final int REQUEST_CODE_END_DATE_RECEIVE = 4;

    /**
     * Hot-patch hook shared by every method here: when PatchProxy.isSupport reports a redirect for
     * a method's key, PatchProxy.accessDispatch runs instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Block for order status; its selection round-trips through requestData.orderStatus.
     */
    private OrderStateWaimaiFilterBlock mStateFilterBlock;
    /**
     * Block for payment type; its selection round-trips through requestData.payType.
     */
    private PayStateWaimaiFilterBlock mPayStateBlock;
    /**
     * Order-creation time range, held by the block as minute-precision date strings.
     */
    private OrderWmTimeSelectBlock mTimeOrderSelectBlock;
    /**
     * Delivery time range, held by the block as long millis where values above 0 count as set.
     */
    private OrderReceivedTimeSelectBlock mTimeReceiveSelectBlock;

    public OrderWaimaiFilterActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed8262602df4c53ab64b8b3a80c6fcfa", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed8262602df4c53ab64b8b3a80c6fcfa", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity
    public BaseContentParams getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fde3cf9f6084623bf335c54c08f3995", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fde3cf9f6084623bf335c54c08f3995", new Class[0], BaseContentParams.class);
        }
        // Only the title is changed; all other content parameters come from the base activity.
        return super.getBaseContentParams().setTitle(getString(R.string.business_order_waimai_filter));
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity, android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c9f1ae983340cebad62a8a832f97c907", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c9f1ae983340cebad62a8a832f97c907", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // initView must run before initData, because initData writes into the block fields that
        // initView looks up; reversing the order would dereference null blocks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_order_waimai_activity_filter);
        initView();
        initData();
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity, android.app.Activity
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05b95696bfea80d47ba1b41cb38ea411", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05b95696bfea80d47ba1b41cb38ea411", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "078ffd48926845d5cbc36780f8f4a6f6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "078ffd48926845d5cbc36780f8f4a6f6", new Class[0], Void.TYPE);
        } else if (getIntent() != null) {
            // The extra is optional; with no intent or no request data the blocks keep whatever
            // state their own layout setup gives them.
            OrderWaimaiListRequestData requestData = (OrderWaimaiListRequestData) getIntent().getSerializableExtra("filter_request_data");
            if (requestData != null) {
                this.mStateFilterBlock.setSelectState(requestData.orderStatus);
                this.mPayStateBlock.setSelectState(requestData.payType);
                OrderWmTimeSelectBlock orderWmTimeSelectBlock = this.mTimeOrderSelectBlock;
                // A value of 0 or below is treated as "no bound" and becomes null instead of being
                // formatted, so an unset begin time never shows as a real minute; a positive value
                // is formatted by DateUtils.formatMinute into a string for the block.
                String beginTime = requestData.createdTimeBegin > 0 ? DateUtils.formatMinute(requestData.createdTimeBegin) : null;
                String endTime = requestData.createdTimeEnd > 0 ? DateUtils.formatMinute(requestData.createdTimeEnd) : null;
                // The order block receives strings here, while the receive block on the next line
                // is given the raw long values, matching how each block stores its range.
                orderWmTimeSelectBlock.setDateRangeWithDefault(beginTime, endTime, false);
                // Delivery times are passed straight through as millis with no positivity check;
                // the receive block itself holds 0 to mean unset, as the picker listeners below
                // rely on.
                this.mTimeReceiveSelectBlock.setDateRange(requestData.deliveryTimeBegin, requestData.deliveryTimeEnd, false);
            }
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4071f5b0e27edbba2b76f1e9675cb4bd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4071f5b0e27edbba2b76f1e9675cb4bd", new Class[0], Void.TYPE);
            return;
        }
        // Each cast assumes the layout declares that exact view type for the id; a mismatched
        // layout fails with ClassCastException at startup.
        this.mStateFilterBlock = (OrderStateWaimaiFilterBlock) findViewById(R.id.order_state_filter_block);
        this.mPayStateBlock = (PayStateWaimaiFilterBlock) findViewById(R.id.order_pay_state_block);
        this.mTimeOrderSelectBlock = (OrderWmTimeSelectBlock) findViewById(R.id.order_time_block);
        this.mTimeReceiveSelectBlock = (OrderReceivedTimeSelectBlock) findViewById(R.id.order_receive_time_block);
        ((TextView) findViewById(R.id.reset)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b35b6a1557eba477dc1b5dc24b9967f8", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b35b6a1557eba477dc1b5dc24b9967f8", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Resets all four blocks in turn; the method names differ per block type, so any
                // new block added here needs its own matching reset call.
                OrderWaimaiFilterActivity.this.mStateFilterBlock.refresh();
                OrderWaimaiFilterActivity.this.mPayStateBlock.clearSelection();
                OrderWaimaiFilterActivity.this.mTimeOrderSelectBlock.reset();
                OrderWaimaiFilterActivity.this.mTimeReceiveSelectBlock.resetState();
            }
        });
        ((TextView) findViewById(R.id.filter)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b6d72c6572f35b8ce8ecbb75a997f038", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b6d72c6572f35b8ce8ecbb75a997f038", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Records the filter tap for analytics before the result is built; the identifiers
                // are passed through unchanged.
                StatisticsHelper.onClick(OrderWaimaiFilterActivity.this, "b_01arvzer", null, "c_fndbrj0n");
                // A fresh request object is built on every tap, so fields not set below keep their
                // newly constructed values rather than any value from the incoming filter data.
                OrderWaimaiListRequestData requestData = new OrderWaimaiListRequestData();
                requestData.orderStatus = OrderWaimaiFilterActivity.this.mStateFilterBlock.getSelectState();
                requestData.payType = OrderWaimaiFilterActivity.this.mPayStateBlock.getSelectState();
                // Empty or null begin strings leave createdTimeBegin untouched; otherwise the
                // string is parsed with the same minute pattern the block displays, so a value
                // such as "HH:mm" at 09:30 becomes millis for that minute.
                if (!TextUtils.isEmpty(OrderWaimaiFilterActivity.this.mTimeOrderSelectBlock.getBeginDate())) {
                    requestData.createdTimeBegin = DateUtils.parseMillis(OrderWaimaiFilterActivity.this.mTimeOrderSelectBlock.getBeginDate(), "yyyy-MM-dd HH:mm");
                }
                // Same rule as the begin time: only a non-empty end string is parsed into
                // createdTimeEnd.
                if (!TextUtils.isEmpty(OrderWaimaiFilterActivity.this.mTimeOrderSelectBlock.getEndDate())) {
                    requestData.createdTimeEnd = DateUtils.parseMillis(OrderWaimaiFilterActivity.this.mTimeOrderSelectBlock.getEndDate(), "yyyy-MM-dd HH:mm");
                }
                // Receive times are already millis, so they are copied directly, including 0 when
                // the user never picked a date.
                requestData.deliveryTimeBegin = OrderWaimaiFilterActivity.this.mTimeReceiveSelectBlock.getBeginDate();
                requestData.deliveryTimeEnd = OrderWaimaiFilterActivity.this.mTimeReceiveSelectBlock.getEndDate();
                Intent intent = new Intent();
                // The result goes back under "filter", a different key from the
                // "filter_request_data" this screen reads on entry, so callers must use both keys.
                intent.putExtra("filter", requestData);
                // Setting RESULT_OK before finish is what lets the caller tell an applied filter
                // apart from a back press, which leaves the default canceled result.
                OrderWaimaiFilterActivity.this.setResult(RESULT_OK, intent);
                OrderWaimaiFilterActivity.this.finish();
            }
        });
        this.mTimeOrderSelectBlock.setBeginTimeListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "01626b413cf0ca3aca6560bfd1c578a4", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "01626b413cf0ca3aca6560bfd1c578a4", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent(OrderWaimaiFilterActivity.this, DateChooseActivity.class);
                // Only a null check guards the parse; when a begin string exists it is converted
                // to millis so the picker can open on the current choice, otherwise "current_time"
                // is omitted.
                if (OrderWaimaiFilterActivity.this.mTimeOrderSelectBlock.getBeginDate() != null) {
                    intent.putExtra("current_time", DateUtils.parseMillis(OrderWaimaiFilterActivity.this.mTimeOrderSelectBlock.getBeginDate(), "yyyy-MM-dd HH:mm"));
                }
                // REQUEST_CODE_BEGIN_DATE_ORDER tags this launch so onActivityResult sends the
                // picked time to the order block's begin side.
                OrderWaimaiFilterActivity.this.startActivityForResult(intent, REQUEST_CODE_BEGIN_DATE_ORDER);
            }
        });
        this.mTimeOrderSelectBlock.setEndTimeListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "843a1a50ce90b0c0a154ab4fe72629a6", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "843a1a50ce90b0c0a154ab4fe72629a6", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent(OrderWaimaiFilterActivity.this, DateChooseActivity.class);
                // Mirrors the begin listener for the end of the order-time range, preselecting the
                // current end string when one exists.
                if (OrderWaimaiFilterActivity.this.mTimeOrderSelectBlock.getEndDate() != null) {
                    intent.putExtra("current_time", DateUtils.parseMillis(OrderWaimaiFilterActivity.this.mTimeOrderSelectBlock.getEndDate(), "yyyy-MM-dd HH:mm"));
                }
                // REQUEST_CODE_END_DATE_ORDER routes the result to the order block's end side.
                OrderWaimaiFilterActivity.this.startActivityForResult(intent, REQUEST_CODE_END_DATE_ORDER);
            }
        });
        this.mTimeReceiveSelectBlock.setBeginTimeListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "59a084dc71916f2109180b3481a186ee", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "59a084dc71916f2109180b3481a186ee", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent(OrderWaimaiFilterActivity.this, DateChooseActivity.class);
                // The receive block reports 0 for an unset date, so only a positive value is
                // passed as the picker's starting time.
                if (OrderWaimaiFilterActivity.this.mTimeReceiveSelectBlock.getBeginDate() > 0) {
                    intent.putExtra("current_time", OrderWaimaiFilterActivity.this.mTimeReceiveSelectBlock.getBeginDate());
                }
                // Passed as false only for the two receive-time pickers; the order-time pickers
                // leave "key_is_today_max" unset and get the picker's own default.
                intent.putExtra("key_is_today_max", false);
                // REQUEST_CODE_BEGIN_DATE_RECEIVE routes the result to the receive block's begin
                // date.
                OrderWaimaiFilterActivity.this.startActivityForResult(intent, REQUEST_CODE_BEGIN_DATE_RECEIVE);
            }
        });
        this.mTimeReceiveSelectBlock.setEndTimeListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2119426e9e3021d95852722f946b340d", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2119426e9e3021d95852722f946b340d", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent(OrderWaimaiFilterActivity.this, DateChooseActivity.class);
                // As with the begin side, 0 means no end date, so "current_time" is added only for
                // a positive value.
                if (OrderWaimaiFilterActivity.this.mTimeReceiveSelectBlock.getEndDate() > 0) {
                    intent.putExtra("current_time", OrderWaimaiFilterActivity.this.mTimeReceiveSelectBlock.getEndDate());
                }
                intent.putExtra("key_is_today_max", false);
                // REQUEST_CODE_END_DATE_RECEIVE routes the result to the receive block's end date.
                OrderWaimaiFilterActivity.this.startActivityForResult(intent, REQUEST_CODE_END_DATE_RECEIVE);
            }
        });
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "34f2b5ed29e738674a0b1b81cb85fd07", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "34f2b5ed29e738674a0b1b81cb85fd07", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the picker, leaves the blocks
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Each request code maps to exactly one block setter, and unknown codes fall through with
        // no effect.
        if (requestCode == REQUEST_CODE_BEGIN_DATE_ORDER) {
            // The picker returns millis under "export_time_key"; if the extra is missing the
            // default 0 is applied, which for the receive block reads as unset.
            long time = data.getLongExtra("export_time_key", 0L);
            // The order block takes millis here even though it exposes its range as strings, so it
            // does the formatting itself.
            this.mTimeOrderSelectBlock.setBeginTime(time);
        } else if (requestCode == REQUEST_CODE_END_DATE_ORDER) {
            long time2 = data.getLongExtra("export_time_key", 0L);
            this.mTimeOrderSelectBlock.setEndTime(time2);
        } else if (requestCode == REQUEST_CODE_BEGIN_DATE_RECEIVE) {
            long time3 = data.getLongExtra("export_time_key", 0L);
            // The receive block stores the millis as given, and they are later copied into
            // deliveryTimeBegin unchanged.
            this.mTimeReceiveSelectBlock.setBeginDate(time3);
        } else if (requestCode == REQUEST_CODE_END_DATE_RECEIVE) {
            long time4 = data.getLongExtra("export_time_key", 0L);
            // Updates only the end side; no check here keeps the end after the begin, so any
            // ordering rule must live in the block or the caller.
            this.mTimeReceiveSelectBlock.setEndDate(time4);
        }
    }
}
