/*
 * Switches the media stream between its maximum and a remembered earlier level around loud
 * announcement playback. MAX saves the current stream volume in originVolume and then sets the
 * maximum, and ORIGIN writes originVolume back. That static field is the only state and every
 * caller shares it, so each ORIGIN restores whatever the latest MAX saved.
 */
package com.sankuai.erp.mcashier.commonmodule.business.voice;

import android.content.Context;
import android.media.AudioManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.util.ELog;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public final class VoiceVolumeController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = LoudMediaPlayAction.class.getName();
    /**
     * Starts at 50, which ORIGIN applies if it runs before any MAX.
     */
    private static int originVolume = 50;

    public static void adjustVolume(VoiceVolumeType voiceVolumeType) {
        if (PatchProxy.isSupport(new Object[]{voiceVolumeType}, null, changeQuickRedirect, true, "aa133e0bb2863321ce7d468c09e859d3", 4611686018427387904L, new Class[]{VoiceVolumeType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{voiceVolumeType}, null, changeQuickRedirect, true, "aa133e0bb2863321ce7d468c09e859d3", new Class[]{VoiceVolumeType.class}, Void.TYPE);
            return;
        }
        try {
            Context context = ResourceUtils.getContext();
            // Without a context or audio service the call returns quietly and the volume is
            // unchanged.
            if (context == null) {
                return;
            }
            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
            int i = -1;
            if (audioManager == null) {
                return;
            }
            switch (voiceVolumeType) {
                case ORIGIN:
                    i = originVolume;
                    break;
                case MAX:
                    // Stream 3 is the platform's music stream; its level is saved before being
                    // overwritten.
                    originVolume = audioManager.getStreamVolume(3);
                    i = audioManager.getStreamMaxVolume(3);
                    break;
            }
            // i stays -1 for any type other than ORIGIN or MAX, leaving the volume untouched.
            if (i == -1) {
                return;
            }
            // Flag 0 changes the level without showing the system volume UI.
            audioManager.setStreamVolume(3, i, 0);
        } catch (Exception e) {
            // Any exception is logged with its trace, so a volume failure never stops the playback
            // that called this.
            ELog.errorWithTrace(TAG, "set volume error", e);
        }
    }
}
