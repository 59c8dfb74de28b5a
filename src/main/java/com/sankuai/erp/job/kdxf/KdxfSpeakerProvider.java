/*
 * Hands out the shared KdxfSpeaker as a SpeakerEngine, creating it on first use.
 */
package com.sankuai.erp.job.kdxf;

import android.content.Context;

import com.sankuai.erp.job.kdxf.interfaces.SpeakerEngine;

public final class KdxfSpeakerProvider {
    public static SpeakerEngine getSynthesizer(Context context) {
        return KdxfSpeaker.getInstance(context);
    }
}
