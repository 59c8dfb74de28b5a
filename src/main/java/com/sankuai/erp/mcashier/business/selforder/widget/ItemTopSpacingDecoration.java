/*
 * Adds vertical gaps between RecyclerView rows. The RecyclerView calls getItemOffsets for each
 * child during layout, and the method sets a top offset on every row whose adapter position is not
 * 0. The first row therefore sits flush at the top and each later row is pushed down. The gap size
 * is read from a dimension resource through ResourceUtils and is already converted to pixels.
 */
package com.sankuai.erp.mcashier.business.selforder.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.erp.widgets.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public class ItemTopSpacingDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ItemTopSpacingDecoration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e34639cc148904fe68ac3b5521c13f55", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e34639cc148904fe68ac3b5521c13f55", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // If PatchProxy reports that changeQuickRedirect takes over this method, the arguments go
        // to accessDispatch and the return skips the normal body, so no offset is set here.
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "eca4be50038ecf724d3c239092562464", 4611686018427387904L, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "eca4be50038ecf724d3c239092562464", new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        // Every item except the first gets a top spacing
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        }
    }
}
