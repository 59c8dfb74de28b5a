/*
 * Runs a table order's pre-checkout screen. It loads the order detail, builds a bill from it, and
 * shows the items, remark, discount, oddment and amount due, with actions to check out, add items,
 * void, return items or print. onCreate injects either a TableVO or only an order id, then asks
 * the presenter for the detail; dealGetDetailOK stores mOrderDetailRetData, rebuilds mBillingDto
 * and fills the views. Later actions read those two fields plus mOrderVersion, which is refreshed
 * from each server reply and sent back with checkout, deletion and cancellation. Local broadcasts
 * either finish the screen or trigger a refetch, and business errors are re-broadcast so this
 * screen's own receiver handles them.
 */
package com.sankuai.erp.mcashier.business.tables.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.erp.widgets.alert.BaseAlert;
import com.meituan.erp.widgets.alert.OnAlertClickListener;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.erp.widgets.button.SuctionButtonB3;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.IRouter;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.activity.CommentActivity;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundHelper;
import com.sankuai.erp.mcashier.business.payrefund.util.PaymentTypeListener;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.business.setting.bean.SettingConfigDto;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.business.tables.adapter.PrePayOrderListAdapter;
import com.sankuai.erp.mcashier.business.tables.dialog.DelOrderItemDialog;
import com.sankuai.erp.mcashier.business.tables.dialog.PrePayOtherDialog;
import com.sankuai.erp.mcashier.business.tables.entity.PostDeleteOrderItemsRepDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostOrderCheckoutRepDto;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.business.tables.presenter.TableOrderContract;
import com.sankuai.erp.mcashier.business.tables.presenter.TableOrderPresenterImpl;
import com.sankuai.erp.mcashier.business.tables.utils.CancelOrderHelper;
import com.sankuai.erp.mcashier.business.tables.utils.ItemConverter;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.billing.utils.OpenOrderLogger;
import com.sankuai.erp.mcashier.business.billing.dialog.DiscountDialog;
import com.sankuai.erp.mcashier.business.print.utils.PrintBeanBuilder;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.DiscountDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderType;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderGoodsRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderTableRetItem;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PayTimeHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BaseDialog;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 台位-预结账
 */
@Route("tables/PrePayOrderActivity")
public class PrePayOrderActivity extends MvpActivity<TableOrderContract.TableOrderView, TableOrderContract.TableOrderPresenter> implements View.OnClickListener, TableOrderContract.TableOrderView {
    /**
     * Intent key for the TableVO that Router.injectParams writes into mTableVO.
     */
    public static final String INTENT_KEY_DATA = "data";
    /**
     * Intent key for the order id used when no TableVO is passed.
     */
    public static final String INTENT_KEY_ORDER_ID = "order_id";

    /**
     * Log tag for the LogUtils2 calls in dealGetDetailOK.
     */
    private static final String TAG = PrePayOrderActivity.class.getSimpleName();

    /**
     * Filled by Router.injectParams in onCreate. When it stays null, dealGetDetailOK builds it
     * from the fetched detail with ItemConverter, so most methods assume it is set once the detail
     * has loaded.
     */
    @InjectParam(key = INTENT_KEY_DATA)
    public TableVO mTableVO;

    /**
     * 只传入 orderId 时，需要通过接口获取详情
     */
    @InjectParam(key = INTENT_KEY_ORDER_ID)
    public long mOrderId;

    /**
     * 订单详情，通过订单id获取的
     */
    private OrderDetailRetData mOrderDetailRetData;

    /**
     * billing对象
     */
    public BillingDto mBillingDto;


    /**
     * Number of items shown while the list is collapsed. With five items, inflateViewByData shows
     * indices 0 to 2, and doExpand appends indices 3 and 4.
     */
    private static final int MIN_CART_ITEM = 3;

    private TextView mTvRemark;
    private TextView mTvAmount;
    private TextView mTvDiscount;
    private View mLayoutOddment;
    private TextView mTvOddmentLabel;
    private TextView mTvOddment;
    private View mVExpand;
    private ImageView mIvExpand;
    private RecyclerView mRvSelectItems;
    private TextView mTvIncome;
    private SuctionButtonB3 mSuctionButton;

    /**
     * Created with this activity; setCancelInfo is called once the order id and version are known,
     * and setOrderVersion is called again right before the cancel dialog opens.
     */
    private CancelOrderHelper mCancelOrderHelper = new CancelOrderHelper(this);
    /**
     * Current remark text, taken from the order detail in inflateViewByData and replaced by the
     * comment screen's result in onActivityResult.
     */
    private String mOrderRemark;

    private PrePayOrderListAdapter mPrePayOrderListAdapter;
    /**
     * True when the adapter holds every item, false when it holds only the first MIN_CART_ITEM;
     * each new detail resets it to false.
     */
    private boolean mBIsExpand;

