/*
 * Countdown completion callback for the PhoneSmsController. When the CountdownButton finishes
 * counting, it asks the controller to re-enable the get-code button. The countdown itself starts
 * from resetCountdown after a successful send.
 */
package com.meituan.epassport.core.business.sms;

import com.meituan.epassport.core.view.CountdownButton;

public final class PhoneCountdownListener implements CountdownButton.CompletionListener {

    private final PhoneSmsController controller;

    private PhoneCountdownListener(PhoneSmsController controller) {
        this.controller = controller;
    }

    public static CountdownButton.CompletionListener create(PhoneSmsController controller) {
        return new PhoneCountdownListener(controller);
    }

    @Override
    public void onCompletion() {
        controller.enableGetCodeButton();
    }
}
