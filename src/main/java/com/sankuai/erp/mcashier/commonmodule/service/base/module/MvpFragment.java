package com.sankuai.erp.mcashier.commonmodule.service.base.module;

import android.os.Bundle;

import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

/**
 * A base fragment with a presenter: the presenter is created and given this fragment as its
 * view in onCreate, and unsubscribed and detached in onDestroy.
 */
public abstract class MvpFragment<V, P extends MvpPresenter> extends BaseFragment {
    private P presenter;

    /**
     * May return null; then nothing is attached and getPresenter() returns null.
     */
    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    /**
     * A non-null presenter needs this subclass to implement MvpView, or the cast throws.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((MvpView) this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.unsubscribe();
            presenter.detachView();
        }
        super.onDestroy();
    }
}
