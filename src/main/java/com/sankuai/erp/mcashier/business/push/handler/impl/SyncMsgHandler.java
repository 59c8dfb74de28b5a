/*
 * Handles sync pushes by turning the body's module string into a BusinessSyncManager task id and
 * asking the manager to run that task. The push title, content and the body's extraObj play no
 * part. Exceptions are not caught here, so when the call comes through MsgDispatchHandler they end
 * in its inner catch, printed but not reported.
 */
package com.sankuai.erp.mcashier.business.push.handler.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.push.bean.PushBusinessMsg;
import com.sankuai.erp.mcashier.business.push.handler.AbstractPushMessageHandler;
import com.sankuai.erp.mcashier.business.push.handler.bean.McashierSyncMsg;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;

public class SyncMsgHandler extends AbstractPushMessageHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SyncMsgHandler() {
        // When a hot-fix patch is installed for this constructor, the call is routed to it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e650605a0151868b45c1cff18a565855", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e650605a0151868b45c1cff18a565855", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void handleBusinessMsg(PushBusinessMsg pushBusinessMsg) {
        if (PatchProxy.isSupport(new Object[]{pushBusinessMsg}, this, changeQuickRedirect, false, "e992c6b7d1e4902974255800d9840c73", 4611686018427387904L, new Class[]{PushBusinessMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pushBusinessMsg}, this, changeQuickRedirect, false, "e992c6b7d1e4902974255800d9840c73", new Class[]{PushBusinessMsg.class}, Void.TYPE);
            return;
        }
        // Parsing, resolving and triggering happen in one expression, with no null checks between
        // the steps.
        BusinessSyncManager.getInstance().syncTask(resolveTaskId(GsonUtils.fromJson2(pushBusinessMsg.data, McashierSyncMsg.class).body));
    }

    /**
     * Lookup is delegated entirely to BusinessTaskID.getTaskByValue, matching on the module
     * string.
     */
    private BusinessSyncManager.BusinessTaskID resolveTaskId(McashierSyncMsg.MsgBody msgBody) {
        if (PatchProxy.isSupport(new Object[]{msgBody}, this, changeQuickRedirect, false, "548b81113390edc113a31a73bf90cf08", 4611686018427387904L, new Class[]{McashierSyncMsg.MsgBody.class}, BusinessSyncManager.BusinessTaskID.class)) {
            return (BusinessSyncManager.BusinessTaskID) PatchProxy.accessDispatch(new Object[]{msgBody}, this, changeQuickRedirect, false, "548b81113390edc113a31a73bf90cf08", new Class[]{McashierSyncMsg.MsgBody.class}, BusinessSyncManager.BusinessTaskID.class);
        }
        return BusinessSyncManager.BusinessTaskID.getTaskByValue(msgBody.module);
    }
}
