/*
 * Text-change listener for the phone field that forwards each edited text to
 * TickerInputText.onPhoneChanged, so every edit re-checks whether the code button can be enabled.
 */
package com.meituan.epassport.core.view;

import android.text.Editable;

public final class TickerPhoneWatcher implements InputClearText.TextChangeListener {

    private final TickerInputText tickerText;

    private TickerPhoneWatcher(TickerInputText tickerText) {
        this.tickerText = tickerText;
    }

    public static InputClearText.TextChangeListener create(TickerInputText tickerText) {
        return new TickerPhoneWatcher(tickerText);
    }

    @Override
    public void onTextChanged(final Editable s) {
        tickerText.onPhoneChanged(s);
    }
}
