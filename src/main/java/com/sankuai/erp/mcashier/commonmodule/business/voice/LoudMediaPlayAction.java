/*
 * Plays a raw sound resource through the inherited MediaPlayAction with the media volume raised to
 * maximum while it plays. execute asks VoiceVolumeController to save the current level and go to
 * maximum before delegating to the superclass. Both ways playback can end, completion and error,
 * put the saved level back and then run the superclass handler. VoiceAnnouncer uses it for the
 * ding sound, passing a raw resource id.
 */
package com.sankuai.erp.mcashier.commonmodule.business.voice;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.job.MediaPlayAction;
import com.sankuai.erp.job.service.JobShedulerService;

public class LoudMediaPlayAction extends MediaPlayAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = LoudMediaPlayAction.class.getName();

    /**
     * The int is handed straight to the superclass; VoiceAnnouncer passes R.raw.ding_pay_sound
     * here.
     */
    public LoudMediaPlayAction(int i) {
        super(i);
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "04f95a0a77e90b3991080898a63234b1", 6917529027641081856L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "04f95a0a77e90b3991080898a63234b1", new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void execute(Context context, JobShedulerService.JobCallback jobCallback) {
        if (PatchProxy.isSupport(new Object[]{context, jobCallback}, this, changeQuickRedirect, false, "0b0e4b3062be5fff1393fa82d9162cb8", 4611686018427387904L, new Class[]{Context.class, JobShedulerService.JobCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, jobCallback}, this, changeQuickRedirect, false, "0b0e4b3062be5fff1393fa82d9162cb8", new Class[]{Context.class, JobShedulerService.JobCallback.class}, Void.TYPE);
            return;
        }
        // MAX must precede super.execute so the sound starts at full volume; it also captures the
        // level that ORIGIN restores.
        VoiceVolumeController.adjustVolume(VoiceVolumeType.MAX);
        super.execute(context, jobCallback);
    }

    @Override
    public void onPlayComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eab77ebdd4e4c3f6708c46d5afe10884", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eab77ebdd4e4c3f6708c46d5afe10884", new Class[0], Void.TYPE);
            return;
        }
        // The saved level is restored first, so it is not lost if the superclass completion
        // handler throws.
        VoiceVolumeController.adjustVolume(VoiceVolumeType.ORIGIN);
        super.onPlayComplete();
    }

    @Override
    public void onPlayError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "110a85e07e3c39e194e9ae915ecbd351", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "110a85e07e3c39e194e9ae915ecbd351", new Class[0], Void.TYPE);
            return;
        }
        // Errors restore the volume too, so a sound that fails to play does not leave the stream
        // at maximum.
        VoiceVolumeController.adjustVolume(VoiceVolumeType.ORIGIN);
        super.onPlayError();
    }
}
