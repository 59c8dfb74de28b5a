package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.util.YodaUtils;

/**
 * Page 2147483646: none of the ways the service asks for is supported here; the user is sent to
 * customer service and closes the check (a cancel).
 */
public class CustomerServicesFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = YodaUtils.dpToPxCeil(16);
        root.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(inflater.getContext());
        text.setText("当前版本不支持所需的验证方式，请联系客服完成验证");
        root.addView(text);
        Button close = new Button(inflater.getContext());
        close.setText("知道了");
        // The only way out reports a cancel with the request code; with no listener the tap does
        // nothing.
        close.setOnClickListener(v -> {
            if (verifyListener != null) {
                verifyListener.onCancel(requestCode);
            }
        });
        root.addView(close);
        return root;
    }

    @Override
    int getType() {
        return 2147483646;
    }
}
