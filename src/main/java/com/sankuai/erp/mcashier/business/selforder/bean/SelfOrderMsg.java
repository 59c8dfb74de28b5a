/*
 * Represents one self-order message with ids, type and status codes, title, content, a service
 * number, timestamps and table details. Identity is narrowed to three fields: equals compares id,
 * tenantId and poiId, and hashCode sums id and poiId. Messages agreeing on those three therefore
 * behave as one in hash-based collections, whatever their text or times. toString hands the whole
 * object to GsonUtils.toJson3, and each guarded method first lets PatchProxy take over the call
 * when isSupport returns true.
 */
package com.sankuai.erp.mcashier.business.selforder.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;

/**
 * Mutable: changing id, tenantId or poiId after the object is placed in a HashSet or used as a
 * HashMap key changes its equality and hash, and later lookups can then miss it.
 */
public class SelfOrderMsg {
    public static ChangeQuickRedirect changeQuickRedirect;

    private long id;
    private int tenantId;
    private int poiId;
    private int type;
    private int status;
    private String title;
    private String content;
    private String serviceNo;
    private long createdTime;
    private long modifyTime;
    /**
     * tableId is a long here, so setTableId carries the same PatchProxy guard as the other long
     * setters.
     */
    private long tableId;
    private String tableName;

    public SelfOrderMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56b0c2894fead88c995e3e1788d00b40", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56b0c2894fead88c995e3e1788d00b40", new Class[0], Void.TYPE);
        }
    }

    public long getId() {
        return id;
    }

    /**
     * If the dispatch path runs, id is not assigned, and equals and hashCode go on using the
     * previous value.
     */
    public void setId(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "6e9e8c5d4fc2b9df3e4e55e5eb1017ff", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "6e9e8c5d4fc2b9df3e4e55e5eb1017ff", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.id = id;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(createdTime)}, this, changeQuickRedirect, false, "1d2f0d3ac6e42117c230d01dfeb08ce6", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(createdTime)}, this, changeQuickRedirect, false, "1d2f0d3ac6e42117c230d01dfeb08ce6", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.createdTime = createdTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(modifyTime)}, this, changeQuickRedirect, false, "38b8c0e0f8700b387a9de056a6561801", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(modifyTime)}, this, changeQuickRedirect, false, "38b8c0e0f8700b387a9de056a6561801", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.modifyTime = modifyTime;
    }

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        if (PatchProxy.isSupport(new Object[]{new Long(tableId)}, this, changeQuickRedirect, false, "f13ce2d8544108ff63fff45a21911844", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(tableId)}, this, changeQuickRedirect, false, "f13ce2d8544108ff63fff45a21911844", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public String toString() {
        // When isSupport returns false, the text comes from GsonUtils.toJson3 applied to this
        // whole object, so it is not limited to the three fields used by equals.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16a37234ea1d4478ad695f1fefbfc477", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16a37234ea1d4478ad695f1fefbfc477", new Class[0], String.class);
        }else
        return GsonUtils.toJson3(this);
    }

    @Override
    public boolean equals(Object o) {
        if(PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "a2d91d4115da271cfc7a5b596b3a9cf5", 4611686018427387904L, new Class[]{Object.class}, boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "a2d91d4115da271cfc7a5b596b3a9cf5", new Class[]{Object.class}, boolean.class);
        }

        // A null argument fails the instanceof test anyway, so it returns false. Subclass
        // instances pass and are compared on the same three fields.
        if (o == null || !(o instanceof SelfOrderMsg)) {
            return false;
        }else{
            SelfOrderMsg temp=(SelfOrderMsg)o;
            // Title, content, type, status, times and table fields are ignored: two messages with
            // id 7, tenantId 1 and poiId 2 are equal even if their content differs.
            return id == temp.getId() && tenantId == temp.getTenantId() && poiId == temp.getPoiId();
        }
    }

    @Override
    public int hashCode() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f24a7c896b5c48a8ad33907141618af6", 4611686018427387904L, new Class[0], int.class)){
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f24a7c896b5c48a8ad33907141618af6", new Class[0], int.class);
        }else{
            // Adds id and poiId as longs, then keeps the low 32 bits: id 10 with poiId 3 gives 13,
            // and id 4294967296 with poiId 0 gives 0. Leaving tenantId out still gives equal
            // objects equal hashes, because equal objects share id and poiId.
            return (int) (id + poiId);
        }
    }

}
