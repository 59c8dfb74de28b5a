/*
 * Singleton entry point for scanner input: key events go through handleKeyEvent to a
 * KeyEventHandler, whose results reach a private DefaultScanListener that forwards them to every
 * registered ScanListener. The default listener drops empty results and any result equal to the
 * last delivered one within 500 ms of it.
 */
package com.sankuai.erp.scangun.manager;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.sankuai.erp.scangun.callback.CallbackList;
import com.sankuai.erp.scangun.callback.CallbackProvider;

import java.util.ArrayList;

//分发事件类
public final class ScanManager {

    private static final String TAG = "g";

    private CallbackProvider<ScanListener> scanListeners;
    private KeyEventHandler keyEventHandler;
    private ScanListener defaultScanListener;
    private String lastScanResult;
    private long lastScanTime;

    private ScanManager() {
        this.scanListeners = new CallbackList<>();
        this.keyEventHandler = null;
        this.defaultScanListener = new DefaultScanListener();
        lastScanResult = "";
        lastScanTime = 0;
        // The handler reports only to the default listener, so every scan reaches registered
        // listeners through the filtering below.
        keyEventHandler = new KeyEventHandler(defaultScanListener);
    }

    public static ScanManager getInstance() {
        return ScanManagerHolder.INSTANCE;
    }

    /**
     * 只处理扫码枪的事件信息，其他事件交由原始setOnKeyListener处理
     *
     * @param event KeyEvent
     * @return true - 消费事件，否则不消费；
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // Without an id, -1 is passed and reaches listeners as the id.
        return handleKeyEventWithId(event, -1);
    }

    public boolean handleKeyEventWithId(KeyEvent event, int id) {
        return keyEventHandler.handleKeyEvent(event, id);
    }

    /**
     * Registers a screen for scan results; every finished scan goes to all registered listeners.
     */
    public void registerScanListener(ScanListener listener) {
        // Null and already registered listeners, compared with equals, are ignored, so each
        // listener is called once per scan.
        if (listener != null && !scanListeners.getCallbacks().contains(listener)) {
            scanListeners.getCallbacks().add(listener);
        }
    }

    public void unregisterScanListener(ScanListener listener) {
        scanListeners.getCallbacks().remove(listener);
    }

    /**
     * default listener to monitor scan event status
     */
    private class DefaultScanListener implements ScanListener{
        @Override
        public void onScanStart(int id) {
            Log.d(TAG, "onScanStart");
            // Start is forwarded without filtering, so listeners may see a start whose result is
            // later dropped as empty or repeated.
            for (ScanListener listener : new ArrayList<>(scanListeners.getCallbacks())) {
                listener.onScanStart(id);
            }
        }

        @Override
        public void onScanFinish(String scanCode , int id) {
            if (TextUtils.isEmpty(scanCode)) {
                return;
            }
            Log.d(TAG, "onScanFinish: " + scanCode);

            // the same scan result repeated within 500ms is ignored
            if (TextUtils.equals(scanCode, lastScanResult) && System.currentTimeMillis() - lastScanTime < 500) {
                return;
            }
            // Only delivered results update the time. Example: 123 at 1000 ms is delivered, again
            // at 1400 ms is dropped, and again at 1800 ms is delivered, since 800 ms have passed
            // since 1000.
            lastScanTime = System.currentTimeMillis();
            lastScanResult = scanCode;

            // a copy: a screen may stop listening once it has its code
            for (ScanListener scanListener : new ArrayList<>(scanListeners.getCallbacks())) {
                scanListener.onScanFinish(scanCode, id);
            }
        }
    }

    /**
     * singleton holder;
     */
    private static class ScanManagerHolder {
        private static final ScanManager INSTANCE = new ScanManager();
    }
}
