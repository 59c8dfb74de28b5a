package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.android.yoda.model.ModelLogger;

import android.support.v7.widget.AppCompatImageView;

/**
 * ImageView that stores ModelLogger tracking fields in a TrackInfo delegate, like BaseView.
 */
public class BaseImageView extends AppCompatImageView implements ModelLogger.Trackable {

    /**
     * Each image view holds its own tracking fields; a new view starts from a fresh TrackInfo.
     */
    private ModelLogger.TrackInfo delegate = new ModelLogger.TrackInfo();

    /**
     * Constructors pass attrs and the style through, so XML attributes and AppCompat tinting still
     * apply.
     */
    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ModelLogger.Trackable setBid(String bid) {
        // The chain goes on with what the delegate returns, which need not be this image view.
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
        // No setter here; the duration comes from the delegate alone.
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
    public ModelLogger.Trackable setPageInfoKey(String pageInfoKey) {
        return delegate.setPageInfoKey(pageInfoKey);
    }

    @Override
    public String getPageInfoKey() {
        return delegate.getPageInfoKey();
    }
}
