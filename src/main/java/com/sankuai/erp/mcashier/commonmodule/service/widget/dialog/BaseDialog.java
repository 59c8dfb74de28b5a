/*
 * A dialog built on AlertDialog2 that the other dialogs in this package build on. It defaults to a
 * transparent style, stops outside taps from cancelling it once created, offers a typed findView,
 * and reports click statistics to the owning activity. writeStatisticsClick unwraps a theme
 * wrapper around the dialog's context to reach the activity. It then uses getStatisticsName, which
 * subclasses may override, to choose between the named and the unnamed statistics call.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.text.TextUtils;
import android.view.View;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;

public class BaseDialog extends AlertDialog2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses the transparent dialog style; subclasses that need another style pass it through the
     * two-argument constructor.
     */
    public BaseDialog(Context context) {
        super(context, R.style.Common_TransparentDialog);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4a7210272d7f8945f3e725bd058127a9", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4a7210272d7f8945f3e725bd058127a9", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "0f6b74fc904449dd32379c4989cb72e8", 6917529027641081856L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "0f6b74fc904449dd32379c4989cb72e8", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4f5f81a46c5918ddbd2211cd39d3648e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4f5f81a46c5918ddbd2211cd39d3648e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Parent setup runs first, then outside taps are set not to cancel; a subclass can undo
        // this after calling super, as BottomSlideDialog does.
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The unchecked cast gives the caller whatever view type it expects; a wrong type fails with
     * ClassCastException where the result is assigned, and an unknown id gives null.
     */
    public <VT extends View> VT findView(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "07aeae9ba533b6c5392058cdec7a0453", 4611686018427387904L, new Class[]{Integer.TYPE}, View.class)) {
            return (VT) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "07aeae9ba533b6c5392058cdec7a0453", new Class[]{Integer.TYPE}, View.class);
        }
        return (VT) findViewById(id);
    }

    public void writeStatisticsClick(String functionName) {
        if (PatchProxy.isSupport(new Object[]{functionName}, this, changeQuickRedirect, false, "bde4f2e7596039537b6d22a9172c49c6", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{functionName}, this, changeQuickRedirect, false, "bde4f2e7596039537b6d22a9172c49c6", new Class[]{String.class}, Void.TYPE);
            return;
        }
        //noinspection ConstantConditions
        final Context ownerActivity;
        // A dialog's context is often a theme wrapper around the activity, so one level is
        // unwrapped. Both the support and the platform ContextThemeWrapper are checked, and any
        // other context is used as it is.
        final Context context = getContext();
        if (context instanceof ContextThemeWrapper) {
            ownerActivity = ((ContextThemeWrapper) context).getBaseContext();
        } else if (context instanceof android.view.ContextThemeWrapper) {
            ownerActivity = ((android.view.ContextThemeWrapper) context).getBaseContext();
        } else {
            ownerActivity = context;
        }
        final String name = getStatisticsName();
        // A non-empty name takes the two-argument call and needs the unwrapped context to be a
        // BaseActivity. With a null or empty name, the one-argument call is made only when the
        // context is a BaseActivity; otherwise nothing is recorded.
        if (!TextUtils.isEmpty(name)) {
            ((BaseActivity) ownerActivity).statisticsWriteModelClick(name, functionName);
        } else if (ownerActivity instanceof BaseActivity) {
            ((BaseActivity) ownerActivity).statisticsWriteModelClick(functionName);
        }
    }

    /**
     * Null here, so by default writeStatisticsClick takes the unnamed path; subclasses override
     * this to tag their clicks with a name.
     */
    public String getStatisticsName() {
        return null;
    }
}
