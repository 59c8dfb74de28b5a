/*
 * Carries a self-service order as a tree of mutable beans: SelfDcOrderTO holds the table name, an
 * OrderBaseBean header, a list of DishesBean entries and three untyped lists, and each DishesBean
 * holds its own list of SkuesBean lines. Each count field such as dishesSize or skuesSize is
 * stored on its own and never derived from the list beside it, so whoever fills the object must
 * set both. Setters that take a long first ask PatchProxy.isSupport; when it returns true they
 * pass the value to accessDispatch and return without assigning the field, while int, String and
 * boolean setters assign directly.
 */
package com.sankuai.erp.mcashier.business.selforder.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Every field defaults to zero, null or false until its setter runs, and nothing here validates or
 * cross-checks values.
 */
public class SelfDcOrderTO {
    /**
     * Static, so one value is shared by every instance. The PatchProxy calls read it on each
     * guarded call, and this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String tableName;
    private OrderBaseBean orderBase;
    private List<DishesBean> dishes;
    /**
     * The wildcard element type means callers can read entries only as Object and cannot add to
     * the list through this reference except null. The actual element type is left to whoever
     * built the list.
     */
    private List<?> payments;
    private List<?> campaigns;
    private List<?> posCampaigns;
    /**
     * These size and count fields are kept apart from the lists. For example, setDishes with a
     * three-item list leaves dishesSize at 0 until setDishesSize(3) is called, and getDishesSize
     * then reports 3 even if the list later changes.
     */
    private int campaignsSize;
    private int dishCount;
    private int dishesSize;
    /**
     * Unlike the other size fields, excludeSkusSize has no list field paired with it in this
     * class.
     */
    private int excludeSkusSize;
    private int paymentsSize;
    private int posCampaignsSize;

