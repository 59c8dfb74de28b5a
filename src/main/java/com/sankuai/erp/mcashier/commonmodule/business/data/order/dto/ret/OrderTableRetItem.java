package com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret;

import java.io.Serializable;

/**
 * A table linked to an order ({@code tables} of the order detail): table id, table number and
 * table name.
 */
public class OrderTableRetItem implements Serializable {
    /**
     * id is the numeric key. no is text and need not equal it; a table with id 12 may have no
     * "A3".
     */
    private int id;
    private String no;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
