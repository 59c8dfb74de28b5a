/*
 * Click listener for the get-code button. It hands each tap to
 * CountrySmsController.onGetCodeClick, which reads the country code and phone number and sends the
 * SMS code request.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;

public final class CountryGetCodeClickListener implements View.OnClickListener {

    private final CountrySmsController controller;

    private CountryGetCodeClickListener(CountrySmsController controller) {
        this.controller = controller;
    }

    public static View.OnClickListener create(CountrySmsController controller) {
        return new CountryGetCodeClickListener(controller);
    }

    @Override
    public void onClick(View view) {
        controller.onGetCodeClick(view);
    }
}
