/*
 * Shows a text message on an error page together with the option to choose another verification
 * type. The message is a static field set through setMessage and shared by every instance; it is
 * written when the views are built and again each time visibility changes.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;

public final class InfoErrorFragment extends BaseFragment {

    private TextView contentView;
    /**
     * Static, so one value serves all instances and must be set before the page is shown.
     */
    private static String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instance retention is requested only when this fragment has no parent fragment.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_infoerror, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        contentView = (TextView) view.findViewById(R.id.yoda_error_textView1);
        contentView.setText(message);
        initChooseOtherType(view, R.id.yoda_error_choose_other_type, "b_eidl1in8", null);
    }

    public static void setMessage(String msg) {
        message = msg;
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        // Re-reading the static field here lets a message set after the views were built appear
        // the next time visibility changes.
        contentView.setText(message);
    }

    @Override
    void releaseViews() {
    }

    @Override
    String getPageCid() {
        return getClass().getName();
    }

    @Override
    int getType() {
        return 2147483642;
    }

    @Override
    protected int getVerifyType() {
        return 0;
    }

}
