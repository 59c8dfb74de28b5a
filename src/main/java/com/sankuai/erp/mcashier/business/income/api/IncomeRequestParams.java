package com.sankuai.erp.mcashier.business.income.api;

/**
 * 流水筛选参数的取值(api/v1/incomes 的 businessTypes / paymentTypes / paymentMethods)
 */
public final class IncomeRequestParams {

    private IncomeRequestParams() {
    }

    /** 订单类型，与订单的业务类型取值相同 */
    public enum BusinessType {
        /**
         * The int value, not the ordinal, is what the filter sends; keep each value when adding or
         * reordering constants.
         */
        SNACK(1),
        TABLE(2),
        RECEIVE_MONEY(5),
        BARCODE_TABLE(6);

        private final int value;

        BusinessType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 资金流向：1 收款，2 退款(与流水的 paymentType 相同) */
    public enum MoneyFlow {
        RECIVE(1),
        REFOUND(2);

        private final int value;

        MoneyFlow(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 支付方式（与流水的 paymentMethod 相同，见 IncomeLabels） */
    public enum PayType {
        /**
         * Declaration order does not follow the values, so always use getValue(), never ordinal().
         */
        MONEY(3),
        WEIXIN(1),
        ZHIFUBAO(2),
        BANK_CARD(5);

        private final int value;

        PayType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