    /**
     * The constructor sets no fields. When PatchProxy.isSupport returns true the call is also
     * forwarded to accessDispatch, and construction then completes as usual.
     */
    public SelfDcOrderTO() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b57127a4d58df1d0f25f8981aeaa1ae5", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b57127a4d58df1d0f25f8981aeaa1ae5", new Class[0], Void.TYPE);
        }
    }

    /**
     * Reports whatever setCampaignsSize last stored, which may differ from campaigns.size()
     * because no code here keeps them in step.
     */
    public int getCampaignsSize() {
        return campaignsSize;
    }

    public void setCampaignsSize(int campaignsSize) {
        this.campaignsSize = campaignsSize;
    }

    public int getDishCount() {
        return dishCount;
    }

    public void setDishCount(int dishCount) {
        this.dishCount = dishCount;
    }

    public int getDishesSize() {
        return dishesSize;
    }

    public void setDishesSize(int dishesSize) {
        this.dishesSize = dishesSize;
    }

    public int getExcludeSkusSize() {
        return excludeSkusSize;
    }

    public void setExcludeSkusSize(int excludeSkusSize) {
        this.excludeSkusSize = excludeSkusSize;
    }

    /**
     * Returns the header object itself, not a copy, so edits made through it change this order.
     */
    public OrderBaseBean getOrderBase() {
        return orderBase;
    }

    public void setOrderBase(OrderBaseBean orderBase) {
        this.orderBase = orderBase;
    }

    public int getPaymentsSize() {
        return paymentsSize;
    }

    public void setPaymentsSize(int paymentsSize) {
        this.paymentsSize = paymentsSize;
    }

    public int getPosCampaignsSize() {
        return posCampaignsSize;
    }

    public void setPosCampaignsSize(int posCampaignsSize) {
        this.posCampaignsSize = posCampaignsSize;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<?> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<?> campaigns) {
        this.campaigns = campaigns;
    }

    /**
     * Returns the stored reference itself, so changes made through it also change this order's
     * dishes.
     */
    public List<DishesBean> getDishes() {
        return dishes;
    }

    /**
     * Keeps the caller's list as given, without copying. A null argument clears the dishes, and
     * getDishes then returns null.
     */
    public void setDishes(List<DishesBean> dishes) {
        this.dishes = dishes;
    }

    public List<?> getPayments() {
        return payments;
    }

    public void setPayments(List<?> payments) {
        this.payments = payments;
    }

    public List<?> getPosCampaigns() {
        return posCampaigns;
    }

    public void setPosCampaigns(List<?> posCampaigns) {
        this.posCampaigns = posCampaigns;
    }

    /**
     * Order header fields. Most are ints, while id, modifyTime, orderTime and createdTime are
     * longs, and only the setters for those four longs carry a PatchProxy guard.
     */
    public static class OrderBaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * id is the only long identifier in the header; posOrderId, tableId and tableVirtualId are
         * ints.
         */
        private long id;
        private int status;
        private int reasonType;
        /**
         * receivable, payed and amount are independent ints with no unit conversion here. Nothing
         * checks that one equals or bounds another.
         */
        private int receivable;
        private int tenantId;
        private int poiId;
        private int customerCount;
        private int seq;
        private long modifyTime;
        private int type;
        private int orderSource;
        private int autoOddment;
        private int creator;
        private int tableVirtualId;
        private int tableId;
        private int mode;
        private long orderTime;
        private long createdTime;
        private int payed;
        private int amount;
        private String tips;
        private String comment;
        private String userId;
        private int userType;
        private String localId;
        /**
         * False by default, so isVipLogin returns false for a header built without calling
         * setVipLogin.
         */
        private boolean vipLogin;
        private int posOrderId;

        public OrderBaseBean() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1865aecbf83d857b01d60995bd8b0c58", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1865aecbf83d857b01d60995bd8b0c58", new Class[0], Void.TYPE);
            }
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getAutoOddment() {
            return autoOddment;
        }

        public void setAutoOddment(int autoOddment) {
            this.autoOddment = autoOddment;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        /**
         * The long is boxed into a Long because the argument array is Object[], while Long.TYPE
         * tells PatchProxy the parameter is primitive. If isSupport returns true, the early return
         * leaves createdTime unchanged here.
         */
        public void setCreatedTime(long createdTime) {
            if (PatchProxy.isSupport(new Object[]{new Long(createdTime)}, this, changeQuickRedirect, false, "59f2509f9e61819f25cf4948eec66776", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(createdTime)}, this, changeQuickRedirect, false, "59f2509f9e61819f25cf4948eec66776", new Class[]{Long.TYPE}, Void.TYPE);
                return;
            }
            this.createdTime = createdTime;
        }

        public int getCreator() {
            return creator;
        }

        public void setCreator(int creator) {
            this.creator = creator;
        }

        public int getCustomerCount() {
            return customerCount;
        }

        public void setCustomerCount(int customerCount) {
            this.customerCount = customerCount;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            // Same guard as setCreatedTime. When the dispatch path is taken, id keeps its prior
            // value, which is 0 for a new instance.
            if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "2d0377aed6a259f37e4e91e6b3d34ab5", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "2d0377aed6a259f37e4e91e6b3d34ab5", new Class[]{Long.TYPE}, Void.TYPE);
                return;
            }
            this.id = id;
        }

        public String getLocalId() {
            return localId;
        }

        public void setLocalId(String localId) {
            this.localId = localId;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        /**
         * Same guarded pattern as setCreatedTime: on the dispatch path modifyTime keeps its old
         * value and getModifyTime reports that.
         */
        public void setModifyTime(long modifyTime) {
            if (PatchProxy.isSupport(new Object[]{new Long(modifyTime)}, this, changeQuickRedirect, false, "ed83c2f5bdad5307af50cc4e223f6f60", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(modifyTime)}, this, changeQuickRedirect, false, "ed83c2f5bdad5307af50cc4e223f6f60", new Class[]{Long.TYPE}, Void.TYPE);
                return;
            }
            this.modifyTime = modifyTime;
        }

        public int getOrderSource() {
            return orderSource;
        }

        public void setOrderSource(int orderSource) {
            this.orderSource = orderSource;
        }

        public long getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(long orderTime) {
            if (PatchProxy.isSupport(new Object[]{new Long(orderTime)}, this, changeQuickRedirect, false, "36bd5d3b397a3e185ec7d21ac09b3c33", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(orderTime)}, this, changeQuickRedirect, false, "36bd5d3b397a3e185ec7d21ac09b3c33", new Class[]{Long.TYPE}, Void.TYPE);
                return;
            }
            this.orderTime = orderTime;
        }

        public int getPayed() {
            return payed;
        }

        public void setPayed(int payed) {
            this.payed = payed;
        }

        public int getPoiId() {
            return poiId;
        }

        public void setPoiId(int poiId) {
            this.poiId = poiId;
        }

        public int getPosOrderId() {
            return posOrderId;
        }

        public void setPosOrderId(int posOrderId) {
            this.posOrderId = posOrderId;
        }

        public int getReasonType() {
            return reasonType;
        }

        public void setReasonType(int reasonType) {
            this.reasonType = reasonType;
        }

        public int getReceivable() {
            return receivable;
        }

        public void setReceivable(int receivable) {
            this.receivable = receivable;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTableId() {
            return tableId;
        }

        public void setTableId(int tableId) {
            this.tableId = tableId;
        }

        public int getTableVirtualId() {
            return tableVirtualId;
        }

        public void setTableVirtualId(int tableVirtualId) {
            this.tableVirtualId = tableVirtualId;
        }

        public int getTenantId() {
            return tenantId;
        }

        public void setTenantId(int tenantId) {
            this.tenantId = tenantId;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public boolean isVipLogin() {
            return vipLogin;
        }

        public void setVipLogin(boolean vipLogin) {
            this.vipLogin = vipLogin;
        }
    }

    /**
     * One ordered dish. Its SkuesBean lines sit in skues, while skuesSize and the combo price
     * fields are stored values that no method here computes from those lines.
     */
    public static class DishesBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * comboPrice and comboActualPrice are separate ints. Neither is computed from the other or
         * from the prices in skues.
         */
        private int comboActualPrice;
        private int comboCount;
        private int comboPrice;
        private int kind;
        /**
         * Set independently of skues: a DishesBean with two SkuesBean entries still reports
         * skuesSize 0 until setSkuesSize(2) is called.
         */
        private int skuesSize;
        private int spuId;
        private int userType;
        private String spuName;
        private String userId;
        private List<SkuesBean> skues;

        public DishesBean() {
            // Like the outer constructor, no fields are set, so skues stays null until setSkues
            // runs and callers iterating it must handle null.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b5a77e494bcf08a09b1deff11958d6f", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b5a77e494bcf08a09b1deff11958d6f", new Class[0], Void.TYPE);
            }
        }

        public int getComboActualPrice() {
            return comboActualPrice;
        }

        public void setComboActualPrice(int comboActualPrice) {
            this.comboActualPrice = comboActualPrice;
        }

        public int getComboCount() {
            return comboCount;
        }

        public void setComboCount(int comboCount) {
            this.comboCount = comboCount;
        }

        public int getComboPrice() {
            return comboPrice;
        }

        public void setComboPrice(int comboPrice) {
            this.comboPrice = comboPrice;
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public int getSkuesSize() {
            return skuesSize;
        }

        public void setSkuesSize(int skuesSize) {
            this.skuesSize = skuesSize;
        }

        public int getSpuId() {
            return spuId;
        }

        public void setSpuId(int spuId) {
            this.spuId = spuId;
        }

        public String getSpuName() {
            return spuName;
        }

        public void setSpuName(String spuName) {
            this.spuName = spuName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public List<SkuesBean> getSkues() {
            return skues;
        }

        /**
         * Stores the given list without copying, so the dish and the caller share the same
         * SkuesBean objects.
         */
        public void setSkues(List<SkuesBean> skues) {
            this.skues = skues;
        }

        /**
         * One line under a dish. It repeats spuId and spuName from the dish level, and nothing
         * here checks that the two agree.
         */
        public static class SkuesBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * actualPrice and price are kept separately, and count is not multiplied into either
             * here. For example, count 2 with price 500 still stores price as 500.
             */
            private int actualPrice;
            private int comboGroupId;
            private int count;
            private String dishNo;
            private int packageId;
            private int price;
            private int reasonType;
            private int skuId;
            private String skuName;
            private String skuNo;
            private String specs;
            private int spuId;
            private String spuName;
            private int status;
            private String userId;
            private int userType;
            private String attrs;
            /**
             * createdTime is the only long in this line bean, and setCreatedTime is the only
             * setter here behind a PatchProxy guard.
             */
            private long createdTime;

            public SkuesBean() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e334bc2cf62db41bf86c5c70b58b4bd9", 6917529027641081856L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e334bc2cf62db41bf86c5c70b58b4bd9", new Class[0], Void.TYPE);
                }
            }

            public int getActualPrice() {
                return actualPrice;
            }

            public void setActualPrice(int actualPrice) {
                this.actualPrice = actualPrice;
            }

            public String getAttrs() {
                return attrs;
            }

            public void setAttrs(String attrs) {
                this.attrs = attrs;
            }

            public int getComboGroupId() {
                return comboGroupId;
            }

            public void setComboGroupId(int comboGroupId) {
                this.comboGroupId = comboGroupId;
            }

            public int getCount() {
                return count;
            }

            /**
             * Any int is accepted, including zero or negative counts; nothing here rejects them.
             */
            public void setCount(int count) {
                this.count = count;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            /**
             * When isSupport returns true, the value goes to accessDispatch and the return skips
             * the assignment, so getCreatedTime keeps returning the earlier value.
             */
            public void setCreatedTime(long createdTime) {
                if (PatchProxy.isSupport(new Object[]{new Long(createdTime)}, this, changeQuickRedirect, false, "9b897581503371145d412e3bfa8a6d17", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(createdTime)}, this, changeQuickRedirect, false, "9b897581503371145d412e3bfa8a6d17", new Class[]{Long.TYPE}, Void.TYPE);
                    return;
                }
                this.createdTime = createdTime;
            }

            public String getDishNo() {
                return dishNo;
            }

            public void setDishNo(String dishNo) {
                this.dishNo = dishNo;
            }

            public int getPackageId() {
                return packageId;
            }

            public void setPackageId(int packageId) {
                this.packageId = packageId;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getReasonType() {
                return reasonType;
            }

            public void setReasonType(int reasonType) {
                this.reasonType = reasonType;
            }

            public int getSkuId() {
                return skuId;
            }

            public void setSkuId(int skuId) {
                this.skuId = skuId;
            }

            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public String getSkuNo() {
                return skuNo;
            }

            public void setSkuNo(String skuNo) {
                this.skuNo = skuNo;
            }

            public String getSpecs() {
                return specs;
            }

            public void setSpecs(String specs) {
                this.specs = specs;
            }

            public int getSpuId() {
                return spuId;
            }

            public void setSpuId(int spuId) {
                this.spuId = spuId;
            }

            public String getSpuName() {
                return spuName;
            }

            public void setSpuName(String spuName) {
                this.spuName = spuName;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }
        }
    }
}
