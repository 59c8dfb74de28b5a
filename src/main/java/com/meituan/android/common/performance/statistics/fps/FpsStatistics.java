/*
 * Measures frame pacing per page and per session from frame timestamps that FpsInfo delivers
 * through doFrame. Each frame is sorted into counted, bad or short, and a sliding window of
 * timestamps marks jank stretches where too few frames fit in the window. Every public entry point
 * only posts a Message to one Handler, so all counters are read and written on that handler's
 * looper thread, in posting order. START arms collection, FRAME feeds onDoFrame, the SCROLL_*
 * messages bracket scroll segments, and STOP folds the open segment into page totals, hands a page
 * entity to mCache and persists a session snapshot.
 */
package com.meituan.android.common.performance.statistics.fps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.common.ConfigCallback;
import com.meituan.android.common.performance.common.Configuration;
import com.meituan.android.common.performance.common.ConfigurationManager;
import com.meituan.android.common.performance.serialize.FpsSessionDao;
import com.meituan.android.common.performance.serialize.ISession;
import com.meituan.android.common.performance.serialize.SessionManager;
import com.meituan.android.common.performance.statistics.AbstractSystemStatusStatistics;
import com.meituan.android.common.performance.thread.Task;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.android.common.performance.utils.HttpsUtil;
import com.meituan.android.common.performance.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FpsStatistics extends AbstractSystemStatusStatistics implements ConfigCallback, ISession, FpsInfo.FrameCallback {
    /**
     * Message codes for the handler; the SCROLL_* and FRAGMENT codes are public because callers
     * pass them straight to scrollState as the message what.
     */
    private static final int READY = 1;
    private static final int START = 2;
    private static final int STOP = 3;
    private static final int FRAME = 4;
    private static final int THRESHOLD = 5;
    private static final int ACTIVITY = 6;
    public static final int SCROLL_START = 7;
    public static final int SCROLL_END = 8;
    public static final int FRAGMENT = 9;
    public static final int SCROLL_CANCEL = 10;

    /**
     * READY or START; onDoFrame ignores frames unless this is START.
     */
    private int status;
    /**
     * Minimum frames a fpsThreshold-long window must exceed to count as smooth, derived at 30
     * frames per second in setThreshold.
     */
    private int frameCountThreshold;
    /**
     * Sliding window length in nanoseconds.
     */
    private long fpsThreshold;
    private static final long DEFAULT_THRESHOLD = 500L;

    /**
     * Timestamp of the previous frame; 0 means the next frame only starts a new page and resets
     * its stats.
     */
    private long lastTime;
    /**
     * activityBadStartTime is the last-frame timestamp when the current jank stretch opened, or 0
     * when none is open.
     */
    private long activityPeriod, activityBadPeriod, activityBadStartTime;
    private int activityTotalCount, activityBadCount;
    /**
     * Top-10 arrays are kept in descending order by processMaxTime, so index 0 is the largest
     * value and unused slots stay 0.
     */
    private long[] activityTopBadFrame = new long[10], activityTopBadPeriod = new long[10];
    /**
     * Timestamps of recent frames, trimmed so the span from first to last stays below fpsThreshold
     * after each frame.
     */
    private LinkedList<Long> frameList = new LinkedList<>();
    private Handler handler;
    private long sessionPeriod, sessionBadPeriod;
    private int sessionBadCount, sessionTotalCount;
    private long[] sessionTopBadFrame = new long[10], sessionTopBadPeriod = new long[10];
    private String activity, fragment;
    /**
     * curScroll* fields hold the scroll segment in progress; storeScrollFps adds them into the
     * page-level scroll* and session-level sessionScroll* totals.
     */
    private long curScrollPeriod, curScrollBadPeriod, scrollBadStartTime;
    private int curScrollTotalCount, curScrollBadCount;
    private long scrollBadPeriod, scrollPeriod;
    private int scrollTotalCount, scrollBadCount;
    private long[] scrollTopBadFrame = new long[10], scrollTopBadPeriod = new long[10];
    private long[] curScrollTopBadFrame = new long[10], curScrollTopBadPeriod = new long[10];
    private long[] sessionScrollTopBadFrame = new long[10], sessionScrollTopBadPeriod = new long[10];
    private long sessionScrollBadPeriod, sessionScrollPeriod;
    private int sessionScrollTotalCount, sessionScrollBadCount;
    /**
     * Time from short frames that fall inside an open jank stretch; stopJankFps subtracts it from
     * the stretch length.
     */
    private long ignorJankTime, ignorScrollJankTime;

    private boolean isScroll;

    /**
     * Runs on the handler thread for each FRAME message; frameTimeNanos is a nanosecond frame
     * timestamp.
     */
    private void onDoFrame(long frameTimeNanos) {
        if(status != START) {
            return;
        }

        // The first frame after START has no previous frame to diff against, so it only anchors
        // lastTime and clears the page stats.
        if(lastTime == 0L) {
            lastTime = frameTimeNanos;
            resetFps();
        } else {
            long period = frameTimeNanos - lastTime;

            lastTime = frameTimeNanos;

            // Gaps under 15 ms are left out of frame counts and total period; if a jank stretch is
            // open they are tallied so the stretch length can exclude them.
            if(period < 15000000L) {
                if (activityBadStartTime > 0L){
                    ignorJankTime = ignorJankTime + period;
                }
                if(isScroll && scrollBadStartTime > 0L) {
                    ignorScrollJankTime = ignorScrollJankTime + period;
                }
            } else {
                activityPeriod = activityPeriod + period;
                sessionPeriod = sessionPeriod + period;
                activityTotalCount++;
                sessionTotalCount++;
                if(isScroll) {
                    curScrollPeriod = curScrollPeriod + period;
                    curScrollTotalCount++;
                }
            }
            frameList.add(frameTimeNanos);

            // With the default 500 ms window, frameCountThreshold is 15, so 16 or more gaps in the
            // window close any open jank, and 15 or fewer open one at the newest frame.
            if(frameList.getLast() - frameList.getFirst() >= fpsThreshold) {
                if(frameList.size()-1 > frameCountThreshold) {
                    // A smooth window closes both the page jank stretch and any scroll jank
                    // stretch.
                    stopJankFps(true);
                } else if(frameList.size() - 1 <= frameCountThreshold) {
                    if(activityBadStartTime == 0L) {
                        activityBadStartTime = frameList.getLast();
                    }

                    if(isScroll) {
                        if(scrollBadStartTime == 0L) {
                            scrollBadStartTime = frameList.getLast();
                        }
                    } else {
                        // Outside a scroll only the page stretch is kept open; this call closes a
                        // scroll stretch left over, since stopAll is false.
                        stopJankFps(false);
                    }
                }

                // Runs at least once; when one timestamp remains the span is 0, which ends the
                // loop for any positive threshold.
                do {
                    frameList.removeFirst();
                } while(frameList.getLast() - frameList.getFirst() >= fpsThreshold);
            }

            // Gaps of 33 ms or more count as bad frames and compete for the top-10 worst frame
            // lists.
            if(period >= 33000000L) {
                activityBadCount++;
                sessionBadCount++;
                processMaxTime(period, activityTopBadFrame);
                processMaxTime(period, sessionTopBadFrame);
                if(isScroll) {
                    curScrollBadCount++;
                    processMaxTime(period, curScrollTopBadFrame);
                }
            }
        }
    }

    /**
     * Inserts time into a descending array by carrying the displaced value forward; e.g.
     * [50,30,0,...] with 40 becomes [50,40,30,0,...] and the smallest value drops off the end.
     */
    private void processMaxTime(long time, long[] periods) {
        for(int i = 0; i < periods.length; i++) {
            if(time > periods[i]) {
                long temp = periods[i];
                periods[i] = time;
                time = temp;
            }
        }
    }

    /**
     * Merges two descending 10-slot arrays into a new one holding the 10 largest values; ties take
     * from a first, and since only 10 picks are made neither index passes 9.
     */
    private long[] processMaxTime(long[] a, long[] b) {
        long[] c = new long[10];
        int p = 0; int q = 0;
        for(int i = 0; i < 10; i++) {
            if(b[q] > a[p]) {
                c[i] = b[q++];
            } else {
                c[i] = a[p++];
            }
        }

        return c;
    }

    /**
     * Starts a new page: clears page and page-level scroll totals and the window, but leaves
     * session totals, which span pages.
     */
    private void resetFps() {
        activityPeriod = 0L;
        activityBadPeriod = 0L;
        activityBadStartTime = 0L;
        activityBadCount = 0;
        activityTotalCount = 0;
        activityTopBadFrame = new long[10];
        activityTopBadPeriod = new long[10];
        scrollPeriod = 0L;
        scrollBadPeriod = 0L;
        scrollBadStartTime = 0L;
        scrollBadCount = 0;
        scrollTotalCount = 0;
        scrollTopBadFrame = new long[10];
        scrollTopBadPeriod = new long[10];
        isScroll = false;
        frameList.clear();
    }

    /**
     * Drops the scroll segment in progress and leaves scroll mode; page and session scroll totals
     * are untouched.
     */
    private void resetScrollFps() {
        curScrollPeriod = 0L;
        curScrollBadPeriod = 0L;
        scrollBadStartTime = 0L;
        curScrollBadCount = 0;
        curScrollTotalCount = 0;
        ignorScrollJankTime = 0L;
        scrollBadStartTime = 0L;
        curScrollTopBadFrame = new long[10];
        curScrollTopBadPeriod = new long[10];
        isScroll = false;

    }

    /**
     * threshold is in milliseconds; e.g. 500 gives a window of 500,000,000 ns and a floor of
     * 500*30/1000 = 15 frames. Zero or negative values leave the current settings.
     */
    private void setThreshold(long threshold) {
        if(threshold > 0L) {
            fpsThreshold = TimeUnit.NANOSECONDS.convert(threshold, TimeUnit.MILLISECONDS);
            frameCountThreshold = (int)(threshold * 30L / 1000L);
        }
    }

    /**
     * Setting READY first makes later FRAME messages no-ops until the next START. Nothing is
     * stored if the page produced no counted frame.
     */
    private void stopAndStoreFps() {
        status = READY;
        if(activityTotalCount != 0) {
            stopJankFps(true);
            // The scroll segment is folded in before the page entity is built so the entity
            // includes it.
            storeScrollFps();
            storeActivityFps();
            storeSessionFps();
        }
    }

    /**
     * stopAll also closes the page stretch; the scroll stretch is closed whenever one is open.
     * Both end at the newest window timestamp, minus the short-frame time tallied since they
     * opened.
     */
    private void stopJankFps(boolean stopAll) {
        if(stopAll && activityBadStartTime > 0L) {
            long badPeriod = frameList.getLast() - activityBadStartTime - ignorJankTime;
            processMaxTime(badPeriod, activityTopBadPeriod);
            processMaxTime(badPeriod, sessionTopBadPeriod);
            activityBadPeriod = activityBadPeriod + badPeriod;
            sessionBadPeriod = sessionBadPeriod + badPeriod;
            activityBadStartTime = 0L;
            ignorJankTime = 0L;
        }

        if(scrollBadStartTime > 0L) {
            long badPeriod = frameList.getLast() - scrollBadStartTime - ignorScrollJankTime;
            processMaxTime(badPeriod, curScrollTopBadPeriod);
            curScrollBadPeriod = curScrollBadPeriod + badPeriod;
            scrollBadStartTime = 0L;
            ignorScrollJankTime = 0L;
        }
    }

    /**
     * Builds the page entity from page totals and the name and fragment last set by messages, and
     * queues it in mCache.
     */
    private void storeActivityFps() {
        FpsEntity entity = new FpsEntity();
        entity.setName(activity);
        entity.setFragment(fragment);
        entity.setBadFrameCount(activityBadCount);
        entity.setTotalFrameCount(activityTotalCount);
        entity.setBadPeriod(activityBadPeriod);
        entity.setTotalPeriod(activityPeriod);
        entity.setTopBadPeriod(activityTopBadPeriod);
        entity.setTopBadFrame(activityTopBadFrame);
        entity.setScrollBadFrameCount(scrollBadCount);
        entity.setScrollTotalFrameCount(scrollTotalCount);
        entity.setScrollBadPeriod(scrollBadPeriod);
        entity.setScrollTotalPeriod(scrollPeriod);
        entity.setScrollTopBadPeriod(scrollTopBadPeriod);
        entity.setScrollTopBadFrame(scrollTopBadFrame);
        if(HttpsUtil.isDebug()) {
            // Drop rate compares counted frames with the number expected at 60 Hz: 1.666666667E09
            // is 100 times one 16.67 ms frame in nanoseconds, so count * 1.666666667E09 / period
            // is the delivered share in percent.
            LogUtil.d("FPS", "丢帧率：" + (100.0d - activityTotalCount * 1.666666667E09 / activityPeriod) + "%");
            LogUtil.d("FPS", "卡顿率：" + activityBadPeriod * 100.0d / activityPeriod + "%");
            if(scrollPeriod > 0) {
                LogUtil.d("FPS", "滚动丢帧率：" + (100.0d - scrollTotalCount * 1.666666667E09 / scrollPeriod) + "%");
                LogUtil.d("FPS", "滚动卡顿率：" + scrollBadPeriod * 100.0d / scrollPeriod + "%");
            }
        }
        mCache.addData(entity);
    }

    /**
     * Adds the current scroll segment into both page and session scroll totals, then resets it,
     * which also clears isScroll.
     */
    private void storeScrollFps() {
        scrollPeriod += curScrollPeriod;
        scrollBadPeriod += curScrollBadPeriod;
        scrollBadCount += curScrollBadCount;
        scrollTotalCount += curScrollTotalCount;
        scrollTopBadFrame = processMaxTime(scrollTopBadFrame, curScrollTopBadFrame);
        scrollTopBadPeriod = processMaxTime(scrollTopBadPeriod, curScrollTopBadPeriod);

        sessionScrollPeriod += curScrollPeriod;
        sessionScrollBadPeriod += curScrollBadPeriod;
        sessionScrollBadCount += curScrollBadCount;
        sessionScrollTotalCount += curScrollTotalCount;
        sessionScrollTopBadFrame = processMaxTime(sessionScrollTopBadFrame, curScrollTopBadFrame);
        sessionScrollTopBadPeriod = processMaxTime(sessionScrollTopBadPeriod, curScrollTopBadPeriod);
        resetScrollFps();
    }

    /**
     * Writes a snapshot of the session totals without zeroing them; the JSON string is built and
     * stored on the IO thread.
     */
    private void storeSessionFps() {
        if(sessionTotalCount != 0) {
            final FpsEntity fpsEntity = new FpsEntity();
            fpsEntity.setName("session");
            fpsEntity.setBadFrameCount(sessionBadCount);
            fpsEntity.setTotalFrameCount(sessionTotalCount);
            fpsEntity.setBadPeriod(sessionBadPeriod);
            fpsEntity.setTotalPeriod(sessionPeriod);
            fpsEntity.setTopBadPeriod(sessionTopBadPeriod);
            fpsEntity.setTopBadFrame(sessionTopBadFrame);
            fpsEntity.setScrollBadFrameCount(sessionScrollBadCount);
            fpsEntity.setScrollTotalFrameCount(sessionScrollTotalCount);
            fpsEntity.setScrollBadPeriod(sessionScrollBadPeriod);
            fpsEntity.setScrollTotalPeriod(sessionScrollPeriod);
            fpsEntity.setScrollTopBadPeriod(sessionScrollTopBadPeriod);
            fpsEntity.setScrollTopBadFrame(sessionScrollTopBadFrame);

            ThreadManager.getInstance().postIO(new Task() {
                @Override
                public void schedule() {
                    FpsSessionDao.addFpsSessionData(fpsEntity.toJson().toString());
                }
            });

        }
    }

    /**
     * Must run before start and the other posting methods; until handler exists they silently do
     * nothing.
     */
    @Override
    public void init() {
        super.init();
        ConfigurationManager.registConfigCallback(this);
        SessionManager.getInstance().registerSession(this);
        mCache.setJsonKey("fps");
        mCache.setLogCache(true);
        status = READY;
        // The handler is bound to the looper of ThreadManager's handler, so every state change
        // below happens on that one thread.
        final Looper mainLooper = ThreadManager.getInstance().getHandler().getLooper();
        if (mainLooper != null) {
            handler = new Handler(mainLooper) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg == null)
                        return;
                    try {
                        switch (msg.what) {
                            case READY:
                                break;
                            case START:
                                // A repeated START while already started is ignored so the running
                                // page is not reset.
                                if (status != START) {
                                    status = START;
                                    lastTime = 0L;
                                }
                                break;
                            case STOP:
                                stopAndStoreFps();
                                break;
                            case FRAME:
                                // msg.obj is the boxed Long posted by doFrame.
                                onDoFrame((long)msg.obj);
                                break;
                            case THRESHOLD:
                                if (msg.obj instanceof Long) {
                                    setThreshold((long) msg.obj);
                                }
                                break;
                            case ACTIVITY:
                                if (msg.obj instanceof String) {
                                    activity = (String) msg.obj;
                                }
                                break;
                            case SCROLL_START:
                                if (msg.obj instanceof Boolean) {
                                    // A true flag discards any scroll segment still in progress
                                    // before the new one begins; scroll mode is turned on either
                                    // way.
                                    boolean isLongScroll = (boolean) msg.obj;
                                    if (isLongScroll) {
                                        resetScrollFps();
                                    }
                                }
                                isScroll = true;
                                break;
                            case SCROLL_END:
                                // Closes only a scroll jank stretch, leaving the page stretch
                                // open.
                                stopJankFps(false);
                                storeScrollFps();
                                break;
                            case SCROLL_CANCEL:
                                resetScrollFps();
                                break;
                            case FRAGMENT:
                                if (msg.obj instanceof String) {
                                    fragment = (String) msg.obj;
                                }
                            default:
                                break;
                        }
                    } catch (Throwable e) {
                        // Any failure in processing is handed to PerformanceManager.storeCrash
                        // instead of escaping the looper.
                        PerformanceManager.storeCrash(e, "safeRun", false);
                    }
                }
            };

            // Applies the default 500 ms window; onConfigBack may later replace it with the
            // configured value.
            Message message = Message.obtain();
            message.what = THRESHOLD;
            message.obj = DEFAULT_THRESHOLD;
            handler.sendMessage(message);
        }
    }

    @Override
    public boolean start() {
        // Registers this object with FpsInfo as its frame callback, then queues START.
        FpsInfo.getInstance().set(this);
        if (handler != null) {
            handler.sendEmptyMessage(START);
        }
        return true;
    }

    /**
     * state is used as the message code, so it must be one of the public SCROLL_* constants; first
     * is boxed as a Boolean and only SCROLL_START reads it.
     */
    public void scrollState(int state, boolean first) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = state;
            msg.obj = first;
            handler.sendMessage(msg);
        }
    }

    public void setActivity(String activityName) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = ACTIVITY;
            msg.obj = activityName;
            handler.sendMessage(msg);
        }
    }

    public void setFragment(String fragmentName) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = FRAGMENT;
            msg.obj = fragmentName;
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean stop() {
        if (handler != null) {
            handler.sendEmptyMessage(STOP);
        }
        return true;
    }

    @Override
    public void onConfigBack() {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = THRESHOLD;
            msg.obj = Configuration.getInstance().getConfig().getFpsThreshold();
            handler.sendMessage(msg);
        }
    }

    @Override
    public String getType() {
        return "logs";
    }

    @Override
    public void release() {
        super.release();
        FpsInfo.getInstance().release();
        SessionManager.getInstance().unRegisterSession(this);
    }

    /**
     * Called per frame; the timestamp is queued rather than processed here so frame handling stays
     * on the handler thread.
     */
    @Override
    public void doFrame(long times) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = FRAME;
            msg.obj = times;
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns "" when the session has no counted frames; otherwise returns the session totals as
     * JSON and zeroes them, so each frame is reported in only one session.
     */
    @Override
    public String getSession() {
        if(sessionTotalCount == 0) {
            return "";
        }

        FpsEntity entity = new FpsEntity();
        entity.setName("session");
        entity.setBadFrameCount(sessionBadCount);
        entity.setTotalFrameCount(sessionTotalCount);
        entity.setBadPeriod(sessionBadPeriod);
        entity.setTotalPeriod(sessionPeriod);
        entity.setTopBadPeriod(sessionTopBadPeriod);
        entity.setTopBadFrame(sessionTopBadFrame);
        entity.setScrollBadFrameCount(sessionScrollBadCount);
        entity.setScrollTotalFrameCount(sessionScrollTotalCount);
        entity.setScrollBadPeriod(sessionScrollBadPeriod);
        entity.setScrollTotalPeriod(sessionScrollPeriod);
        entity.setScrollTopBadPeriod(sessionScrollTopBadPeriod);
        entity.setScrollTopBadFrame(sessionScrollTopBadFrame);

        sessionBadCount = 0;
        sessionTotalCount = 0;
        sessionBadPeriod = 0L;
        sessionPeriod = 0L;
        sessionTopBadFrame = new long[10];
        sessionTopBadPeriod = new long[10];
        sessionScrollBadCount = 0;
        sessionScrollTotalCount = 0;
        sessionScrollBadPeriod = 0L;
        sessionScrollPeriod = 0L;
        sessionScrollTopBadFrame = new long[10];
        sessionScrollTopBadPeriod = new long[10];
        return entity.toJson().toString();
    }

    @Override
    public String getSessionFromDB() {
        List<String> list = FpsSessionDao.getFpsSessionData();
        return list.size() > 0 ? list.get(0) : null;
    }

    @Override
    public void clearDB() {
        FpsSessionDao.deleteFpsSessionData();
    }
}
