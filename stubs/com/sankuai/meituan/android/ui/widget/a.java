// Stand-in for the maker's snackbar-style toast widget: shows the text as a plain Android toast.
package com.sankuai.meituan.android.ui.widget;

import android.view.View;
import android.widget.Toast;

public class a {
    private final View anchor;
    private final String text;
    private final int duration;
    private int backgroundColor;
    private int textColor;
    private float textSize;

    public a(View anchor, String text, int durationMillis) {
        this.anchor = anchor;
        this.text = text;
        this.duration = durationMillis;
    }

    /** Background colour. */
    public a a(int color) {
        this.backgroundColor = color;
        return this;
    }

    /** Text colour. */
    public a b(int color) {
        this.textColor = color;
        return this;
    }

    /** Text size (sp). */
    public a a(float size) {
        this.textSize = size;
        return this;
    }

    /** Shows the message. */
    public void a() {
        Toast.makeText(anchor.getContext(), text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
