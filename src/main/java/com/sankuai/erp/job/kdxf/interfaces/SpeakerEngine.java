/*
 * Speaks text and reports its progress through the given PlayCallback.
 */
package com.sankuai.erp.job.kdxf.interfaces;

import com.sankuai.erp.job.kdxf.PlayCallback;

public interface SpeakerEngine {
    void speak(String ttsContent, PlayCallback callback);
}
