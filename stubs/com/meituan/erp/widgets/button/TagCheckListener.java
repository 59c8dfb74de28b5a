// Stand-in for the erp widgets tag listener: told when a tag's checked state changes.
package com.meituan.erp.widgets.button;

import android.view.View;

public interface TagCheckListener {
    /**
     * @param byCode true when the change came from setCheck in code, false when the user tapped the tag
     */
    void onCheckChanged(View v, boolean isChecked, boolean byCode);
}
