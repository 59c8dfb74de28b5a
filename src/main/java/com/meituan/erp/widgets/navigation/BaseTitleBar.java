/*
 * Builds a title bar with four text slots (two on each side) and a central container that holds a
 * caller-supplied title view, and sets its height from the dp_44 dimension. Construction inflates
 * the shared layout and routes clicks from every slot and from the container to onClick. onClick
 * forwards each click to the single OnTitleBarActionListener. After XML inflation, attachTitleView
 * moves the child with id ew_nav_title out of the bar and into the container. Each slot shows
 * either text or a left drawable: the text setters clear drawables, the image setters clear text,
 * and empty input hides the slot.
 */
package com.meituan.erp.widgets.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.erp.widgets.R;
import com.meituan.erp.widgets.ViewLayouts;

/**
 * 最基本的标题栏；
 * 内容view请将@id指定为ew_nav_title
 */
public class BaseTitleBar extends LinearLayout implements View.OnClickListener {
    private static final String TAG = BaseTitleBar.class.getName();
    /**
     * The four slots named by the setter prefixes: LL, LR, RL and RR map to leftTopText,
     * leftBottomText, rightTopText and rightBottomText in that order.
     */
    protected AppCompatTextView leftTopText;
    protected AppCompatTextView leftBottomText;
    protected AppCompatTextView rightTopText;
    protected AppCompatTextView rightBottomText;
    protected FrameLayout titleContainer;

    /**
     * Null until attachTitleView finds the ew_nav_title view; once set, it stops attachTitleView
     * from moving anything again.
     */
    protected View titleView;

    /**
     * Receives every slot and title click; while null, onClick drops all clicks.
     */
    protected OnTitleBarActionListener actionListener;

    public BaseTitleBar(Context context) {
        super(context);
        initViews();
    }

    public BaseTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Private, so a subclass constructor's call to super runs this method rather than the
     * subclass's own initViews, before the subclass inflates its layout; the ids looked up here
     * must exist in ew_nav_base_title_bar.
     */
    private void initViews() {
        ViewLayouts.setHeight(this, getResources().getDimensionPixelOffset(R.dimen.dp_44));
        LayoutInflater.from(getContext()).inflate(R.layout.ew_nav_base_title_bar, this);
        leftTopText = findViewById(R.id.ew_nav_ll);
        leftBottomText = findViewById(R.id.ew_nav_lr);
        rightTopText = findViewById(R.id.ew_nav_rl);
        rightBottomText = findViewById(R.id.ew_nav_rr);
        titleContainer = findViewById(R.id.ew_nav_title_con);

        // One listener serves all five views, and onClick tells them apart by reference.
        leftTopText.setOnClickListener(this);
        leftBottomText.setOnClickListener(this);
        rightTopText.setOnClickListener(this);
        rightBottomText.setOnClickListener(this);
        titleContainer.setOnClickListener(this);
    }

    /**
     * Runs only when the bar is inflated from XML, after its XML children are added, which is when
     * an ew_nav_title child declared inside the bar can first be found.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachTitleView();
    }

    /**
     * 将xml layout中的标题内容view用FrameLayout包裹
     */
    protected void attachTitleView() {
        // Subclasses also call this from their constructors, so the early return stops a second
        // call from moving the view again.
        if (titleView != null) {
            return;
        }
        titleView = findViewById(R.id.ew_nav_title);
        if (titleView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Width, height and gravity from the view's XML params are copied so it keeps its
            // declared sizing inside the FrameLayout; with no params it gets full width, wrapped
            // height and centred gravity.
            LinearLayout.LayoutParams titleLayout = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            if (titleLayout != null) {
                layoutParams.width = titleLayout.width;
                layoutParams.height = titleLayout.height;
                layoutParams.gravity = titleLayout.gravity;
            } else {
                layoutParams.gravity = Gravity.CENTER;
            }
            // A view may have only one parent, so it is taken out of the bar before being added to
            // the container, where addView would otherwise throw.
            removeView(titleView);
            titleContainer.addView(titleView, layoutParams);
        } else {
            // Without a title child the bar still works, but setTitle has nothing to act on and
            // title clicks report a null view.
            Log.e(TAG, "请给" + BaseTitleBar.class.getSimpleName() + "添加一个子控件，并且设置id为：" + "ew_nav_title");
        }
    }

