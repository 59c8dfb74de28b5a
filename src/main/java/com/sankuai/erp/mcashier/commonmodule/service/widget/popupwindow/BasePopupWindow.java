package com.sankuai.erp.mcashier.commonmodule.service.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup menu: on first show the subclass picks its layout in initContent (setLayout, setFocusable),
 * the layout is inflated and handed to bindView, and the popup opens at the bottom of the screen
 * (or under an anchor given to showAsDropDown). A tap outside closes it.
 */
public abstract class BasePopupWindow {
    protected final Context context;
    private int layoutRes;
    private boolean focusable;
    /**
     * Full width and content height unless setSize is called before the first show.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View contentView;
    private PopupWindow popupWindow;

    public BasePopupWindow(Context context) {
        this.context = context;
    }

    /** Picks the layout and options; called once, before the first show. */
    public abstract void initContent();

    /** Looks up and wires the views of the inflated layout. */
    public abstract void bindView(View contentView);

    /**
     * Runs between inflating and creating the popup; an override that skips super skips bindView.
     */
    public void attachView(View contentView) {
        bindView(contentView);
    }

    /** Called after the popup has closed. */
    public void onDismiss() {
    }

    public BasePopupWindow setLayout(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BasePopupWindow setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public BasePopupWindow setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Returns null before the first show; a wrong T fails with ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    /**
     * Runs its setup once. initContent comes first so setLayout, setFocusable and setSize made
     * there apply; calls to them after the first show change nothing.
     */
    private PopupWindow build() {
        if (popupWindow == null) {
            initContent();
            // Inflated without a parent, so layout_* attributes on the layout's root are ignored;
            // the size comes from width and height.
            contentView = LayoutInflater.from(context).inflate(layoutRes, null);
            attachView(contentView);
            popupWindow = new PopupWindow(contentView, width, height, focusable);
            // Set so that, together with outside-touchable, a tap outside dismisses it;
            // transparent leaves the layout's own look.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    BasePopupWindow.this.onDismiss();
                }
            });
        }
        return popupWindow;
    }

    public void show() {
        // Needs a live Activity for the decor view; otherwise nothing is shown. showAsDropDown has
        // no such check.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        View root = ((Activity) context).getWindow().getDecorView();
        build().showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    public void showAsDropDown(View anchor) {
        build().showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Does nothing before the first show or when already closed.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
