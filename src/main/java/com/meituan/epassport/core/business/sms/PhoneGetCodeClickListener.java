/*
 * Click listener for the get-code button. It hands each tap to PhoneSmsController.onGetCodeClick,
 * which checks the phone number and then sends the SMS code request.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;

public final class PhoneGetCodeClickListener implements View.OnClickListener {

    private final PhoneSmsController controller;

    private PhoneGetCodeClickListener(PhoneSmsController controller) {
        this.controller = controller;
    }

    public static View.OnClickListener create(PhoneSmsController controller) {
        return new PhoneGetCodeClickListener(controller);
    }

    @Override
    public void onClick(View view) {
        controller.onGetCodeClick(view);
    }
}
