// Stand-in for the voice recognition SDK: no speech engine; what hear(text) says the microphone heard during a session is the result; stopping a session tells the listener it stopped.
package com.sankuai.erp.component.voice.recognizer;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.erp.component.voice.recognizer.interfaces.RecognizerListener;
import com.sankuai.erp.component.voice.recognizer.interfaces.VoiceRecognizer;

public final class VoiceRecognizerManager implements VoiceRecognizer {
    private static final VoiceRecognizerManager INSTANCE = new VoiceRecognizerManager();

    private RecognizerListener listener;
    private boolean recognizing;

    private VoiceRecognizerManager() {
    }

    public static VoiceRecognizer getInstance() {
        return INSTANCE;
    }

    /** What the microphone hears: while a session is recognizing, the listener gets it as the result, on the main thread. */
    public static void hear(final String text) {
        final RecognizerListener current;
        synchronized (INSTANCE) {
            if (!INSTANCE.recognizing || INSTANCE.listener == null) {
                return;
            }
            current = INSTANCE.listener;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onRecognizerSuccess2(text);
            }
        });
    }

    @Override
    public synchronized void setRecognizerListener(RecognizerListener listener, boolean active) {
        this.listener = listener;
    }

    @Override
    public synchronized void startRecognize() {
        recognizing = true;
    }

    @Override
    public void stopRecognize() {
        RecognizerListener current;
        synchronized (this) {
            if (!recognizing) {
                return;
            }
            recognizing = false;
            current = listener;
        }
        if (current != null) {
            current.onRecognizerStop();
        }
    }

    @Override
    public synchronized void release() {
        recognizing = false;
        listener = null;
    }

    @Override
    public void destroy() {
        release();
    }
}
