/*
 * Speaks a text string through the shared speech engine as a queued job. It turns the engine's
 * completion or error into the scheduler's callback and clears the playing flag either way.
 */
package com.sankuai.erp.job.kdxf;

import android.content.Context;

import com.sankuai.erp.job.PlayAction;
import com.sankuai.erp.job.kdxf.interfaces.SpeakerEngine;
import com.sankuai.erp.job.service.JobShedulerService;

public class KDXFPlayAction extends PlayAction {
    private String mTTS;
    public KDXFPlayAction (String onlineTTS) {
        mTTS = onlineTTS;
    }

    boolean playing = false;
    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void execute(Context context, JobShedulerService.JobCallback callback) {
        super.execute(context, callback);
        playing = true;
        playTTSVoice(context, mTTS);
    }

    private void playTTSVoice(Context context, String content) {
        JobShedulerService.logger.debug("kdxf tts content " + content);
        SpeakerEngine engine = KdxfSpeakerProvider.getSynthesizer(context);
        // With no engine, report an error so the queue moves on.
        if (engine == null) {
            playing = false;
            onPlayError();
            return;
        }
        // The engine's onStart is ignored because the parent's execute has already signalled the
        // start to the scheduler.
        engine.speak(content, new PlayCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
                // The scheduler checks its busy flag before isPlaying, so reporting completion
                // before clearing the flag still lets the next job start.
                onPlayComplete();
                playing = false;
            }

            @Override
            public void onError() {
                onPlayError();
                JobShedulerService.logger.error("ConcatPlayAction Concat Error ");
                playing = false;
            }
        });
    }

}
