package com.meituan.epassport.core.basis;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Dialog shown during sign-in (SMS check, weak password, sensitive data) that hands its result to
 * the listener set by SimpleDialogHelper.
 */
public abstract class SimpleDialogFragment<T> extends DialogFragment implements BaseView<T> {

    public interface ChangeListener<T> {
        void onChanged(T value);
    }

    protected ChangeListener callback;

    public void setChangeListener(ChangeListener listener) {
        this.callback = listener;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void addControllerView(View view) {
    }
}
