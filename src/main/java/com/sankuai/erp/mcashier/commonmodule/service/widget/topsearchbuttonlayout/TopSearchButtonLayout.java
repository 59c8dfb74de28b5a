/*
 * Displays a button-like search bar whose layout comes from getLayoutId and whose hint text, hint
 * color and root background come from the Common_TopSearchButtonLayout attributes. initViews looks
 * up the hint TextView and the root view. parseAttribute then handles one attribute key at a time,
 * and because it writes to those views it needs initViews to have run first.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.topsearchbuttonlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.BaseRlCustomCompositeView;

/**
 * 按钮样式搜索框
 * 自定义属性：tsbl_hintText、tsbl_hintColor、tsbl_rootBackground
 * 设置属性：setHintText、setHintColor
 */
public class TopSearchButtonLayout extends BaseRlCustomCompositeView {
    private TextView hintView;
    private View rootView;

    public TopSearchButtonLayout(Context context) {
        this(context, null);
    }

    public TopSearchButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopSearchButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_widget_top_search_button_layout;
    }

    @Override
    public void initViews() {
        hintView = (TextView) findView(R.id.tv_top_search_button_layout_hint);
        rootView = findView(R.id.view_root);
    }

    @Override
    public int[] getAttrs() {
        return R.styleable.Common_TopSearchButtonLayout;
    }

    /**
     * Each recognised key is applied directly. The hint color falls back to white and the
     * background to common_shape_white_rectangle when the attribute has no value, and any other
     * key is ignored.
     */
    @Override
    public void parseAttribute(int key, TypedArray a) {
        if (key == R.styleable.Common_TopSearchButtonLayout_tsbl_hintText) {
            setHintText(a.getText(key));
        } else if (key == R.styleable.Common_TopSearchButtonLayout_tsbl_hintColor) {
            setHintColor(a.getColor(R.styleable.Common_TopSearchButtonLayout_tsbl_hintColor,
                    getResources().getColor(android.R.color.white)));
        } else if (key == R.styleable.Common_TopSearchButtonLayout_tsbl_rootBackground) {
            rootView.setBackgroundResource(a.getResourceId(R.styleable.Common_TopSearchButtonLayout_tsbl_rootBackground,
                    R.drawable.common_shape_white_rectangle));
        }
    }

    /**
     * These setters change the hint at runtime, like the attributes do; both need initViews to
     * have set hintView first.
     */
    public void setHintText(CharSequence hint) {
        hintView.setText(hint);
    }

    public void setHintColor(int hintColor) {
        hintView.setTextColor(hintColor);
    }

    /**
     * Left empty: the bar loads no data and attaches no listeners of its own.
     */
    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
    }
}
