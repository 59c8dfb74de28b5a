/*
 * Binds a fixed integer position to a click: each instance stores a ClickCallback and a position,
 * and onClick passes both, with the clicked view, to onItemClick. The constructor and onClick
 * first ask PatchProxy whether a redirect is registered in changeQuickRedirect. If one is, they
 * hand the call to accessDispatch and return.
 */
package com.sankuai.erp.mcashier.business.generated.callback;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 点击监听器，将点击事件连同位置转发给回调
 */
public final class ActionClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ClickCallback callback;

    public int position;

    public ActionClickListener(ClickCallback callback, int position) {
        if (PatchProxy.isSupport(new Object[]{callback, new Integer(position)}, this, changeQuickRedirect, false, "44ce4d9bdfa36a052de3f59833d0c376", 6917529027641081856L, new Class[]{ClickCallback.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, new Integer(position)}, this, changeQuickRedirect, false, "44ce4d9bdfa36a052de3f59833d0c376", new Class[]{ClickCallback.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "71f03130ffb29600207b1c7a60d3eacc", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "71f03130ffb29600207b1c7a60d3eacc", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The position passed on is the one captured at construction, not looked up from the view,
        // so it stays the same however the view moves.
        callback.onItemClick(position, v);
    }

    public interface ClickCallback {
        void onItemClick(int point, View v);
    }
}
