// Stand-in for the erp refresh-layout library: called when the list reaches its end and more rows may be loaded.
package com.sankuai.erp.widget.refreshlayout.listener;

import com.sankuai.erp.widget.refreshlayout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
