/*
 * Click listener that forwards a tap to its CountrySmsController, which opens the country-code
 * popup. The tapped view is passed along, but the controller ignores it.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;

public final class CountryCodeClickListener implements View.OnClickListener {

    private final CountrySmsController controller;

    private CountryCodeClickListener(CountrySmsController controller) {
        this.controller = controller;
    }

    public static View.OnClickListener create(CountrySmsController controller) {
        return new CountryCodeClickListener(controller);
    }

    @Override
    public void onClick(View view) {
        controller.showCountryPopup(view);
    }
}
