/*
 * Carries one settlement entry and moves it between Android components as a Parcelable. The entry
 * holds a status code, the order total, the settlement amount and the service fee, plus a time
 * string and a failure reason. writeToParcel flattens the six fields in a fixed order. CREATOR
 * rebuilds an instance through the Parcel constructor, which must read them back in that same
 * order. Where a method begins with a PatchProxy.isSupport check against changeQuickRedirect, a
 * registered replacement runs instead of the method's own body.
 */
package com.sankuai.erp.mcashier.business.income.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettlementsVO implements Parcelable {

    public static final String KEY_SETTLEMENT = "settlement";

    /**
     * Android calls this to unparcel the type, including inside lists and arrays. createFromParcel
     * defers to the Parcel constructor unless the creator's own patch slot intercepts the call.
     */
    public static final Creator<SettlementsVO> CREATOR = new Creator<SettlementsVO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SettlementsVO createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "30206ca87f698d95641bfc746e3be0d3", 4611686018427387904L, new Class[]{Parcel.class}, SettlementsVO.class)) {
                return (SettlementsVO) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "30206ca87f698d95641bfc746e3be0d3", new Class[]{Parcel.class}, SettlementsVO.class);
            } else {
                return new SettlementsVO(in);
            }
        }

        @Override
        public SettlementsVO[] newArray(int size) {
            return new SettlementsVO[size];
        }
    };
    /**
     * Static hook slot passed to each PatchProxy.isSupport check in this class's own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 结算状态
     */
    private int status;
    /**
     * 订单总金额
     */
    private long orderFee;
    /**
     * 结算额
     */
    private long settleFee;
    /**
     * 服务费
     */
    private long poundageFee;
    /**
     * 单据时间
     */
    private String settlementTime;
    /**
     * 结算失败原因
     */
    private String failReason;

    /**
     * Numeric fields start at 0 and both strings at null, so the getters return those values until
     * the fields are set.
     */
    public SettlementsVO() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "120b772b4438689a065a46bf701225aa", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "120b772b4438689a065a46bf701225aa", new Class[0], Void.TYPE);
        }
    }

    /**
     * Field order here (int, three longs, two strings) mirrors writeToParcel. Any mismatch makes
     * later reads pick up the wrong values.
     */
    public SettlementsVO(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "a87a9067484828ae0bd4384ef41146f5", 6917529027641081856L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "a87a9067484828ae0bd4384ef41146f5", new Class[]{Parcel.class}, Void.TYPE);
            // When a patch handled construction, this return skips every read below.
            return;
        }
        this.status = in.readInt();
        this.orderFee = in.readLong();
        this.settleFee = in.readLong();
        this.poundageFee = in.readLong();
        // readString returns null where null was written, so settlementTime and failReason can
        // come back null.
        this.settlementTime = in.readString();
        this.failReason = in.readString();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getOrderFee() {
        return orderFee;
    }

    /**
     * Takes an int and widens it into the long field. For example, 1999 is stored as 1999L and
     * getOrderFee returns it unchanged. The assignment is skipped when a patch handles the call.
     */
    public void setOrderFee(int orderFee) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orderFee)}, this, changeQuickRedirect, false, "737e27cc15f7e36b2df75d0994fb9d82", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(orderFee)}, this, changeQuickRedirect, false, "737e27cc15f7e36b2df75d0994fb9d82", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.orderFee = orderFee;
        }
    }

    public long getSettleFee() {
        return settleFee;
    }

    /**
     * Same int-to-long widening and patch bypass as setOrderFee, applied to the settlement amount.
     */
    public void setSettleFee(int settleFee) {
        if (PatchProxy.isSupport(new Object[]{new Integer(settleFee)}, this, changeQuickRedirect, false, "8b87e264c4502105aa054e8ffaa33d8d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(settleFee)}, this, changeQuickRedirect, false, "8b87e264c4502105aa054e8ffaa33d8d", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.settleFee = settleFee;
        }
    }

    public long getPoundageFee() {
        return poundageFee;
    }

    /**
     * Same int-to-long widening and patch bypass as setOrderFee, applied to the service fee.
     */
    public void setPoundageFee(int poundageFee) {
        if (PatchProxy.isSupport(new Object[]{new Integer(poundageFee)}, this, changeQuickRedirect, false, "5c1b22288df2f670cd238c53e37fd111", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(poundageFee)}, this, changeQuickRedirect, false, "5c1b22288df2f670cd238c53e37fd111", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.poundageFee = poundageFee;
        }
    }

    public String getSettlementTime() {
        return settlementTime;
    }

    public void setSettlementTime(String settlementTime) {
        this.settlementTime = settlementTime;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    /**
     * Returns 0 because the flattened form holds only numbers and strings, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "ed35daa12911f1127fd73d92cf278b90", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "ed35daa12911f1127fd73d92cf278b90", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            // When a patch handled the write, this return means nothing from this body is written
            // to the parcel.
            return;
        }
        dest.writeInt(this.status);
        dest.writeLong(this.orderFee);
        dest.writeLong(this.settleFee);
        dest.writeLong(this.poundageFee);
        // writeString accepts null, so an entry with no time or failure reason still parcels and
        // reads back as null.
        dest.writeString(this.settlementTime);
        dest.writeString(this.failReason);
    }
}
