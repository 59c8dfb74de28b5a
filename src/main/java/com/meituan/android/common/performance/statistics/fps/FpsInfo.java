/*
 * Singleton that forwards Choreographer frame times to one registered FpsInfo.FrameCallback. Setup
 * happens in the constructor only on API 16 and up and only on the main looper; otherwise mInit
 * stays false and set does nothing. After set, each frame calls the registered callback and then
 * reposts itself, so frames keep arriving until release clears the callbacks. Only the first
 * callback passed to set is kept.
 */
package com.meituan.android.common.performance.statistics.fps;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Looper;
import android.view.Choreographer;

import com.meituan.android.common.performance.utils.LogUtil;

public class FpsInfo {
    private static volatile FpsInfo sFpsAnalyser;
    private Choreographer mChoreographer;
    private boolean mInit = false;
    private Choreographer.FrameCallback mFrameCallback;
    private FpsInfo.FrameCallback mRealFrameCallback;


    public static FpsInfo getInstance() {
        if (sFpsAnalyser == null) {
            synchronized (FpsInfo.class) {
                if (sFpsAnalyser == null) {
                    sFpsAnalyser = new FpsInfo();
                }
            }
        }
        return sFpsAnalyser;
    }

    private FpsInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            init();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        // Choreographer.getInstance belongs to the calling thread's looper, so setup only happens
        // when the first getInstance call runs on the main thread.
        if ( Looper.myLooper() == Looper.getMainLooper()) {
            try {
                mChoreographer = Choreographer.getInstance();
                mFrameCallback =  new Choreographer.FrameCallback() {
                    @Override
                    public void doFrame(long frameTimeNanos) {
                        // Once mRealFrameCallback is null this callback stops reposting, which
                        // ends the frame loop.
                        if (mRealFrameCallback != null) {
                            mRealFrameCallback.doFrame(frameTimeNanos);
                            mChoreographer.postFrameCallback(mFrameCallback);
                        }
                    }
                };
            } catch (Throwable e) {
                LogUtil.e(FpsInfo.class.getSimpleName(), e.toString());
            }

            if (mChoreographer != null && mFrameCallback != null) {
                mInit = true;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setApi(FpsInfo.FrameCallback callback) {
        if ( mInit ) {
            // A second set is ignored while a callback is registered, which also keeps the frame
            // callback from being posted twice.
            if (mRealFrameCallback == null) {
                mRealFrameCallback = callback;
                if (mFrameCallback != null) {
                    mChoreographer.postFrameCallback(mFrameCallback);
                }
            }
        }
    }

    /**
     * A callback already posted still runs once but stops reposting. Clearing sFpsAnalyser makes
     * the next getInstance build a new instance and run setup again.
     */
    public void release() {
        mRealFrameCallback = null;
        mFrameCallback = null;
        sFpsAnalyser = null;
    }

    public interface FrameCallback {
        public void doFrame(long frameTimeNanos);
    }

    public void set(FpsInfo.FrameCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setApi(callback);
        }
    }
}
