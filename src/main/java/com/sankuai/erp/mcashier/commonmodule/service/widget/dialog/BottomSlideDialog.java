/*
 * A dialog that anchors itself to the bottom of the screen at full width and, unlike BaseDialog,
 * lets an outside tap cancel it. onCreate applies the gravity and the outside-tap rule after the
 * parent's setup. show stretches the window across the screen each time the dialog is displayed.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;

public class BottomSlideDialog extends BaseDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Window window;

    public BottomSlideDialog(Context context) {
        // Uses the Common_SlideFroBottomDialog style; subclasses such as BottomMenuDialog pass
        // their own style through the two-argument form.
        super(context, R.style.Common_SlideFroBottomDialog);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b0795e1570a76e5daafe9adde4cdaac3", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b0795e1570a76e5daafe9adde4cdaac3", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    public BottomSlideDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "b5519faa5d4ca19f26ba3db1f51ce297", 6917529027641081856L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "b5519faa5d4ca19f26ba3db1f51ce297", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4fc3c786908e1c3f40833951aa021378", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4fc3c786908e1c3f40833951aa021378", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because BaseDialog sets this to false there and the later
        // call wins.
        setCanceledOnTouchOutside(true);
        // The window is kept in a field; gravity is applied only when getWindow returns a window.
        window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f273ae4b94aa31b8314087c8d4f28d7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f273ae4b94aa31b8314087c8d4f28d7", new Class[0], Void.TYPE);
            return;
        }
        // The width is set after super.show so that it applies to the window this show call has
        // prepared. MATCH_PARENT stretches the dialog across the screen, and the height is left as
        // the attributes already had it.
        super.show();
        final Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
    }

}
