/*
 * Four int entry switches, each with a plain getter and setter and no validation. An unassigned
 * switch reads 0.
 */
package com.sankuai.erp.mcashier.business.home.cashier.source.bean;

public class SwitcherBean {
    //点菜开关
    private int showDiancanEntry;
    private int showCouponEntry;
    //外卖开关
    private int showWaimaiEntry;
    /**
     * These are ints, not booleans, so callers compare codes; which value means the entry is shown
     * is not defined in this class.
     */
    private int showTableEntry;

    public int getShowTableEntry() {
        return showTableEntry;
    }

    public void setShowTableEntry(int showTableEntry) {
        this.showTableEntry = showTableEntry;
    }

    public int getShowWaimaiEntry() {
        return showWaimaiEntry;
    }

    public void setShowWaimaiEntry(int showWaimaiEntry) {
        this.showWaimaiEntry = showWaimaiEntry;
    }

    public int getShowCouponEntry() {
        return showCouponEntry;
    }

    public void setShowCouponEntry(int showCouponEntry) {
        this.showCouponEntry = showCouponEntry;
    }

    public int getShowDiancanEntry() {
        return showDiancanEntry;
    }

    public void setShowDiancanEntry(int showDiancanEntry) {
        this.showDiancanEntry = showDiancanEntry;
    }
}
