/*
 * Carries a customer count and a local id, both set by the only constructor and changeable
 * afterwards through setters. Because there is no no-argument constructor, any code that creates
 * this object has to supply both values up front.
 */
package com.sankuai.erp.mcashier.business.tables.entity;

import java.io.Serializable;

public class PostOpenTableDto implements Serializable {
    private int customerCount;
    private String localId;

    public PostOpenTableDto(int customerCount, String localId) {
        this.customerCount = customerCount;
        this.localId = localId;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
