/*
 * Button listener for the TickerInputText. It forwards the get-code tap to
 * TickerSmsController.onGetCodeClick, which reads the area code and phone text and sends the SMS
 * request.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;

import com.meituan.epassport.core.view.TickerInputText;

public final class TickerClickListener implements TickerInputText.ClickListener {

    private final TickerSmsController controller;

    private TickerClickListener(TickerSmsController controller) {
        this.controller = controller;
    }

    public static TickerInputText.ClickListener create(TickerSmsController controller) {
        return new TickerClickListener(controller);
    }

    @Override
    public void onClick(View view) {
        controller.onGetCodeClick(view);
    }
}
