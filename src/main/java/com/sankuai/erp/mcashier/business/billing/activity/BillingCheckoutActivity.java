/*
 * Runs the checkout step for a billing order built elsewhere, passed in as a BillingDto through
 * router parameter injection. The page shows the cart with a collapsible item list, a pickup
 * number, a whole-order comment, a discount, an oddment and the amount due. Tapping a pay type
 * submits the order to the server, then either jumps straight to the payment-complete page when
 * nothing is due or hands a PayBean to PayRefundHelper. Results from the comment page and the
 * payment flow arrive in onActivityResult. mBillingDto is the shared state that every step edits,
 * and finish always hands it back to the caller as the result.
 */
package com.sankuai.erp.mcashier.business.billing.activity;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.IRouter;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.adapter.GoodsListAdapter;
import com.sankuai.erp.mcashier.business.billing.dialog.CustomerCountDialog;
import com.sankuai.erp.mcashier.business.billing.dialog.DiscountDialog;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.billing.utils.OpenOrderLogger;
import com.sankuai.erp.mcashier.business.billing.utils.PayTypeViewUtils;
import com.sankuai.erp.mcashier.business.billing.utils.PickupNoStore;
import com.sankuai.erp.mcashier.business.guestdisplay.GuestDisplayAmount;
import com.sankuai.erp.mcashier.business.order.api.OrderApiProvider;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundHelper;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.business.setting.bean.SettingConfigDto;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.DiscountDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderType;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.PickupNoRetData;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PayTimeHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BaseDialog;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开单结账页面
 */
