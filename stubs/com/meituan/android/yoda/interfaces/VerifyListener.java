// Stand-in for the verification SDK's screen listener: the outcome of a check, or a move to another check or page.
package com.meituan.android.yoda.interfaces;

import android.os.Bundle;

import com.meituan.android.yoda.YodaListener;

public interface VerifyListener extends YodaListener {
    /**
     * Go on with another verification: listIndex is the method group (index into the request's
     * verify methods) to show next.
     */
    void onNextVerify(String requestCode, int listIndex, Bundle extra);

    /**
     * Open a helper page of the flow (country code list, web page, other ways, customer service),
     * named by its page code.
     */
    void onSwitchPage(String requestCode, int pageCode, Bundle extra);
}
