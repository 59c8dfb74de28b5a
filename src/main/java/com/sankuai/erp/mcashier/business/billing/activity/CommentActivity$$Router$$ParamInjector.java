/*
 * Generated router helper that copies the "comment" value from the launching intent into a
 * CommentActivity's mComment field. inject receives the activity as a plain Object and casts it,
 * so it must only be handed a CommentActivity. A Robust hot-patch check comes first in each
 * method, and the original body is skipped when a patched version runs.
 */
package com.sankuai.erp.mcashier.business.billing.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;

public class CommentActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommentActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74f49c993553828382f493562a179f52", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74f49c993553828382f493562a179f52", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void inject(Object obj) {
        // When a Robust patch is registered for this method, the patched body is run through
        // accessDispatch and the return stops the original casting code below.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "0ba395705b9c85c5ac463d9cef572955", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "0ba395705b9c85c5ac463d9cef572955", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        CommentActivity commentActivity = (CommentActivity) obj;
        // The second argument is the default, so if the extras lack the key, mComment keeps
        // whatever value it already had.
        commentActivity.mComment = commentActivity.getIntent().getExtras().getString(CommentActivity.PARAM_COMMENT, commentActivity.mComment);
    }
}
