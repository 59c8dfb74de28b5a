/*
 * Mutable record of one order's header data: the ids in id, tenantId, poiId, tableId,
 * tableVirtualId and posOrderId; type, mode, state and reason codes; amounts; customer count;
 * times; creator; and user details. It has only the implicit no-argument constructor and unchecked
 * getters and setters, so callers fill it field by field. Numeric fields read zero, the boolean
 * reads false and strings read null until written.
 */
package com.sankuai.erp.mcashier.business.selforder.bean;

public class DcOrderBaseTO {
    /**
     * id and posOrderId are long while tenantId, poiId, tableId and tableVirtualId are int, so a
     * value copied between these groups must fit in 32 bits.
     */
    private long id;
    private int tenantId;
    private int poiId;
    private int type;
    private int mode;
    /**
     * The state code is spelled statue, with getStatue and setStatue, and code reading it must use
     * that spelling.
     */
    private int statue;
    private int reasonType;
    private int tableId;
    private int seq;
    private int customerCount;
    /**
     * amount, receivable and payed are separate ints with nothing here linking them. For example,
     * an amount of 100 and a receivable of 80 are stored as given, and no difference is computed.
     */
    private int amount;
    private int receivable;
    /**
     * orderTime, createdTime and modifyTime are longs with no unit fixed in this class and no
     * ordering enforced between them.
     */
    private long orderTime;
    private String comment;
    private String userId;
    private long createdTime;
    private long modifyTime;
    private int userType;
    private String tips;
    private String orderNo;
    private int creator;
    private int payed;
    private int orderSource;
    /**
     * localId is a string while posOrderId is a long; both are independent identifiers here, and
     * neither is filled from the other.
     */
    private String localId;
    private long posOrderId;
    private int tableVirtualId;
    /**
     * vipLogin is the only boolean and uses the is-prefixed getter isVipLogin, while every other
     * field uses a get-prefixed getter.
     */
    private boolean vipLogin;
    /**
     * autoOddment is a bare int code stored without validation.
     */
    private int autoOddment;

    /**
     * equals is not overridden, so two instances holding the same field values are not equal under
     * equals.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getReceivable() {
        return receivable;
    }

    public void setReceivable(int receivable) {
        this.receivable = receivable;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public int getPayed() {
        return payed;
    }

    public void setPayed(int payed) {
        this.payed = payed;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public long getPosOrderId() {
        return posOrderId;
    }

    public void setPosOrderId(long posOrderId) {
        this.posOrderId = posOrderId;
    }

    public int getTableVirtualId() {
        return tableVirtualId;
    }

    public void setTableVirtualId(int tableVirtualId) {
        this.tableVirtualId = tableVirtualId;
    }

    public boolean isVipLogin() {
        return vipLogin;
    }

    public void setVipLogin(boolean vipLogin) {
        this.vipLogin = vipLogin;
    }

    public int getAutoOddment() {
        return autoOddment;
    }

    public void setAutoOddment(int autoOddment) {
        this.autoOddment = autoOddment;
    }
}
