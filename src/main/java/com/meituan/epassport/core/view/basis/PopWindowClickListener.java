/*
 * Forwards a tap on BasicInputText's right compound drawable to the PopWindowInputText it was made
 * for, whose handleClick runs the icon hook and may open the popup.
 */
package com.meituan.epassport.core.view.basis;

import android.view.View;

/**
 * 右侧图标点击时交给输入框处理
 */
public final class PopWindowClickListener implements BasicInputText.RightIconClickListener {

    private final PopWindowInputText inputText;

    private PopWindowClickListener(PopWindowInputText inputText) {
        this.inputText = inputText;
    }

    public static BasicInputText.RightIconClickListener create(PopWindowInputText inputText) {
        return new PopWindowClickListener(inputText);
    }

    @Override
    public void onClick(View v) {
        this.inputText.handleClick(v);
    }
}
