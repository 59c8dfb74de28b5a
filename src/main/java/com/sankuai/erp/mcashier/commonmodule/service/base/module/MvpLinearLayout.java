package com.sankuai.erp.mcashier.commonmodule.service.base.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

/**
 * A LinearLayout with a presenter, created and attached on first use.
 */
public abstract class MvpLinearLayout<P extends MvpPresenter> extends LinearLayout {
    private P presenter;

    public MvpLinearLayout(Context context) {
        super(context);
    }

    public MvpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MvpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * May return null; getPresenter() then calls it again on every use.
     */
    public abstract P createPresenter();

    /** Created on first use, so it is ready while a subclass constructor runs. */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                // A non-null presenter needs this subclass to implement MvpView, or the cast
                // throws.
                presenter.attachView((MvpView) this);
            }
        }
        return presenter;
    }

    /** Subscriptions end when the view leaves its window; the presenter and its state stay. */
    @Override
    protected void onDetachedFromWindow() {
        // Only unsubscribes; the presenter keeps its view, and a view attached again reuses it
        // without a new attachView().
        if (presenter != null) {
            presenter.unsubscribe();
        }
        super.onDetachedFromWindow();
    }
}
