/*
 * Request body carrying extra order lines, reusing PostCreateOrderDto.OrderItem, with a comment
 * and an order version.
 */
package com.sankuai.erp.mcashier.business.tables.entity;

import java.util.List;

public class PostAddOrderItemDto {
    public String comment;
    public List<PostCreateOrderDto.OrderItem> items;
    public long orderVersion;
}
