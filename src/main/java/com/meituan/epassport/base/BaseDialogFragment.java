/*
 * DialogFragment base that shows without a frame, in the theme from ThemeHolder. It creates a
 * LoadingDialog once its view exists, and onDestroy turns loading off so no spinner outlives the
 * fragment.
 */
package com.meituan.epassport.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.meituan.epassport.core.error.LoadingDialog;
import com.meituan.epassport.theme.ThemeHolder;

public class BaseDialogFragment extends DialogFragment {

    protected LoadingDialog errorHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, ThemeHolder.theme.getThemeResId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorHandler = new LoadingDialog(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // errorHandler is null if the view was never created.
        if (errorHandler != null)
            errorHandler.setLoading(false);

    }


}
