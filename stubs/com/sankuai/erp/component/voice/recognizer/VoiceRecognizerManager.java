// Stand-in for the voice recognition SDK: there is no speech engine, so nothing is ever recognised; stopping a session tells the listener it stopped.
package com.sankuai.erp.component.voice.recognizer;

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
