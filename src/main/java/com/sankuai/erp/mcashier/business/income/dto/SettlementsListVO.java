/*
 * Groups settlement records under a display label: a name plus the list of SettlementsVO items in
 * that group, read and written through plain accessors.
 */
package com.sankuai.erp.mcashier.business.income.dto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SettlementsListVO {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String groupName;
    private List<SettlementsVO> groupItems;

    public SettlementsListVO() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "409ccc65db073442ecc6e7b37fbe9aa2", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "409ccc65db073442ecc6e7b37fbe9aa2", new Class[0], Void.TYPE);
        }
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<SettlementsVO> getGroupItems() {
        return groupItems;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through
     * getGroupItems. Null is stored too.
     */
    public void setGroupItems(List<SettlementsVO> groupItems) {
        this.groupItems = groupItems;
    }
}
