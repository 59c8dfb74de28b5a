/*
 * Lets the user refund part or all of an order, either as cash or back through the original
 * payment route. processLogic reads RefundParams from the launching Intent, checks them, asks the
 * presenter to load the order detail and preselects a refund way from the pay method and batch
 * number. Confirming checks the typed amount, shows a confirmation dialog, then either hands the
 * refund to the presenter or starts an external POS cashier refund whose result returns through
 * onActivityResult. A successful external refund is turned into one cached RefundResult and
 * uploaded through the presenter, and goRefundCompletePage opens the completion page and closes
 * this one.
 */
package com.sankuai.erp.mcashier.business.refund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.helper.PaymentHelper;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderPayEnum;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.business.payment.MerchantType;
import com.sankuai.erp.mcashier.business.payment.PaymentCenter;
import com.sankuai.erp.mcashier.business.payment.PaymentLogger;
import com.sankuai.erp.mcashier.business.refund.presenter.RefundContract;
import com.sankuai.erp.mcashier.business.refund.presenter.RefundPresenter;
import com.sankuai.erp.mcashier.business.refund.block.RefundMoneyInputBlock;
import com.sankuai.erp.mcashier.business.refund.block.RefundReasonInputBlock;
import com.sankuai.erp.mcashier.business.refund.dto.RefundParams;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundWayEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.CommonDialog;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.ConfirmDialog;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.ErrorDialog;
import com.sankuai.erp.mcashier.platform.util.DeviceInfoUtils;
import com.sankuai.erp.mcashier.platform.util.LogUtils;
import com.sankuai.erp.mcashier.platform.util.ToastUtils;
import com.sankuai.poscashier.erp.PosCashierController;
import com.sankuai.poscashier.erp.result.PosRefundResponse;
import com.sankuai.poscashier.erp.model.PosResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description: 退款页面
 */
@Route("/refund/main")
public class RefundActivity extends MvpActivity<RefundContract.View, RefundContract.Presenter> implements RefundContract.View {
    /**
     * Bundle keys for keeping the chosen refund way and the typed amount and reason across
     * activity recreation.
     */
    private static final String STATE_KEY_REFUND_WAY = "STATE_KEY_REFUND_WAY";
    private static final String STATE_KEY_INPUT_AMOUNT = "STATE_KEY_INPUT_AMOUNT";
    private static final String STATE_KEY_INPUT_REASON = "STATE_KEY_INPUT_REASON";
    private TextView mCanRefundMoneyText;
    private RadioGroup mRefundWayGroup;
    private RadioButton mOriginRoadBackRadioBtn;
    private RefundMoneyInputBlock mRefundMoneyInputBlock;
    private RefundReasonInputBlock mRefundReasonInputBlock;
    /**
     * Created on first use by getErpApi; the same controller starts external payments and decodes
     * their results in onActivityResult.
     */
    private PosCashierController mErpApi;

    /**
     * Record of a finished POS cashier refund, set by refundUpload or by the presenter through
     * onGetPosRefundResultSuccess; once set, later confirms upload this record again instead of
     * starting another external refund.
     */
    private RefundResult mPosRefundResult;