    @Override
    public void onClick(View v) {
        if (actionListener == null) {
            return;
        }
        if (v == leftTopText) {
            actionListener.onLeftLeftClick(v);
        } else if (v == leftBottomText) {
            actionListener.onLeftRightClick(v);
        } else if (v == rightTopText) {
            actionListener.onRightLeftClick(v);
        } else if (v == rightBottomText) {
            actionListener.onRightRightClick(v);
        } else if (v == titleContainer) {
            // The open flag is always false here; DropDownTitleBar replaces the container's
            // listener to report its real toggle state.
            actionListener.onTitleClick(titleView, false);
        }
    }

    /**
     * 设置子控件文字
     */
    public void setLLText(CharSequence text) {
        // Text and image share one view, so setting text removes any icon set by setLLImg, and
        // null or empty text such as "" leaves the slot GONE.
        leftTopText.setText(text);
        leftTopText.setCompoundDrawables(null, null, null, null);
        if (TextUtils.isEmpty(text)) {
            leftTopText.setVisibility(View.GONE);
        } else {
            leftTopText.setVisibility(View.VISIBLE);
        }
    }

    public void setLRText(CharSequence text) {
        leftBottomText.setText(text);
        leftBottomText.setCompoundDrawables(null, null, null, null);
        if (TextUtils.isEmpty(text)) {
            leftBottomText.setVisibility(View.GONE);
        } else {
            leftBottomText.setVisibility(View.VISIBLE);
        }
    }

    public void setRLText(CharSequence text) {
        rightTopText.setText(text);
        rightTopText.setCompoundDrawables(null, null, null, null);
        if (TextUtils.isEmpty(text)) {
            rightTopText.setVisibility(View.GONE);
        } else {
            rightTopText.setVisibility(View.VISIBLE);
        }
    }

