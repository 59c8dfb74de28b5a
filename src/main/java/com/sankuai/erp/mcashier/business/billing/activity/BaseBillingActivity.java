/*
 * Drives the snack-order billing screen on top of the goods-choosing base: it turns the cart into
 * mBillingDto and then either opens the checkout screen for it or, on a fast-pay button, submits
 * and pays it at once. Cart confirm and fast pay share one one-second throttle through
 * mLastSubmitOrderTime. Checkout results replace mBillingDto, and an OK payment result routes to
 * the payment-complete screen and closes this one; a local "broadcast_payment_complete" broadcast
 * also closes it. The fast-pay button is refreshed on create and again after each settings sync,
 * and the order plus its statistics id survive recreation through the saved-instance bundle.
 */
package com.sankuai.erp.mcashier.business.billing.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.erp.component.router.api.IRouter;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.BillingCheckout;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.billing.utils.OpenOrderLogger;
import com.sankuai.erp.mcashier.business.billing.utils.PickupNoStore;
import com.sankuai.erp.mcashier.business.guestdisplay.GuestDisplayAmount;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.business.setting.bean.SettingConfigDto;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.UniqueIdUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PayTimeHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;

import java.util.List;
import java.util.UUID;

public class BaseBillingActivity extends BaseChooseGoodsActivity {

    private static final String TAG = BillingActivity.class.getName();
    /**
     * Minimum gap in milliseconds between two accepted submits, checked by isQuickSubmitOrder.
     */
    protected static final int THROTTLE_FIRST_TIME = 1000;
    private static final String KEY_SAVE_DATA = "save_data_billing";

    /**
     * Order being billed; startBilling creates it lazily and reuses it across submits so its
     * localId stays stable, and checkout may replace it with the order it returns.
     */
    protected BillingDto mBillingDto;

    /**
     * 标记下订单的本地 id
     */
    private String mStatisticsLocalOrderId;

    /**
     * 上一次点击提交按钮的时间戳
     */
    protected long mLastSubmitOrderTime;

    /**
     * Returns false and records the time when more than 1000 ms have passed since the last
     * accepted submit, true otherwise; e.g. last at 10000, now 10800 gives true and keeps 10000,
     * while now 11001 gives false and stores 11001. A rejected tap does not move the window.
     */
    public boolean isQuickSubmitOrder() {
        long now = System.currentTimeMillis();
        if (now - mLastSubmitOrderTime > THROTTLE_FIRST_TIME) {
            mLastSubmitOrderTime = now;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; any matching broadcast closes the
     * screen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //支付成功, 结束当前界面
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // 仅首次创建时清空取餐号
            new PickupNoStore().clearPickupNo();
        }
        // Local broadcasts only reach receivers in this process, so the sender must go through
        // LocalBroadcastManager for this receiver to fire.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("broadcast_payment_complete"));
        //监听设置同步完成
        BusinessSyncManager.getInstance().addSettingConfigCallback(syncCallBack);
        fastPay();//刷新快速支付

        //重新生成statisticsLocalOrderId
        mStatisticsLocalOrderId = UUID.randomUUID().toString();
        // A fresh id for each new screen; startBilling copies it into mBillingDto, and
        // onRestoreInstanceState reads it back from there, so a recreated screen keeps the same
        // id.
        StatisticsHelper.setOrderId(mStatisticsLocalOrderId);
    }

