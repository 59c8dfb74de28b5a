package com.sankuai.erp.mcashier.commonmodule.business.voice;

/**
 * How loud an announcement plays: at the media stream's maximum, or back at the volume the user
 * had.
 */
public enum VoiceVolumeType {
    /**
     * Only picks which volume applies; the enum stores no level.
     */
    MAX,
    ORIGIN
}
