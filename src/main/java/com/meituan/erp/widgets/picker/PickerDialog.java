/*
 * Shows a bottom-anchored, full-width dialog with a title, a left and a right button, and a
 * container for caller-supplied content. Texts, visibilities, listeners and content set before the
 * dialog is created are only stored in fields. onCreate inflates the layout and binds the views,
 * and refreshViews then pushes the stored values into them. Content set after creation goes
 * straight into the container through setContent.
 */
package com.meituan.erp.widgets.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.R;

public class PickerDialog extends Dialog {

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private FrameLayout contentContainer;

    private String leftText;
    private String rightText;
    private String titleText;

    private int leftVisibility = View.VISIBLE;
    private int rightVisibility = View.VISIBLE;

    private View contentView;
    private FrameLayout.LayoutParams contentParams;

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    public PickerDialog(Context context) {
        super(context, R.style.ew_bottom_side_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolves to Dialog's layout-id overload, not the View overload overridden below, so the
        // fixed picker layout becomes the window content and caller views go into its content
        // container.
        setContentView(R.layout.ew_base_picker);

        getWindow().setGravity(Gravity.BOTTOM);
        // The width is changed on the window attributes so the sheet spans the screen; gravity
        // keeps it at the bottom.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        bindViews();
    }

    private void bindViews() {
        leftButton = findViewById(R.id.ew_picker_btn_left);
        rightButton = findViewById(R.id.ew_picker_btn_right);
        titleView = findViewById(R.id.ew_picker_title);
        contentContainer = findViewById(R.id.ew_picker_content);

        refreshViews();
    }

    /**
     * Called only from bindViews during onCreate. A button with no listener of its own dismisses
     * the dialog when clicked; a set listener replaces that behavior.
     */
    private void refreshViews() {
        if (leftButton != null) {
            if (leftText != null) {
                leftButton.setText(leftText);
            }
            leftButton.setVisibility(leftVisibility);
            if (leftClickListener == null) {
                leftButton.setOnClickListener((v) -> dismiss());
            } else {
                leftButton.setOnClickListener(leftClickListener);
            }
        }

        if (rightButton != null) {
            if (rightText != null) {
                rightButton.setText(rightText);
            }
            rightButton.setVisibility(rightVisibility);
            if (rightClickListener == null) {
                rightButton.setOnClickListener((v) -> dismiss());
            } else {
                rightButton.setOnClickListener(rightClickListener);
            }
        }

        if (titleView != null) {
            titleView.setText(titleText);
        }

        // Re-adds content stored before creation, now that the container exists; a null view is
        // skipped.
        setContent(contentView, contentParams);
    }

    /**
     * Redirects views into the content container instead of replacing the whole window content.
     */
    @Override
    public void setContentView(View view) {
        setContent(view, null);
    }

    public void setContent(View view, FrameLayout.LayoutParams params) {
        this.contentView = view;
        this.contentParams = params;

        // Before onCreate the container is null, so the view is only kept for refreshViews;
        // previous content is removed so the container holds one view.
        if (contentContainer != null && view != null) {
            contentContainer.removeAllViews();
            if (contentParams != null) {
                contentContainer.addView(view, contentParams);
            } else {
                contentContainer.addView(view);
            }
        }
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setTitleText(String title) {
        // Calls the superclass directly because setTitle below routes back here, so going through
        // this.setTitle would recurse.
        super.setTitle(title);
        titleText = title;
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title.toString());
    }

    public void setRightClickListener(View.OnClickListener onClickListener) {
        this.rightClickListener = onClickListener;
    }
}
