/*
 * Plain reply object that holds a success flag and an order version as public fields.
 */
package com.sankuai.erp.mcashier.business.tables.entity;

public class PostAddOrderItemRepDto {
    public boolean success;
    public long orderVersion;
}
