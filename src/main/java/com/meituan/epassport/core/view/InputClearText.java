/*
 * An input field whose right icon clears the text, with an initPaints hook that subclasses fill in
 * once the view has been inflated, and a way to hear about text changes through a one-method
 * listener.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.epassport.core.view.basis.BasicInputText;

public class InputClearText extends BasicInputText {


    public InputClearText(Context context) {
        super(context);
    }

    public InputClearText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputClearText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onRightIconClick() {
        if (!TextUtils.isEmpty(getText())) {
            setText(null);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initPaints runs here only for XML-inflated views; views built in code never reach
        // onFinishInflate, so subclasses that need this setup also call it from their
        // constructors.
        initPaints();
    }

    protected void initPaints() {

    }

    public interface TextChangeListener {
        void onTextChanged(Editable s);
    }

    public void addTextChangeListener(final TextChangeListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged is forwarded; each call adds another watcher, and a null
                // listener would fail on the first edit.
                listener.onTextChanged(s);
            }
        });
    }

}