    public void setRRText(CharSequence text) {
        rightBottomText.setText(text);
        rightBottomText.setCompoundDrawables(null, null, null, null);
        if (TextUtils.isEmpty(text)) {
            rightBottomText.setVisibility(View.GONE);
        } else {
            rightBottomText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Boxed overload: null, -1 and 0 all mean no text and hide the slot, but unlike the
     * CharSequence form the old text stays in the hidden view.
     */
    public void setLLText(@StringRes Integer resid) {
        leftTopText.setCompoundDrawables(null, null, null, null);
        if (resid == null || -1 == resid || 0 == resid) {
            leftTopText.setVisibility(View.GONE);
        } else {
            leftTopText.setVisibility(View.VISIBLE);
            leftTopText.setText(resid);
        }
    }

    public void setLRText(@StringRes Integer resid) {
        leftBottomText.setCompoundDrawables(null, null, null, null);
        if (resid == null || -1 == resid || 0 == resid) {
            leftBottomText.setVisibility(View.GONE);
        } else {
            leftBottomText.setVisibility(View.VISIBLE);
            leftBottomText.setText(resid);
        }
    }

    public void setRLText(@StringRes Integer resid) {
        rightTopText.setCompoundDrawables(null, null, null, null);
        if (resid == null || -1 == resid || 0 == resid) {
            rightTopText.setVisibility(View.GONE);
        } else {
            rightTopText.setVisibility(View.VISIBLE);
            rightTopText.setText(resid);
        }
    }

    public void setRRText(@StringRes Integer resid) {
        rightBottomText.setCompoundDrawables(null, null, null, null);
        if (resid == null || -1 == resid || 0 == resid) {
            rightBottomText.setVisibility(View.GONE);
        } else {
            rightBottomText.setVisibility(View.VISIBLE);
            rightBottomText.setText(resid);
        }
    }

    /**
     * 设置子控件图片
     */
    private void setViewImage(AppCompatTextView targetView, @DrawableRes Integer resid) {
        // Clearing the text first makes the slot image-only; null, -1 or 0 hide it.
        targetView.setText(null);
        if (resid == null || -1 == resid || 0 == resid) {
            targetView.setVisibility(View.GONE);
        } else {
            Drawable drawable = getResources().getDrawable(resid);
            if (drawable == null) {
                targetView.setCompoundDrawables(null, null, null, null);
                targetView.setVisibility(View.GONE);
            } else {
                // setCompoundDrawables draws with the drawable's current bounds, which start
                // empty, so they are set to the intrinsic size or the icon would not show.
                drawable
                        .setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // The icon goes in the left position only, replacing any drawable the slot held.
                targetView.setCompoundDrawables(drawable, null, null, null);
                targetView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setLLImg(@DrawableRes Integer resid) {
        setViewImage(leftTopText, resid);
    }

    public void setLRImg(@DrawableRes Integer resid) {
        setViewImage(leftBottomText, resid);
    }

    public void setRLImg(@DrawableRes Integer resid) {
        setViewImage(rightTopText, resid);
    }

    public void setRRImg(@DrawableRes Integer resid) {
        setViewImage(rightBottomText, resid);
    }

    /**
     * Shows the back icon in the left-most slot, replacing any text there.
     */
    public void setLLBack() {
        setLLImg(R.drawable.ew_common_back);
    }

    /**
     * Shows the option icon in the right-most slot, replacing any text there.
     */
    public void setRROption() {
        setRRImg(R.drawable.ew_common_option);
    }

    /**
     * Sets the text of the title view when it is a text view.
     */
    public void setTitle(CharSequence title) {
        // Does nothing when the title view is missing or is not a TextView, so custom title
        // content must be changed through getTitle.
        if (titleView instanceof android.widget.TextView) {
            ((android.widget.TextView) titleView).setText(title);
        }
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getText(resId));
    }

    /**
     * Puts the bar back to its first look: back button on the left, the other slots empty.
     */
    public void initTitleBar() {
        // The casts select the CharSequence overloads; a bare null would match both the
        // CharSequence and Integer overloads and fail to compile.
        setLLBack();
        setLRText((CharSequence) null);
        setRLText((CharSequence) null);
        setRRText((CharSequence) null);
    }

    /** Menu item 1 is the right-most slot. */
    public void setMenuItem1Text(@StringRes int resId) {
        // Same as setRRText; the right-most slot is reached through several names.
        setRRText(resId);
    }

    public void setMenuItem1Text(CharSequence text) {
        setRRText(text);
    }

    public void showMenuItem1() {
        // Only changes visibility, so the slot shows whatever text or image it last held, or an
        // empty view if it has none.
        rightBottomText.setVisibility(View.VISIBLE);
    }

    public void hideMenuItem1() {
        rightBottomText.setVisibility(View.GONE);
    }

    /**
     * Another name for setRRText on the right-most slot.
     */
    public void setRightText(@StringRes int resId) {
        setRRText(resId);
    }

    public void setRightText(CharSequence text) {
        setRRText(text);
    }

    /** The text view of the right-most slot. */
    public AppCompatTextView getRightCtv() {
        return rightBottomText;
    }

    /**
     * Hides the whole bar, not a single slot.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Hides the back button in the left-most slot.
     */
    public void hideBackButton() {
        // Only hides the view; setLLBack or any LL text or image setter shows it again.
        leftTopText.setVisibility(View.GONE);
    }

    /**
     * Direct access to the slot views; changes made through them bypass the hide-on-empty rules of
     * the setters.
     */
    public AppCompatTextView getTvLL() {
        return leftTopText;
    }

    public AppCompatTextView getTvLR() {
        return leftBottomText;
    }

    public AppCompatTextView getTvRL() {
        return rightTopText;
    }

    public AppCompatTextView getTvRR() {
        return rightBottomText;
    }

    public FrameLayout getFLTitleCon() {
        return titleContainer;
    }

    /**
     * Null until attachTitleView has found the ew_nav_title child.
     */
    public View getTitle() {
        return titleView;
    }

    public OnTitleBarActionListener getOnTitleBarActionListener() {
        return actionListener;
    }

    /**
     * Replaces any earlier listener; passing null stops all click callbacks.
     */
    public void setOnTitleBarActionListener(OnTitleBarActionListener listener) {
        this.actionListener = listener;
    }
}
