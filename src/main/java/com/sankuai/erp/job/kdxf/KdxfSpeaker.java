/*
 * Wraps one process-wide iFlytek SpeechSynthesizer, configured once for a cloud voice, and relays
 * its listener events to the PlayCallback given to the latest speak call. If setup throws, the
 * exception is swallowed and the synthesizer stays null, so each speak reports an error at once.
 */
package com.sankuai.erp.job.kdxf;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.sankuai.erp.component.kdxflibs.KdxfLibs;
import com.sankuai.erp.job.kdxf.interfaces.SpeakerEngine;

public final class KdxfSpeaker implements SpeakerEngine {
    /**
     * Each speak call overwrites this field; the single listener reports to whichever callback was
     * stored last.
     */
    private PlayCallback callback;
    private SpeechSynthesizer synthesizer;

    private SynthesizerListener listener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            if (callback != null) {
                callback.onStart();
            }
        }

        // A pause is reported to the caller as completion.
        @Override
        public void onSpeakPaused() {
            if (callback != null) {
                callback.onComplete();
            }
        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        // The SpeechError argument is not checked, so the caller gets onComplete whether synthesis
        // ended normally or with an error.
        @Override
        public void onCompleted(SpeechError speechError) {
            if (callback != null) {
                callback.onComplete();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }
    };

    @Override
    public void speak(String ttsContent, PlayCallback callback) {
        this.callback = callback;
        if (this.synthesizer != null) {
            this.synthesizer.startSpeaking(ttsContent, this.listener);
        } else if (this.callback != null) {
            this.callback.onError();
        }
    }

    public static KdxfSpeaker getInstance(Context context) {
        // Double-checked lazy creation: the first caller's context initialises the engine, and
        // later contexts are ignored.
        if (instance == null) {
            synchronized (KdxfSpeaker.class) {
                if (instance == null) {
                    instance = new KdxfSpeaker(context);
                }
            }
        }
        return instance;
    }

    private static KdxfSpeaker instance;

    private KdxfSpeaker(Context context) {
        this.initialize(context);
    }

    private void initialize(Context context) {
        try {
            KdxfLibs.getInstance().init(context, "YOUR_KDXF_APP_ID", false);
            this.synthesizer = SpeechSynthesizer.createSynthesizer(KdxfLibs.getInstance().getContext(), null);

            // The null check skips configuration when no synthesizer was created.
            if (this.synthesizer != null) {
                synthesizer.setParameter("voice_name", "xiaoyan");
                synthesizer.setParameter("speed", "50");
                synthesizer.setParameter("volume", "80");
                synthesizer.setParameter("engine_type", "cloud");
            }
        } catch (Exception e) {
        }
    }
}
