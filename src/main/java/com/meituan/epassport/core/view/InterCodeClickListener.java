/*
 * Click listener that forwards a view click to the package-private InterCodeText.handleClick,
 * which opens the code list popup.
 */
package com.meituan.epassport.core.view;

import android.view.View;

public final class InterCodeClickListener implements View.OnClickListener {

    private final InterCodeText codeText;

    private InterCodeClickListener(InterCodeText codeText) {
        this.codeText = codeText;
    }

    public static View.OnClickListener create(InterCodeText codeText) {
        return new InterCodeClickListener(codeText);
    }

    @Override
    public void onClick(final View v) {
        codeText.handleClick(v);
    }


}
