/*
 * A multi-select filter with four payment-method options: WeChat, Alipay, cash and bank card, each
 * a clickable TextView. A static map from view id to IncomeRequestParams.PayType value is given to
 * the base block in the constructor. initLayout inflates the views and makes this block their
 * click listener, so the inherited handler manages selection. Callers can hide the cash option
 * with setCashFilterFieldVisibility.
 */
package com.sankuai.erp.mcashier.business.income.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.api.IncomeRequestParams;
import com.sankuai.erp.mcashier.commonmodule.business.common.view.BaseMvpMultiSelectBlock;

public class PayMethodFilter extends BaseMvpMultiSelectBlock {

    private TextView wechatView;
    private TextView alipayView;
    private TextView cashView;
    private TextView bankCardView;

    /**
     * Keys are the four option view ids; values are the PayType codes for those options.
     */
    private static final SparseIntArray typeMap;

    static {
        typeMap = new SparseIntArray();
        typeMap.put(R.id.filter_pay_method_wechat, IncomeRequestParams.PayType.WEIXIN.getValue());
        typeMap.put(R.id.filter_pay_method_alipay, IncomeRequestParams.PayType.ZHIFUBAO.getValue());
        typeMap.put(R.id.filter_pay_method_cash, IncomeRequestParams.PayType.MONEY.getValue());
        typeMap.put(R.id.filter_pay_method_bank_card, IncomeRequestParams.PayType.BANK_CARD.getValue());
    }

    public PayMethodFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectTypeMap(typeMap);
    }

    @Override
    public void initLayout() {
        // Must run before the findViewById calls, which search the views inflated here.
        LayoutInflater.from(getContext()).inflate(R.layout.business_income_pay_method_filter, this);
        wechatView = (TextView) findViewById(R.id.filter_pay_method_wechat);
        alipayView = (TextView) findViewById(R.id.filter_pay_method_alipay);
        cashView = (TextView) findViewById(R.id.filter_pay_method_cash);
        bankCardView = (TextView) findViewById(R.id.filter_pay_method_bank_card);

        // Each click goes to the onClick this block inherits from BaseMvpMultiSelectBlock.
        wechatView.setOnClickListener(this);
        alipayView.setOnClickListener(this);
        cashView.setOnClickListener(this);
        bankCardView.setOnClickListener(this);
    }

    @Override
    public void onSelectionCleared() {
        // Resets the look of all four options, including cash even when it is hidden.
        wechatView.setSelected(false);
        alipayView.setSelected(false);
        cashView.setSelected(false);
        bankCardView.setSelected(false);
    }

    /**
     * 设置现金字段是否可见
     *
     * @param visibility 可见或不可见标识
     */
    public void setCashFilterFieldVisibility(int visibility) {
        // Only changes visibility (View.VISIBLE, INVISIBLE or GONE); the cash id stays in typeMap
        // and its selected state is left as is.
        cashView.setVisibility(visibility);
    }

}