    /**
     * 是否正在打印
     */
    private boolean isPrinting;

    /**
     * 后台更新订单的广播：当前订单收到 45008 时重新获取详情，其余情况关闭界面
     */
    public BroadcastReceiver mOrderChangeReceiver = new BroadcastReceiver() {
        // The orderId extra defaults to 0 when absent, and only a broadcast whose id equals this
        // screen's order is acted on.
        @Override
        public void onReceive(Context context, Intent intent) {
            long orderId = intent.getLongExtra("orderId", 0L);
            int code = intent.getIntExtra("code", 0);
            // Uses the TableVO's id when present, otherwise the injected id, matching the id
            // choice made in onCreate.
            long currentOrderId = mTableVO != null ? mTableVO.getOrderId() : mOrderId;
            if (orderId == currentOrderId) {
                if (45008 == code) {
                    getPresenter().fetchOrderDetail(currentOrderId);
                } else {
                    finish();
                }
            }
        }
    };

    /**
     * 订单默认上个版本号
     */
    private long mOrderVersion;

    /**
     * Settings sync started by dealOddmentChange; it is set to null by the listener's
     * releaseSyncTask once the sync completes, is cancelled or fails.
     */
    private AbstractSyncTask<SettingConfigDto> mSyncTask;
    /**
     * Assigned in dealOddmentChange together with the local variable passed to syncSettingConfig,
     * and removed from the task by releaseSyncTask.
     */
    private AbstractSyncTask.TaskListener<SettingConfigDto> mSyncListener;   // kept here: the task holds it weakly

    /**
     * 跳转标识
     */
    @InjectParam(key = "intent_detail_type")
    public String mDetailType;

