/*
 * Countdown completion callback for the CountrySmsController. When the CountdownButton finishes
 * counting, it asks the controller to re-enable the get-code button. The countdown itself is
 * started by resetCountdown after a successful send.
 */
package com.meituan.epassport.core.business.sms;

import com.meituan.epassport.core.view.CountdownButton;

public final class CountryCountdownListener implements CountdownButton.CompletionListener {

    private final CountrySmsController controller;

    private CountryCountdownListener(CountrySmsController controller) {
        this.controller = controller;
    }

    public static CountdownButton.CompletionListener create(CountrySmsController controller) {
        return new CountryCountdownListener(controller);
    }

    @Override
    public void onCompletion() {
        controller.enableGetCodeButton();
    }
}
