/*
 * An EditText that gives a scan manager the first look at each key event before the input method
 * does. The view's id identifies which field the event came from. Two flags control the behaviour:
 * one turns the interception off entirely, and one lets consumed scan keys still reach the normal
 * text input path. Numeric-keypad Enter is swallowed when the manager does not take the event.
 */
package com.sankuai.erp.scangun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sankuai.erp.scangun.manager.ScanManager;

public class ScanGunEditText extends EditText {
    private static final String TAG = ScanGunEditText.class.getSimpleName();
    /**
     * Defaults: scanning is on, and keys taken by the scan manager are hidden from the text field.
     */
    private boolean inputDirectShow = false;
    private boolean scanGunEnabled = true;

    public ScanGunEditText(Context context) {
        super(context);
    }

    public ScanGunEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanGunEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanGunEnable(boolean enabled) {
        this.scanGunEnabled = enabled;
    }

    public void setScanGunInputDirectShow(boolean enabled) {
        this.inputDirectShow = enabled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent: " + event.getAction());
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEventPreIme: action: " + event.getAction() + " | keyCode: " + event.getKeyCode());
        if (!scanGunEnabled) {
            return super.dispatchKeyEventPreIme(event);
        }
        if (ScanManager.getInstance().handleKeyEventWithId(event, getId())) {
            // Returning true consumes the key so it never reaches the field. With direct show on,
            // the manager has still handled the key, but it also goes through normal dispatch so
            // the text appears.
            if (!inputDirectShow) {
                return true;
            } else {
                //键盘事件
                return super.dispatchKeyEventPreIme(event);
            }
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                //拦截小键盘回车键
                return true;
            }
            return super.dispatchKeyEventPreIme(event);
        }
    }
}
