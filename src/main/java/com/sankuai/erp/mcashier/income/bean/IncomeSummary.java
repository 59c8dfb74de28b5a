/*
 * Holds the income summary returned by IncomeApi.getIncomeSummary: start and end dates, a day
 * count, an overall total, and paid and refund entries per pay type. getPrintBean turns it into
 * the RevenueSummaryBizBean used for printing. It reads this object's fields and the current shop
 * from PoiManager, copies counts as strings and formats amounts with AmountUtils. Missing dates,
 * days and totals leave the matching print fields unset, while missing lists become empty lists.
 * IncomePayTypeResult is an inner class, so each entry is tied to an enclosing IncomeSummary.
 */
package com.sankuai.erp.mcashier.income.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.PayMethod;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.RevenueSummaryBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class IncomeSummary {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Boxed so that an absent value stays null; getPrintBean then leaves duration unset instead of
     * printing zero.
     */
    private Integer days;
    private String endDate;
    /**
     * Paid and refund entries share one type; getPrintBean maps each list into its own print list
     * in the same order.
     */
    private List<IncomePayTypeResult> payedList;
    private List<IncomePayTypeResult> refundList;
    private String startDate;
    /**
     * Only its orderCount and totalAmount are read for printing; its pay type fields are ignored
     * there.
     */
    private IncomePayTypeResult totalIncome;

    /**
     * 订单支付信息
     */
    public class IncomePayTypeResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Integer orderCount;
        private Integer payType;
        private String payTypeName;
        /**
         * A boxed Long that may be null; getPrintBean prints a null amount in list entries as
         * an empty string.
         */
        private Long totalAmount;

        /**
         * Being a non-static inner class, its constructor carries the enclosing IncomeSummary,
         * which is why that instance is the sole argument handed to PatchProxy.
         */
        public IncomePayTypeResult() {
            if (PatchProxy.isSupport(new Object[]{IncomeSummary.this}, this, changeQuickRedirect, false, "417a7e1672ed397d6fde42ae96352579", 6917529027641081856L, new Class[]{IncomeSummary.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{IncomeSummary.this}, this, changeQuickRedirect, false, "417a7e1672ed397d6fde42ae96352579", new Class[]{IncomeSummary.class}, Void.TYPE);
            }
        }

        public Integer getPayType() {
            return this.payType;
        }

        public String getPayTypeName() {
            return this.payTypeName;
        }

        public void setPayTypeName(String payTypeName) {
            this.payTypeName = payTypeName;
        }

        public void setPayType(Integer payType) {
            this.payType = payType;
        }

        public Integer getOrderCount() {
            return this.orderCount;
        }

        public void setOrderCount(Integer orderCount) {
            this.orderCount = orderCount;
        }

        public Long getTotalAmount() {
            return this.totalAmount;
        }

        public void setTotalAmount(Long totalAmount) {
            this.totalAmount = totalAmount;
        }
    }

    public IncomeSummary() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fbe9936a7a6ee7ea5687736336c3a53f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fbe9936a7a6ee7ea5687736336c3a53f", new Class[0], Void.TYPE);
        }
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Integer getDays() {
        return this.days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public IncomePayTypeResult getTotalIncome() {
        return this.totalIncome;
    }

    public void setTotalIncome(IncomePayTypeResult totalIncome) {
        this.totalIncome = totalIncome;
    }

    public List<IncomePayTypeResult> getPayedList() {
        return this.payedList;
    }

    public void setPayedList(List<IncomePayTypeResult> payedList) {
        this.payedList = payedList;
    }

    public List<IncomePayTypeResult> getRefundList() {
        return this.refundList;
    }

    public void setRefundList(List<IncomePayTypeResult> refundList) {
        this.refundList = refundList;
    }

    /**
     * Builds a new print bean on each call. The print date is taken from DateUtils.currentTime at
     * call time, so two calls on the same summary can differ in printDate.
     */
    public RevenueSummaryBizBean getPrintBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "318008593881b2014a2f9b321334e3d6", 4611686018427387904L, new Class[0], RevenueSummaryBizBean.class)) {
            return (RevenueSummaryBizBean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "318008593881b2014a2f9b321334e3d6", new Class[0], RevenueSummaryBizBean.class);
        }
        RevenueSummaryBizBean printRevenueSummaryBean = new RevenueSummaryBizBean();
        // The shop info may be absent. Both a missing info object and an empty name yield an empty
        // shop name rather than null.
        if (PoiManager.getInstance().getPoiInfo() == null || TextUtils.isEmpty(PoiManager.getInstance().getPoiInfo().getName())) {
            printRevenueSummaryBean.shopName = "";
        } else {
            printRevenueSummaryBean.shopName = PoiManager.getInstance().getPoiInfo().getName();
        }
        // Null or empty dates are skipped, so the bean keeps those fields as it was constructed;
        // text that is present is copied unchanged.
        if (!TextUtils.isEmpty(this.startDate)) {
            printRevenueSummaryBean.startDate = this.startDate;
        }
        if (!TextUtils.isEmpty(this.endDate)) {
            printRevenueSummaryBean.endDate = this.endDate;
        }
        // For example, days 7 becomes duration "7", while a null days leaves duration untouched.
        if (this.days != null) {
            printRevenueSummaryBean.duration = String.valueOf(this.days);
        }
        // Both lists are assigned unconditionally, so the print bean never carries a null list,
        // even when the response had none.
        printRevenueSummaryBean.payedList = new ArrayList();
        if (this.payedList != null) {
            for (IncomePayTypeResult incomePayTypeResult : this.payedList) {
                // A null orderCount prints as "null", and a null totalAmount prints as an
                // empty string.
                printRevenueSummaryBean.payedList.add(new PayMethod(toPrintString(incomePayTypeResult.getPayTypeName()), String.valueOf(incomePayTypeResult.getOrderCount()), incomePayTypeResult.getTotalAmount() == null ? "" : AmountUtils.formatAmount(incomePayTypeResult.getTotalAmount().longValue(), false)));
            }
        }
        printRevenueSummaryBean.refundList = new ArrayList();
        if (this.refundList != null) {
            for (IncomePayTypeResult incomePayTypeResult : this.refundList) {
                // Same null rules as the paid list: a null count prints "null", and a null amount
                // prints as an empty string.
                printRevenueSummaryBean.refundList.add(new PayMethod(toPrintString(incomePayTypeResult.getPayTypeName()), String.valueOf(incomePayTypeResult.getOrderCount()), incomePayTypeResult.getTotalAmount() == null ? "" : AmountUtils.formatAmount(incomePayTypeResult.getTotalAmount().longValue(), false)));
            }
        }
        // The totals are null-checked field by field and left unset when missing.
        if (this.totalIncome != null && this.totalIncome.getOrderCount() != null) {
            printRevenueSummaryBean.dealSummaryCount = String.valueOf(this.totalIncome.getOrderCount());
        }
        if (this.totalIncome != null && this.totalIncome.getTotalAmount() != null) {
            printRevenueSummaryBean.dealSummaryMoney = AmountUtils.formatAmount(this.totalIncome.getTotalAmount().longValue(), false);
        }
        printRevenueSummaryBean.printDate = DateUtils.formatSecond(DateUtils.currentTime());
        return printRevenueSummaryBean;
    }

    /**
     * Turns null or empty text into "" and returns any other text as is; null becomes "", and
     * "Cash" stays "Cash".
     */
    private static String toPrintString(String source) {
        if (PatchProxy.isSupport(new Object[]{source}, null, changeQuickRedirect, true, "296d3537c1ee631f3c609e7c1c4f7314", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{source}, null, changeQuickRedirect, true, "296d3537c1ee631f3c609e7c1c4f7314", new Class[]{String.class}, String.class);
        }
        return TextUtils.isEmpty(source) ? "" : source;
    }
}
