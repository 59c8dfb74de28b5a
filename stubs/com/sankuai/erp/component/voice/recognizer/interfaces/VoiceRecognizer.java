// Stand-in for the voice recognition SDK: a speech recognizer session.
package com.sankuai.erp.component.voice.recognizer.interfaces;

public interface VoiceRecognizer {
    void setRecognizerListener(RecognizerListener listener, boolean active);

    void startRecognize();

    void stopRecognize();

    void release();

    void destroy();
}
