package com.meituan.epassport.modules.signup;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 60-second countdown on the "get code" button of the sign-up screen; the button is disabled
 * until it ends.
 */
public class SignUpCountdown {

    public static void start(final TextView button) {
        // A null button starts no timer.
        if (button == null) {
            return;
        }
        // Captured before the countdown changes the text, so onFinish can restore it.
        final CharSequence label = button.getText();
        button.setEnabled(false);
        // 60 000 ms in total, with a tick every 1 000 ms.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds rounded down: 59 999 ms left shows "59s".
                button.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                button.setText(label);
                button.setEnabled(true);
            }
        }.start();
    }
}
