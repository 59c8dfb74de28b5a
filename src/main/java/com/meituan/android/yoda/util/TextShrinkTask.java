/*
 * Packages a call to ViewUtils.shrinkTextToWidth as a Runnable, so the call can be posted to a
 * view and run later, after layout has given the parent its width. It holds the parent, the text
 * view and the text captured when the task was created.
 */
package com.meituan.android.yoda.util;

import android.view.ViewGroup;
import android.widget.TextView;

public final class TextShrinkTask implements Runnable {

    private final ViewGroup parent;
    private final TextView textView;
    private final String text;

    private TextShrinkTask(ViewGroup parent, TextView textView, String text) {
        this.parent = parent;
        this.textView = textView;
        this.text = text;
    }

    public static Runnable create(ViewGroup parent, TextView textView, String text) {
        return new TextShrinkTask(parent, textView, text);
    }


    @Override
    public void run() {
        ViewUtils.shrinkTextToWidth(parent, textView, text);
    }
}
