// Stand-in for the web container's title-bar button: an icon and a text (a) side by side.
package com.dianping.titans.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ComplexButton extends LinearLayout {
    public final TextView a;
    public final ImageView b;

    public ComplexButton(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        b = new ImageView(context);
        a = new TextView(context);
        addView(b);
        addView(a);
    }

    public void setTextColor(int color) {
        a.setTextColor(color);
    }
}
