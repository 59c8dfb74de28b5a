package com.sankuai.erp.mcashier.commonmodule.service.sync;

import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

import java.util.List;

/**
 * 支付方式同步模块，定义收银台支付方式获取接口
 */
public interface PayTypeSyncSource {

    /**
     * 获取支付方式列表，返回异步任务对象
     */
    AbstractSyncTask<List<McashierPayTypeGroup>> loadPayTypeGroups(AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>> listener);

    /**
     * 刷新支付方式列表
     */
    void refreshPayTypeGroups(AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>> listener);

}
