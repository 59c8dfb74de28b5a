/*
 * Receives the field's full text when Enter is pressed down in SearchView.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.SearchView;

public interface OnSearchListener {
    public void onSearch(String searchText);
}
