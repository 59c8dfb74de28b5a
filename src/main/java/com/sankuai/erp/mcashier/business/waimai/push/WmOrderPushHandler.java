/*
 * Turns business push messages into order alerts by parsing the JSON data into a WmOrderPush and
 * routing on its type. New orders, when the print feature check passes, play an accept prompt
 * chosen by the configured accept mode, post a notification, and then pass the order id to the
 * auto-accept manager if the new-order check passes. Refund and cancel pushes play the cancel
 * prompt and post a notification, and any other type is ignored. Exceptions raised while handling
 * are caught and logged rather than passed to the caller.
 */
package com.sankuai.erp.mcashier.business.waimai.push;

import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.push.bean.PushBusinessMsg;
import com.sankuai.erp.mcashier.business.push.handler.AbstractPushMessageHandler;
import com.sankuai.erp.mcashier.business.waimai.autoaccept.AutoAcceptManager;
import com.sankuai.erp.mcashier.business.waimai.config.WaimaiConfigManager;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiFeatureChecks;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;

/**
 * 外卖消息接收类
 */
public class WmOrderPushHandler extends AbstractPushMessageHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static int sentinelValue = -1112;

    @Override
    public void handleBusinessMsg(PushBusinessMsg msg) {
        try {

            // A null parse result returns without any alert.
            WmOrderPush push = GsonUtils.fromJson2(msg.data, WmOrderPush.class);
            if (push == null) {
                return;
            }

            // For new orders the voice plays before the notification and auto-accept; accept mode
            // 2 plays the auto-accept prompt, and any other mode plays the manual one.
            if (push.type == WmPushTypeEnum.NEW.getType()) {
                // When this check fails, a new-order push is dropped entirely, with no voice, no
                // notification and no auto-accept.
                if (!WaimaiFeatureChecks.isPrintEnabled()) {
                    return;
                }

                // 新订单通知
                if (WaimaiConfigManager.getInstance().getAcceptMode()
                        != 2) {
                    // 手动接单
                    WmVoicePlayer.playManualAccept();
                } else {
                    // 自动接单
                    WmVoicePlayer.playAutoAccept();
                }
                // 弹出通知
                showNotification(push);

                // 自动处理逻辑
                autoAcceptOrder(push.orderId);
            } else if (push.type == WmPushTypeEnum.REFUND.getType() || push.type == WmPushTypeEnum.CANCEL.getType()) {
                // 退单和取消通知
                // 播放语音
                WmVoicePlayer.playOrderCancel();
                // 弹出通知
                showNotification(push);
            }

        } catch (JsonSyntaxException e) {
            // Syntax errors get an error-level log line before the verbose stack trace; all other
            // exceptions are logged at verbose level only.
            LogUtils2.error("WaimaiMsgHandler", "Json Syntax Exception");
            LogUtils2.verbose(e);
        } catch (Exception e) {
            LogUtils2.verbose(e);
        }
    }

    /**
     * 自动接单处理
     *
     * @param orderId 订单id
     */
    private void autoAcceptOrder(long orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "3c1345f7c2357b2d0d84528d09dbfa66", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "3c1345f7c2357b2d0d84528d09dbfa66", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // This gate is separate from the print check in handleBusinessMsg, so when it fails the
        // voice and notification have already been issued.
        if (!WaimaiFeatureChecks.isNewOrderEnabled()) {
            return;
        }
        AutoAcceptManager.getInstance().autoAcceptOrder(orderId);
    }

    private void showNotification(WmOrderPush push) {
        if (PatchProxy.isSupport(new Object[]{push}, this, changeQuickRedirect, false, "8a3db697eda5153089bc63dc661c7e27", 4611686018427387904L, new Class[]{WmOrderPush.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{push}, this, changeQuickRedirect, false, "8a3db697eda5153089bc63dc661c7e27", new Class[]{WmOrderPush.class}, Void.TYPE);
            return;
        }
        WmOrderNotifier.showNotification(push);
    }
}
