// Stand-in for the voice recognition SDK: press-and-hold recording on a view (press starts, release completes, sliding off the view cancels).
package com.sankuai.erp.component.voice.recognizer.listener;

import android.view.MotionEvent;
import android.view.View;

public class VoiceRecordTouchListener implements View.OnTouchListener {
    private final OnRecordListener listener;
    private boolean cancelled;

    public VoiceRecordTouchListener(View view, OnRecordListener listener) {
        this.listener = listener;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelled = false;
                listener.startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!cancelled && !inside(v, event)) {
                    cancelled = true;
                    listener.cancelRecord();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!cancelled) {
                    listener.completeRecord();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!cancelled) {
                    cancelled = true;
                    listener.cancelRecord();
                }
                return true;
            default:
                return false;
        }
    }

    private static boolean inside(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        return x >= 0 && y >= 0 && x <= v.getWidth() && y <= v.getHeight();
    }

    public interface OnRecordListener {
        void startRecord();

        void completeRecord();

        void cancelRecord();

        void closeRecord();
    }
}
