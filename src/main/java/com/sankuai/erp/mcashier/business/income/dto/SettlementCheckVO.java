/*
 * Holds one settlement check record, a payment method code plus three amounts (order total, bill
 * total and settlement amount), and moves it between Android components as a Parcelable.
 * writeToParcel flattens the four fields in a fixed order. CREATOR rebuilds an instance through
 * the Parcel constructor, which reads the fields back in that same order. Several methods first
 * ask PatchProxy.isSupport whether a replacement is registered through the static
 * changeQuickRedirect field. If one is, the call goes to accessDispatch and the method's own body
 * is skipped.
 */
package com.sankuai.erp.mcashier.business.income.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettlementCheckVO implements Parcelable {

    /**
     * Android uses this to rebuild instances from a parcel. createFromParcel defers to the Parcel
     * constructor unless a patch intercepts the call, and newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<SettlementCheckVO> CREATOR = new Creator<SettlementCheckVO>() {
        // The creator's own hook slot, separate from the outer class's changeQuickRedirect.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SettlementCheckVO createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "326eb0f4f232bef443644b0a8334459b", 4611686018427387904L, new Class[]{Parcel.class}, SettlementCheckVO.class)) {
                return (SettlementCheckVO) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "326eb0f4f232bef443644b0a8334459b", new Class[]{Parcel.class}, SettlementCheckVO.class);
            } else {
                return new SettlementCheckVO(in);
            }
        }

        @Override
        public SettlementCheckVO[] newArray(int size) {
            return new SettlementCheckVO[size];
        }
    };
    /**
     * Static hook slot passed to each PatchProxy.isSupport check in this class's own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 支付方式
     */
    private int payMethod;
    /**
     * 订单总金额
     */
    private long orderIncome;
    /**
     * 账单总额
     */
    private long billIncome;
    /**
     * 结算额
     */
    private long balance;

    /**
     * Fields keep their defaults, so payMethod and all three amounts start at 0 until set.
     */
    public SettlementCheckVO() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70ff1a8b60d35bdc4913bc750e17a9a7", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70ff1a8b60d35bdc4913bc750e17a9a7", new Class[0], Void.TYPE);
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: one int, then three longs.
     * Changing the order or types in one method without the other shifts every later read and
     * yields wrong amounts.
     */
    public SettlementCheckVO(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "1469646c321ed6c7753c45d4af622a3f", 6917529027641081856L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "1469646c321ed6c7753c45d4af622a3f", new Class[]{Parcel.class}, Void.TYPE);
            // The early return skips the reads when a patch handled construction, so the patch
            // alone decides how the parcel is consumed.
            return;
        }
        this.payMethod = in.readInt();
        this.orderIncome = in.readLong();
        this.billIncome = in.readLong();
        this.balance = in.readLong();
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public long getOrderIncome() {
        return orderIncome;
    }

    /**
     * Like the other amount setters, this stores the value only when no patch takes the call.
     */
    public void setOrderIncome(long orderIncome) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderIncome)}, this, changeQuickRedirect, false, "09e99038fcee621864810770ffc3858d", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderIncome)}, this, changeQuickRedirect, false, "09e99038fcee621864810770ffc3858d", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.orderIncome = orderIncome;
        }
    }

    public long getBillIncome() {
        return billIncome;
    }

    public void setBillIncome(long billIncome) {
        if (PatchProxy.isSupport(new Object[]{new Long(billIncome)}, this, changeQuickRedirect, false, "1608dddae82fdbc31f733947d35b96a8", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(billIncome)}, this, changeQuickRedirect, false, "1608dddae82fdbc31f733947d35b96a8", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.billIncome = billIncome;
        }
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        if (PatchProxy.isSupport(new Object[]{new Long(balance)}, this, changeQuickRedirect, false, "d4a3a3f30595031b53a3eefb981fc29a", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(balance)}, this, changeQuickRedirect, false, "d4a3a3f30595031b53a3eefb981fc29a", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.balance = balance;
        }
    }

    /**
     * A value of 0 means the flattened form holds no file descriptors; it contains only primitive
     * values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "70b3f281f540a4b5a6546d091543d23d", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "70b3f281f540a4b5a6546d091543d23d", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Write order int, long, long, long must match the Parcel constructor. For example,
        // payMethod 2 with amounts 1000, 900 and 850 puts exactly those four values into the
        // parcel in that order.
        dest.writeInt(this.payMethod);
        dest.writeLong(this.orderIncome);
        dest.writeLong(this.billIncome);
        dest.writeLong(this.balance);
    }
}
