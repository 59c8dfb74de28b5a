/*
 * Collects touch, text input, pointer-move and sensor readings into four bounded EventQueues while
 * collection is enabled. Input, move and sensor entries are stamped with milliseconds since
 * startTiming. attachToken drains every queue as bracketed strings and adds activity data, record
 * data and a signature of the caller's map. It encodes the result as JSON and stores it under
 * "_token". One shared instance comes from getInstance; reset disables collection, empties queues
 * and drops the instance, so the next getInstance builds a fresh, enabled collector.
 */
package com.meituan.android.yoda.model.behavior.collection;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.yoda.model.behavior.BehaviorFormatter;
import com.meituan.android.yoda.model.behavior.entry.InputEntry;
import com.meituan.android.yoda.model.behavior.entry.PointerEntry;
import com.meituan.android.yoda.model.behavior.entry.SensorEntry;
import com.meituan.android.yoda.model.behavior.entry.TouchEntry;
import com.meituan.android.yoda.model.behavior.tool.ActivityMonitor;
import com.meituan.android.yoda.model.behavior.tool.TokenTool;
import com.meituan.android.yoda.util.YodaUtils;
import com.meituan.android.yoda.util.ViewUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 行为采集中心
 */
public class BehaviorCollector {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built
     * collector; reset sets it back to null.
     */
    private static volatile BehaviorCollector instance;
    /**
     * Every record method checks this flag; attachToken clears it while draining, so record calls
     * made during the snapshot are skipped.
     */
    private volatile boolean enabled = true;
    /**
     * Zero means timing has not started; if it never starts, elapsedTime returns plain wall-clock
     * milliseconds.
     */
    private long startTime = 0;

    /**
     * Touch and input queues keep 15 entries, move and sensor queues keep 60; adding past capacity
     * evicts and recycles the oldest entry.
     */
    private final EventQueue<TouchEntry> touchEvents = new EventQueue<>(15);
    /**
     * Entries with equal priority merge into the first matching queued entry instead of taking a
     * new slot.
     */
    private final EventQueue<InputEntry> inputEvents = new EventQueue<>(15, true);//自动合并
    private final EventQueue<PointerEntry> moveEvents = new EventQueue<>(60);
    private final EventQueue<SensorEntry> sensorEvents = new EventQueue<>(60);

    private BehaviorCollector() {

    }

    public static BehaviorCollector getInstance() {
        if (instance == null) {
            synchronized (BehaviorCollector.class) {
                if (instance == null) {
                    instance = new BehaviorCollector();
                }
            }
        }
        return instance;
    }

    /**
     * 记录点击事件
     */
    public void recordTouch(View target, MotionEvent event) {
        // Raw coordinates are screen-based; a null target is recorded with the class name "Empty
        // Zone", and touch entries carry no timestamp.
        if (enabled) {
            touchEvents.add(
                    TouchEntry.obtain(
                            event.getRawX(),
                            event.getRawY(),
                            target == null ? "Empty Zone" : target.getClass().getName(),
                            ViewUtils.getViewId(target)));
        }
    }

    /**
     * 提取产生的点击事件
     *
     * @param clear 是否清空事件队列
     */
    public String drainTouchEvents(boolean clear) {
        // Yields text such as "[(10.0,20.0,Empty Zone,7), (…)]"; an empty queue gives "[]".
        return Arrays.toString(touchEvents.drain(clear));
    }

    /**
     * 记录输入事件
     */
    public void recordInput(CharSequence text, int priority) {
        if (enabled) {
            inputEvents.add(InputEntry.obtain(text, priority, elapsedTime()));
        }
    }

    /**
     * 提取产生的输入事件
     *
     * @param clear 是否清空事件队列
     */
    public String drainInputEvents(boolean clear) {
        return Arrays.toString(inputEvents.drain(clear));
    }

    public void recordMoves(List<MotionEvent> events) {
        if (enabled) {
            // Each event is stamped with the elapsed time at the moment it is recorded here, not
            // with the MotionEvent's own event time.
            for (MotionEvent event : events) {
                moveEvents.add(PointerEntry.obtain(event.getRawX(), event.getRawY(), event.getPointerCount(),
                        elapsedTime()));
            }
        }
    }

    /**
     * 提取产生的移动事件
     *
     * @param clear 是否清空事件队列
     */
    public String drainMoveEvents(boolean clear) {
        return Arrays.toString(moveEvents.drain(clear));
    }

    /**
     * 记录传感器事件
     */
    public void recordSensor(float x, float y, float z) {
        if (enabled) {
            sensorEvents.add(SensorEntry.obtain(x, y, z, elapsedTime()));
        }
    }

    /**
     * 提取传感器事件
     *
     * @param clear 是否清空事件队列
     */
    public String drainSensorEvents(boolean clear) {
        return Arrays.toString(sensorEvents.drain(clear));
    }

    /**
     * 启动时间计时
     */
    public void startTiming() {
        // Only the first call after construction or reset sets the start; later calls keep it, so
        // elapsed times count from that first call.
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * @return 毫秒
     */
    private long elapsedTime() {
        // Example: started at 1000 and now 4500 gives 3500.
        return System.currentTimeMillis() - startTime;
    }

    private void resetTiming() {
        startTime = 0;
    }

    /**
     * 将行为数据结果插入到kvs中
     */
    public void attachToken(HashMap<String, String> kvs) {
        // A null map, or one already holding "_token", is left unchanged, so a second call never
        // overwrites an existing token.
        if (kvs == null || kvs.containsKey("_token")) {
            return;
        }
        enabled = false;
        String _token = null;
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("sT", elapsedTime());

        final Activity topActivity = ActivityMonitor.getTopActivity();
        // A top activity that is already gone counts as none, which yields "[]".
        final Activity activity = ViewUtils.isActivityGone(topActivity) ? null : topActivity;
        params.put("bI",
                activity == null ? "[]" : YodaUtils.getTaskActivityNames(activity).toString());

        params.put("brR",
                ActivityMonitor.getRecord() == null ? "[]"
                        : BehaviorFormatter.format(ActivityMonitor.getRecord()));

        // Each drain with clear=true empties its queue and returns the entries to their pools, so
        // the next token carries only newer events.
        params.put("aT", drainTouchEvents(true));
        params.put("kT", drainInputEvents(true));
        params.put("tT", drainMoveEvents(true));
        params.put("gT", drainSensorEvents(true));
        params.put("cts", System.currentTimeMillis());
        // The signature covers the caller's map before "_token" is added to it.
        params.put("sign", TokenTool.sign(kvs));
        // Recording resumes before encoding, because the drained strings are already fixed in
        // params.
        enabled = true;
        _token = TokenTool.encode(new JSONObject(params).toString());
        kvs.put("_token", _token);
    }

    /**
     * 停止采集并重置状态
     */
    public void reset() {
        // A caller still holding this object keeps a disabled collector, while getInstance creates
        // a new enabled one.
        enabled = false;
        touchEvents.clearAll();
        inputEvents.clearAll();
        moveEvents.clearAll();
        resetTiming();
        instance = null;
    }
}
