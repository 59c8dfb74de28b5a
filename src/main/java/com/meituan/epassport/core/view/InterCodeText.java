/*
 * A popup input whose items are the entries of CountryCodeHelper.countryCodes; a click on the
 * field and a click on its right icon both call showPopup.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.epassport.constants.CountryCodeHelper;
import com.meituan.epassport.core.view.basis.PopWindowInputText;

import java.util.Arrays;
import java.util.List;

public class InterCodeText extends PopWindowInputText {
    public InterCodeText(Context context) {
        super(context);
    }

    public InterCodeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterCodeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initPaints() {
        super.initPaints();

        // Arrays.asList wraps the shared array without copying, so the list is fixed-size and
        // reflects that array.
        List<String> codes = Arrays.asList(CountryCodeHelper.countryCodes);
        setItems(codes);

        //handle click listener
        setupClickListener();
        // Registered after the items are set, and routes icon clicks through onDrawableClick.
        setOnRightCompoundDrawableListen(InterCodeDrawableListener.create(this));
    }

    final void onDrawableClick(View v) {
        showPopup();
    }

    void handleClick(View v) {
        showPopup();
    }

    private void setupClickListener() {
        setOnClickListener(InterCodeClickListener.create(this));
    }
}
