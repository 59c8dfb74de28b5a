package com.sankuai.erp.mcashier.business.waimai.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of takeout orders as the takeout server returns it.
 */
public class Paged implements Serializable {
    /**
     * Kept as sent. Nothing here checks the counts against each other; 45 orders at 20 a page
     * would be 3 pages.
     */
    private int pageNo;
    private int pageSize;
    private int totalCount;
    private int totalPageCount;
    private List<WmOrderV1TO> items;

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

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public List<WmOrderV1TO> getItems() {
        return items;
    }

    public void setItems(List<WmOrderV1TO> items) {
        this.items = items;
    }
}
