// Stand-in for the web container's title bar: back (a), close (b), two right buttons (c, d) and the title text.
package com.dianping.titans.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.ui.ComplexButton;

public class BaseTitleBar extends LinearLayout {
    public final ComplexButton a;
    public final ComplexButton b;
    public final ComplexButton c;
    public final ComplexButton d;
    protected final TextView title;

    public BaseTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        a = new ComplexButton(context);
        b = new ComplexButton(context);
        c = new ComplexButton(context);
        d = new ComplexButton(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(a);
        addView(b);
        addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(c);
        addView(d);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }
}