    /**
     * 收到收银完成或加菜成功的广播后关闭界面
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Registered in registerReceiver for both the payment-complete and add-goods-ok actions,
        // and either one closes the screen.
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * 预结账 - 打印小票回调
     */
    public PrintCallback prePayCallBack = new PrintCallback() {
        // The printer callback may arrive off the main thread, so the flag reset and toast are
        // posted with runOnUiThread.
        @Override
        public void onSuccess() {
            PrePayOrderActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isPrinting = false;
                    shortToast(ResourceUtils.getString(R.string.business_printer_success));
                }
            });
        }

        // Clears isPrinting just like onSuccess, so a failed print does not block the next
        // attempt.
        @Override
        public void onError(String msg) {

            PrePayOrderActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 打印失败
                    isPrinting = false;
                    shortToast(ResourceUtils.getString(R.string.business_printer_failed));
                }
            });
        }

    };

    /**
     * The receivers are registered before the parameters are injected, and injectParams must run
     * before mTableVO or mOrderId is read. With a TableVO the views are built at once and the
     * detail is still refetched; with only an id the views are built later in dealGetDetailOK;
     * with neither, nothing is loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsHelper.disableAllPageTracking(this);
        setContentView(R.layout.business_table_pre_pay_order_activity);
        getTitleBar().setBackgroundResource(R.color.common_window_background);
        registerReceiver();
        Router.injectParams(this);
        if (mTableVO != null) {
            StatisticsHelper.setOrderId(mTableVO.getLocalId());
            // Seeds the version from the table data so the cancel helper and add-items action have
            // one before the detail arrives.
            mOrderVersion = mTableVO.getOrderVersion();
            mCancelOrderHelper.setCancelInfo(mTableVO.getOrderId(), mTableVO.getOrderVersion());
            initView();
            // 即使通过台位进入，也重新获取订单详情
            getPresenter().fetchOrderDetail(mTableVO.getOrderId());
        } else if (mOrderId != 0) {
            getPresenter().fetchOrderDetail(mOrderId);
        }

    }

    @Override
    public void onResume() {
        // Records the page with the same page id string used by the other tracking calls here.
        StatisticsHelper.trackActivityPage(this, "c_ne0xh3x1");
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The order id is attached only when a TableVO exists, so a screen opened by id alone
        // sends an empty map until it is rebuilt.
        Map<String, Object> map = new HashMap<>();
        if (mTableVO != null) {
            map.put("order_id", mTableVO.getOrderId());
        }

        StatisticsHelper.trackActivityPageView(this, "c_ne0xh3x1", map);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same map as onStart, built again for the disappear event.
        Map<String, Object> map = new HashMap<>();
        if (mTableVO != null) {
            map.put("order_id", mTableVO.getOrderId());
        }

        StatisticsHelper.trackActivityDisappear(this, "c_ne0xh3x1", map);

    }

    /**
     * The presenter gets this activity as its view and reports back through the TableOrderView
     * methods below.
     */
    @Override
    public TableOrderContract.TableOrderPresenter createPresenter() {
        return new TableOrderPresenterImpl(this);
    }

    /**
     * Unregisters the two receivers that registerReceiver added, using the same
     * LocalBroadcastManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOrderChangeReceiver);
    }

    /**
     * Requires mTableVO to be non-null for the title. It wires the header, footer, list and
     * buttons; the adapter null check keeps a repeated call from adding the header and footer
     * twice.
     */
    public void initView() {
        // 设置title
        setTitle(ResourceUtils.getString(R.string.business_table_checkout, mTableVO.getName()));
        getTitleBar().setRRText(R.string.business_table_prepay_title_right_tip);

        // header
        View view = View.inflate(this, R.layout.business_table_pre_pay_order_header, null);
        mTvRemark = view.findViewById(R.id.tv_remark);
        // Opens the comment screen with the current remark, and its result comes back in
        // onActivityResult under CommentActivity.REQ_CODE.
        mTvRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击备注框
                Router.build("/billing/comment")
                        .with("comment", mOrderRemark)
                        .requestCode(CommentActivity.REQ_CODE)
                        .go(PrePayOrderActivity.this);
            }
        });

        // footer
        View footerView = View.inflate(this, R.layout.business_table_pre_pay_discounts_view, null);
        mTvAmount = footerView.findViewById(R.id.tv_amount);
        mTvDiscount = footerView.findViewById(R.id.tv_discount);
        mLayoutOddment = footerView.findViewById(R.id.layout_oddment);
        // The discount row has no field of its own, so onClick recognises it by its view id.
        footerView.findViewById(R.id.layout_discount).setOnClickListener(this);
        mTvOddmentLabel = footerView.findViewById(R.id.tv_oddment_label);
        mTvOddment = footerView.findViewById(R.id.tv_oddment);
        mVExpand = footerView.findViewById(R.id.layout_expand);
        mIvExpand = footerView.findViewById(R.id.iv_expand);
        mIvExpand.setOnClickListener(this);


        // The recycler view and the bottom controls come from the activity layout, not from the
        // inflated header or footer.
        mRvSelectItems = (RecyclerView) findViewById(R.id.recycler_view);
        mRvSelectItems.setLayoutManager(new LinearLayoutManager(this));


        mTvIncome = (TextView) findViewById(R.id.tv_income);
        mSuctionButton = (SuctionButtonB3) findViewById(R.id.btn_suction);
        // The primary button triggers checkout and the second button adds items; both are routed
        // to onClick and matched by view identity.
        mSuctionButton.getPrimaryButton().setOnClickListener(this);
        mSuctionButton.getSecondButton().setOnClickListener(this);


        if (mPrePayOrderListAdapter == null) {
            mPrePayOrderListAdapter = new PrePayOrderListAdapter();
            mPrePayOrderListAdapter.addHeaderView(view);
            mPrePayOrderListAdapter.addFooterView(footerView);
            // A delete on an item opens the quantity dialog instead of deleting at once.
            mPrePayOrderListAdapter.setListener(new PrePayOrderListAdapter.OnItemDeleteListener() {
                @Override
                public void onItemDelete(View view, OrderGoodsRetData data) {
                    showOrderItemDeleteDlg(data);
                }
            });
            mRvSelectItems.setAdapter(mPrePayOrderListAdapter);
        }
    }

    /**
     * Handles the right-hand title text and opens the dialog of other operations.
     */
    @Override
    public void onClickMenuItemRR() {
        // 右上边点击
        StatisticsHelper.onClick(this, "b_bb0ovvqw", null, "c_ne0xh3x1");
        showOtherOperateDlg();
    }

    /**
     * For request code 49374 with RESULT_OK, the payment result's time, pay type name, change
     * oddment and pay type group are copied into the bill before the completion screen opens, and
     * this screen then finishes. If the result or the bill is null, the completion screen still
     * opens with the bill unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 49374 && resultCode == RESULT_OK) {
            // 收银后，当前界面finish，跳转至收银完成界面
            PaymentResult payResult = (PaymentResult) data.getSerializableExtra("bundle_pay_result");

            IRouter router = Router.build("/payment/PaymentCompleteActivity")
                    .with("bundle_key_billing", mBillingDto);
            if (payResult != null && mBillingDto != null) {
                mBillingDto.checkoutTime = payResult.getCheckoutTime();
                mBillingDto.payTypeName = PayTypeHelper.getInstance().getName(payResult.getPayType());
                mBillingDto.changeOddment = payResult.getChangeOddment();
                // Maps the raw pay value from the result to its pay type group through
                // PayTypeHelper.
                mBillingDto.payType = PayTypeHelper.getInstance().findGroupByPayValue(payResult.getPayType());
                router.with("bundle_key_page_show_pay_type", payResult.getPageShowPayType());
            }
            router.go(this);
            finish();
        }
        // A null result intent clears the remark, and refreshComment then shows the hint.
        if (requestCode == CommentActivity.REQ_CODE) {
            mOrderRemark = data == null ? null : data.getStringExtra("comment");
            refreshComment();
            // the checkout and the receipts read the remark from the order and its bill
            if (mOrderDetailRetData != null) {
                mOrderDetailRetData.setComment(mOrderRemark);
                mBillingDto.comment = mOrderRemark;
            }
        }

    }

    /**
     * While return mode is on, the first back press only switches it off and redraws the list; the
     * next one leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mPrePayOrderListAdapter != null && mPrePayOrderListAdapter.getCanDelete()) {
            mPrePayOrderListAdapter.setCanDelete(false);
            mPrePayOrderListAdapter.notifyDataSetChanged();
            return;
        }
        super.onBackPressed();
    }

    /**
     * 动态注册广播
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_payment_complete");
        filter.addAction("intent_key_add_goods_ok");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        // 注册后台更新订单失败、成功的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sankuai.erp.mcashier.order.changed");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(this).registerReceiver(mOrderChangeReceiver, intentFilter);
    }

    /**
     * Every click is ignored with a toast until a detail has been loaded, because checkout, adding
     * items and discounts all read it.
     */
    @Override
    public void onClick(View v) {
        if (mOrderDetailRetData == null) {
            ToastUtils.show(ResourceUtils.getContext(), R.string.business_table_no_order_detail_tip);
            return;
        }
        int id = v.getId();
        if (v == mSuctionButton.getPrimaryButton()) {
            // 立即收银
            toGathering();
        } else if (v == mSuctionButton.getSecondButton()) {
            // 加菜
            StatisticsHelper.onClick(this, "b_48w4hw6q", null, "c_ne0xh3x1");
            // Gives the TableVO the latest known version before the add-items screen opens.
            mTableVO.setOrderVersion(mOrderVersion);
            OpenOrderLogger.logInfo("OPEN_ORDER_PREPAY_ORDER_ADD_ITEMS");
            getPresenter().openGoodsSelect(this, mOrderDetailRetData, mTableVO, mDetailType);

        } else if (id == R.id.layout_discount) {
            // 选择折扣
            chooseDiscount();
        } else if (id == R.id.iv_expand) {
            // 展开和收起点餐项
            doExpand();
        }
    }

    /**
     * 选择折扣
     */
    private void chooseDiscount() {
        if (mBillingDto == null) {
            return;
        }
        DiscountDialog dialog = new DiscountDialog(this);
        dialog.setDiscount(BillingUtils.findEffectiveDiscount(mBillingDto));
        dialog.setConfirmListener(new DiscountDialog.DiscountConfirmListener() {
            @Override
            public void onConfirm(BaseDialog dialog, DiscountDto discount) {
                // A custom reduction larger than the bill amount is rejected and the dialog stays
                // open; with an amount of 50, a reduction of 60 is refused while 50 is accepted.
                if (discount != null && discount.prefType == DiscountDto.TYPE_CUSTOM_REDUCE &&
                        discount.prefValue > mBillingDto.amount) {
                    // 立减金额超过总价
                    ToastUtils.show(ResourceUtils.getContext(), R.string.business_billing_receive_money_discount_over);
                    return;
                }
                // 设置折扣
                BillingUtils.setPrimaryDiscount(mBillingDto, discount);
                BillingUtils.calculateNeedPay(mBillingDto);
                refreshPrice();
                dialog.dismiss();
            }
        });
        DialogUtils.showDialog(dialog);
    }

    /**
     * 刷新订单备注，展示到标头
     */
    private void refreshComment() {
        if (TextUtils.isEmpty(mOrderRemark)) {
            mTvRemark.setHint(R.string.business_billing_order_note_hint);
            mTvRemark.setText("");
        } else {
            mTvRemark.setHint("");
            mTvRemark.setText(mOrderRemark);
        }
    }

    /**
     * 点餐项点击展开和收起
     */
    private void doExpand() {
        if (mBIsExpand && mPrePayOrderListAdapter.getData().size() > MIN_CART_ITEM) {
            mBIsExpand = false;
            for (int i = mPrePayOrderListAdapter.getData().size() - 1; i >= MIN_CART_ITEM; i--) {
                mPrePayOrderListAdapter.getData().remove(i);
            }
            mPrePayOrderListAdapter.notifyDataSetChanged();
            mIvExpand.setImageResource(R.drawable.business_goods_order_expand);
        } else if (!mBIsExpand && mOrderDetailRetData.getItems().size() > MIN_CART_ITEM) {
            mBIsExpand = true;
            for (int i = MIN_CART_ITEM; i < mOrderDetailRetData.getItems().size(); i++) {
                mPrePayOrderListAdapter.addData(mOrderDetailRetData.getItems().get(i));
            }
            mIvExpand.setImageResource(R.drawable.business_goods_order_retract);
        }
    }

    /**
     * 获取有效点餐项的数量
     */
    private int getAllGoodsCount() {
        if (mOrderDetailRetData != null && mOrderDetailRetData.getItems() != null) {
            int goodsCount = 0;
            for (OrderGoodsRetData data : mOrderDetailRetData.getItems()) {
                if (data.getStatus() == 2) {
                    goodsCount++;
                }
            }
            return goodsCount;
        }
        return 0;
    }

    /**
     * Checkout needs at least one item with status 2. The loop stops at the first such item, and
     * reaching the end of the list means none was found. The presenter result comes back in
     * dealOrderCheckOK or dealOrderCheckBizError.
     */
    private void toGathering() {
        if (mOrderDetailRetData == null || ListUtils.isListEmpty(mOrderDetailRetData.getItems())) {
            ToastUtils.show(ResourceUtils.getContext(), R.string.business_table_no_goods_order);
            return;
        }
        List<OrderGoodsRetData> list = (List<OrderGoodsRetData>) mOrderDetailRetData.getItems();
        int i = 0;
        while (i < list.size()) {
            OrderGoodsRetData goods = list.get(i);
            if (goods.getStatus() == 2) {
                break;
            }
            i++;
        }
        if (i == list.size()) {
            // 只有退菜项
            ToastUtils.show(ResourceUtils.getContext(), R.string.business_table_no_goods_order);
            return;
        }
        // 立即收银
        getPresenter().checkoutOrder(mOrderDetailRetData, mBillingDto, mOrderVersion, mTableVO.getLocalId());
    }

    /**
     * 弹出其他操作弹框
     */
    private void showOtherOperateDlg() {
        new PrePayOtherDialog(this)
                .setListener(new PrePayOtherDialog.PrePayOtherListener() {
                    @Override
                    public void onOrderCancel() {
                        // 订单作废
                        StatisticsHelper.onClick(PrePayOrderActivity.this, "b_md2cjugh", null, "c_ne0xh3x1");
                        // The helper may hold the version from setup, so it is given the latest
                        // one before the cancel dialog opens.
                        mCancelOrderHelper.setOrderVersion(mOrderVersion);
                        mCancelOrderHelper.showCancelDialog();
                    }

                    @Override
                    public void onPrintTicket() {
                        // 打印小票
                        if (mBillingDto == null) {
                            return;
                        }
                        StatisticsHelper.onClick(PrePayOrderActivity.this, "b_uqxjaulz", null, "c_ne0xh3x1");
                        // Receipts are printed by the presenter from the detail, the bill and the
                        // table; nothing happens before the bill exists.
                        getPresenter().printReceipts(mOrderDetailRetData, mBillingDto, mTableVO);
                    }

                    @Override
                    public void onSalesReturn() {
                        // 进入退菜模式
                        StatisticsHelper.onClick(PrePayOrderActivity.this, "b_3uwsyw89", null, "c_ne0xh3x1");
                        // Turns on delete mode in the adapter, which onBackPressed and
                        // inflateViewByData switch off again.
                        if (mPrePayOrderListAdapter != null) {
                            mPrePayOrderListAdapter.setCanDelete(true);
                            mPrePayOrderListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onPrintPreOrder() {
                        // 打印预结账
                        StatisticsHelper.onClick(PrePayOrderActivity.this, "b_06zgliij", "c_ne0xh3x1");
                        printPrePayOrder();
                    }

                    @Override
                    public void onDismissChoices() {
                        StatisticsHelper.onClick(PrePayOrderActivity.this, "b_g3xbxppx", null, "c_ne0xh3x1");

                    }
                }).show();
    }

    /**
     * 打印预结账单
     */
    private void printPrePayOrder() {
        if (mBillingDto == null) {
            return;
        }
        if (!isPrinting) {
            isPrinting = true;
            OpenOrderLogger.logInfo("OPEN_ORDER_TABLE_PRINT_PAY_ORDER");
            BizPrintUtils
                    .getInstance()
                    .printPrePayment(PrintBeanBuilder.buildPrePayBean(mBillingDto, false), prePayCallBack);
        } else {
            shortToast(getString(R.string.business_payment_printing_please_wait));
        }

    }


    /**
     * 将业务数据，填充到控件中
     */
    private void inflateViewByData() {
        mPrePayOrderListAdapter.setCanDelete(false);
        mBIsExpand = false;
        if (mOrderDetailRetData.getItems().size() > MIN_CART_ITEM) {
            List<OrderGoodsRetData> list = new ArrayList<>();
            for (int i = 0; i < MIN_CART_ITEM; i++) {
                list.add(mOrderDetailRetData.getItems().get(i));
            }
            mPrePayOrderListAdapter.setNewData(list);
            mVExpand.setVisibility(View.VISIBLE);
            mIvExpand.setImageResource(R.drawable.business_goods_order_expand);
        } else {
            mPrePayOrderListAdapter.setNewData(mOrderDetailRetData.getItems());
            mVExpand.setVisibility(View.GONE);
        }
        // 填充remark
        mTvRemark.setText(mOrderDetailRetData.getComment());
        mOrderRemark = mOrderDetailRetData.getComment();
    }

    /**
     * The dialog returns the quantity to remove, and the deletion goes out with the order id and
     * the latest version; the presenter answers through dealDeleteOrderItemOk or
     * dealDeleteOrderItemBizError.
     */
    private void showOrderItemDeleteDlg(OrderGoodsRetData data) {
        new DelOrderItemDialog(this)
                .setPositiveText(R.string.business_del_order_item_sure)
                .setListener(new DelOrderItemDialog.OrderItemListener() {
                    @Override
                    public void onConfirm(DelOrderItemDialog dialog, float delCount) {
                        StatisticsHelper.onClick(PrePayOrderActivity.this, "b_mkb37n7j", null,
                                "c_ne0xh3x1");
                        dialog.dismiss();
                        getPresenter().deleteOrderItem(data, delCount, mTableVO.getOrderId(), mOrderVersion);
                    }

                    @Override
                    public void onClose(DelOrderItemDialog dialog) {
                        StatisticsHelper.onClick(PrePayOrderActivity.this, "b_ij0hdh2o", null,
                                "c_ne0xh3x1");
                        dialog.dismiss();
                    }
                }).setGoodsData(data)
                .show();
    }

    /**
     * 刷新折扣、抹零、应收
     */
    private void refreshPrice() {
        if (mBillingDto == null) {
            return;
        }
        String discountText = getOrderDiscountName(mBillingDto);
        if (TextUtils.isEmpty(discountText)) {
            mTvDiscount.setHint(R.string.business_billing_choose_discount_hint2);
            mTvDiscount.setText("");
        } else {
            mTvDiscount.setHint("");
            mTvDiscount.setText(discountText);
        }

        // A zero oddment hides its row. A positive oddment is shown with a minus sign and a
        // negative one with a plus sign, both using the absolute value, so 30 shows as minus 30
        // and -20 as plus 20.
        int oddment = mBillingDto.autoOddment.oddment;
        if (oddment == 0) {
            mLayoutOddment.setVisibility(View.GONE);
        } else {
            mTvOddmentLabel.setText(BillingUtils.getOddmentLabel(mBillingDto.autoOddment.type));
            String oddmentStr = AmountUtils.formatAmount(Math.abs(oddment), true);
            oddmentStr = getString(R.string.business_billing_price, oddmentStr);
            oddmentStr = oddment > 0 ? "-" + oddmentStr : "+" + oddmentStr;
            mTvOddment.setText(oddmentStr);
            mLayoutOddment.setVisibility(View.VISIBLE);
        }

        // The total gets a yen sign added here, while the amount due is shown without one.
        mTvAmount.setText("\u00a5" + AmountUtils.formatAmount(mBillingDto.amount, false));
        String priceStr = AmountUtils.formatAmount(mBillingDto.needPayAmount, false);
        mTvIncome.setText(priceStr);
    }

    /**
     * 获取折扣的显示
     */
    private String getOrderDiscountName(BillingDto billingDto) {
        DiscountDto discount = BillingUtils.findEffectiveDiscount(billingDto);
        if (discount == null) {
            return null;
        }
        switch (discount.prefType) {
            case 13:
                return "-" + getString(R.string.business_billing_price, AmountUtils.formatAmount(discount.prefValue, true));
            case 7:
                String amountStr = "-" + getString(R.string.business_billing_price, AmountUtils.formatAmount(discount.prefAmount, true));
                String valueStr = AmountUtils.stripTrailingZeros(AmountUtils.formatDecimal(discount.prefValue * 0.1, 1));
                return amountStr + "(" + ResourceUtils.getString(R.string.business_billing_discount_value, valueStr) + ")";
            default:
                break;
        }
        return null;
    }

    /**
     * 抹零变化
     */
    private void dealOddmentChange(int errCode) {
        if (41400 != errCode && 41003 != errCode) {
            return;
        }
        showProgressDialog("");

        // The listener is stored in the field as well as passed on, so releaseSyncTask can remove
        // it from mSyncTask later.
        AbstractSyncTask.TaskListener listener = mSyncListener = new AbstractSyncTask.TaskListener<SettingConfigDto>() {
            @Override
            public void onComplete(SettingConfigDto settingConfig) {
                onSettingLoaded(settingConfig);
            }

            private void onSettingLoaded(SettingConfigDto config) {
                BillingUtils.calculateNeedPay(mBillingDto);
                refreshPrice();
                dismissProgressDialog();
                releaseSyncTask();
            }

            @Override
            public void onCancel() {
                dismissProgressDialog();
                releaseSyncTask();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                releaseSyncTask();
            }

            private void releaseSyncTask() {
                if (mSyncTask != null) {
                    mSyncTask.removeListener(this);
                    mSyncTask = null;
                }
            }
        };
        mSyncTask = BusinessSyncManager.getInstance().syncSettingConfig(listener);

    }

    /**
     * Presenter hook shown while a request is running; closeWaitDialog hides it again.
     */
    @Override
    public void showWaitDialog() {
        showProgressDialog("");
    }

    @Override
    public void closeWaitDialog() {
        dismissProgressDialog();
    }

    /**
     * Switches to the error view, whose action button calls onClickErrorAction.
     */
    @Override
    public void getOrderError() {
        showError();
    }

    /**
     * Retries with the same id choice as onCreate: the TableVO's order id first, the injected id
     * second.
     */
    @Override
    public void onClickErrorAction() {
        showContent();
        if (mTableVO != null) {
            getPresenter().fetchOrderDetail(mTableVO.getOrderId());
        } else if (mOrderId != 0) {
            getPresenter().fetchOrderDetail(mOrderId);
        }
    }

    /**
     * The new version is written to the detail, the field, the cancel helper and the bill so later
     * requests send it. An amount due of zero goes straight to the completion screen with cash as
     * the pay type; any other amount starts the payment flow, whose pay type clicks are timed by
     * tracePayTime.
     */
    @Override
    public void dealOrderCheckOK(PostOrderCheckoutRepDto responseData) {
        if (mBillingDto == null) {
            return;
        }
        // 更新订单版本号
        mOrderDetailRetData.setOrderVersion(responseData.orderVersion);
        mOrderVersion = responseData.orderVersion;
        mCancelOrderHelper.setOrderVersion(responseData.orderVersion);
        mBillingDto.orderVersion = responseData.orderVersion;
        if (mBillingDto.needPayAmount == 0) {
            OpenOrderLogger.logInfo("OPEN_ORDER_PREPAY_ORDER_RECEIVE_MONEY_COMPLETE");
            // 零元收款
            mBillingDto.payType = McashierPayTypeGroup.CASH;
            Router.build("/payment/PaymentCompleteActivity")
                    .with("bundle_key_billing", mBillingDto).go(this);
        } else {
            OpenOrderLogger.logInfo("OPEN_ORDER_PREPAY_ORDER_RECEIVE_MONEY");
            // 大于零
            PayRefundHelper.newInstance(this).setPayBean(BillingUtils.buildPayBean(mBillingDto, OrderType.BILLING))
                    .setNextListener(new PaymentTypeListener() {
                        @Override
                        public void onPaymentTypeClick(McashierPayTypeGroup payType) {
                            tracePayTime(payType);
                        }
                    }).startPayment();
        }
    }

    /**
     * Builds a timing record for the chosen pay type, filled with the tracking id strings for each
     * payment path, and hands it to PayTimeHelper.
     */
    private void tracePayTime(McashierPayTypeGroup payType) {
        PayTimeHelper.PayTimeRecord record = PayTimeHelper.newPayTimeRecord();
        record.payType = payType;
        record.callbackUrl = "c_p37yu3cj";
        record.bankCardPath = "b_bljbtkpz";
        record.alipayPath = "b_kjred63k";
        record.qrCodePath = "b_ck4c2rl3";
        record.cashPath = "b_ra7fhmgm";
        PayTimeHelper.launchPay(this, record);

    }

    /**
     * Code 45008 shows a toast and broadcasts at once, so the receiver refetches the detail. Any
     * other code shows an alert and broadcasts only when it is confirmed, after which the receiver
     * finishes the screen. dealOddmentChange runs for every code afterwards and acts only on its
     * own two codes.
     */
    @Override
    public void dealOrderCheckBizError(int code, String msg) {
        if (45008 == code) {
            ToastUtils.show(ResourceUtils.getContext(), msg);
            sendOrderBroadcast(code, msg);
        } else {
            DialogUtils.showDialog(AlertBuilders.fullBuilder(this)
                    .setConfirmText(R.string.common_dialog_button_demo)
                    .setMessage(msg)
                    .setOnClickListener(new OnAlertClickListener() {
                        @Override
                        public void onClick(BaseAlert dialog, String action) {
                            dialog.dismiss();
                            sendOrderBroadcast(code, msg);
                        }
                    })
                    .build());
        }

        // 抹零配置变化
        dealOddmentChange(code);
    }

    /**
     * On the first load without a TableVO, it builds one from the detail, takes the version and
     * cancel info, builds the views and sets the title. Each fetch then replaces the detail and
     * version and rebuilds the bill, so any discount picked earlier is cleared. When the detail
     * type is self_order_detail, checkout starts after every successful fetch, not only the first.
     */
    @Override
    public void dealGetDetailOK(OrderDetailRetData orderDetailRetData) {
        if (orderDetailRetData == null) {
            return;
        }
        LogUtils2.info(TAG, "dealGetDetailOK orderId " + orderDetailRetData.getOrderId());
        LogUtils2.info(TAG, "dealGetDetailOK orderAmount1 " +orderDetailRetData.getBill().getOrderAmount()
        );
        if (mTableVO == null) {
            mTableVO = ItemConverter.toTableVO(orderDetailRetData);
            // 订单默认上个版本号
            mOrderVersion = mTableVO.getOrderVersion();
            mCancelOrderHelper.setCancelInfo(mTableVO.getOrderId(), mTableVO.getOrderVersion());
            initView();
            updateTitle(orderDetailRetData);
        }
        // The bill and checkout use the local id from the latest detail, so it is copied onto the
        // TableVO before the bill is built.
        mTableVO.setLocalId(orderDetailRetData.getLocalId());
        mOrderDetailRetData = orderDetailRetData;
        mOrderVersion = mOrderDetailRetData.getOrderVersion();
        mBillingDto = ItemConverter.buildBillingDto(mOrderDetailRetData, mTableVO.getName(), mTableVO.getLocalId());
        inflateViewByData();
        BillingUtils.setPrimaryDiscount(mBillingDto, (DiscountDto) null);
        BillingUtils.calculateNeedPay(mBillingDto);
        refreshPrice();

        //待收银从点单界面点立即收银跳转过来
        if (TextUtils.equals(mDetailType, "self_order_detail")) {
            //立即收银
            toGathering();
        }
    }

    /**
     * 退菜结果处理
     */
    @Override
    public void dealDeleteOrderItemOk(PostDeleteOrderItemsRepDto data) {
        if (data.isSuccess()) {
            //退菜成功
            LogUtils2.verbose("退菜成功");
            getPresenter().fetchOrderDetail(mTableVO.getOrderId());
        } else {
            //退菜失败
            ToastUtils.show(ResourceUtils.getContext(), R.string.business_table_del_order_item_false_toast);
        }
        //更新订单上次版本号
        mOrderVersion = data.getOrderVersion();
    }

    /**
     * Re-broadcasts the error, so this screen's receiver refetches on code 45008 and finishes on
     * any other code.
     */
    @Override
    public void dealDeleteOrderItemBizError(int code, String msg) {
        sendOrderBroadcast(code, msg);
    }

    /**
     * Uses the same action and extras that mOrderChangeReceiver reads, with the TableVO's order id
     * so the receiver's id check matches this order.
     */
    private void sendOrderBroadcast(int code, String msg) {
        Intent intent = new Intent("com.sankuai.erp.mcashier.order.changed");
        intent.putExtra("code", code);
        intent.putExtra("message", msg);
        intent.putExtra("orderId", mTableVO.getOrderId());
        LocalBroadcastManager.getInstance(ResourceUtils.getContext()).sendBroadcast(intent);
    }

    /**
     * Gives the presenter the current TableVO, which is null until onCreate injects it or the
     * first detail builds it.
     */
    @Override
    public TableVO getTableVo() {
        return mTableVO;
    }

    /**
     * Exposes the injected detail type.
     */
    public String getDetailType() {
        return mDetailType;
    }

    /**
     * A table order whose first table has a number gets the checkout title with that number. A
     * snack order with a pickup number uses that number. Everything else, including a table order
     * without a usable number, gets the self-help title.
     */
    public void updateTitle(OrderDetailRetData orderDetailRetData) {
        if (orderDetailRetData == null) {
            return;
        }
        if (OrderBusinessTypeEnum.TABLE.getValue() == orderDetailRetData.getBusinessType()
                && CollectionUtils.isAllNotEmpty(orderDetailRetData.getTables())
                && !TextUtils.isEmpty(((OrderTableRetItem) orderDetailRetData.getTables().get(0)).getNo())) {
            setTitle(ResourceUtils.getString(R.string.business_table_checkout, ((OrderTableRetItem) orderDetailRetData.getTables().get(0)).getNo()));
        } else if (OrderBusinessTypeEnum.SNACK.getValue() == orderDetailRetData.getBusinessType() && !TextUtils.isEmpty(orderDetailRetData.getPickupNo())) {
            setTitle(orderDetailRetData.getPickupNo());
        } else {
            setTitle(R.string.business_self_help_title);
        }
    }
}
