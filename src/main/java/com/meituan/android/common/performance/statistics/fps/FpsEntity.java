/*
 * Holds lag figures for one page and optional fragment: frame counts, time spent, and top bad
 * values, both overall and during scrolling. Time fields are set in nanoseconds, and the getters
 * convert them to whole milliseconds. toJson builds a "lag" object whose tags always carry the
 * overall figures, and carry the scroll figures only when scrollTotalPeriod is above zero.
 */
package com.meituan.android.common.performance.statistics.fps;

import android.text.TextUtils;

import com.meituan.android.common.performance.statistics.Entity;
import com.meituan.android.common.performance.utils.LogUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FpsEntity extends Entity{
    private static final String TAG = "FpsEntity";
    private String name; //视图名 即页面名称
    private String fragment;

    private int badFrameCount; //掉帧帧数
    /**
     * Stored in nanoseconds; getBadPeriod returns milliseconds.
     */
    private long badPeriod; //掉帧总时长

    private int totalFrameCount; //总帧数
    /**
     * Nanoseconds, like badPeriod; getTotalPeriod converts to milliseconds.
     */
    private long totalPeriod; //总时间

    /**
     * toJson reads these as nanoseconds and skips entries at or below zero. It must be set before
     * toJson, because iterating a null array throws NullPointerException, which toJson does not
     * catch.
     */
    private long[] topBadFrame; //最大掉帧帧数

    /**
     * Same rules as topBadFrame: nanosecond values, non-positive entries skipped, and it must be
     * set before toJson.
     */
    private long[] topBadPeriod; //最大掉帧帧数的掉帧时长

    /**
     * Scroll-only counterparts of the fields above, in the same units. toJson reads the scroll
     * arrays only when scrollTotalPeriod is positive, so they may stay null otherwise.
     */
    private int scrollTotalFrameCount;
    private int scrollBadFrameCount;
    private long scrollBadPeriod;
    private long scrollTotalPeriod;
    private long[] scrollTopBadFrame;
    private long[] scrollTopBadPeriod;

    public int getBadFrameCount() {
        return badFrameCount;
    }

    public long getBadPeriod() {
        // Conversion truncates, e.g. 1,999,999 ns gives 1 ms.
        return TimeUnit.MILLISECONDS.convert(badPeriod, TimeUnit.NANOSECONDS);
    }

    public String getFragment() {
        return fragment;
    }

    public String getName() {
        return name;
    }

    public int getScrollBadFrameCount() {
        return scrollBadFrameCount;
    }

    public long getScrollBadPeriod() {
        return TimeUnit.MILLISECONDS.convert(scrollBadPeriod, TimeUnit.NANOSECONDS);
    }

    public long[] getScrollTopBadFrame() {
        return scrollTopBadFrame;
    }

    public long[] getScrollTopBadPeriod() {
        return scrollTopBadPeriod;
    }

    public int getScrollTotalFrameCount() {
        return scrollTotalFrameCount;
    }

    public long getScrollTotalPeriod() {
        return TimeUnit.MILLISECONDS.convert(scrollTotalPeriod, TimeUnit.NANOSECONDS);
    }

    public long[] getTopBadFrame() {
        return topBadFrame;
    }

    public long[] getTopBadPeriod() {
        return topBadPeriod;
    }

    public int getTotalFrameCount() {
        return totalFrameCount;
    }

    public long getTotalPeriod() {
        return TimeUnit.MILLISECONDS.convert(totalPeriod, TimeUnit.NANOSECONDS);
    }

    public void setBadFrameCount(int badFrameCount) {
        this.badFrameCount = badFrameCount;
    }

    public void setBadPeriod(long badPeriod) {
        this.badPeriod = badPeriod;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScrollBadFrameCount(int scrollBadFrameCount) {
        this.scrollBadFrameCount = scrollBadFrameCount;
    }

    public void setScrollBadPeriod(long scrollBadPeriod) {
        this.scrollBadPeriod = scrollBadPeriod;
    }

    public void setScrollTopBadFrame(long[] scrollTopBadFrame) {
        this.scrollTopBadFrame = scrollTopBadFrame;
    }

    public void setScrollTopBadPeriod(long[] scrollTopBadPeriod) {
        this.scrollTopBadPeriod = scrollTopBadPeriod;
    }

    public void setScrollTotalFrameCount(int scrollTotalFrameCount) {
        this.scrollTotalFrameCount = scrollTotalFrameCount;
    }

    public void setScrollTotalPeriod(long scrollTotalPeriod) {
        this.scrollTotalPeriod = scrollTotalPeriod;
    }

    public void setTopBadFrame(long[] topBadFrame) {
        this.topBadFrame = topBadFrame;
    }

    public void setTopBadPeriod(long[] topBadPeriod) {
        this.topBadPeriod = topBadPeriod;
    }

    public void setTotalFrameCount(int totalFrameCount) {
        this.totalFrameCount = totalFrameCount;
    }

    public void setTotalPeriod(long totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    //转 json 数据
    @Override
    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("type", "lag");
            long[] badFrame = getTopBadFrame();
            JSONArray badFrameArr = new JSONArray();
            // Each value is converted to whole milliseconds, e.g. 33,500,000 ns becomes 33. A
            // positive value under 1 ms, such as 500,000 ns, is kept and written as 0.
            for (long frame : badFrame) {
                // 某项为 0 则表示无后续
                if (frame > 0) {
                    badFrameArr.put(TimeUnit.MILLISECONDS.convert(frame, TimeUnit.NANOSECONDS));
                }
            }
            // Built separately from badFrameArr. If one source array has a zero where the other
            // does not, the two JSON arrays differ in length and their entries no longer line up
            // by index.
            long[] badPeriod = getTopBadPeriod();
            JSONArray badPeridArr = new JSONArray();
            for (long period : badPeriod) {
                if (period > 0) {
                    badPeridArr.put(TimeUnit.MILLISECONDS.convert(period, TimeUnit.NANOSECONDS));
                }
            }

            JSONObject tag = new JSONObject();
            // Android's JSONObject.put with a null value removes the key, so a null name leaves
            // pageName out of the tags.
            tag.put("pageName", getName());

            // fragment is only included when it is non-empty.
            if (!TextUtils.isEmpty(fragment)) {
                tag.put("fragment", fragment);
            }


            tag.put("badFrameCount", getBadFrameCount());
            tag.put("badPeriod", getBadPeriod());

            tag.put("totalFrameCount", getTotalFrameCount());
            tag.put("totalPeriod", getTotalPeriod());

            tag.put("topBadFrame", badFrameArr);
            tag.put("topBadPeriod", badPeridArr);

            // Scroll figures are added only when some scroll time was recorded; a zero or negative
            // scrollTotalPeriod keeps the tags to the overall fields.
            if (scrollTotalPeriod > 0) {
                long[] sbadFrame = getScrollTopBadFrame();
                JSONArray jbadFrameArr = new JSONArray();
                for (long frame : sbadFrame) {
                    if (frame > 0) {
                        jbadFrameArr.put(TimeUnit.MILLISECONDS.convert(frame, TimeUnit.NANOSECONDS));
                    }
                }

                long[] sbadPeriod = getScrollTopBadPeriod();
                JSONArray sbadPeridArr = new JSONArray();
                for (long period : sbadPeriod) {
                    if (period > 0) {
                        sbadPeridArr.put(TimeUnit.MILLISECONDS.convert(period, TimeUnit.NANOSECONDS));
                    }
                }

                tag.put("scrollBadFrameCount", getScrollBadFrameCount());
                tag.put("scrollBadPeriod", getScrollBadPeriod());

                tag.put("scrollTotalFrameCount", getScrollTotalFrameCount());
                tag.put("scrollTotalPeriod", getScrollTotalPeriod());

                tag.put("scrollTopBadFrame", jbadFrameArr);
                tag.put("scrollTopBadPeriod", sbadPeridArr);
            }
            // Put last, so a JSONException partway through leaves ret holding only type.
            ret.put("tags", tag);
        } catch(JSONException e) {
            // The error is logged, not rethrown, and the caller still receives ret.
            LogUtil.e(TAG, "FpsEntiry - toJson : " + e.getMessage(), e);
        }

        return ret;
    }
}
