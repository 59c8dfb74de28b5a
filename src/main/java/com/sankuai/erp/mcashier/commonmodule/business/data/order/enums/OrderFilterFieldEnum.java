package com.sankuai.erp.mcashier.commonmodule.business.data.order.enums;

import android.util.Pair;

import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderPayEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields of the order list's filter panel. Each field has a title, the query key its selected
 * values are sent under (joined by commas), and its options as (label, value) pairs. The pay
 * method and cashier options are replaced at run time (pay types and staff are loaded).
 */
public enum OrderFilterFieldEnum {
    /**
     * ORDER is the only single-choice field. Its options leave out SOURCE_TYPE_KDB, so KDB orders
     * cannot be picked here.
     */
    ORDER("订单来源", "orderSources", true, new Pair[]{
            new Pair<String, Object>(OrderBusinessSourceEnum.SOURCE_ALL.getName(), OrderBusinessSourceEnum.SOURCE_ALL.getValue()),
            new Pair<String, Object>(OrderBusinessSourceEnum.SOURCE_SELF_HELP.getName(), OrderBusinessSourceEnum.SOURCE_SELF_HELP.getValue())}),
    TYPE("订单类型", "businessTypes", false, new Pair[]{
            new Pair<String, Object>(OrderBusinessTypeEnum.SNACK.getName(), OrderBusinessTypeEnum.SNACK.getValue()),
            new Pair<String, Object>(OrderBusinessTypeEnum.TABLE.getName(), OrderBusinessTypeEnum.TABLE.getValue()),
            new Pair<String, Object>(OrderBusinessTypeEnum.RECEIVE_MONEY.getName(), OrderBusinessTypeEnum.RECEIVE_MONEY.getValue()),
            new Pair<String, Object>(OrderBusinessTypeEnum.GROUP_PURCHASE.getName(), OrderBusinessTypeEnum.GROUP_PURCHASE.getValue())}),
    /**
     * The four status fields share a title and the key "statuses" and differ only in their
     * options. For example, UN_PAY and CANCEL appear only in STATUS_TABLE_ON_ALL, and OFF_ALL has
     * the same list as ON_COMPLETE.
     */
    STATUS_TABLE_ON_ALL("订单状态", "statuses", false, states(OrderStateEnum.UN_PAY, OrderStateEnum.PAYED,
            OrderStateEnum.PAYED_REBATE, OrderStateEnum.REFUND, OrderStateEnum.CANCEL)),
    STATUS_TABLE_OFF_ALL("订单状态", "statuses", false, states(OrderStateEnum.PAYED,
            OrderStateEnum.PAYED_REBATE, OrderStateEnum.REFUND)),
    STATUS_TABLE_ON_COMPLETE("订单状态", "statuses", false, states(OrderStateEnum.PAYED,
            OrderStateEnum.PAYED_REBATE, OrderStateEnum.REFUND)),
    STATUS_TABLE_OFF_COMPLETE("订单状态", "statuses", false, states(OrderStateEnum.PAYED_REBATE,
            OrderStateEnum.REFUND)),
    /**
     * This is built once, when the class loads, with the QR method left out. Screens replace it
     * through setProject.
     */
    PAY_METHOD("支付方式", "payMethods", false, getDefaultPayTypeProject(false)),
    /**
     * Empty until the loaded staff list is put in through setProject.
     */
    CASHIER("收银员", "cashierIds", false, new Pair[0]);

    private final String name;
    private final String key;
    private final boolean singleChoose;
    /**
     * Not final, because setProject swaps it on the shared enum constant. Every user of the field
     * in the process sees the change.
     */
    private Pair<String, Object>[] project;

    OrderFilterFieldEnum(String name, String key, boolean singleChoose, Pair<String, Object>[] project) {
        this.name = name;
        this.key = key;
        this.singleChoose = singleChoose;
        this.project = project;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public boolean isSingleChoose() {
        return singleChoose;
    }

    public Pair<String, Object>[] getProject() {
        return project;
    }

    public void setProject(Pair<String, Object>[] project) {
        this.project = project;
    }

    /**
     * The built-in pay methods; the QR-code method only when a QR pay type is enabled.
     */
    @SuppressWarnings("unchecked")
    public static Pair<String, Object>[] getDefaultPayTypeProject(boolean qrEnabled) {
        // The add order is the order in which the options show. With QR off this gives 6 options;
        // with it on, TABLE_CARD comes between Scan and GROUP_PURCHASE, giving 7.
        List<Pair<String, Object>> list = new ArrayList<>();
        list.add(payPair(OrderPayEnum.CASH));
        list.add(payPair(OrderPayEnum.WECHAT));
        list.add(payPair(OrderPayEnum.ALIPAY));
        list.add(payPair(OrderPayEnum.BANK_CARD));
        list.add(payPair(OrderPayEnum.Scan));
        if (qrEnabled) {
            list.add(payPair(OrderPayEnum.TABLE_CARD));
        }
        list.add(payPair(OrderPayEnum.GROUP_PURCHASE));
        // A raw generic array is created here, hence the unchecked suppression.
        return list.toArray(new Pair[list.size()]);
    }

    private static Pair<String, Object> payPair(OrderPayEnum pay) {
        return new Pair<String, Object>(pay.getName(), pay.getValue());
    }

    @SuppressWarnings("unchecked")
    private static Pair<String, Object>[] states(OrderStateEnum... states) {
        // Pairs keep the argument order, and an empty call gives an empty array.
        Pair<String, Object>[] pairs = new Pair[states.length];
        for (int i = 0; i < states.length; i++) {
            pairs[i] = new Pair<String, Object>(states[i].getName(), states[i].getValue());
        }
        return pairs;
    }
}
