package com.sankuai.erp.scangun.core;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the key events of a scan gun into codes: characters are collected from the first key
 * down, Enter ends the code and hands it to the registered listeners. Keys from other devices are
 * left alone.
 */
public final class ScanGunDispatcher {
    public static final int CODE_TYPE_SCAN_GUN = 0;
    private static final ScanGunDispatcher INSTANCE = new ScanGunDispatcher();
    private final List<ScanResultListener> listeners = new ArrayList<>();
    private final StringBuilder buffer = new StringBuilder();

    private ScanGunDispatcher() {
    }

    public static ScanGunDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(ScanResultListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ScanResultListener listener) {
        listeners.remove(listener);
    }

    /**
     * @return true when the event came from a scan gun and was taken
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Events from other devices, or with no listener registered, return false so normal key
        // handling still gets them.
        if (event == null || listeners.isEmpty() || !ScanGunManager.getInstance().isScanGun(event.getDevice())) {
            return false;
        }
        // Key up and other actions are taken but ignored, so each key counts once, on its down
        // event.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            String code = buffer.toString();
            buffer.setLength(0);
            // An Enter with nothing collected is taken but reports no code.
            if (code.length() > 0) {
                // Listeners are called from a copy, so one may unregister itself inside the
                // callback.
                for (ScanResultListener listener : new ArrayList<>(listeners)) {
                    listener.onScanFinish(code, CODE_TYPE_SCAN_GUN);
                }
            }
            return true;
        }
        int ch = event.getUnicodeChar();
        // Keys without a character, such as Shift, give 0 and are skipped. onScanStart fires only
        // on the first character of a code.
        if (ch != 0) {
            if (buffer.length() == 0) {
                for (ScanResultListener listener : new ArrayList<>(listeners)) {
                    listener.onScanStart(CODE_TYPE_SCAN_GUN);
                }
            }
            buffer.append((char) ch);
        }
        return true;
    }
}
