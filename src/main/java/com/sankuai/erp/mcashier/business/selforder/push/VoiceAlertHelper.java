/*
 * Speaks self-order alerts aloud by enqueuing LoudKDXFPlayAction jobs on the application context.
 * Two entry points speak fixed tips read from string resources through playVoiceRes, and
 * playPayOrderVoice speaks text supplied by the caller. Every path uses priority 2, so these
 * alerts rank equally with one another.
 */
package com.sankuai.erp.mcashier.business.selforder.push;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.voice.LoudKDXFPlayAction;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public final class VoiceAlertHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Simple class name, used as the log tag by every method here.
     */
    private static final String TAG = VoiceAlertHelper.class.getSimpleName();

    public VoiceAlertHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9cdbfcc4c0c339fb412cd93437c6b4a", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9cdbfcc4c0c339fb412cd93437c6b4a", new Class[0], Void.TYPE);
        }
    }

    /**
     * Logs, then speaks the fixed pay-first tip; it takes no order data, so every call says the
     * same words.
     */
    public static void playVoiceOnNewOrderAuto() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "00c3fab69752b5524a4d07597aa6ac91", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "00c3fab69752b5524a4d07597aa6ac91", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "playVoiceOnNewOrderAuto");
        playVoiceRes(R.string.business_self_order_voice_tips_pay_first);
    }


    /**
     * Same as playVoiceOnNewOrderAuto but with the pay-waiting tip.
     */
    public static void playVoiceOnNewOrderWaiting() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c2229423448132f49dec7b0be80f848b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c2229423448132f49dec7b0be80f848b", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "playVoiceOnNewOrderWaiting");
        playVoiceRes(R.string.business_self_order_voice_tips_pay_waiting);
    }

    public static void playPayOrderVoice(String voiceText) {
        if (PatchProxy.isSupport(new Object[]{voiceText}, null, changeQuickRedirect, true, "c8f3e0e2f4ec52bc9ecd5df80f29a8fa", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{voiceText}, null, changeQuickRedirect, true, "c8f3e0e2f4ec52bc9ecd5df80f29a8fa", new Class[]{String.class}, Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "palyVoiceOnPayOrder");
        // Null or empty text is skipped silently, though the call is still logged above.
        if (!TextUtils.isEmpty(voiceText)) {
            // The text is spoken exactly as passed in, with no resource lookup.
            new LoudKDXFPlayAction(voiceText).setPriority(2).enqueue(ResourceUtils.getContext());
        }
    }

    /**
     * Resolves the resource id to text through the application context and enqueues it; an id that
     * is not a string resource makes getString throw.
     */
    private static void playVoiceRes(int voiceTipsRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(voiceTipsRes)}, null, changeQuickRedirect, true, "2c23ce1b15d1bd1c0ef43e4e25a5c1e4", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(voiceTipsRes)}, null, changeQuickRedirect, true, "2c23ce1b15d1bd1c0ef43e4e25a5c1e4", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "play");
        String tips = ResourceUtils.getContext().getString(voiceTipsRes);
        new LoudKDXFPlayAction(tips).setPriority(2).enqueue(ResourceUtils.getContext());
    }
}
