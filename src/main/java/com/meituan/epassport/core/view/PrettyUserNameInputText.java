/*
 * A login-history input that shows the popup whenever the parent asks, regardless of focus, and
 * lays the popup out with poplist_item rows.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.R;

public class PrettyUserNameInputText extends UserNameInputText {
    public PrettyUserNameInputText(Context context) {
        super(context);
    }

    public PrettyUserNameInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrettyUserNameInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void updateTouchBounds() {
        popupWindow.showAnchoredWithLayout(this, items, R.layout.poplist_item);
    }

    @Override
    protected void showPopupIfFocused() {
        showPopup();
    }

    @Override
    protected void showPopup() {
        // Nothing is shown while the right icon is hidden or the list is empty, as happens when no
        // history was loaded.
        if (isRightIconVisible() && !isItemsEmpty()) {
            popupWindow.showPopup(true);
        }
    }
}
