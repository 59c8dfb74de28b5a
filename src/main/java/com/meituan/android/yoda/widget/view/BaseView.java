/*
 * A plain View that carries tracking fields for ModelLogger; it adds no drawing or layout of its
 * own. Each Trackable method here passes straight through to a private TrackInfo, so the view's
 * tracking state lives only in that delegate.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.yoda.model.ModelLogger;

public class BaseView extends View implements ModelLogger.Trackable {

    /**
     * One delegate per view, created with it; values stored through the setters are read back from
     * it by the getters.
     */
    private ModelLogger.TrackInfo delegate = new ModelLogger.TrackInfo();

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ModelLogger.Trackable setBid(String bid) {
        return delegate.setBid(bid);
    }

    @Override
    public String getBid() {
        return delegate.getBid();
    }

    @Override
    public ModelLogger.Trackable setConfirmType(int confirmType) {
        return delegate.setConfirmType(confirmType);
    }

    @Override
    public int getConfirmType() {
        return delegate.getConfirmType();
    }

    @Override
    public ModelLogger.Trackable setRequestCode(String requestCode) {
        return delegate.setRequestCode(requestCode);
    }

    @Override
    public String getRequestCode() {
        return delegate.getRequestCode();
    }

    @Override
    public long getPageDuration() {
        return delegate.getPageDuration();
    }

    @Override
    public ModelLogger.Trackable setAction(String action) {
        return delegate.setAction(action);
    }

    @Override
    public String getAction() {
        return delegate.getAction();
    }

    @Override
    public ModelLogger.Trackable setPageCid(String pageCid) {
        return delegate.setPageCid(pageCid);
    }

    @Override
    public String getPageCid() {
        return delegate.getPageCid();
    }

    @Override
    public ModelLogger.Trackable setPageInfoKey(String pagePageInfoKey) {
        return delegate.setPageInfoKey(pagePageInfoKey);
    }

    @Override
    public String getPageInfoKey() {
        return delegate.getPageInfoKey();
    }
}
