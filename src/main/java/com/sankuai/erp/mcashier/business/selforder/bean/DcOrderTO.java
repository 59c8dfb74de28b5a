/*
 * Holds one dine-in order as four plain values: a table name, a DcOrderBaseTO header, a list of
 * DcOrderDishItemTO rows and a BillTO. Each is read and written through a getter and setter pair
 * with no checks, copies or defaults beyond Java's null.
 */
package com.sankuai.erp.mcashier.business.selforder.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DcOrderTO {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String tableName;
    private DcOrderBaseTO orderBase;
    private List<DcOrderDishItemTO> dishes;
    private BillTO bill;

    /**
     * No fields are set here. When PatchProxy.isSupport returns true, the call is also handed to
     * accessDispatch before construction ends.
     */
    public DcOrderTO() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6bbc8e0893b8219d9c0d501d4c67b4b", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6bbc8e0893b8219d9c0d501d4c67b4b", new Class[0], Void.TYPE);
        }
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public DcOrderBaseTO getOrderBase() {
        return orderBase;
    }

    public void setOrderBase(DcOrderBaseTO orderBase) {
        this.orderBase = orderBase;
    }

    public List<DcOrderDishItemTO> getDishes() {
        return dishes;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getDishes.
     */
    public void setDishes(List<DcOrderDishItemTO> dishes) {
        this.dishes = dishes;
    }

    public BillTO getBill() {
        return bill;
    }

    public void setBill(BillTO bill) {
        this.bill = bill;
    }
}
