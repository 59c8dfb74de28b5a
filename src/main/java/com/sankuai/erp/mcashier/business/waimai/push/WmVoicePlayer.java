/*
 * Speaks short order alerts: each public method picks a string resource and passes it to
 * playVoice, which queues that text through a LoudKDXFPlayAction on the application context. Every
 * method first asks PatchProxy whether a redirect in changeQuickRedirect should run instead, and
 * in that case it plays nothing itself.
 */
package com.sankuai.erp.mcashier.business.waimai.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.voice.LoudKDXFPlayAction;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * 外卖播放语音的组件
 */
public final class WmVoicePlayer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * WmOrderPushHandler picks this prompt for new orders whenever the accept mode is not 2;
     * playAutoAccept covers mode 2.
     */
    public static void playManualAccept() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "488c34a1951c9a9c73be181720e360fa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "488c34a1951c9a9c73be181720e360fa", new Class[0], Void.TYPE);
        } else {
            playVoice(R.string.business_waimai_sound_accept_manuel);
        }
    }

    public static void playAutoAccept() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3f439eac7009abae0027f39929d95e35", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3f439eac7009abae0027f39929d95e35", new Class[0], Void.TYPE);
        } else {
            playVoice(R.string.business_waimai_sound_accept_auto);
        }
    }

    public static void playAcceptFail() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "05ac93039df1459060b16580c60244f2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "05ac93039df1459060b16580c60244f2", new Class[0], Void.TYPE);
        } else {
            playVoice(R.string.business_waimai_sound_accept_fail);
        }
    }

    /**
     * WmOrderPushHandler uses this prompt for both refund and cancel pushes.
     */
    public static void playOrderCancel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cb0c9961dc124dad2900662bc4699600", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cb0c9961dc124dad2900662bc4699600", new Class[0], Void.TYPE);
        } else {
            playVoice(R.string.business_waimai_sound_order_cancel);
        }
    }

    /**
     * The spoken text is the resolved string itself, so changing what is said means changing the
     * resource; every prompt is queued with priority 2 through enqueue rather than played at once.
     */
    private static void playVoice(int resourceId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId)}, null, changeQuickRedirect, true, "fe875796117e31370e18ace291656872", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resourceId)}, null, changeQuickRedirect, true, "fe875796117e31370e18ace291656872", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            String executedContent = ResourceUtils.getContext().getString(resourceId);
            new LoudKDXFPlayAction(executedContent).setPriority(2).enqueue(ResourceUtils.getContext());
        }
    }

}
