/*
 * Holds the data for one highlighted guide hole: the target view, its prompt text, the padding
 * around it and its HoleView.HoleType. The static create method forwards to the constructor. The
 * fields are public and mutable, and no value is checked.
 */
package com.sankuai.erp.mcashier.business.guide;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GuideHole {
    /**
     * Prompt text for this hole, stored exactly as given, including null.
     */
    public String text;
    public HoleView.HoleType holeType;
    /**
     * Extra space around the view; no sign or range check is applied.
     */
    public int padding;
    public View view;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copies the four arguments into fields without validation.
     */
    public GuideHole(View v, String text, int padding, HoleView.HoleType type) {
        // When a patch handles this constructor, it returns before the assignments below, so every
        // field keeps its default value of null or 0.
        if (PatchProxy.isSupport(new Object[]{v, text, new Integer(padding), type}, this, changeQuickRedirect, false, "e59f21d50a2bdc36b817144570b9ab94", 6917529027641081856L, new Class[]{View.class, String.class, Integer.TYPE, HoleView.HoleType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, text, new Integer(padding), type}, this, changeQuickRedirect, false, "e59f21d50a2bdc36b817144570b9ab94", new Class[]{View.class, String.class, Integer.TYPE, HoleView.HoleType.class}, Void.TYPE);
            return;
        }
        this.view = v;
        this.text = text;
        this.holeType = type;
        this.padding = padding;
    }

    /**
     * 创建所需的 {@link HoleView} 元素
     *
     * @param view    需要高亮显示的 view
     * @param text    提示页内容
     */
    public static GuideHole create(View view, String text, int padding, HoleView.HoleType type) {
        if (PatchProxy.isSupport(new Object[]{view, text, new Integer(padding), type}, null, changeQuickRedirect, true, "485d24a3e12b6517fadbed1cdb8dad77", 4611686018427387904L, new Class[]{View.class, String.class, Integer.TYPE, HoleView.HoleType.class}, GuideHole.class)) {
            return (GuideHole) PatchProxy.accessDispatch(new Object[]{view, text, new Integer(padding), type}, null, changeQuickRedirect, true, "485d24a3e12b6517fadbed1cdb8dad77", new Class[]{View.class, String.class, Integer.TYPE, HoleView.HoleType.class}, GuideHole.class);
        }
        // Passes the arguments in the same order and caches nothing, so each call returns a new
        // instance.
        return new GuideHole(view, text, padding, type);
    }
}
