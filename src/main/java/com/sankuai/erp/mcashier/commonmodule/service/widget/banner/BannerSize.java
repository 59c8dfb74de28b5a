/*
 * Holds a banner's width and height together with horizontal and vertical scale factors. All four
 * values are set once in the constructor and only read back through getters, with no check on
 * range or sign.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.banner;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BannerSize {

    private int width;
    private int height;
    /**
     * The scale factors are stored as given; nothing here applies them to width or height.
     */
    private float scaleX;
    private float scaleY;
    public static ChangeQuickRedirect changeQuickRedirect;

    public BannerSize(int width, int height, float scaleX, float scaleY) {
        // When PatchProxy has a replacement for this constructor, it runs through accessDispatch
        // and the fields stay at their defaults of 0 and 0.0f.
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), new Float(scaleX), new Float(scaleY)}, this, changeQuickRedirect, false, "e853a09fbcfe3bfda5e525117f634e58", 6917529027641081856L, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), new Float(scaleX), new Float(scaleY)}, this, changeQuickRedirect, false, "e853a09fbcfe3bfda5e525117f634e58", new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        this.width = width;
        this.height = height;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }
}
