/*
 * A dialog with a message and two buttons, whose texts come from its argument Bundle and whose
 * click handlers are set by newInstance. Callers build it through newInstance, which stores the
 * texts as arguments and the listeners as plain fields; onViewCreated then applies both to the
 * inflated layout.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.yoda.R;

public class InfoErrorDialogFragment extends DialogFragment {

    private View.OnClickListener leftListener = null;
    private View.OnClickListener rightListener = null;

    /**
     * Texts go into the Bundle under "main_content", "left_content" and "right_content"; the
     * listeners are kept only in fields, not in the arguments.
     */
    static InfoErrorDialogFragment newInstance(String main, String left, View.OnClickListener lClick, String right, View.OnClickListener rClick) {
        InfoErrorDialogFragment fragment = new InfoErrorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("main_content", main);
        bundle.putString("left_content", left);
        bundle.putString("right_content", right);
        fragment.leftListener = lClick;
        fragment.rightListener = rClick;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.YodaAlertDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_infoerrordialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.yoda_infoerror_content)).setText(getArgumentText("main_content"));
        Button left = ((Button) view.findViewById(R.id.yoda_infoerror_button_left));
        left.setText(getArgumentText("left_content"));
        // A null listener leaves the button with no click handler.
        if (leftListener != null) {
            left.setOnClickListener(leftListener);
        }
        Button right = ((Button) view.findViewById(R.id.yoda_infoerror_button_right));
        right.setText(getArgumentText("right_content"));
        if (rightListener != null) {
            right.setOnClickListener(rightListener);
        }
    }

    /**
     * Returns the argument string for the key, or an empty string when there are no arguments or
     * no value under that key.
     */
    private String getArgumentText(String key) {
        String def = "";
        if (getArguments() != null) {
            String string = getArguments().getString(key);
            if (string != null) {
                return string;
            }
        }
        return def;
    }
}
