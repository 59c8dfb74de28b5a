package com.meituan.erp.widgets.alert.builder;

import com.meituan.erp.widgets.alert.AlertView;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;

/**
 * Older interface of the full alert builder (see {@link FullAlertBuilder}).
 */
public interface AlertBuilder {
    /**
     * Gives callers of this interface the same builder as AlertBuilders.fullBuilder.
     */
    static FullAlertBuilder create(android.content.Context context) {
        return AlertBuilders.fullBuilder(context);
    }

    AlertBuilder setMessage(String message);

    AlertBuilder setRightText(String text);

    AlertBuilder setLeftListener(OnAlertButtonClickListener listener);

    AlertBuilder setRightListener(OnAlertButtonClickListener listener);

    AlertView build();
}
