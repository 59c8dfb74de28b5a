/*
 * Models the self-order business configuration as a tree. The outer object pairs a status code and
 * message with a settings bean. The settings bean holds mostly int switches and counts, plus a
 * list of operation-comment groups and a serial-number range. Each nested type is a public static
 * class whose constructor checks only its own changeQuickRedirect hook. Only
 * BusinessSettingTOBean's constructor does real work, setting payModel to -1 unless a patch takes
 * the call. Accessors store and return references as given, so the lists and nested beans are
 * shared with whoever set them.
 */
package com.sankuai.erp.mcashier.business.selforder.bean.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SelfOrderBusinessConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setBusinessSettingTO is called; the getter returns it without creating a default,
     * so callers reading settings get null in that case.
     */
    private BusinessSettingTOBean businessSettingTO;
    /**
     * Also null until setStatus is called, independent of businessSettingTO.
     */
    private StatusBean status;

    /**
     * The status code and message attached to the configuration; code defaults to 0 and msg to
     * null, and no code value is interpreted here.
     */
    public static class StatusBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int code;
        private String msg;

        public StatusBean() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41a9bb9c15af1b4ff351353d5ba7b39e", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41a9bb9c15af1b4ff351353d5ba7b39e", new Class[0], Void.TYPE);
            }
        }

        public String getMsg() {
            return this.msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getCode() {
            return this.code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * A flat settings bean in which most switches are ints rather than booleans, so values other
     * than 0 and 1 are stored as given.
     */
    public static class BusinessSettingTOBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int autoCleanTable;
        private int clearingTime;
        /**
         * A fresh bean has dcCodeType 0, which differs from SelfOrderPayModel.DC_CODE_TYPE_NOT_SET
         * (2), so a default bean does not carry that constant.
         */
        private int dcCodeType;
        /**
         * dcModesSize, operationCommentsSize and ominousMantissaDiscountsSize are counts kept as
         * separate ints. Nothing here sets operationCommentsSize from the length of
         * operationComments, so the two can disagree.
         */
        private int dcModesSize;
        private int hotDishesCount;
        private int hotDishesPeriod;
        private int isNeedTableNO;
        private int isOpenDcCode;
        private int oddmentType;
        private int ominousMantissaDiscountsSize;
        private int openStatus;
        private List<OperationCommentsBean> operationComments;
        private int operationCommentsSize;
        private int orderMode;
        /**
         * Starts at -1 from the constructor rather than 0. Since -1 matches neither
         * PAY_MODEL_FIRST (1) nor PAY_MODEL_WAITING (2), an unset mode can be told apart from
         * either.
         */
        private int payModel;
        private int selfCheckout;
        private SerialNumberSettingBean serialNumberSetting;
        private int showUserFavoriteDishes;
        private int tableOrderMode;
        private int tempDish;

        /**
         * One group of operation comments: a type code, a list of unspecified element type, and a
         * separate count that is not computed from the list.
         */
        public static class OperationCommentsBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Typed List<?>, so elements can be read only as Object, and nothing but null can be
             * added through this reference.
             */
            private List<?> comments;
            private int commentsSize;
            private int type;

            public OperationCommentsBean() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb60deb74a366d543e8a39cac04f5366", 6917529027641081856L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb60deb74a366d543e8a39cac04f5366", new Class[0], Void.TYPE);
                }
            }

            public int getCommentsSize() {
                return this.commentsSize;
            }

            public void setCommentsSize(int commentsSize) {
                this.commentsSize = commentsSize;
            }

            public int getType() {
                return this.type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public List<?> getComments() {
                return this.comments;
            }

            public void setComments(List<?> comments) {
                this.comments = comments;
            }
        }

        /**
         * A serial-number range kept as startNo and endNo Strings with a type code; nothing here
         * parses them or checks that startNo comes before endNo.
         */
        public static class SerialNumberSettingBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            private String endNo;
            private String startNo;
            private int type;

            public SerialNumberSettingBean() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "536857ec6cd39e7945ae6c515f04a312", 6917529027641081856L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "536857ec6cd39e7945ae6c515f04a312", new Class[0], Void.TYPE);
                }
            }

            public String getStartNo() {
                return this.startNo;
            }

            public void setStartNo(String startNo) {
                this.startNo = startNo;
            }

            public int getType() {
                return this.type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getEndNo() {
                return this.endNo;
            }

            public void setEndNo(String endNo) {
                this.endNo = endNo;
            }
        }

        /**
         * If a patch is registered, the dispatch runs and the early return skips the default
         * below, leaving payModel at Java's 0 instead of -1.
         */
        public BusinessSettingTOBean() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a741da6e366557cf02411a58191d9b40", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a741da6e366557cf02411a58191d9b40", new Class[0], Void.TYPE);
                return;
            }
            this.payModel = -1;
        }

        public int getOperationCommentsSize() {
            return this.operationCommentsSize;
        }

        public void setOperationCommentsSize(int operationCommentsSize) {
            this.operationCommentsSize = operationCommentsSize;
        }

        public int getIsOpenDcCode() {
            return this.isOpenDcCode;
        }

        public void setIsOpenDcCode(int isOpenDcCode) {
            this.isOpenDcCode = isOpenDcCode;
        }

        public int getDcCodeType() {
            return this.dcCodeType;
        }

        public void setDcCodeType(int dcCodeType) {
            this.dcCodeType = dcCodeType;
        }

        public int getOpenStatus() {
            return this.openStatus;
        }

        public void setOpenStatus(int openStatus) {
            this.openStatus = openStatus;
        }

        public int getTempDish() {
            return this.tempDish;
        }

        public void setTempDish(int tempDish) {
            this.tempDish = tempDish;
        }

        public int getDcModesSize() {
            return this.dcModesSize;
        }

        public void setDcModesSize(int dcModesSize) {
            this.dcModesSize = dcModesSize;
        }

        public int getPayModel() {
            return this.payModel;
        }

        public void setPayModel(int payModel) {
            this.payModel = payModel;
        }

        public int getHotDishesCount() {
            return this.hotDishesCount;
        }

        public void setHotDishesCount(int hotDishesCount) {
            this.hotDishesCount = hotDishesCount;
        }

        public int getOddmentType() {
            return this.oddmentType;
        }

        public void setOddmentType(int oddmentType) {
            this.oddmentType = oddmentType;
        }

        public int getSelfCheckout() {
            return this.selfCheckout;
        }

        public void setSelfCheckout(int selfCheckout) {
            this.selfCheckout = selfCheckout;
        }

        public SerialNumberSettingBean getSerialNumberSetting() {
            return this.serialNumberSetting;
        }

        /**
         * Stores the given bean reference, so later edits to that bean are visible through
         * getSerialNumberSetting.
         */
        public void setSerialNumberSetting(SerialNumberSettingBean serialNumberSettingBean) {
            this.serialNumberSetting = serialNumberSettingBean;
        }

        public int getClearingTime() {
            return this.clearingTime;
        }

        public void setClearingTime(int clearingTime) {
            this.clearingTime = clearingTime;
        }

        public int getTableOrderMode() {
            return this.tableOrderMode;
        }

        public void setTableOrderMode(int tableOrderMode) {
            this.tableOrderMode = tableOrderMode;
        }

        public int getOminousMantissaDiscountsSize() {
            return this.ominousMantissaDiscountsSize;
        }

        public void setOminousMantissaDiscountsSize(int ominousMantissaDiscountsSize) {
            this.ominousMantissaDiscountsSize = ominousMantissaDiscountsSize;
        }

        public int getAutoCleanTable() {
            return this.autoCleanTable;
        }

        public void setAutoCleanTable(int autoCleanTable) {
            this.autoCleanTable = autoCleanTable;
        }

        public int getOrderMode() {
            return this.orderMode;
        }

        public void setOrderMode(int orderMode) {
            this.orderMode = orderMode;
        }

        public int getHotDishesPeriod() {
            return this.hotDishesPeriod;
        }

        public void setHotDishesPeriod(int hotDishesPeriod) {
            this.hotDishesPeriod = hotDishesPeriod;
        }

        public int getShowUserFavoriteDishes() {
            return this.showUserFavoriteDishes;
        }

        public void setShowUserFavoriteDishes(int showUserFavoriteDishes) {
            this.showUserFavoriteDishes = showUserFavoriteDishes;
        }

        public int getIsNeedTableNO() {
            return this.isNeedTableNO;
        }

        public void setIsNeedTableNO(int isNeedTableNO) {
            this.isNeedTableNO = isNeedTableNO;
        }

        /**
         * Returns the stored list itself; it stays null until set, which callers see as different
         * from an empty list.
         */
        public List<OperationCommentsBean> getOperationComments() {
            return this.operationComments;
        }

        public void setOperationComments(List<OperationCommentsBean> operationComments) {
            this.operationComments = operationComments;
        }
    }

    /**
     * Only the patch check runs here, so both nested references start null.
     */
    public SelfOrderBusinessConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d33ef13ffecaf06af3741f8ae4e1727", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d33ef13ffecaf06af3741f8ae4e1727", new Class[0], Void.TYPE);
        }
    }

    public BusinessSettingTOBean getBusinessSettingTO() {
        return this.businessSettingTO;
    }

    public void setBusinessSettingTO(BusinessSettingTOBean businessSettingTOBean) {
        this.businessSettingTO = businessSettingTOBean;
    }

    public StatusBean getStatus() {
        return this.status;
    }

    public void setStatus(StatusBean statusBean) {
        this.status = statusBean;
    }
}
