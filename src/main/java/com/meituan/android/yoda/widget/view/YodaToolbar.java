/*
 * A support-library Toolbar whose title can be sent to a TextView supplied through
 * setTitleViewProvider. Once a provider is set, setTitle and getTitle both go to that view;
 * without one they behave as in Toolbar.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.TextView;

public class YodaToolbar extends Toolbar {

    private com.meituan.android.yoda.interfaces.FragmentProvider<TextView> titleViewProvider;

    public YodaToolbar(Context context) {
        super(context);
    }

    public YodaToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YodaToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YodaToolbar setTitleViewProvider(com.meituan.android.yoda.interfaces.FragmentProvider<TextView> titleViewProvider) {
        this.titleViewProvider = titleViewProvider;
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        // With a provider set, the title goes only to the provided view and the toolbar's own
        // title is left untouched. A null title clears the provided view's text.
        if (titleViewProvider != null) {
            TextView titleView = titleViewProvider.provideFragment();
            titleView.setText(title != null ? title.toString() : null);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public CharSequence getTitle() {
        // The provider is asked for its view on every call, so this returns whatever text that
        // view holds now, including text set elsewhere.
        if (titleViewProvider != null) {
            return titleViewProvider.provideFragment().getText();
        } else {
            return super.getTitle();
        }
    }
}
