/*
 * Adapter that turns a press of the phone field's button into VoiceSmsController.sendVoiceCode and
 * passes the clicked view through; the private constructor means instances are built only through
 * create.
 */
package com.meituan.epassport.component.voice;

import android.view.View;

import com.meituan.epassport.core.view.TickerInputText;

public final class SmsButtonClickListener implements TickerInputText.ClickListener {
    private final VoiceSmsController controller;

    private SmsButtonClickListener(VoiceSmsController controller) {
        this.controller = controller;
    }

    public static TickerInputText.ClickListener create(VoiceSmsController controller) {
        return new SmsButtonClickListener(controller);
    }

    @Override
    public void onClick(View view) {
        controller.sendVoiceCode(view);
    }
}
