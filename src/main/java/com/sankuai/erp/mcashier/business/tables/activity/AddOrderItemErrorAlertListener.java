/*
 * Dismisses an error alert raised while adding items to an order, then passes the stored error
 * code and message to the owning callback's broadcastOrderChanged, so the callback is told only
 * after the user closes the dialog.
 */
package com.sankuai.erp.mcashier.business.tables.activity;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AddOrderItemErrorAlertListener implements OnAlertButtonClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final AddOrderItemCallback parent;
    public final int errorCode;
    public final String errorMessage;

    public AddOrderItemErrorAlertListener(final AddOrderItemCallback parent, final int errorCode, final String errorMessage) {
        this.parent = parent;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onClick(final AlertDialog2 alertDialog2, final String s) {
        // When a hot-patch redirect is registered for this method, the call is dispatched to it
        // and the original body below is skipped.
        if (PatchProxy.isSupport(new Object[] { alertDialog2, s }, this, AddOrderItemErrorAlertListener.changeQuickRedirect, false, "12d103c3e91fbec918ca1fdae278e947", 4611686018427387904L, new Class[] { AlertDialog2.class, String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { alertDialog2, s }, this, AddOrderItemErrorAlertListener.changeQuickRedirect, false, "12d103c3e91fbec918ca1fdae278e947", new Class[] { AlertDialog2.class, String.class }, Void.TYPE);
            return;
        }
        // The dialog is dismissed first, so it is already closed when the callback receives the
        // error.
        alertDialog2.dismiss();
        this.parent.broadcastOrderChanged(this.errorCode, this.errorMessage);
    }

}
