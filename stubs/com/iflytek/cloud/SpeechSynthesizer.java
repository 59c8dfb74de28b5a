// Stand-in for the iFlytek text-to-speech engine: no audio; each utterance is recorded and reported back through the listener (begin, progress, completed) on a worker thread.
package com.iflytek.cloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {

    private static SpeechSynthesizer sInstance;
    private static final List<String> SPOKEN = new ArrayList<>();

    private final Map<String, String> parameters = new HashMap<>();

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        if (listener != null) {
            listener.onInit(0);
        }
        return sInstance;
    }

    public static synchronized SpeechSynthesizer getSynthesizer() {
        return sInstance;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        synchronized (SPOKEN) {
            SPOKEN.add(text);
        }
        // onBufferProgress never fires here, and progress jumps straight to 100; the iFlytek
        // engine reports buffering and progress as it synthesizes.
        new Thread("tts-standin") {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onSpeakBegin();
                int length = text == null ? 0 : text.length();
                listener.onSpeakProgress(100, 0, length);
                listener.onCompleted(null);
            }
        }.start();
        return 0;
    }

    /** Every text spoken so far, in order (for runs and tests). */
    public static List<String> getSpokenTexts() {
        synchronized (SPOKEN) {
            return new ArrayList<>(SPOKEN);
        }
    }
}
