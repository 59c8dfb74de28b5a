/*
 * Supplies a transformer whose three position handlers do nothing, so pages keep the appearance
 * the ViewPager gives them while the base class still routes each call by position.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.banner.transformer;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultPageTransformer extends CommonPageTransformer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Left empty, like the other two handlers, so no branch of the position split changes the
     * view.
     */
    @Override // com.sankuai.erp.mcashier.commonmodule.service.widget.banner.transformer.CommonPageTransformer
    public void transformOffscreen(View view, float f) {
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.service.widget.banner.transformer.CommonPageTransformer
    public void transformLeftPage(View view, float f) {
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.service.widget.banner.transformer.CommonPageTransformer
    public void transformRightPage(View view, float f) {
    }

    public DefaultPageTransformer() {
        // The patch check runs after the superclass constructor, and there is no body left to skip
        // either way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c07c1f2699bf317f53a2aac668d2fc18", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c07c1f2699bf317f53a2aac668d2fc18", new Class[0], Void.TYPE);
        }
    }
}
