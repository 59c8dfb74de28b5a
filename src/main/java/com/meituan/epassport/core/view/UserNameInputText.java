/*
 * A popup input listing the login history from AccountPrefs; the right icon appears only when
 * history exists, and the first entry may prefill the field.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.core.view.basis.PopWindowInputText;
import com.meituan.epassport.utils.AccountPrefs;

import java.util.List;

public class UserNameInputText extends PopWindowInputText {
    public UserNameInputText(Context context) {
        super(context);
    }

    public UserNameInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserNameInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initPaints() {
        List<String> items = AccountPrefs.getLoginHistory(getContext());
        boolean isItemsEmpty = items == null || items.isEmpty();
        // Icon visibility is set before super.initPaints runs; null or empty history hides it.
        setRightCompoundDrawableVisibility(!isItemsEmpty);

        super.initPaints();

        if (!isItemsEmpty) setItems(items);

        // clearContentFirstTime is inherited; when it is false, the first history entry, if any,
        // becomes the text.
        if (!clearContentFirstTime) {
            if (items != null && items.size() > 0) setText(items.get(0));
        }
    }

    @Override
    protected void onIconClicked() {
        // Reloads the history on each icon click so entries saved after initPaints appear.
        setItems(AccountPrefs.getLoginHistory(getContext()));
    }
}
