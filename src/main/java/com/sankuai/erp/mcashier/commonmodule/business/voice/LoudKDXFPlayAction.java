/*
 * Speaks a text through the inherited KDXFPlayAction while the media volume is held at its maximum
 * for the length of playback. execute first has VoiceVolumeController record the current volume
 * and raise it, then hands off to the superclass. onPlayComplete and onPlayError both restore the
 * recorded volume before their superclass handling, so the level comes back whichever way playback
 * ends. VoiceAnnouncer queues instances of this class for its spoken announcements.
 */
package com.sankuai.erp.mcashier.commonmodule.business.voice;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.job.kdxf.KDXFPlayAction;
import com.sankuai.erp.job.service.JobShedulerService;

public class LoudKDXFPlayAction extends KDXFPlayAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = LoudKDXFPlayAction.class.getName();

    /**
     * The text goes to the superclass unchanged; this subclass keeps no state of its own.
     */
    public LoudKDXFPlayAction(String text) {
        super(text);
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "d4667850e05abd226cda4f7a3cc3f1b0", 6917529027641081856L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "d4667850e05abd226cda4f7a3cc3f1b0", new Class[]{String.class}, Void.TYPE);
        }
    }

    @Override
    public void execute(Context context, JobShedulerService.JobCallback jobCallback) {
        if (PatchProxy.isSupport(new Object[]{context, jobCallback}, this, changeQuickRedirect, false, "7053138c82650d649dc49b1e360c29ea", 4611686018427387904L, new Class[]{Context.class, JobShedulerService.JobCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, jobCallback}, this, changeQuickRedirect, false, "7053138c82650d649dc49b1e360c29ea", new Class[]{Context.class, JobShedulerService.JobCallback.class}, Void.TYPE);
            return;
        }
        // Raising the volume before super.execute makes playback start loud, and the level read at
        // this point is what ORIGIN later writes back.
        VoiceVolumeController.adjustVolume(VoiceVolumeType.MAX);
        super.execute(context, jobCallback);
    }

    @Override
    public void onPlayComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "baf6ac9ce7fb82b32f730de82e20bf99", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "baf6ac9ce7fb82b32f730de82e20bf99", new Class[0], Void.TYPE);
            return;
        }
        // Restoring before the superclass callback means the volume is back even if that callback
        // throws.
        VoiceVolumeController.adjustVolume(VoiceVolumeType.ORIGIN);
        super.onPlayComplete();
    }

    @Override
    public void onPlayError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16ede6f2c683249142b1e319ad839110", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16ede6f2c683249142b1e319ad839110", new Class[0], Void.TYPE);
            return;
        }
        // The error path must restore as well, or a failed playback would leave the device at
        // maximum volume.
        VoiceVolumeController.adjustVolume(VoiceVolumeType.ORIGIN);
        super.onPlayError();
    }
}
