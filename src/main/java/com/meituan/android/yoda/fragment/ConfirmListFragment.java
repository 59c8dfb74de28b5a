package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.android.yoda.util.YodaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Page Integer.MAX_VALUE: the ways the request can be passed (its method groups), one card each.
 * The card picked becomes the next check (onNextVerify with the group index).
 */
public class ConfirmListFragment extends BaseFragment {

    private LinearLayout cards;

    static String methodName(int method) {
        switch (method) {
            case 1:
                return "图片验证码";
            case 4:
                return "短信验证码";
            case 18:
                return "支付密码";
            case 40:
                return "语音验证码";
            case 69:
                return "历史购买";
            case 71:
                return "滑块验证";
            case 79:
                return "常用地址";
            case 87:
                return "补全手机号";
            case 89:
                return "补全生日";
            case 90:
                return "交易单号";
            case 97:
                return "商户交易单号";
            case 100:
                return "补全姓名";
            default:
                return "验证方式 " + method;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        cards = new LinearLayout(inflater.getContext());
        cards.setOrientation(LinearLayout.VERTICAL);
        int padding = YodaUtils.dpToPxCeil(12);
        cards.setPadding(padding, padding, padding, padding);
        scroll.addView(cards);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new ItemHandler(this).bind();
    }

    /** A card was chosen: text is the index of its group. */
    final void handleResult(String text) {
        if (isPageClosed() || verifyListener == null) {
            return;
        }
        int index = YodaUtils.parseIntOrDefault(text, -1);
        if (index < 0) {
            return;
        }
        if (verifyData != null) {
            verifyData.defaultAction = index;
        }
        verifyListener.onNextVerify(requestCode, index, null);
    }

    /**
     * Builds the cards and takes their clicks.
     */
    static final class ItemHandler {
        private final ConfirmListFragment fragment;
        private CardView selected;

        ItemHandler(ConfirmListFragment fragment) {
            this.fragment = fragment;
        }

        void bind() {
            fragment.cards.removeAllViews();
            if (fragment.verifyData == null) {
                return;
            }
            int count = fragment.verifyData.verifyMethods.getGroupCount();
            int margin = YodaUtils.dpToPxCeil(8);
            for (int i = 0; i < count; i++) {
                List<Integer> group = fragment.verifyData.verifyMethods.getGroup(i);
                ArrayList<Integer> items = new ArrayList<>(group);
                CardView card = new CardView(fragment.getActivity());
                card.setTag(i);
                card.setUseCompatPadding(true);
                TextView text = new TextView(fragment.getActivity());
                StringBuilder sb = new StringBuilder();
                for (Integer method : items) {
                    if (sb.length() > 0) {
                        sb.append(" + ");
                    }
                    sb.append(methodName(method));
                }
                text.setText(sb.toString());
                text.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
                card.addView(text);
                card.setOnClickListener(ConfirmListFragmentClickListener.create(this, card, items));
                fragment.cards.addView(card);
            }
        }

        void onCardClick(CardView card, ArrayList items, View view) {
            selected = card;
            card.post(ConfirmListFragmentRefreshCardsRunnable.create(this, items, card));
        }

        /** Marks the picked card and hands its group on. */
        static void refreshCards(ItemHandler handler, ArrayList items, CardView card) {
            for (int i = 0; i < handler.fragment.cards.getChildCount(); i++) {
                View child = handler.fragment.cards.getChildAt(i);
                child.setSelected(child == handler.selected);
            }
            if (items != null && !items.isEmpty()) {
                card.post(ConfirmListFragmentHandleResultRunnable.create(handler.fragment, String.valueOf(card.getTag())));
            }
        }
    }

    @Override
    int getType() {
        return Integer.MAX_VALUE;
    }
}
