/*
 * Receives true when the search field is focused and non-empty, otherwise false.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.SearchView;

public interface OnClearBtnVisibilityListener {
    void onVisibilityChanged(boolean show);
}
