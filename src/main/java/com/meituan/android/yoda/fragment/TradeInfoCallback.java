/*
 * Receives the page-info fetch that TradeNumberFragment starts from onViewCreated. If parseData
 * yields a non-null String, the keyboard opens on the order-id field after 300 ms. If instead the
 * result has status 0 and an error object, that error goes to handleError. Any other failure shows
 * a network error toast while the page is open. Transport errors go straight to handleError.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.util.YodaUtils;

public class TradeInfoCallback implements DataCallback<YodaResult> {
    final TradeNumberFragment fragment;

    TradeInfoCallback(final TradeNumberFragment tradeNumberFragment) {
        this.fragment = tradeNumberFragment;
    }

    @Override
    public void onSuccess(String requestCode, YodaResult yodaResult) {
        this.fragment.hideLoading();
        // The branch order matters: a parsable payload wins even when the error field is also set.
        if (this.fragment.parseData(yodaResult, String.class) != null) {
            this.fragment.postDelayed(this::showKeyboard, 300L);
        } else if (yodaResult.status == 0 && yodaResult.error != null) {
            this.fragment.handleError(requestCode, yodaResult.error, false);
        } else if (!this.fragment.isPageClosed()) {
            YodaUtils.showToastById(this.fragment.getActivity(), R.string.yoda_error_net);
        }
    }

    final void showKeyboard() {
        ViewUtils.showSoftKeyboard(this.fragment.editText);
    }

    @Override
    public void onError(String requestCode, Error error) {
        this.fragment.hideLoading();
        this.fragment.handleError(requestCode, error, false);
    }
}
