/*
 * Builds a dialog frame with a title, a close button, a content area filled from a subclass
 * layout, and a bottom area. The bottom area is either a generated button bar or a subclass
 * layout. onCreate inflates the frame and reads the title, texts and listeners held in fields.
 * Setters store into those fields and also update views that already exist, so they work before or
 * after the dialog is created. Any close or button listener left unset falls back to one shared
 * listener that dismisses the dialog.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.biz;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.erp.widgets.R;
import com.meituan.erp.widgets.alert.AlertButtonLinearLayout;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BaseDialog;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public abstract class BaseBizDialog extends BaseDialog {
    protected FrameLayout bottomContainer;
    protected FrameLayout contentContainer;
    protected AlertButtonLinearLayout buttonLayout;
    protected View.OnClickListener leftClickListener;
    protected View.OnClickListener rightClickListener;
    protected View.OnClickListener closeClickListener;
    protected String title;
    protected String leftText;
    protected String rightText;
    protected TextView titleView;
    protected ImageView closeButton;
    protected int bottomMode = -2;

    public BaseBizDialog(final Context context) {
        super(context, R.style.ew_base_dialog);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All findViewById lookups below depend on this layout, and the view fields stay null
        // until this point, which is why the setters check them for null.
        setContentView(com.sankuai.erp.mcashier.commonmodule.R.layout.common_base_biz_dialog);
        titleView = (TextView) findViewById(com.sankuai.erp.mcashier.commonmodule.R.id.ew_alert_title);
        closeButton = (ImageView) findViewById(com.sankuai.erp.mcashier.commonmodule.R.id.ew_alert_close);
        // The close listener is chosen once here; a later setCloseClickListener call replaces it
        // on the existing button.
        if (closeClickListener != null) {
            closeButton.setOnClickListener(closeClickListener);
        } else {
            closeButton.setOnClickListener(defaultCloseListener);
        }

        // A null or empty title hides the title row entirely.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        contentContainer = (FrameLayout) findViewById(com.sankuai.erp.mcashier.commonmodule.R.id.ew_alert_content);
        // Passing contentContainer as root attaches the subclass layout as its child.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), contentContainer);

        bottomContainer = (FrameLayout) findViewById(com.sankuai.erp.mcashier.commonmodule.R.id.ew_alert_bottom);
        // -2 builds the button bar in code; any other value skips the bar, so buttonLayout stays
        // null.
        if (getBottomMode() == -2) {
            buttonLayout = new AlertButtonLinearLayout(getContext());
            bottomContainer.addView(buttonLayout);
            // A button with no listener of its own dismisses the dialog when clicked.
            if (rightClickListener != null) {
                buttonLayout.setOnRightClickListener(rightClickListener);
            } else {
                buttonLayout.setOnRightClickListener(defaultCloseListener);
            }
            if (leftClickListener != null) {
                buttonLayout.setOnLeftClickListener(leftClickListener);
            } else {
                buttonLayout.setOnLeftClickListener(defaultCloseListener);
            }
            // Each text is applied only when non-empty, otherwise the bar keeps the text it
            // already has.
            if (!TextUtils.isEmpty(getLeftText())) {
                buttonLayout.setLeftText(getLeftText());
            }
            if (!TextUtils.isEmpty(getRightText())) {
                buttonLayout.setRightText(getRightText());
            }
            // Two buttons are shown when both texts are set or both listeners are set; for
            // example, left "Cancel" and right "OK" with no listeners gives true, while only a
            // right text and a right listener gives false.
            buttonLayout.setTwoBtn(
                    (!TextUtils.isEmpty(getRightText()) && !TextUtils.isEmpty(getLeftText())) ||
                            (rightClickListener != null && leftClickListener != null));
            // Called after all texts, listeners and the button count are set.
            buttonLayout.setup();
        } else {
            // Here the bottom mode value is used directly as a layout resource id.
            LayoutInflater.from(getContext()).inflate(getBottomMode(), bottomContainer);
        }
    }

    /**
     * Layout resource inflated into the content container during onCreate.
     */
    public abstract int getLayoutResId();

    /**
     * -2 shows the default button bar; any other value is a layout resource inflated into the bottom container.
     */
    public int getBottomMode() {
        return -2;
    }

    /**
     * onCreate reads texts through these getters, so a subclass can override them instead of
     * setting the fields.
     */
    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    /**
     * Returns this so calls can be chained; the view is updated at once only if onCreate has
     * already run.
     */
    public BaseBizDialog setTitleText(final String text) {
        title = text;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void setTitle(final int titleId) {
        // Resolves the string resource with no format arguments, then applies it like
        // setTitleText.
        setTitleText(ResourceUtils.getString(titleId, new Object[0]));
    }

    /**
     * Before onCreate the listener is only stored and picked up during creation; afterwards it is
     * also pushed to the existing bar.
     */
    public void setLeftClickListener(final View.OnClickListener listener) {
        this.leftClickListener = listener;
        if (buttonLayout != null) {
            buttonLayout.setOnLeftClickListener(listener);
        }
    }

    /**
     * Null before onCreate, and also afterwards when the bottom mode is not -2.
     */
    public AlertButtonLinearLayout getButtonLayout() {
        return buttonLayout;
    }

    public void setRightClickListener(final View.OnClickListener listener) {
        this.rightClickListener = listener;
        if (buttonLayout != null) {
            buttonLayout.setOnRightClickListener(listener);
        }
    }

    public void setCloseClickListener(final View.OnClickListener listener) {
        this.closeClickListener = listener;
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    /**
     * Field initializer, so it exists before onCreate wires it to the close button and any button
     * lacking a listener.
     */
    private DebouncedClickListener defaultCloseListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(final View v) {
            dismiss();
        }
    };
}
