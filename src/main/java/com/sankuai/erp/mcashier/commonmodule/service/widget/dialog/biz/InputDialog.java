package com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.biz;

import android.content.Context;
import android.view.View;

/**
 * An {@link InputBizDialog} with the names some screens use: a title, a hint and the positive
 * button's click. Like the other input dialogs, one listener gives one button, the left, shown as 确定.
 */
public class InputDialog extends InputBizDialog {

    public InputDialog(Context context) {
        super(context);
    }

    public void setTitle(CharSequence title) {
        // Null stays null; any other CharSequence loses its styling through toString.
        setTitleText(title == null ? null : title.toString());
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        // The positive button is the left one, the only button when a single listener is set.
        setLeftClickListener(listener);
    }
}
