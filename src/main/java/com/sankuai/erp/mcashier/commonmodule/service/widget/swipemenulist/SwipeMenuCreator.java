package com.sankuai.erp.mcashier.commonmodule.service.widget.swipemenulist;

/**
 * Fills the swipe menu of each row.
 */
public interface SwipeMenuCreator {
    /**
     * Runs once per newly created row; recycled rows keep their menu.
     */
    void create(SwipeMenu menu);
}
