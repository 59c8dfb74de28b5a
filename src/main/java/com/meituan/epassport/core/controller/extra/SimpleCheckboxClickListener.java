/*
 * Forwards each click to WaimaiPagerAdapter's static toggle helper, together with the checkbox
 * captured at creation, so the clicked view and the toggled checkbox can be different views.
 */
package com.meituan.epassport.core.controller.extra;

import android.view.View;

import com.meituan.epassport.core.view.basis.SimpleCheckbox;

public final class SimpleCheckboxClickListener implements View.OnClickListener {

    private final SimpleCheckbox checkbox;

    private SimpleCheckboxClickListener(SimpleCheckbox checkbox) {
        this.checkbox = checkbox;
    }

    public static View.OnClickListener create(SimpleCheckbox checkbox) {
        return new SimpleCheckboxClickListener(checkbox);
    }

    @Override
    public void onClick(View v) {
        WaimaiPagerAdapter.toggleCheckbox(checkbox, v);
    }
}