    /**
     * Settings-sync listener added in onCreate; only completion acts, while cancel and error are
     * ignored.
     */
    private AbstractSyncTask.TaskListener<SettingConfigDto> syncCallBack = new AbstractSyncTask.TaskListener<SettingConfigDto>() {

        @Override
        public void onComplete(SettingConfigDto result) {
            scheduleFastPay(result);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(Throwable e) {
        }

        private void scheduleFastPay(SettingConfigDto result) {
            // Refreshes fast pay 500 ms after the sync completes; the result argument is not read,
            // because fastPay reads SettingConfigStore itself.
            ResourceUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //刷新快速支付
                    fastPay();
                }
            }, 500L);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);

        //副屏金额归零
        GuestDisplayAmount.showZero();
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams().setTitle(getString(R.string.business_home_order_billing));
    }

    @Override
    public void onClickCartViewOK() {
        // Drops taps within a second of the last accepted submit, so a double tap opens checkout
        // once.
        if (isQuickSubmitOrder()) {
            return;
        }
        //提交账单中
        OpenOrderLogger.logInfo("OPEN_ORDER_GOTO_CHECK_ORDER_FROM_BILLING");
        // An empty cart opens nothing: the previous mBillingDto would still hold the goods cleared since.
        if (!startBilling()) {
            return;
        }
        // Opened for a result under REQ_CODE so onActivityResult can take back the order that
        // checkout returns.
        Router.build("/billing/checkout")
                .with("billing", mBillingDto) //订单信息
                .requestCode(BillingCheckoutActivity.REQ_CODE)   //请求码
                .go(this);
    }

    /**
     * 开始收银
     *
     * @return 购物车为空时返回 false
     */
    public boolean startBilling() {
        List<CartItemDto> cartItems = getCartItems();
        // An empty cart returns false before mBillingDto is touched.
        if (CollectionUtils.isAnyEmpty(cartItems)) {
            //没有菜
            return false;
        }

        if (mBillingDto == null) {

            Log.i(TAG, "startBilling: new BillingDto()");

            mBillingDto = new BillingDto();
        }


        mBillingDto.type = OrderBusinessTypeEnum.SNACK;
        if (TextUtils.isEmpty(mBillingDto.localId)) {//每次点击开单要 生成一个本次账单唯一id 一个账单 一个 localId

            Log.i(TAG, "startBilling: generateLocalOrderId()");

            mBillingDto.localId = UniqueIdUtils.generateUniqueId();
        }

        // Items and amount are rewritten on every call, so the order mirrors the current cart;
        // type is forced to SNACK each time, while localId is kept once set.
        mBillingDto.items = cartItems;
        mBillingDto.amount = BillingUtils.calcTotalAmount(cartItems);
        mBillingDto.statisticsLocalOrderId = mStatisticsLocalOrderId;

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned order replaces mBillingDto, so the next submit carries whatever checkout
        // changed.
        if (requestCode == BillingCheckoutActivity.REQ_CODE && data != null) {
            BillingDto resultBilling = (BillingDto) data.getSerializableExtra("billing");
            if (resultBilling != null) {
                mBillingDto = resultBilling;    //更新订单内容
            }
        } else if (requestCode == 49374) {
            //先关闭loading
            if (AppType.isSmart()) {
                dismissProgressDialog();
            }
            /**
             * 退出账单界面，需要进入支付完成界面
             */
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only an OK result with data reaches here; without a payment result, the complete
                // screen gets the order with no order number, checkout time, change or pay type.
                PaymentResult paymentResult = (PaymentResult) data.getSerializableExtra("bundle_pay_result");

                // Re-reads the cart into mBillingDto; with an empty cart it returns false and the
                // previous mBillingDto is sent as it is.
                startBilling();//再次同步一次billingDto
                BillingDto billingDto = mBillingDto;
                IRouter iRouter = Router.build("/payment/PaymentCompleteActivity")
                        .with("bundle_key_billing", billingDto);
                LogUtils2.info(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], paymentResult != null = [" + (paymentResult != null) + "]");
                if (paymentResult != null) {
                    billingDto.orderNoOrTableNo = paymentResult.getOrderNo();
                    billingDto.checkoutTime = paymentResult.getCheckoutTime();
                    billingDto.changeOddment = paymentResult.getChangeOddment();

                    int payType = paymentResult.getPayType();
                    PayTypeHelper payTypeManager = PayTypeHelper.getInstance();

                    // getPayType maps the integer code to its pay-type group, and getPayTypeName
                    // maps it to a display name.
                    billingDto.payType = payTypeManager.getPayType(Integer.valueOf(payType));//设置支付类型分组
                    billingDto.payTypeName = payTypeManager.getPayTypeName(paymentResult.getPayType());

                    iRouter.with("bundle_key_page_show_pay_type", paymentResult.getPageShowPayType());
                }
                // finish() removes this screen, so going back from the complete screen does not
                // return to the paid order.
                iRouter.go(this);
                finish();
            }
            return;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written before the first startBilling, and restore then finds null and keeps
        // the fresh state.
        if (mBillingDto != null) {
            outState.putSerializable(KEY_SAVE_DATA, mBillingDto);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        BillingDto billingDto = (BillingDto) savedInstanceState.getSerializable(KEY_SAVE_DATA);
        if (billingDto != null) {
            mBillingDto = billingDto;
            // Replaces the UUID generated in onCreate with the id the saved order was built under.
            mStatisticsLocalOrderId = mBillingDto.statisticsLocalOrderId;
            StatisticsHelper.setOrderId(mStatisticsLocalOrderId);

            // A localId equal to the last one, which the code treats as an already paid order,
            // closes the screen instead of resuming that order.
            if (BillingUtils.isLastLocalId(billingDto.localId)) {
                //订单已付款, 接下来应该开新单
                Log.i(TAG, "onRestoreInstanceState: lastOrderHasPaid");
                finish();
            }
        }
    }

    /**
     * 初始化快速支付
     */
    private void fastPay() {
        // With the default pay-type entry on, the cart view shows that group, and a null group
        // leaves the view's current type unchanged; with the entry off, null clears it.
        if (SettingConfigStore.getInstance().isDefaultPayTypeEntry()) {
            McashierPayTypeGroup payTypeGroup = SettingConfigStore.getInstance().getDefaultPayTypeGroup();
            if (payTypeGroup != null) {
                mCartView.setPaymentType(payTypeGroup);
            }
        } else {
            mCartView.setPaymentType(null);
        }

    }

    @Override
    public void onFastPayClick(McashierPayTypeGroup payTypeGroup) {
        // Same one-second throttle as the cart confirm, shared through mLastSubmitOrderTime.
        if (isQuickSubmitOrder()) {
            return;
        }

        traceFastPayTime(payTypeGroup);

        // Builds mBillingDto from the current cart before it is submitted and paid with the chosen
        // group.
        startBilling();//预结算

        BillingCheckout.create(this, mBillingDto).submitAndPay(payTypeGroup);

        // Pushes the order's needPayAmount to the guest display; onDestroy sets it back to zero.
        GuestDisplayAmount.showAmount(AmountUtils.formatAmount(mBillingDto.needPayAmount, false));//显示应收金额
    }

    @Override
    public String getCid() {
        return "c_9wkqqbz1";
    }

    private void traceFastPayTime(McashierPayTypeGroup payTypeGroup) {

        // Builds a timing record for the chosen group, tagged with this page id and one path id
        // per payment kind, then hands it to PayTimeHelper.launchPay.
        PayTimeHelper.PayTimeRecord payTimeRecords = PayTimeHelper.newPayTimeRecord();
        payTimeRecords.payType = payTypeGroup;
        payTimeRecords.callbackUrl = getCid();
        payTimeRecords.alipayPath = "b_702kg86i";
        payTimeRecords.cashPath = "b_azz65g1p";
        payTimeRecords.bankCardPath = "b_umu92bvx";
        payTimeRecords.qrCodePath = "b_4t2shjpk";
        payTimeRecords.qrCodeMarkPath = "b_8kwmwly6";
        PayTimeHelper.launchPay(this, payTimeRecords);
    }
}
