/*
 * Click listener for the countdown button that forwards to TickerInputText.onButtonClick, which
 * only passes the click on to the caller's ClickListener.
 */
package com.meituan.epassport.core.view;

import android.view.View;

public final class TickerClickListener implements View.OnClickListener {

    private final TickerInputText tickerText;

    private TickerClickListener(TickerInputText tickerText) {
        this.tickerText = tickerText;
    }

    public static View.OnClickListener create(TickerInputText tickerText) {
        return new TickerClickListener(tickerText);
    }

    @Override
    public void onClick(final View v) {
        tickerText.onButtonClick(v);
    }

}
