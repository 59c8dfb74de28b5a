/*
 * Shows one refund flow record: initContentView inflates the layout and binds the text views,
 * prepareView injects the order and payment ids from the launch intent and sets the title, and
 * loadData hands those ids to the presenter. showContent then fills the views from a FlowDetailVO,
 * hides rows whose source value is empty, and wires the top area and the left and right buttons.
 * The ids must be injected before loadData runs, otherwise both are still 0.
 */
package com.sankuai.erp.mcashier.business.income.presentation.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.dto.FlowDetailVO;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.income.IncomeLabels;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

import java.util.HashMap;
import java.util.Map;

@Route("/income/flow/refund/detail")
public class RefundFlowDetailActivity extends FlowDetailBaseActivity {

    /**
     * Bound once in initContentView; showContent writes to them, so it must not run before the
     * view is built.
     */
    private TextView mRefundTime;
    private TextView mRefundType;
    private TextView mRefundStatus;
    private TextView mReceiptSource;
    private TextView mRefundReason;
    private TextView mRefundOperator;
    private TextView mTradeNumber;
    private TextView mPaySource;
    private TextView mMerchantType;

    /**
     * Set by Router.injectParams in prepareView from the "orderId" extra; stays 0 if the extra is
     * missing.
     */
    @InjectParam(key = "orderId")
    public long mOrderId;
    @InjectParam(key = "paymentId")
    public long mPaymentId;

    public RefundFlowDetailActivity() { }

    @Override
    public View initContentView() {
        View rootView = View.inflate(this, R.layout.business_refund_flow_detail_layout, null);
        mRefundTime = (TextView) rootView.findViewById(R.id.business_refund_time);
        mRefundType = (TextView) rootView.findViewById(R.id.business_refund_type);
        mRefundStatus = (TextView) rootView.findViewById(R.id.business_refund_status);
        mReceiptSource = (TextView) rootView.findViewById(R.id.business_receipt_source);
        mRefundReason = (TextView) rootView.findViewById(R.id.business_order_refund_reason);
        mRefundOperator = (TextView) rootView.findViewById(R.id.business_refund_operator);
        mTradeNumber = (TextView) rootView.findViewById(R.id.business_trade_number);
        mPaySource = (TextView) rootView.findViewById(R.id.business_pay_source_value);
        mMerchantType = (TextView) rootView.findViewById(R.id.business_merchant_type_value);
        return rootView;
    }

    @Override
    public void prepareView() {
        Router.injectParams(this);
        setTitle(getString(R.string.business_refund_flow));
    }

    @Override
    public void loadData() {
        // Uses the ids injected in prepareView; with neither extra present both arguments are 0.
        getPresenter().loadFlowDetail(mOrderId, mPaymentId);
    }

    @Override
    public void showToast(String info) {
        shortToast(info);
    }

    @Override
    public void showContent(final FlowDetailVO flowDetail) {
        mRefundTime.setText(DateUtils.formatSecond(flowDetail.getCreateTime()));
        // The two labels are joined with no separator, the pay method label first.
        mRefundType.setText(String.format("%s%s",
                IncomeLabels.payMethodLabel(flowDetail.getPaymentMethod()),
                IncomeLabels.paymentTypeLabel(flowDetail.getPaymentType())));
        // Treats both an empty trade number and the literal "0" as absent and hides the whole
        // trade row.
        if (TextUtils.isEmpty(flowDetail.getTradeNo()) || "0".equals(flowDetail.getTradeNo())) {
            findViewById(R.id.business_trade_layout).setVisibility(View.GONE);
        } else {
            mTradeNumber.setText(flowDetail.getTradeNo());
        }

        if (TextUtils.isEmpty(flowDetail.getMerchantTypeName())) {
            findViewById(R.id.business_merchant_type_layout).setVisibility(View.GONE);
        } else {
            mMerchantType.setText(flowDetail.getMerchantTypeName());
            // Only the name equal to the merchant-account string becomes clickable and gets a
            // right arrow; other names are shown as plain text.
            if (TextUtils.equals(flowDetail.getMerchantTypeName(), getString(R.string.business_income_detail_merchant_account))) {
                mMerchantType.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The selected values text is sent as the "merchantType" query parameter
                        // only when non-empty, so with nothing selected the page opens with an
                        // empty parameter map.
                        String value = OrderConfigManager.getInstance().getSelectedValuesText();
                        Map<String, String> params = new HashMap<>();
                        if (!TextUtils.isEmpty(value)) {
                            params.put("merchantType", value);
                        }
                        Router.build(String.valueOf(WebRouter.buildEncodedWebUrl("/cashCount/check", params)))
                                .go(RefundFlowDetailActivity.this);
                    }
                });
                Drawable rightDrawable = getResources().getDrawable(R.drawable.common_arrow_gray_right);
                // setCompoundDrawables draws with the drawable's own bounds, so without this call
                // the arrow would have zero size; here it gets its minimum width and height.
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                // The 15 is in pixels, the unit setCompoundDrawablePadding takes.
                mMerchantType.setCompoundDrawablePadding(15);
                mMerchantType.setCompoundDrawables(null, null, rightDrawable, null);
            }
        }

        if (TextUtils.isEmpty(flowDetail.getPaymentSourceName())) {
            findViewById(R.id.business_pay_source_layout).setVisibility(View.GONE);
        } else {
            // Unlike the trade and merchant rows, this row is set visible again, so a later call
            // with a source name shows it even after an earlier call hid it.
            findViewById(R.id.business_pay_source_layout).setVisibility(View.VISIBLE);
            mPaySource.setText(flowDetail.getPaymentSourceName());
        }

        mTradeNumber.setText(flowDetail.getTradeNo());

        mReceiptSource.setText(IncomeLabels.bizTypeLabel(flowDetail.getBusinessType()));
        mRefundStatus.setText(IncomeLabels.refundStatusDetailLabel(flowDetail.getState()));
        mRefundReason.setText(flowDetail.getComment());
        mRefundOperator.setText(flowDetail.getOperator());
        // 顶部
        setTopArea(getString(R.string.business_refund_amount),
                AmountUtils.formatAmount(flowDetail.getAmount(), false),
                flowDetail.getState() == 12);

        // The check-order button is shown only when the detail allows it; otherwise the right
        // button is hidden.
        if (!flowDetail.isIsShowOrder()) {
            hideRightBtn();
        } else {
            bindRightBtn(getString(R.string.business_check_order), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().openOrderDetail(flowDetail.getOrderId());
                    // Logs the click under the same page id that onResume tracks.
                    StatisticsHelper.onClick(RefundFlowDetailActivity.this, "b_1hwpu09r", null, "c_dkiy1sin");
                }
            });
        }

        // The left button is bound in every case and opens the receipt flow through the related
        // payment id of the same order.
        bindLeftBtn(getString(R.string.business_check_receipt_flow), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().openReceiptDetail(flowDetail.getOrderId(), flowDetail.getRelationPaymentId());
                StatisticsHelper.onClick(RefundFlowDetailActivity.this, "b_9lun0x5j", null, "c_dkiy1sin");
            }
        });

    }

    @Override
    public void onResume() {
        // Records the page view before delegating to the base onResume.
        StatisticsHelper.trackActivityPage(this, "c_dkiy1sin");
        super.onResume();
    }
}
