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
 * Page 2147483645: why a code may not arrive, with the way back and, when the request offers
 * other ways, the link to them.
 */
public class DescriptionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = YodaUtils.dpToPxCeil(16);
        root.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(inflater.getContext());
        text.setText("收不到验证码？请确认手机号正确、信号正常，且短信未被拦截；稍后可重新获取。");
        root.addView(text);
        Button back = new Button(inflater.getContext());
        back.setText("返回");
        // Going back only pops this page; the check itself stays open.
        back.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        root.addView(back);
        // The link shows only with more than one group; with a single group there is no other way
        // to pick.
        if (verifyData != null && verifyData.verifyMethods.getGroupCount() > 1) {
            Button others = new Button(inflater.getContext());
            others.setText("选择其他验证方式");
            others.setOnClickListener(this::onChooseOtherType);
            root.addView(others);
        }
        return root;
    }

    @Override
    int getType() {
        return 2147483645;
    }
}
