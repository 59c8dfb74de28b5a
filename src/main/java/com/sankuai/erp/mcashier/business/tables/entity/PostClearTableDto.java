/*
 * Wraps a single order id in a request body, which must be supplied through the only constructor.
 */
package com.sankuai.erp.mcashier.business.tables.entity;

public class PostClearTableDto {
    public long orderId;

    public PostClearTableDto(long orderId) {
        this.orderId = orderId;
    }
}
