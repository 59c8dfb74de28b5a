/*
 * Groups settlement check rows under one name, in the grouped list that
 * IncomeApi.getSettlementCheckV2 returns; each group holds the same SettlementCheckVO rows that
 * the v1 call returns as one flat list.
 */
package com.sankuai.erp.mcashier.business.income.dto;

import java.util.List;

/**
 * 分组对象
 */
public class SettlementCheckListVO {
    /**
     * 分组名称
     */
    private String groupName;
    /**
     * 分组列表
     */
    private List<SettlementCheckVO> groupItems;

    public SettlementCheckListVO() {
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<SettlementCheckVO> getGroupItems() {
        return groupItems;
    }

    public void setGroupItems(List<SettlementCheckVO> groupItems) {
        this.groupItems = groupItems;
    }
}
