/*
 * Fallback ExtendedMessageHandler that dispatches nothing: a message that reaches its body is only
 * reported to BusinessTypes.push as def_push_msg_format_error, with its raw content.
 */
package com.sankuai.erp.mcashier.business.push.handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.xpush.handler.ExtendedMessageHandler;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;

public class DefaultPushHandler implements ExtendedMessageHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DefaultPushHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4c5172a39c6e789bc9f5ff57d7be2b3", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4c5172a39c6e789bc9f5ff57d7be2b3", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onMessage(String title, String content, IPushTunnel.TunnelType type) {
        // If PatchProxy reports a replacement through changeQuickRedirect, the replacement handles
        // the message and the report below is skipped.
        if (PatchProxy.isSupport(new Object[]{title, content, type}, this, changeQuickRedirect, false, "dc2573408662883fe7ed8d65e26f04d1", 4611686018427387904L, new Class[]{String.class, String.class, IPushTunnel.TunnelType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, content, type}, this, changeQuickRedirect, false, "dc2573408662883fe7ed8d65e26f04d1", new Class[]{String.class, String.class, IPushTunnel.TunnelType.class}, Void.TYPE);
            return;
        }
        // Uses the same event and error keys as a parse failure in AbstractPushMessageHandler, so
        // the two kinds of report cannot be told apart by key; the title and tunnel type are not
        // recorded.
        BusinessTypes.push.reportError("def_push_dispatch", "def_push_msg_format_error", content);

    }
}
