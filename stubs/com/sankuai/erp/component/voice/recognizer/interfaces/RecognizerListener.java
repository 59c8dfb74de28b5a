// Stand-in for the voice recognition SDK: what a recognizer tells its listener.
package com.sankuai.erp.component.voice.recognizer.interfaces;

public interface RecognizerListener {
    void onVolumeChanged(int volume);

    void onRecognizerSuccess2(String text);

    void onQuickClick();

    void onSpeakLouder();

    void onNetworkError();

    void onRecognizerStop();
}
