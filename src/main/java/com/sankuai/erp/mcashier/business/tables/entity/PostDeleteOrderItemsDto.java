/*
 * Lists the order lines to delete, each given by id with a float count, together with an order
 * version.
 */
package com.sankuai.erp.mcashier.business.tables.entity;

import java.io.Serializable;
import java.util.List;

public class PostDeleteOrderItemsDto implements Serializable {
    public long orderVersion;
    public List<DeleteItem> items;

    public static class DeleteItem implements Serializable {
        public long id;
        public float count;
    }
}
