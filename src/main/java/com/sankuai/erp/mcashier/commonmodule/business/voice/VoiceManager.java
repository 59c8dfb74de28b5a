package com.sankuai.erp.mcashier.commonmodule.business.voice;

import android.content.Context;
import android.content.Intent;

import com.sankuai.erp.job.service.JobShedulerService;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * Control of the voice queue: announcements (VoiceAnnouncer) run as jobs of JobShedulerService.
 */
public final class VoiceManager {

    private static final VoiceManager INSTANCE = new VoiceManager();

    private VoiceManager() {
    }

    public static VoiceManager getInstance() {
        return INSTANCE;
    }

    /** Stops the voice job service, dropping the announcements still queued. */
    public void stop() {
        Context context = ResourceUtils.getContext();
        // This is a no-op when there is no context or the service is not running, so stop() can be
        // called repeatedly.
        if (context != null && JobShedulerService.serviceRunning) {
            context.stopService(new Intent(context, JobShedulerService.class));
        }
    }
}
