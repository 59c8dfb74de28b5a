/*
 * Wraps ViewPager so that swiping between pages can be switched off and on. Touch handling checks
 * one flag, scrollEnabled, which starts false, so swiping stays disabled until setScroll(true) is
 * called. While disabled, the pager does not intercept touches, leaving them to its children, and
 * it consumes touches that reach it without paging.
 */
package com.sankuai.erp.mcashier.commonmodule.business.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoScrollViewPager extends ViewPager {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Default false, so a freshly created pager does not respond to swipes.
     */
    private boolean scrollEnabled;

    public NoScrollViewPager(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "a8379715b53b0994fa644a5eb3f56814", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "a8379715b53b0994fa644a5eb3f56814", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "151cb6ad78750fb2f5e30ac93cbbf96c", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "151cb6ad78750fb2f5e30ac93cbbf96c", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Passes events straight to ViewPager; only interception and handling below depend on the
     * flag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, quickRedirect, false, "afb0522b510f3b207d1f751e296f1b99", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, quickRedirect, false, "afb0522b510f3b207d1f751e296f1b99", new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, quickRedirect, false, "8d2c522fab2486c2ffd86dc2e72c6470", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, quickRedirect, false, "8d2c522fab2486c2ffd86dc2e72c6470", new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Returning false means the pager never takes over a gesture from its children while
        // scrolling is off.
        if (!scrollEnabled) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, quickRedirect, false, "19b683980cd92708a1501905b36e29d3", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, quickRedirect, false, "19b683980cd92708a1501905b36e29d3", new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // 禁止滚动时直接消费事件
        if (!scrollEnabled) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Switches swipe paging on or off; only touch handling reads the flag, so page changes made
     * through ViewPager's own methods are not affected.
     */
    public void setScroll(boolean b) {
        scrollEnabled = b;
    }
}
