/*
 * An InputClearText that attaches a list popup to itself and lets the right compound drawable open
 * it. Construction creates the popup only when the view sits in a FragmentActivity, swaps the
 * right drawable between up and down arrows as the popup shows and hides, and registers a listener
 * so a drawable tap reaches handleClick. Picking an item writes its text into the field and then
 * reports it to an optional ItemClickListener.
 */
package com.meituan.epassport.core.view.basis;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉框的输入框
 */

public class PopWindowInputText extends InputClearText {

    /**
     * Stays null when no FragmentActivity is found; setItems and the show methods use it directly,
     * so they need the view built inside one.
     */
    protected PopupListWindow popupWindow;
    protected List<PopupListAdapter.PopupItem> items;

    protected ItemClickListener itemClickListener;

    /* package */ void handleClick(View v) {
        // The subclass hook runs first; the popup then opens only if the field is focused, the
        // right icon is visible and items exist.
        onIconClicked();
        showPopupIfFocused();
    }

    protected void onIconClicked() {
        // sub classes
    }

    public PopWindowInputText(Context context) {
        super(context);
        initPopupWindow();
    }

    public PopWindowInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPopupWindow();
    }

    public PopWindowInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPopupWindow();
    }

    protected void initPopupWindow() {
        FragmentActivity ft = ViewUtils.getActivity(this);
        // Without an activity, no popup, listener or item list is set up.
        if (ft == null) {
            return;
        }
        popupWindow = new PopupListWindow(ft);
        popupWindow.setListener(new PopupListWindow.PopWindowListener() {
            @Override
            public void onShow() {
                setToggleDrawable(getResources().getDrawable(R.drawable.biz_ic_arrow_up));
            }

            @Override
            public void onItemSelected(PopupListAdapter.PopupItem popupItem) {
                if (popupItem == null) {
                    return;
                }
                PopWindowInputText.this.setText(popupItem.getText());
                if (itemClickListener == null) {
                    return;
                }
                itemClickListener.onItemSelected(popupItem.getText());
            }

            @Override
            public void onDismiss() {
                setToggleDrawable(getResources().getDrawable(R.drawable.biz_ic_arrow_down));
            }
        });
        // An empty list lets isItemsEmpty and the popup work before setItems is called.
        if (items == null) {
            items = new ArrayList<>();
        }
        attachPopupWindow();
        setupRightIconListener();
    }

    protected void attachPopupWindow() {
        popupWindow.showAnchored(this, items);
    }

    public void setItems(List<String> items) {
        // Null or empty input is ignored, so the previous items remain.
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items = PopupListAdapter.fromStrings(items, false);
        popupWindow.updateItems(this.items);
    }

    protected void setupRightIconListener() {
        this.setOnRightCompoundDrawableListen(PopWindowClickListener.create(this));
    }

    protected void showPopupIfFocused() {
        if (isRightIconVisible() && hasFocus() && !isItemsEmpty()) {
            popupWindow.show();
        }
    }

    /**
     * Unlike showPopupIfFocused, this does not require focus.
     */
    protected void showPopup() {
        if (isRightIconVisible() && !isItemsEmpty()) {
            popupWindow.show();
        }
    }

    protected boolean isItemsEmpty() {
        return items == null || items.isEmpty();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemSelected(String text);
    }

}