@Route(value = "/billing/checkout")
public class BillingCheckoutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Serves as both the router injection key for mBillingDto and the extra name under which
     * finish returns the edited BillingDto to the caller.
     */
    public static final String PARAM_BILLING = "billing";

    public static final int REQ_CODE = 999;

    private static final String TAG=BillingCheckoutActivity.class.getName();

    /**
     * Number of cart items shown while collapsed; with five items, rows 0 to 2 are shown at first
     * and expanding appends rows 3 and 4.
     */
    private static final int MIN_CART_ITEM = 3;

    /**
     * Filled by Router.injectParams in onCreate, and replaced by the saved copy when restore finds
     * one; every later step reads and writes this object.
     */
    @InjectParam(key = PARAM_BILLING)
    public BillingDto mBillingDto;

    /**
     * True when the adapter holds every cart item, false when it holds only the first
     * MIN_CART_ITEM; doExpand flips it.
     */
    private boolean isExpand = false;

    /**
     * Numeric form of the pickup number, used only to seed CustomerCountDialog; the order itself
     * is submitted with the TextView's text from getPickupNo, not with this field.
     */
    private Integer mAutoPicker = 0;


    /*----------view---------*/
    private TextView mTvPickNum;

    private TextView mTvNote;

    private TextView mTvDiscount;

    private TextView mTvOddmentLabel;

    private TextView mTvOddment;

    private TextView mTvNeedPay;

    private ImageView mImgExpand;

    private GoodsListAdapter mAdapter;


    /**
     * Held only while a settings sync started by syncConfig is running; the listener's
     * clearCallback unregisters it and clears this field and syncTask together.
     */
    private AbstractSyncTask.TaskListener<SettingConfigDto> syncCallBack;

    private AbstractSyncTask<SettingConfigDto> syncTask;

    /**
     * 本地化流水号管理器
     */
    private PickupNoStore mPickUpNoLocalManager = new PickupNoStore();

    /**
     * Bundle key under which onSaveInstanceState stores mBillingDto and restore reads it back.
     */
    private static final String KEY_SAVE_DATA = "save_data_billing";

    /**
     * Closes the page when the local "broadcast_payment_complete" broadcast arrives; because it
     * calls finish, the caller still receives mBillingDto as an OK result.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the null check, since this call is what fills mBillingDto from the
        // launching parameters.
        Router.injectParams(this);

        // 如果数据有问题，则直接返回
        if (mBillingDto == null) {
            finish();
            return;
        }
        // Runs before any view is built, so a page that restore says to close exits without
        // inflating its layout; getPickupNo's null guard covers the onDestroy that follows.
        if (restore(savedInstanceState)) {
            finish();
            return;
        }

        // Registered only after both early exits, so the receiver exists exactly when onDestroy's
        // unregister has a matching registration on the normal path.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("broadcast_payment_complete"));
        setContentView(R.layout.business_billing_activity_checkout);
        initView();
        // Runs after initView because both the local and the server branches write into
        // mTvPickNum.
        getPickNo();
    }



    @Override
    public int getPageBgColor() {
        return R.color.ew_c11;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks PayTypeHelper to refresh each time the page starts, so pay-type data is renewed
        // when the user comes back from another screen.
        PayTypeHelper.getInstance().refresh();
    }


    @Override
    public void onResume() {
        StatisticsHelper.trackActivityPage(this, getCid());
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Saves the shown pickup number, or its hint, to the local store before teardown, so the
        // next checkout's getPickNo can reuse it instead of asking the server.
        mPickUpNoLocalManager.setPickupNo(getPickupNo());
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams().setTitle(getString(R.string.business_billing_checkout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsHelper.onClick(this,"b_3q6cthfe",null, getCid());
    }

    /**
     * Builds the goods list with a header for the pickup number and comment and a footer for the
     * totals, then fills the prices and wires the pay-type buttons.
     */
    private void initView() {
        LinearLayout llPayTypes = (LinearLayout) findViewById(R.id.payment_type_holder);

        mTvNeedPay = (TextView) findViewById(R.id.tv_income);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GoodsListAdapter();
        mAdapter.bindToRecyclerView(recyclerView);

        // 设置HeadView
        View headView = View.inflate(this, R.layout.business_billing_checkout_header, null);
        mAdapter.addHeaderView(headView);
        // 取号
        mTvPickNum = (TextView) headView.findViewById(R.id.et_input_pick_num);
        headView.findViewById(R.id.layout_input_pick_num).setOnClickListener(this);
        // 备注
        mTvNote = (TextView) headView.findViewById(R.id.tv_note);
        headView.findViewById(R.id.layout_note).setOnClickListener(this);

        // 设置FootView
        View footerView = View.inflate(this, R.layout.business_billing_checkout_footer, null);
        TextView tvAmount = (TextView) footerView.findViewById(R.id.tv_amount);
        mTvDiscount = (TextView) footerView.findViewById(R.id.tv_discount);
        mTvDiscount.setOnClickListener(this);
        mTvOddmentLabel = (TextView) footerView.findViewById(R.id.tv_oddment_label);
        mTvOddment = (TextView) footerView.findViewById(R.id.tv_oddment);
        mImgExpand= (ImageView) footerView.findViewById(R.id.img_expand);
        mAdapter.addFooterView(footerView);

        // Must come before refreshPrice, which reads needPayAmount and autoOddment that this call
        // computes from the items and discounts.
        BillingUtils.calculateNeedPay(mBillingDto);
        // 订单金额
        tvAmount.setText(getString(R.string.business_billing_price, AmountUtils.formatAmount(mBillingDto.amount,true)));
        // Longer carts start collapsed: for example, five items put a new list of items 0 to 2 in
        // the adapter and enable the expand toggle, while three or fewer give the adapter the item
        // list itself and turn the toggle off.
        if(mBillingDto.items.size()>MIN_CART_ITEM){
            List list=new ArrayList<>();
            for(int i=0;i<MIN_CART_ITEM;i++){
                list.add(mBillingDto.items.get(i));
            }
            mAdapter.setNewData(list);
            isExpand=false;
            mImgExpand.setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.layout_expand).setOnClickListener(this);
        }
        else{
            mAdapter.setNewData(mBillingDto.items);
            isExpand=true;
            mImgExpand.setVisibility(View.GONE);
            footerView.findViewById(R.id.layout_expand).setOnClickListener(null);
        }

        // 刷新价格相关
        refreshPrice();

        // 备注
        refreshComment();

        // Each tap on a pay type both submits the order and starts timing for the same pay type.
        PayTypeViewUtils.observePayTypes(this, llPayTypes, new PayTypeViewUtils.PayTypeSelectListener() {
            @Override
            public void onClick(McashierPayTypeGroup payType) {
                submitSnackOrder(payType);
                tracePayTime(BillingCheckoutActivity.this, payType);
            }
        });
    }


    /**
     * 跟踪第三方支付的耗时
     */
    private void tracePayTime(Activity activity, McashierPayTypeGroup payType) {
        // Builds a timing record tagged with this page's cid and one tracking path per payment
        // channel, then passes it to PayTimeHelper.launchPay.
        PayTimeHelper.PayTimeRecord record = PayTimeHelper.newPayTimeRecord();
        record.payType = payType;
        record.callbackUrl = getCid();
        record.bankCardPath = "b_j4dgh6fz";
        record.alipayPath = "b_hlysblt7";
        record.qrCodePath = "b_jp4k8ufj";
        record.cashPath = "b_38nrx0q0";
        PayTimeHelper.launchPay(activity, record);
    }

    /**
     * Redraws the discount, oddment and amount due from mBillingDto and pushes the amount to the
     * guest display; callers run calculateNeedPay first so the numbers are current.
     */
    private void refreshPrice() {

        // 优惠券
        String discount = getOrderDiscountName(mBillingDto);
        // A null or empty name shows the hint and clears the text, so a discount that was removed
        // does not stay on screen.
        if (TextUtils.isEmpty(discount)) {
            mTvDiscount.setHint(R.string.business_billing_choose_discount_hint2);
            mTvDiscount.setText("");
            LogUtils2.info(TAG,"refreshPrice: isEmpty(discount)");
        } else {
            mTvDiscount.setHint("");
            mTvDiscount.setText(discount);
        }

        // 抹零
        int oddment = mBillingDto.autoOddment.oddment;
        LogUtils2.info(TAG,"oddment: ="+oddment);
        // A zero oddment hides both the label and the value; otherwise the sign is flipped for
        // display, so 30 shows as "-" plus the formatted 30 and -20 shows as "+" plus the
        // formatted 20.
        if (oddment == 0) {
            mTvOddmentLabel.setVisibility(View.GONE);
            mTvOddment.setVisibility(View.GONE);
        } else {
            mTvOddmentLabel.setText(BillingUtils.getOddmentLabel(mBillingDto.autoOddment.type));

            int amount = Math.abs(oddment);
            String priceStr = AmountUtils.formatAmount(amount,true);

            String price = getString(R.string.business_billing_price, priceStr);
            if (oddment > 0) {
                price = "-" + price;
            } else {
                price = "+" + price;
            }
            mTvOddment.setText(price);

            mTvOddmentLabel.setVisibility(View.VISIBLE);
            mTvOddment.setVisibility(View.VISIBLE);
        }

        // 实际应收
        String price = AmountUtils.formatAmount(mBillingDto.needPayAmount,false);
        mTvNeedPay.setText(price);
        // 顾显展示
        GuestDisplayAmount.showAmount(price);
    }


    /**
     * Uses the same hint-or-text pattern as the discount, so clearing the comment brings the
     * placeholder back.
     */
    private void refreshComment() {

        // 整单备注
        if(TextUtils.isEmpty(mBillingDto.comment)){
            mTvNote.setHint(R.string.business_billing_order_note_hint);
            mTvNote.setText("");
        }
        else{
            mTvNote.setHint("");
            mTvNote.setText(mBillingDto.comment);
        }

    }

    /**
     * Returns null when there is no effective discount or its prefType is neither 7 nor 13; the
     * caller treats null like an empty string.
     */
    private String getOrderDiscountName(BillingDto billingDto) {

        DiscountDto discount = BillingUtils.findEffectiveDiscount(billingDto);
        if (discount == null) {
            return null;
        }

        switch (discount.prefType) {
            case 7:
                // 折扣的优惠额
                String prefAmount = "-" + getString(R.string.business_billing_price, AmountUtils.formatAmount(discount.prefAmount,true));
                // 折扣券 打8折
                String value = AmountUtils.formatDecimal(discount.prefValue * 0.1, 1);
                // For example, a prefValue of 80 becomes 8.0 with one decimal, which is then
                // trimmed; 85 gives 8.5, and the text reads as the negative reduction followed by
                // the value in brackets.
                value = AmountUtils.stripTrailingZeros(value);
                return prefAmount + "(" + ResourceUtils.getString(R.string.business_billing_discount_value, value) + ")";

            case 13:
                // 单纯的优惠额
                return "-" + getString(R.string.business_billing_price, AmountUtils.formatAmount(discount.prefValue,true));
            default:
                return null;
        }
    }

    /**
     * Every exit, including back press, the payment broadcast and the early returns in onCreate,
     * goes through here, so the caller always gets RESULT_OK with the current mBillingDto, edits
     * included.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra(PARAM_BILLING, mBillingDto);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_discount) {
            chooseDiscount();
        } else if (v.getId() == R.id.layout_note) {
            comment();
        }else if(v.getId()==R.id.layout_expand){
            doExpand();
        }else if (v.getId() == R.id.layout_input_pick_num) {
            // The dialog opens on the current mAutoPicker, and a chosen number is shown
            // zero-padded to three digits, so 7 displays as "007".
            final CustomerCountDialog countDialog = new CustomerCountDialog(this);
            countDialog.setCount(mAutoPicker);
            countDialog.setPickListener(new CustomerCountDialog.OnNumberPickedListener() {
                @Override
                public void onNumberPicked(int number) {
                    mAutoPicker = number;
                    mTvPickNum.setText(String.format("%1$03d", number));
                }
            });
            DialogUtils.showDialog(countDialog);
            StatisticsHelper.onClick(this,"b_hngqukqc",null, getCid());
        }
    }

    private void doExpand() {
        // Collapsing needs the adapter to hold more than MIN_CART_ITEM rows; it rebuilds a fresh
        // list of the first three items and resets the arrow rotation to 0.
        if(isExpand && mAdapter.getData().size()>MIN_CART_ITEM){
            isExpand=false;
            List list=new ArrayList<>();
            for(int i=0;i<MIN_CART_ITEM;i++){
                list.add(mBillingDto.items.get(i));
            }
            // The adapter's current list is emptied before the new three-item list replaces it.
            mAdapter.getData().clear();
            mAdapter.setNewData(list);
            mImgExpand.setImageResource(R.drawable.business_billing_expand);
            mImgExpand.setRotation(0);
        }
        else if(!isExpand && mBillingDto.items.size()>MIN_CART_ITEM){
            isExpand=true;
            for(int i=MIN_CART_ITEM;i<mBillingDto.items.size();i++){
                mAdapter.getData().add(mBillingDto.items.get(i));
            }
            mAdapter.notifyDataSetChanged();
            mImgExpand.setImageResource(R.drawable.business_billing_expand);
            mImgExpand.setRotation(180);
            StatisticsHelper.onClick(this,"b_3gu65mf9",null, getCid());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the comment page; a null Intent clears the comment.
        if (requestCode == CommentActivity.REQ_CODE) {
            // Any result for this request code is applied whatever its resultCode.
            String comment=null;
            if(data==null){
                LogUtils2.info(TAG,"onActivityResult: 1");
            }
            else{
                LogUtils2.info(TAG,"onActivityResult: 2");
                comment = data.getStringExtra("comment");
            }
            mBillingDto.comment=comment;
            refreshComment();
        }
        // 智能版设备返回支付结果时关闭进度框
        if (requestCode == 49374&&AppType.isSmart()) {
            LogUtils2.info(TAG,"onActivityResult: 3");
            dismissProgressDialog();
        }
        // On success, the order number, checkout time, change amount and pay type are copied from
        // PaymentResult into mBillingDto, the app moves to the completion page, and this page
        // finishes so the caller gets the filled-in object.
        if (requestCode == 49374 && resultCode == Activity.RESULT_OK) {
            PaymentResult result = (PaymentResult) data.getSerializableExtra("bundle_pay_result");
            IRouter router = Router.build("/payment/PaymentCompleteActivity")
                    .with("bundle_key_billing", mBillingDto);
            if (result != null) {
                LogUtils2.info(TAG,"onActivityResult: 4");
                mBillingDto.orderNoOrTableNo = result.getOrderNo();
                mBillingDto.checkoutTime = result.getCheckoutTime();
                mBillingDto.changeOddment = result.getChangeOddment();
                // PaymentResult carries the pay type as a string, so it is parsed to an Integer
                // before the lookup, while getPayTypeName takes the raw value.
                mBillingDto.payType = PayTypeHelper.getInstance().getPayType(Integer.valueOf(result.getPayType()));
                mBillingDto.payTypeName = PayTypeHelper.getInstance().getPayTypeName(result.getPayType());
                router.with("bundle_key_page_show_pay_type", result.getPageShowPayType());
            }
            router.go(this);
            finish();
        }
    }

    @Override
    public void onStop() {
        // Pairs with submitSnackOrder keeping the dialog open on smart devices, so the dialog is
        // not left showing once the page is hidden.
        if (AppType.isSmart()) {
            LogUtils2.info(TAG,"onStop");
            dismissProgressDialog();
        }
        super.onStop();
    }

    private void getPickNo() {
        //看看本地是否有流水号
        if (mPickUpNoLocalManager.hasPickupNo()) {
            String pick = mPickUpNoLocalManager.getPickupNo();
            mTvPickNum.setText(pick);
            mAutoPicker = Integer.valueOf(pick);
            return;
        }

        // setState(2) is set while the server request runs, and every callback returns it to
        // setState(0), whether the request succeeds or fails.
        setState(2);
        rx.Observable observable = OrderApiProvider.getOrderApi().getPickupNo();
        new ObservableCall<>(observable).bindActivity(this).setCallback(new ObservableCall.Callback<PickupNoRetData>() {
            @Override
            public void onSuccess(PickupNoRetData data) {
                OpenOrderLogger.logInfo("OPEN_ORDER_BILLING_GET_PICKUPNO");
                setState(0);
                // Only a non-empty server value replaces the view; otherwise the field keeps its
                // text or hint.
                if (data != null && !StringUtils.isEmpty(data.getPickupNo())) {
                    String pick = data.getPickupNo();
                    mTvPickNum.setText(pick);
                    mAutoPicker = Integer.valueOf(pick);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                setState(0);
            }

            @Override
            public void onApiFailure(Throwable t, int errCode, String errMsg) {
                LogUtils2.error(TAG, "getPickNo", t);
                OpenOrderLogger.logError("OPEN_ORDER_BILLING_GET_PICKUPNO", errCode, errMsg,t);
                setState(0);
            }
        }).execute();
    }

    /**
     * Returns the typed text, falling back to the hint, then to "" when neither is set or when the
     * views were never built because onCreate exited early.
     */
    private String getPickupNo() {
        if (mTvPickNum == null) {
            return "";
        }
        if (mTvPickNum.getText() != null && !TextUtils.isEmpty(mTvPickNum.getText())) {
            return mTvPickNum.getText().toString();
        } else {
            if (mTvPickNum.getHint() != null && !TextUtils.isEmpty(mTvPickNum.getHint())) {
                return mTvPickNum.getHint().toString();
            }
        }
        return "";
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void submitSnackOrder(final McashierPayTypeGroup payType) {
        // The progress dialog is not cancelable, and the pickup number is read from the view just
        // before the request, so any edit from the number dialog is included.
        showProgressDialog(ResourceUtils.getString(com.sankuai.erp.mcashier.business.R.string.business_payment_submit_order_please_wait), false);
        mBillingDto.pickupNo = getPickupNo();
        rx.Observable observable = OrderApiProvider.getOrderApi()
                .submitBillingOrder(OrderApiProvider.buildBillingParams(mBillingDto));
        LogUtils2.info(TAG,"submitSnackOrder");
        new ObservableCall<>(observable).bindActivity(this).setCallback(new ObservableCall.Callback<OrderRetData>() {
            @Override
            public void onSuccess(OrderRetData data) {
                OpenOrderLogger.logInfo("OPEN_ORDER_BILLING_SUBMIT_ORDER");
                // The order id and version from the server are stored before branching, so both
                // the zero-amount path and the payment path see them.
                mBillingDto.orderId = data.getOrderId();
                mBillingDto.orderVersion = data.getOrderVersion();

                // When nothing is due, no payment is started: the order is marked as cash, given
                // its creation time and number, and the completion page opens directly.
                if (mBillingDto.needPayAmount == 0) {
                    LogUtils2.info(TAG,"submitSnackOrder:1");
                    dismissProgressDialog();

                    mBillingDto.checkoutTime = data.getCreateTime();
                    mBillingDto.orderNoOrTableNo = data.getOrderNo();
                    mBillingDto.payType = McashierPayTypeGroup.CASH;
                    Router.build("/payment/PaymentCompleteActivity")
                            .with("bundle_key_billing", mBillingDto)
                            .go(BillingCheckoutActivity.this);
                } else {
                    LogUtils2.info(TAG,"submitSnackOrder:2");
                    // Only non-smart devices close the dialog here; smart devices keep it until
                    // onActivityResult or onStop closes it.
                    if (!AppType.isSmart()) {
                        dismissProgressDialog();
                    }
                    PayBean payBean = BillingUtils.buildPayBean(mBillingDto, OrderType.BILLING);
                    payBean.notShowFetchTradeNoDialog = true;
                    PayRefundHelper.newInstance(BillingCheckoutActivity.this)
                            .setPayBean(payBean)
                            .selectPayType(payType);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                shortToast(R.string.common_error_default);
            }

            @Override
            public void onApiFailure(Throwable t, int errCode, String errMsg) {
                LogUtils2.error(TAG, "submitSnackOrder", t);
                OpenOrderLogger.logError("OPEN_ORDER_BILLING_SUBMIT_ORDER", errCode, errMsg,t);
                dismissProgressDialog();
                shortToast(TextUtils.isEmpty(errMsg) ? ResourceUtils.getApplicationContext().getString(R.string.common_error_default) : errMsg);

                // Besides the toast, error 45107 still opens the completion page with the current
                // mBillingDto, while 41400 and 41003 start syncConfig.
                if (errCode == 45107) {
                    Router.build("/payment/PaymentCompleteActivity")
                            .with("bundle_key_billing", mBillingDto)
                            .go(BillingCheckoutActivity.this);
                } else if (errCode == 41400 || errCode == 41003) {
                    // 优惠配置有变化，重新同步配置
                    syncConfig();
                }
            }
        }).execute();
    }

    private void syncConfig() {
        LogUtils2.info(TAG,"syncConfig");
        // This progress dialog is cancelable, unlike the submit dialog, and all three listener
        // outcomes close it.
        showProgressDialog(ResourceUtils.getString(R.string.business_home_update_config), true);
        syncCallBack = new AbstractSyncTask.TaskListener<SettingConfigDto>() {
            @Override
            public void onComplete(SettingConfigDto result) {
                // Once the settings sync completes, the amount due is recalculated and the prices
                // redrawn, so a changed discount setup shows before the user retries.
                BillingUtils.calculateNeedPay(mBillingDto);
                refreshPrice();
                dismissProgressDialog();
                clearCallback();
                LogUtils2.info(TAG,"syncConfig.onComplete");
            }

            @Override
            public void onCancel() {
                dismissProgressDialog();
                clearCallback();
            }

            @Override
            public void onError(Throwable t) {
                LogUtils2.error(TAG, "syncConfig.onError", t);
                dismissProgressDialog();
                clearCallback();
            }

            private void clearCallback(){
                // The listener and both fields are cleared only when syncTask is set, which
                // happens once syncSettingConfig returns.
                if (syncTask != null) {
                    LogUtils2.info(TAG,"syncConfig.clearCallBack");
                    syncTask.removeListener(syncCallBack);
                    syncCallBack = null;
                    syncTask = null;
                }
            }
        };
        syncTask = BusinessSyncManager.getInstance().syncSettingConfig(syncCallBack);
    }

    private void chooseDiscount() {

        final DiscountDialog discountDialog = new DiscountDialog(this);
        // The dialog opens on the discount that currently applies, which may be null.
        discountDialog.setDiscount(BillingUtils.findEffectiveDiscount(mBillingDto));
        discountDialog.setConfirmListener(new DiscountDialog.DiscountConfirmListener() {

            @Override
            public void onConfirm(BaseDialog dialog, DiscountDto discount) {
                // A custom reduction larger than the order amount is rejected with a toast and the
                // dialog stays open; for example, an amount of 1000 with a reduction of 1200 is
                // refused.
                if (discount != null && discount.prefType == DiscountDto.TYPE_CUSTOM_REDUCE && discount.prefValue > mBillingDto.amount) {
                    ToastUtils.show(ResourceUtils.getContext(), R.string.business_billing_receive_money_discount_over);
                } else {
                    // Otherwise the chosen discount, null included, becomes the primary one, and
                    // the amount due is recalculated before the redraw and the dialog closes.
                    BillingUtils.setPrimaryDiscount(mBillingDto, discount);
                    BillingUtils.calculateNeedPay(mBillingDto);
                    refreshPrice();
                    dialog.dismiss();
                }
            }
        });
        DialogUtils.showDialog(discountDialog);
        StatisticsHelper.onClick(this,"b_seiknmaj",null, getCid());
    }

    private void comment() {
        LogUtils2.info(TAG,"comment");
        // Opens the comment page with the current text and CommentActivity.REQ_CODE;
        // onActivityResult writes the returned comment back.
        Router.build("/billing/comment")
                .with("comment", mBillingDto.comment)
                .requestCode(CommentActivity.REQ_CODE).go(this);
        StatisticsHelper.onClick(this,"b_g8l80tc0",null, getCid());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the edited mBillingDto so restore can bring it back after the activity is
        // recreated.
        if (mBillingDto != null) {
            outState.putSerializable(KEY_SAVE_DATA, mBillingDto);
        }
    }

    /**
     * 从保存的状态恢复数据，返回 true 时需要关闭页面
     */
    private boolean restore(Bundle savedInstanceState) {
        // With no saved state the injected object is kept; a saved object replaces it, and only
        // one whose localId passes BillingUtils.isLastLocalId asks onCreate to close the page.
        if (savedInstanceState == null) {
            return false;
        }

        BillingDto data = (BillingDto) savedInstanceState.getSerializable(KEY_SAVE_DATA);
        if (data != null) {
            LogUtils2.info(TAG,"restore:1");
            mBillingDto = data;
            if (BillingUtils.isLastLocalId(data.localId)) {
                LogUtils2.info(TAG,"restore:2");
                return true;
            }
        }
        return false;
    }

    @Override
    public String getCid() {
        // Constant page id used by every StatisticsHelper call here and as the callbackUrl in the
        // timing record.
        return "c_mobq0dx5";
    }
}
