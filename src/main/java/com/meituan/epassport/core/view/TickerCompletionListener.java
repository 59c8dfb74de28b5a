/*
 * Completion listener for CountdownButton that calls TickerInputText.updateButtonState when a
 * countdown ends, which re-enables the button only if the phone number is still valid.
 */
package com.meituan.epassport.core.view;

public final class TickerCompletionListener implements CountdownButton.CompletionListener {

    private final TickerInputText tickerText;

    private TickerCompletionListener(TickerInputText tickerText) {
        this.tickerText = tickerText;
    }

    public static CountdownButton.CompletionListener create(TickerInputText tickerText) {
        return new TickerCompletionListener(tickerText);
    }

    @Override
    public void onCompletion() {
        tickerText.updateButtonState();
    }
}
