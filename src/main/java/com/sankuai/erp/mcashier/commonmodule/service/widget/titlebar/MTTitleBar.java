package com.sankuai.erp.mcashier.commonmodule.service.widget.titlebar;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.R;
import com.meituan.erp.widgets.navigation.BaseTitleBar;

/**
 * The title bar of the base screens: a back button in the left-most slot, a centred title text
 * and two right slots. Clicks go to the {@link com.meituan.erp.widgets.navigation.OnTitleBarActionListener}
 * of the base bar and to the {@link TitleBarListener} set here.
 */
public class MTTitleBar extends BaseTitleBar {

    /**
     * Clicks on the back button, the title, the right-most slot and the slot left of it.
     */
    public interface TitleBarListener {
        void onLeftClick();

        void onTitleClick();

        void onRightClick();

        void onRightSecondaryClick();
    }

    private TextView titleText;
    private TitleBarListener titleBarListener;

    public MTTitleBar(Context context) {
        this(context, null);
    }

    public MTTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = new AppCompatTextView(context);
        // Uses the widgets library id, so lookups by that id find this view.
        titleText.setId(R.id.ew_nav_title);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextColor(getResources().getColor(R.color.ew_c1));
        // The unit defaults to sp.
        titleText.setTextSize(18);
        titleContainer.addView(titleText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Assigned to the base field so the base bar treats this view as its title.
        titleView = titleText;
        setLLBack();
    }

    @Override
    public void onClick(View v) {
        // super comes first, so the base bar handles every click before TitleBarListener does,
        // even when no listener is set here.
        super.onClick(v);
        if (titleBarListener == null) {
            return;
        }
        // Matched by identity. A title click is recognised on titleContainer, not on titleText,
        // and other views are ignored.
        if (v == leftTopText) {
            titleBarListener.onLeftClick();
        } else if (v == titleContainer) {
            titleBarListener.onTitleClick();
        } else if (v == rightBottomText) {
            titleBarListener.onRightClick();
        } else if (v == rightTopText) {
            titleBarListener.onRightSecondaryClick();
        }
    }

    public void setTitleBarListener(TitleBarListener listener) {
        this.titleBarListener = listener;
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitle(int titleRes) {
        titleText.setText(titleRes);
    }

    public TextView getTitleTextView() {
        return titleText;
    }
}
