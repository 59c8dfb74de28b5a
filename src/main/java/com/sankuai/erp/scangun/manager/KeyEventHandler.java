/*
 * Turns a burst of key events from a scanner into one string and reports it to a ScanListener.
 * handleKeyEvent asks InputDeviceManager whether the event's device is a scanner; if so
 * processKeyEvent tracks Shift, appends each key press's character to a buffer and schedules
 * finishScan on the main looper. Enter finishes the scan at once, otherwise it finishes 500 ms
 * after the last key press; finishScan reports the buffer and clears it for the next scan.
 */
package com.sankuai.erp.scangun.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Usage: 输入设备KeyEvent的分析类
 */
public final class KeyEventHandler {

    private static final String TAG = "h";

    private boolean shiftPressed = false;
    private StringBuffer scanBuffer;
    private Handler handler;

    private final FinishScanTask finishScanTask;

    private ScanListener scanListener;

    private boolean scanInProgress = false;

    KeyEventHandler(ScanListener scanListener) {
        this.shiftPressed = false;
        this.scanBuffer = new StringBuffer();
        this.handler = new Handler(Looper.getMainLooper());
        this.finishScanTask = new FinishScanTask();
        this.scanListener = scanListener;
        // Fills the device maps now, so isScanDevice can recognise scanners from the first key
        // event.
        InputDeviceManager.getInstance().refreshDevices();
    }

    boolean handleKeyEvent(KeyEvent event, int id) {
        Log.d(TAG, "onKeyEvent action: " + event.getAction() + " | keycode: " + event.getKeyCode());
        if (isScanDevice(event)) {
            processKeyEvent(event, id);
            // Scanner events are consumed; all others return false so the caller handles them as
            // normal input.
            return true;
        }
        return false;
    }

    boolean isScanDevice(KeyEvent event) {
        return InputDeviceManager.getInstance().isScanGunEvent(event);
    }

    void processKeyEvent(KeyEvent event, int id) {
        int code = event.getKeyCode();
        // Runs before the action check so that releasing Shift, an ACTION_UP event, also clears
        // the flag.
        updateShiftState(event);

        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }

        // The first key press after a finished scan starts a new one and triggers onScanStart
        // once.
        if (!scanInProgress) {
            scanInProgress = true;
            if (scanListener != null) {
                scanListener.onScanStart(id);
            }
        }

        char ch = translateKeyCode(event);
        // Keys with no mapping, such as Shift or Enter, add nothing to the buffer.
        if (ch != 0) {
            scanBuffer.append(ch);
        }
        // The single task is reused: each key overwrites its id and cancels any pending run, so
        // only the last key's schedule counts. Example: keys 1, 2, 3 then Enter post the finish
        // with buffer 123; without Enter it runs 500 ms after the 3.
        finishScanTask.setScanId(id);
        handler.removeCallbacks(finishScanTask);
        if (code == KeyEvent.KEYCODE_ENTER) {
            handler.post(finishScanTask);
        } else {
            handler.postDelayed(finishScanTask, 500);
        }
    }

    private void updateShiftState(KeyEvent event) {
        int code = event.getKeyCode();
        if (code == KeyEvent.KEYCODE_SHIFT_RIGHT || code == KeyEvent.KEYCODE_SHIFT_LEFT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                shiftPressed = true;
            } else {
                shiftPressed = false;
            }
        }
    }

    private char translateKeyCode(KeyEvent event) {
        char ch = 0;

        int code = event.getKeyCode();
        if (code >= KeyEvent.KEYCODE_A && code <= KeyEvent.KEYCODE_Z) {
            // Letter key codes are consecutive, so the offset from KEYCODE_A picks the letter:
            // KEYCODE_C with Shift held gives 'A' + 2 = 'C'.
            ch = (char) ((shiftPressed ? 'A' : 'a') + (code - KeyEvent.KEYCODE_A));

        } else if (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9) {
            ch = (char) ('0' + (code - KeyEvent.KEYCODE_0));

        } else {
            // Slash and period ignore Shift; any other key code yields 0.
            switch (code) {
                case KeyEvent.KEYCODE_SLASH:
                    ch = '/';
                    break;
                case KeyEvent.KEYCODE_PERIOD:
                    ch = '.';
                    break;
                case KeyEvent.KEYCODE_MINUS:
                    ch = shiftPressed ? '_' : '-';
                    break;
                case KeyEvent.KEYCODE_BACKSLASH:
                    ch = shiftPressed ? '|' : '\\';
                    break;
            }
        }

        return ch;
    }

    private void finishScan(int id) {
        String scanCode = scanBuffer.toString();
        Log.d(TAG, "Scan result: " + scanCode);
        // An empty buffer, for example when only Enter arrived, is still reported as an empty
        // string.
        if (scanListener != null) {
            scanListener.onScanFinish(scanCode, id);
        }
        scanBuffer.setLength(0);
        scanInProgress = false;
    }

    private class FinishScanTask implements Runnable {
        private int scanId = -1;

        public FinishScanTask(int scanId) {
            this.scanId = scanId;
        }

        public FinishScanTask() {
            this(-1);
        }

        public void setScanId(int scanId) {
            this.scanId = scanId;
        }

        @Override
        public void run() {
            finishScan(scanId);
        }
    }
}
