package com.sankuai.erp.mcashier.commonmodule.service.widget.swipemenulist;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: width, background, title (text, size, colour) and icon.
 */
public class SwipeMenuItem {
    private final Context context;
    /**
     * The listener learns which button was tapped by index, not by this id.
     */
    private int id;
    private Drawable background;
    private Drawable icon;
    private String title;
    private int titleSize = 15;
    /**
     * 0 is a fully transparent ARGB colour, so titles stay invisible until a colour is set.
     */
    private int titleColor;
    /**
     * Default 0 gives a button that takes no room. The menu's swipe distance is the sum of all
     * item widths.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * Resolved at once through the context's resources, so the id must exist.
     */
    public void setBackground(int drawableRes) {
        this.background = context.getResources().getDrawable(drawableRes);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIcon(int drawableRes) {
        this.icon = context.getResources().getDrawable(drawableRes);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(int titleRes) {
        this.title = context.getString(titleRes);
    }

    /** In sp. */
    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** In pixels. */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
