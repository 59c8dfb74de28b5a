package com.sankuai.erp.mcashier.business.selforder.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of self-order messages.
 */
public class SelfOrderMsgList implements Serializable {
    private int pageNo;
    private int pageSize;
    private int totalCount;
    private List<SelfOrderMsg> items;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<SelfOrderMsg> getItems() {
        return items;
    }

    public void setItems(List<SelfOrderMsg> items) {
        this.items = items;
    }
}
