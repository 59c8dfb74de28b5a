// Stand-in for the erp refresh-layout library: called when the user pulls the list down (or autoRefresh runs).
package com.sankuai.erp.widget.refreshlayout.listener;

import com.sankuai.erp.widget.refreshlayout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
