/*
 * Mutable value object holding a phone number and a code saying whose number it is. The code is
 * meant to be one of the two constants below, but neither the constructor nor setFrom checks it,
 * and the number is stored as given, including null.
 */
package com.sankuai.erp.mcashier.business.waimai.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhoneCallEvent {
    /**
     * Values for from; any other int is accepted and kept unchanged.
     */
    public static final int CALL_FROM_DELIVERY_STAFF = 1;
    public static final int CALL_FROM_RECIPIENT = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    private String phoneNumber;
    private int from;

    public PhoneCallEvent(String phoneNumber, int from) {
        if (PatchProxy.isSupport(new Object[]{phoneNumber, new Integer(from)}, this, changeQuickRedirect, false, "c27e8f2887f1ffab0cc79be766a8e144", 6917529027641081856L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            // When a patch handles construction, phoneNumber stays null and from stays 0, which
            // equals CALL_FROM_RECIPIENT.
            PatchProxy.accessDispatch(new Object[]{phoneNumber, new Integer(from)}, this, changeQuickRedirect, false, "c27e8f2887f1ffab0cc79be766a8e144", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.phoneNumber = phoneNumber;
        this.from = from;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getFrom() {
        return this.from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
