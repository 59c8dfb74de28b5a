// Stand-in for the web container's title-bar settings: background, back/close icons, padding and the title bar to use.
package com.dianping.titans.ui;

import android.graphics.drawable.Drawable;

import com.dianping.titans.widget.BaseTitleBar;

public class d {
    public Drawable background;
    public int backIcon;
    public int backIconPressed;
    public int closeIcon;
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;
    public BaseTitleBar titleBar;

    public d a(Drawable background) {
        this.background = background;
        return this;
    }

    public d a(int backIcon) {
        this.backIcon = backIcon;
        return this;
    }

    public d a(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        return this;
    }

    public d d(int backIconPressed) {
        this.backIconPressed = backIconPressed;
        return this;
    }

    public d e(int closeIcon) {
        this.closeIcon = closeIcon;
        return this;
    }

    public d a(BaseTitleBar titleBar) {
        this.titleBar = titleBar;
        return this;
    }
}