    /**
     * RefundWayEnum value of the selected way; mRefundWayStrId holds the matching label resource
     * and is updated together with it wherever the way changes.
     */
    private int mRefundWay;
    private int mRefundWayStrId;
    /**
     * Amount and reason captured only after handleClickRefund's checks pass; the dialog, presenter
     * calls and RefundResult all read these rather than the input blocks.
     */
    private long mInputAmount;
    private String mInputReason;
    /**
     * Launch parameters; the other methods rely on this being non-null once processLogic has
     * passed its checks.
     */
    private RefundParams mParams;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_refund_activity);
        // Views must be bound before listeners are attached, and listeners before processLogic, so
        // the radio check made there can also fire onCheckedChanged and set the input hint.
        initView();
        setListener();
        processLogic();
    }

    @Override
    public RefundContract.Presenter createPresenter() {
        return new RefundPresenter();
    }

    @Override
    public void onResume() {
        StatisticsHelper.trackActivityPage(this, "c_qmk8eodg");
        super.onResume();
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams().setTitle(getString(R.string.business_refund_title));
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mCanRefundMoneyText = (TextView) findViewById(R.id.refund_money);
        mRefundWayGroup = (RadioGroup) findViewById(R.id.refund_way_group);
        mOriginRoadBackRadioBtn = (RadioButton) findViewById(R.id.origin_road_back);
        mRefundMoneyInputBlock = (RefundMoneyInputBlock) findViewById(R.id.refund_money_input_block);
        mRefundReasonInputBlock = (RefundReasonInputBlock) findViewById(R.id.refund_reason_input_block);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mRefundWayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only these two ids change the refund way; any other checked id leaves the
                // current way and hint untouched.
                if (checkedId == R.id.origin_road_back) {
                    changeToOriginRoadRefundStatus();
                } else if (checkedId == R.id.money_back) {
                    changeToCashRefundStatus();
                }
            }
        });
        findViewById(R.id.confirm_refund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                handleClickRefund();
            }
        });
    }

    /**
     * 逻辑处理
     */
    private void processLogic() {
        if (getIntent() == null) {
            shortToast(R.string.business_goods_error_arg);
            finish();
            return;
        }
        mParams = (RefundParams) getIntent().getSerializableExtra("refund_params");
        // A missing extra, or -1 in order id, pay method or order version, is treated as a bad
        // launch: the page shows a toast and closes.
        if (mParams == null
                || mParams.orderId == -1
                || mParams.payMethod == -1
                || mParams.orderVersion == -1) {
            shortToast(R.string.business_goods_error_arg);
            finish();
            return;
        }
        // Cashier-type merchants also need a trade number, because the external refund request and
        // removeRefundReq are keyed by it.
        if (mParams.merchantType == MerchantType.MERCHANT_TYPE_CASHIER.getValue()) {
            if (TextUtils.isEmpty(mParams.tradeNo)) {
                shortToast(R.string.business_goods_error_arg);
                finish();
                return;
            }
        }
        // Order detail is requested from the presenter while the amount label and refund way are
        // filled straight from the params.
        getPresenter().loadOrderDetail(mParams.orderId, mParams.orderVersion);

        setRefundAmountText();
        handleOriginRoadRefundVisibility();
    }

    /**
     * 控制原路退款的可见性
     */
    private void handleOriginRoadRefundVisibility() {
        // Cash and table-card orders, and batch-numbered orders on a device without POS cashier
        // enabled, cannot refund by original route, so that option is hidden and cash is forced.
        // Example: payMethod equal to CASH checks money_back and sets mRefundWay to MONEY; any
        // other case preselects the original route.
        if (mParams.payMethod == OrderPayEnum.CASH.getValue() || mParams.payMethod == OrderPayEnum.TABLE_CARD.getValue() ||
            (!TextUtils.isEmpty(mParams.batchNo) && !DeviceType.currentDevice.isPosCashierEnabled())) {
            mOriginRoadBackRadioBtn.setVisibility(View.GONE);
            mRefundWayGroup.check(R.id.money_back);
            mRefundWay = RefundWayEnum.MONEY.getValue();
            mRefundWayStrId = RefundWayEnum.MONEY.getStrId();
        } else {
            mRefundWayGroup.check(R.id.origin_road_back);
            mRefundWay = RefundWayEnum.ORIGIN_ROAD.getValue();
            mRefundWayStrId = RefundWayEnum.ORIGIN_ROAD.getStrId();
        }
    }

    /**
     * 设置可退金额
     */
    private void setRefundAmountText() {
        mCanRefundMoneyText.setText(getString(R.string.business_refund_can_back_money)
                + getString(R.string.common_money_symbol) + AmountUtils.formatAmount(mParams.refundAmount, false));
    }

    /**
     * 切换到原路退款状态
     */
    private void changeToOriginRoadRefundStatus() {
        mRefundWay = RefundWayEnum.ORIGIN_ROAD.getValue();
        mRefundWayStrId = RefundWayEnum.ORIGIN_ROAD.getStrId();
        // POS-paid orders refunded by original route must be refunded in full, so the hint
        // switches to a different message; orders that are not POS-paid keep whatever hint is
        // already shown.
        if (isPosCashierPayOrder()) {
            mRefundMoneyInputBlock.setInputHintText(getString(R.string.business_refund_amount_empty_error2));
        }
    }

    /**
     * 切换到现金退款状态
     */
    private void changeToCashRefundStatus() {
        mRefundWay = RefundWayEnum.MONEY.getValue();
        mRefundWayStrId = RefundWayEnum.MONEY.getStrId();
        // Switching to cash always restores the default hint, undoing the POS-specific one.
        mRefundMoneyInputBlock.setInputHintText(getString(R.string.business_refund_amount_empty_error));
    }

    /**
     * 点击退款按钮
     */
    private void handleClickRefund() {
        StatisticsHelper.onClick(this, "b_vp39oom2", null, "c_qmk8eodg");
        final long inputRefundMoney = mRefundMoneyInputBlock.getInputRefundMoney();
        final String refundReason = mRefundReasonInputBlock.getRefundReason();
        // A zero or negative amount stops here with no toast or dialog.
        if (inputRefundMoney <= 0) {
            return;
        }
        // The amount is compared in the same unit as refundAmount, which AmountUtils formats
        // for display.
        if (inputRefundMoney > mParams.refundAmount) {
            // Example: refundAmount 1000 and input 1200 shows this toast and stops.
            ToastUtils.showToast(R.string.business_refund_input_above_receive);
            return;
        }
        //POS收款订单原路退款时需全额退款
        if (isPosCashierPayOrder() && mRefundWay == RefundWayEnum.ORIGIN_ROAD.getValue()
                && inputRefundMoney != mParams.refundAmount) {
            // Example: refundAmount 1000, input 500 and the original route stops here; the same
            // input with cash passes on.
            ToastUtils.showToast(R.string.business_refund_bank_amount);
            return;
        }
        // Stored only after every check passes, so the confirmation and later steps always see a
        // checked amount.
        mInputAmount = inputRefundMoney;
        mInputReason = refundReason;
        showConfirmRefundDialog();
    }

    /**
     * 展示确认退款弹窗
     */
    private void showConfirmRefundDialog() {
        // Text is built from the confirm prefix, the label of the chosen way, the currency symbol,
        // the formatted amount and a question mark.
        String message = getString(R.string.business_refund_ok) + getString(mRefundWayStrId)
                + getString(R.string.common_money_symbol) + AmountUtils.formatAmount(mInputAmount, false) + getString(R.string.common_ask_symbol);
        new ConfirmDialog(this)
                .setMessage(message)
                .setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(final ConfirmDialog dialog) {
                        StatisticsHelper.onClick(RefundActivity.this, "b_yvnptcoa", null, "c_qmk8eodg");
                        dialog.dismiss();
                        // Original route plus a batch number plus POS cashier enabled goes to the
                        // external cashier; every other case, cash included, is submitted through
                        // the presenter.
                        if (isNeedGoCashierPage()) {
                            goPosCashierPage();
                        } else {
                            getPresenter().submitRefund(mInputAmount, mInputReason, mRefundWay, mParams.orderVersion, mParams.orderId);
                        }
                    }
                }).show();
    }

    /**
     * 判断能否使用poscashier退款
     *
     * @return
     */
    private boolean isPosCashierRefundEnable() {
        // Checks apply only on POS cashier devices; other devices always get true. On refusal the
        // tip dialog is already shown, so callers just return.
        if (DeviceType.currentDevice.isPosCashierDevice()) {
            //商户类型不支持时无法退款
            if (PaymentHelper.isMerchantUnsupported(mParams.merchantType)) {
                showUpgradePosTipDialog(R.string.business_order_poscashier_refund_unable_tip_message);
                return false;
            }
            //银行卡无法退款
            if (PaymentHelper.isBankPayMethod(mParams.payMethod)) {
                showUpgradePosTipDialog(R.string.business_order_bank_refund_unable_tip_message);
                return false;
            }
        }
        return true;
    }

    /**
     * 显示升级Pos弹窗提示
     *
     * @param resId
     */
    private void showUpgradePosTipDialog(final int resId) {
        // The tracking event is sent before the dialog, whether or not it succeeds.
        statisticOpenPlatformReceiptPosCashierVersionException();
        new CommonDialog(this,
                getString(resId),
                getString(R.string.common_dialog_button_demo))
                .setStyle(3).show();
    }

    /**
     * 统计PosCashier版本异常
     */
    private void statisticOpenPlatformReceiptPosCashierVersionException() {
        // JSONObject.put can throw JSONException; any failure only prints the stack trace and does
        // not block the dialog.
        try {
            final Map<String, Object> jsonValue = new HashMap<>();
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("a8_sn", DeviceInfoUtils.getSerialNumber());
            jsonValue.put("custom", jsonObject);
            StatisticsHelper.onClick(this, "b_9qavwxac",
                    jsonValue, "c_qmk8eodg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putInt(STATE_KEY_REFUND_WAY, mRefundWay);
        // Amount and reason are read live from the input blocks, not from the confirmed fields, so
        // unconfirmed typing is kept.
        outState.putLong(STATE_KEY_INPUT_AMOUNT, mRefundMoneyInputBlock.getInputRefundMoney());
        outState.putString(STATE_KEY_INPUT_REASON, mRefundReasonInputBlock.getRefundReason());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing keys fall back to the cash way, a zero amount and an empty reason.
        mRefundWay = savedInstanceState.getInt(STATE_KEY_REFUND_WAY, RefundWayEnum.MONEY.getValue());
        mInputAmount = savedInstanceState.getLong(STATE_KEY_INPUT_AMOUNT, 0);
        mInputReason = savedInstanceState.getString(STATE_KEY_INPUT_REASON, "");
    }

    @Override
    public void statisticUploadRefundResultFailure() {
        StatisticsHelper.onClick(this, "b_ax3xq1e4", "c_qmk8eodg");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The controller decodes the result; null or anything that is not a PosRefundResponse goes
        // to super, so other activity results still reach the base class.
        final PosResult posResult = getErpApi().handleActivityResult(requestCode, resultCode, data);
        if (posResult == null || (!(posResult instanceof PosRefundResponse))) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        final PosRefundResponse response = (PosRefundResponse) posResult;
        // -1 means success and uploads the result, -2 a failure with a message, -3 a user cancel;
        // each of these clears the pending request in PaymentCenter first.
        switch (response.getCode()) {
            case -1:
                removeRefundReq();
                refundUpload();
                PaymentLogger.logEvent("POS_CASHIER_REFUND");
                break;

            case -2:
                removeRefundReq();
                showRefundErrorTips(response.getMessage());
                PaymentLogger.logFailureEvent("POS_CASHIER_REFUND", response.getMessage());
                break;

            case -3:
                removeRefundReq();
                shortToast(R.string.business_order_refund_cancel);
                break;

            default:
                // Unknown codes show the default failure text and log the code; unlike the three
                // known codes they do not cancel the pending request.
                showRefundErrorTips(null);
                PaymentLogger.logErrorEvent(
                        "POS_CASHIER_REFUND",
                        "TYPE_PAY_RESULT_CODE_ERROR",
                        "PosCashier 返回无效响应码 " + response.getCode(),
                        null);
                break;
        }
    }

    /**
     * 移除退款请求
     */
    private void removeRefundReq() {
        // Removes the PaymentCenter entry keyed by this order's trade number.
        PaymentCenter.getInstance().cancelPayment(mParams.tradeNo);
    }

    /**
     * 提交退款结果
     */
    private void refundUpload() {
        //已有退款结果时不再重复创建，直接复用
        if (mPosRefundResult == null) {
            // Built once from the params and the confirmed input; uploadRefundResult runs only on
            // this first pass, while uploadRefund below runs on every call, with 1 passed as its
            // first argument.
            RefundResult result = new RefundResult();
            result.setOrderId(mParams.orderId);
            result.setRefundAmount(mInputAmount);
            result.setRefundReason(mInputReason);
            result.setOrderVersion(mParams.orderVersion);
            result.setBatchNo(mParams.batchNo);
            result.setTradeNo(mParams.tradeNo);
            getPresenter().uploadRefundResult(result);
            mPosRefundResult = result;
        }

        getPresenter().uploadRefund(1, mInputReason, mPosRefundResult);
    }

    /**
     * 显示退款错误提示弹窗
     *
     * @param message
     */
    @Override
    public void showRefundErrorTips(String message) {
        // A null message falls back to the default failure text.
        if (message == null) {
            message = getString(R.string.business_refund_failed_msg_def);
        }
        final ErrorDialog errorDialog = new ErrorDialog(this, getString(R.string.business_refund_failed), message);
        errorDialog.show();
        // The listener only dismisses the dialog; it is attached after show, which is still before
        // any click can arrive.
        errorDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        StatisticsHelper.trackViewEvent(this, "b_mkkqtvbc", null, "c_qmk8eodg");
    }

    @Override
    public void onGetPosRefundResultSuccess(RefundResult mPosRefundResult) {
        // The parameter shadows the field, hence the explicit this.
        this.mPosRefundResult = mPosRefundResult;
    }

    /**
     * 判断是否需要跳转收银台退款
     *
     * @return
     */
    private boolean isNeedGoCashierPage() {
        // Mirrors the hide rule in handleOriginRoadRefundVisibility: the external cashier is used
        // only for original-route refunds of batch-numbered orders on POS-cashier-enabled devices.
        return mRefundWay == RefundWayEnum.ORIGIN_ROAD.getValue() &&
                !TextUtils.isEmpty(mParams.batchNo) &&
                DeviceType.currentDevice.isPosCashierEnabled();
    }

    /**
     * 判断是否POS订单
     *
     * @return
     */
    private boolean isPosCashierPayOrder() {
        // An order counts as POS-paid when it has a batch number; the null check keeps this usable
        // before mParams is set.
        return mParams != null && !TextUtils.isEmpty(mParams.batchNo);
    }

    /**
     * 跳转原路收银台退款页面
     */
    private void goPosCashierPage() {
        // A refusal has already shown its tip dialog, so nothing more is done here.
        if (!isPosCashierRefundEnable()) {
            return;
        }
        // If an external refund already succeeded, its cached record is uploaded again instead of
        // starting a second external refund.
        if (mPosRefundResult != null) {
            refundUpload();
            return;
        }
        try {
            // POS cashier devices include the batch number in the request and legacy devices do
            // not; a device of neither kind starts nothing yet still logs the event below.
            if (DeviceType.currentDevice.isPosCashierDevice()) {
                getErpApi().startPayment(PaymentHelper.buildRefundRequest(mInputAmount,
                        mParams.payMethod,
                        mParams.tradeNo,
                        mParams.batchNo));
            } else if (DeviceType.currentDevice.isLegacyDevice()) {
                getErpApi().startPayment(PaymentHelper.buildRefundRequest(mInputAmount,
                        mParams.payMethod,
                        mParams.tradeNo));
            }
            PaymentLogger.logEvent("GO_POS_CASHIER_REFUND_PAGE");
        } catch (Exception e) {
            // Any failure to start the external refund logs the exception, shows a long toast and
            // records an error event with the device serial number.
            LogUtils.logException(e);
            com.meituan.erp.widgets.toast.ToastUtils.showLong(this, R.string.business_order_refund_must_pos);
            PaymentLogger.logErrorEvent(
                    "GO_POS_CASHIER_REFUND_PAGE",
                    null,
                    DeviceInfoUtils.getSerialNumber(),
                    e);
        }
    }

    /**
     * 获取Pos服务
     */
    private PosCashierController getErpApi() {
        // Created on first use so the controller is built only when an external refund or its
        // result is actually handled.
        if (mErpApi == null) {
            mErpApi = PaymentHelper.createPosCashierController(this);
        }
        return mErpApi;
    }

    @Override
    public void goRefundCompletePage(final OrderDetailRetData data) {
        // Hands the loaded order detail to the completion page, then finishes so going back does
        // not return to this refund screen.
        Router.build("/refund/complete/page")
                .with("refund_order_detail", data)
                .go(this);
        finish();
    }
}
