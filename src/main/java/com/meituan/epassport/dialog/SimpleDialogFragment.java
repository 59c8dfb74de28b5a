/*
 * Shows a dialog with an optional title, body text and up to two text buttons, configured through
 * the nested Builder. Builder.build hands itself to a new fragment. onViewCreated later copies the
 * builder's texts and listener into the inflated views and hides each view whose text is empty.
 * Button clicks go to the OnButtonClickListener along with the fragment itself, so the listener
 * can dismiss it.
 */
package com.meituan.epassport.dialog;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.epassport.R;

@Deprecated
public class SimpleDialogFragment extends DialogFragment {

    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private OnButtonClickListener buttonListener;
    /**
     * Held only as a field, not in the fragment arguments. When it is null, onViewCreated leaves
     * the layout's default texts and button clicks do nothing.
     */
    private Builder builder;

    public interface OnButtonClickListener {
        void onLeftClick(View v, DialogFragment fragment);

        void onRightClick(View v, DialogFragment fragment);
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Null until onViewCreated has run; the same holds for getRightButton.
     */
    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the dialog's own title bar, so only the layout's title view can show a title.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.biz_dialog_simple, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content);
        leftButton = (TextView) view.findViewById(R.id.left_btn);
        rightButton = (TextView) view.findViewById(R.id.right_btn);
        // Reads the theme's appcompat colorAccent so both buttons follow the host theme, falling
        // back to black when the attribute is absent.
        TypedArray array = getContext().obtainStyledAttributes(new int[] { android.support.v7.appcompat.R.attr.colorAccent });
        int accentColor = array.getColor(0, Color.BLACK);
        leftButton.setTextColor(accentColor);
        rightButton.setTextColor(accentColor);
        // The color has already been copied out, so the TypedArray can be recycled before the
        // views are wired.
        array.recycle();
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buttonListener is read at click time, so the value assigned from the builder
                // further down still applies even though these listeners are attached first.
                if (buttonListener != null) {
                    buttonListener.onLeftClick(v, SimpleDialogFragment.this);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onRightClick(v, SimpleDialogFragment.this);
                }
            }
        });
        if (builder != null) {
            titleView.setText(builder.title);
            contentView.setText(builder.content);
            leftButton.setText(builder.leftText);
            rightButton.setText(builder.rightText);
            buttonListener = builder.listener;

            // TextUtils.isEmpty treats null and an empty string alike, so any builder field left
            // unset hides its view. For example, a builder with only content and rightText set
            // shows just the body and the right button.
            titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
            contentView.setVisibility(TextUtils.isEmpty(builder.content) ? View.GONE : View.VISIBLE);
            leftButton.setVisibility(TextUtils.isEmpty(builder.leftText) ? View.GONE : View.VISIBLE);
            rightButton.setVisibility(TextUtils.isEmpty(builder.rightText) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Collects the dialog's texts and listener. The setters return this for chaining, and the
     * public text fields can also be written directly.
     */
    public static class Builder {
        public String title;
        public String content;
        public String leftText;
        public String rightText;
        private OnButtonClickListener listener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The fragment keeps a reference to this same builder, so changes made after build but
         * before the view is created still show up.
         */
        public SimpleDialogFragment build() {
            SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment();
            simpleDialogFragment.setBuilder(this);
            return simpleDialogFragment;
        }
    }
}
