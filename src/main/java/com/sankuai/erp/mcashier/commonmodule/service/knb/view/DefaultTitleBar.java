package com.sankuai.erp.mcashier.commonmodule.service.knb.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.titans.ui.ComplexButton;
import com.dianping.titans.widget.BaseTitleBar;

/**
 * The web container's title bar; its title text can be hidden while a page loads.
 */
public class DefaultTitleBar extends BaseTitleBar {

    public DefaultTitleBar(Context context) {
        super(context);
    }

    /** Shows or hides the title text (the text views outside the corner buttons). */
    public void setTextVisibility(int visibility) {
        setTitleVisibility(this, visibility);
    }

    /**
     * Walks the whole tree depth-first. Every TextView outside a ComplexButton is switched, plain
     * Buttons included since they are TextViews; other views keep their visibility.
     */
    private static void setTitleVisibility(ViewGroup group, int visibility) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Checked first, so a corner button and everything inside it are left alone whether it
            // is a text view or a group.
            if (child instanceof ComplexButton) {
                continue;
            }
            if (child instanceof TextView) {
                child.setVisibility(visibility);
            } else if (child instanceof ViewGroup) {
                setTitleVisibility((ViewGroup) child, visibility);
            }
        }
    }
}
