/*
 * Click listener for the country container. It forwards the tap to
 * PhoneSmsController.showCountryPopup, which shows the prepared country-code popup and ignores the
 * tapped view.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;

public final class PhoneCountryClickListener implements View.OnClickListener {

    private final PhoneSmsController controller;

    private PhoneCountryClickListener(PhoneSmsController controller) {
        this.controller = controller;
    }

    public static View.OnClickListener create(PhoneSmsController controller) {
        return new PhoneCountryClickListener(controller);
    }

    @Override
    public void onClick(View view) {
        controller.showCountryPopup(view);
    }
}
