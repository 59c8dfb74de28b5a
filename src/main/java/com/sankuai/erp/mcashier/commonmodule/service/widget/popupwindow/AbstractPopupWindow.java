/*
 * Popup base that splits the work into two hooks for subclasses. attachView hands the content view
 * to bindView, and show runs the base class's show before calling initContent. onDismiss is empty,
 * so dismissal needs no handling here.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.popupwindow;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractPopupWindow extends BasePopupWindow {
    public static ChangeQuickRedirect patchRedirect;

    public AbstractPopupWindow(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "64dfcc7898de0b56d9ce4a1c619c3219", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "64dfcc7898de0b56d9ce4a1c619c3219", new Class[]{Context.class}, Void.TYPE);
        }
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "685a0edaa98a6610d86c0401bc07286e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "685a0edaa98a6610d86c0401bc07286e", new Class[0], Void.TYPE);
            return;
        }
        // initContent runs after the base show returns and runs again on every call to show, so
        // subclass content setup must cope with being repeated.
        super.show();
        initContent();
    }

    @Override
    public void attachView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, patchRedirect, false, "1d065df88972920c14a381084953f031", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, patchRedirect, false, "1d065df88972920c14a381084953f031", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The content view goes straight to the subclass; nothing is stored here.
        bindView(contentView);
    }

    public abstract void initContent();

    public abstract void bindView(View contentView);

    @Override
    public void onDismiss() {
    }
}
