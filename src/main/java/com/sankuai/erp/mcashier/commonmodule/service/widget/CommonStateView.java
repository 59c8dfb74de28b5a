package com.sankuai.erp.mcashier.commonmodule.service.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.erp.mcashier.commonmodule.R;

/**
 * The state view every base screen uses: state 1 shows the error page, 2 the loading page and 3
 * the empty page; 0 shows the content. The error and empty pages carry a text, an image and an
 * action button whose clicks go to the listeners set here.
 */
public class CommonStateView extends StateView {
    public static final int STATE_CONTENT = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_EMPTY = 3;

    private View errorView;
    private View loadingView;
    private View emptyView;
    private OnClickListener emptyAction;
    private OnClickListener errorAction;

    public CommonStateView(Context context) {
        this(context, null);
    }

    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        errorView = inflater.inflate(R.layout.common_state_view_page, this, false);
        emptyView = inflater.inflate(R.layout.common_state_view_page, this, false);
        loadingView = inflater.inflate(R.layout.common_state_view_loading, this, false);
        setText(errorView, R.id.common_state_text, getResources().getString(R.string.common_error_default));
        setText(errorView, R.id.common_state_action, getResources().getString(R.string.common_refresh));
        setText(emptyView, R.id.common_state_text, getResources().getString(R.string.common_empty_default));
        setText(emptyView, R.id.common_state_action, null);
        ((ImageView) errorView.findViewById(R.id.common_state_image)).setImageResource(R.drawable.common_state_error);
        ((ImageView) emptyView.findViewById(R.id.common_state_image)).setImageResource(R.drawable.common_state_empty);
        addStateView(STATE_ERROR, errorView);
        addStateView(STATE_LOADING, loadingView);
        addStateView(STATE_EMPTY, emptyView);
        errorView.findViewById(R.id.common_state_action).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorAction != null) {
                    errorAction.onClick(v);
                }
            }
        });
        emptyView.findViewById(R.id.common_state_action).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyAction != null) {
                    emptyAction.onClick(v);
                }
            }
        });
    }

    private static void setText(View page, int id, CharSequence text) {
        TextView textView = (TextView) page.findViewById(id);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private CharSequence text(int res) {
        return res == 0 ? null : getResources().getString(res);
    }

    public void setEmptyText(CharSequence text) {
        if (text != null) {
            setText(emptyView, R.id.common_state_text, text);
        }
    }

    public void setEmptyText(int res) {
        setEmptyText(text(res));
    }

    public void setErrorText(CharSequence text) {
        if (text != null) {
            setText(errorView, R.id.common_state_text, text);
        }
    }

    public void setErrorText(int res) {
        setErrorText(text(res));
    }

    public void setEmptyActionText(CharSequence text) {
        if (text != null) {
            setText(emptyView, R.id.common_state_action, text);
        }
    }

    public void setEmptyActionText(int res) {
        setEmptyActionText(text(res));
    }

    public void setErrorActionText(CharSequence text) {
        if (text != null) {
            setText(errorView, R.id.common_state_action, text);
        }
    }

    public void setErrorActionText(int res) {
        setErrorActionText(text(res));
    }

    public void setLoadingText(CharSequence text) {
        setText(loadingView, R.id.common_state_text, text);
    }

    public void setEmptyImage(int drawableRes) {
        ((ImageView) emptyView.findViewById(R.id.common_state_image)).setImageResource(drawableRes);
    }

    public void setErrorImage(int drawableRes) {
        ((ImageView) errorView.findViewById(R.id.common_state_image)).setImageResource(drawableRes);
    }

    public void setEmptyAction(OnClickListener listener) {
        emptyAction = listener;
    }

    public void setErrorAction(OnClickListener listener) {
        errorAction = listener;
    }
}
