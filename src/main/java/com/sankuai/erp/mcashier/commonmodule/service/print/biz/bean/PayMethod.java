package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean;

/**
 * 营收汇总单里的一行：支付(或退款)方式、笔数、金额
 */
public class PayMethod {
    /**
     * Count and amount are kept as strings, not numbers.
     */
    public String name;    // 支付方式名称
    public String count;   // 笔数
    public String amount;  // 金额

    public PayMethod() {
    }

    public PayMethod(String name, String count, String amount) {
        this.name = name;
        this.count = count;
        this.amount = amount;
    }
}
