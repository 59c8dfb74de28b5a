/*
 * Holds a quick-scan enabled flag and an integer status as a data-binding observable. Each setter
 * stores the value and then calls notifyPropertyChanged with the matching BR id, so bound layout
 * expressions re-read it through the getters.
 */
package com.sankuai.erp.mcashier.business.setting;

import android.databinding.BaseObservable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.BR;

public class QuickScanSettingState extends BaseObservable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public fields: writing them directly changes the value without notifying bound views, so
     * updates meant to reach the screen go through the setters.
     */
    public boolean enabled;
    public int status;

    public QuickScanSettingState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab175c925332e5d32bfc08c3b2997016", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab175c925332e5d32bfc08c3b2997016", new Class[0], Void.TYPE);
        }
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ad1e5e834d22b53c17a5b38fa3113acc", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ad1e5e834d22b53c17a5b38fa3113acc", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.enabled = enabled;
        // Fired after the assignment, so observers reading getEnabled see the new value.
        notifyPropertyChanged(BR.enabled);
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "403cedfaf4a72b9cdb2fe061664e3bb8", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "403cedfaf4a72b9cdb2fe061664e3bb8", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.status = status;
        notifyPropertyChanged(BR.status);
    }
}
