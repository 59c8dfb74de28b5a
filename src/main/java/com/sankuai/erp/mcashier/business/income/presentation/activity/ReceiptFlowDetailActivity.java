/*
 * Shows the detail of one receipt flow, identified by an order id and a payment id that arrive as
 * route parameters. initContentView inflates the layout and keeps the row views. prepareView fills
 * the ids with Router.injectParams, and loadData must come after that, because it parses those ids
 * and asks the presenter for the detail. The presenter's result comes back through showContent,
 * which fills or hides each row and binds the bottom buttons. Those buttons view the order, view
 * an existing refund or start a new one.
 */
package com.sankuai.erp.mcashier.business.income.presentation.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.common.statistics.utils.AppUtil;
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

/**
 * Router path that opens this screen, with orderId and paymentId expected as extras.
 */
@Route("mcashier://erp.mcashier/income/flow/receipt/detail")
public class ReceiptFlowDetailActivity extends FlowDetailBaseActivity {
    /**
     * Kept public because the injector assigns it directly from another class; it holds text until
     * loadData parses it.
     */
    @InjectParam(key = "orderId")
    public String mOrderId;
    @InjectParam(key = "paymentId")
    public String mPaymentId;

    private TextView mPayTime;
    private TextView mPaymentTypeView;
    private TextView mReceiptSource;
    private TextView mTradeNumber;
    private TextView mPaySource;
    private TextView mMerchantType;
    private String mPageInfoKey;

    public ReceiptFlowDetailActivity() {
        mPageInfoKey = AppUtil.generatePageInfoKey(this);
    }

    @Override
    public View initContentView() {
        View view;
        view = View.inflate(this, R.layout.business_receipt_flow_detail_layout, null);

        mPayTime = (TextView) view.findViewById(R.id.business_pay_time);
        mPaymentTypeView = (TextView) view.findViewById(R.id.business_pay_style);
        mReceiptSource = (TextView) view.findViewById(R.id.business_receipt_source);
        mTradeNumber = (TextView) view.findViewById(R.id.business_trade_number);
        mPaySource = (TextView) view.findViewById(R.id.business_pay_source_value);
        mMerchantType = (TextView) view.findViewById(R.id.business_merchant_type_value);
        return view;
    }

    @Override
    public void prepareView() {
        // Has to run before loadData, which reads the injected ids.
        Router.injectParams(this);
        setTitle(getString(R.string.business_receipt_flow));
    }

    @Override
    public void loadData() {
        try {
            // If either id is null or not a number, parseLong throws, the trace is printed, and no
            // detail is requested.
            getPresenter().loadFlowDetail(Long.parseLong(mOrderId), Long.parseLong(mPaymentId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String mErrorMsg) {
        shortToast(mErrorMsg);
    }

    @Override
    public void showContent(final FlowDetailVO flowDetailVO) {

        mPayTime.setText(DateUtils.formatSecond(flowDetailVO.getCreateTime()));
        // An empty trade number or the literal "0" counts as absent, and its whole row is hidden.
        if (TextUtils.isEmpty(flowDetailVO.getTradeNo()) || "0".equals(flowDetailVO.getTradeNo())) {
            findViewById(R.id.business_trade_layout).setVisibility(View.GONE);
        } else {
            mTradeNumber.setText(flowDetailVO.getTradeNo());
        }
        if (TextUtils.isEmpty(flowDetailVO.getMerchantTypeName())) {
            findViewById(R.id.business_merchant_type_layout).setVisibility(View.GONE);
        } else {
            mMerchantType.setText(flowDetailVO.getMerchantTypeName());
            // The link is added only when the shown name equals the localized merchant-account
            // string.
            if (TextUtils.equals(flowDetailVO.getMerchantTypeName(), getString(R.string.business_income_detail_merchant_account))) {
                // the merchant account entry links to the cash count check page
                mMerchantType.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Read at click time, not when the listener is bound. For example, empty
                        // text gives a URL with no merchantType parameter.
                        String typeId = OrderConfigManager.getInstance().getSelectedValuesText();
                        Map<String, String> params = new HashMap<>();
                        if (!TextUtils.isEmpty(typeId)) {
                            params.put("merchantType", typeId);
                        }
                        // The web URL is built and encoded from the path and params, then opened
                        // through the router from this activity.
                        Router.build(String.valueOf(WebRouter.buildEncodedWebUrl("/cashCount/check", params))).go(ReceiptFlowDetailActivity.this);
                    }
                });

                Drawable drawable = getResources().getDrawable(R.drawable.common_arrow_gray_right);
                // setCompoundDrawables needs explicit bounds, so the arrow is sized to its own
                // minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mMerchantType.setCompoundDrawablePadding(15);
                mMerchantType.setCompoundDrawables(null, null, drawable, null);
            }
        }
        if (TextUtils.isEmpty(flowDetailVO.getPaymentSourceName())) {
            findViewById(R.id.business_pay_source_layout).setVisibility(View.GONE);
        } else {
            // Made visible again because an earlier call to showContent may have hidden this row.
            findViewById(R.id.business_pay_source_layout).setVisibility(View.VISIBLE);
            mPaySource.setText(flowDetailVO.getPaymentSourceName());
        }

        // Method label and type label are joined with no separator.
        mPaymentTypeView.setText(String.format("%s%s", IncomeLabels.payMethodLabel(flowDetailVO.getPaymentMethod()),
                IncomeLabels.paymentTypeLabel(flowDetailVO.getPaymentType())));
        mReceiptSource.setText(IncomeLabels.bizTypeLabel(flowDetailVO.getBusinessType()));

        setTopArea(getString(R.string.business_receipt_amount), AmountUtils.formatAmount(flowDetailVO.getAmount(), false));
        // The order button appears only when the detail allows it. Its order id is converted with
        // Long.valueOf only when the button is clicked.
        if (!flowDetailVO.isIsShowOrder()) {
            hideRightBtn();
        } else {
            bindRightBtn(getString(R.string.business_check_order), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPresenter().openOrderDetail(Long.valueOf(flowDetailVO.getOrderId()));
                    StatisticsHelper.onClick(ReceiptFlowDetailActivity.this,
                            "b_sxwkimzp",
                            null,
                            "c_3066fa8d");
                }
            });
        }
        // The left button is always bound. With an existing refund it opens that refund's detail
        // by order id and related payment id. Otherwise it starts a new refund from the whole
        // detail object.
        if (flowDetailVO.isHasRefund()) {
            bindLeftBtn(getString(R.string.business_check_refund_flow), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPresenter().openRefundDetail(flowDetailVO.getOrderId(), flowDetailVO.getRelationPaymentId());

                }
            });
        } else {
            bindLeftBtn(getString(R.string.business_payment_type_refund), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPresenter().openRefund(flowDetailVO);
                    StatisticsHelper.onClick(ReceiptFlowDetailActivity.this,
                            "b_vrlocqtd",
                            null,
                            "c_3066fa8d");
                }
            });
        }

    }

    @Override
    public void onResume() {
        // The page view is tracked under the same page id that the button click events above use.
        StatisticsHelper.trackActivityPage(this, "c_3066fa8d");
        super.onResume();
    }
}
