/*
 * Compound row view that inflates common_layout_item into itself and exposes setters for a left
 * text, a left hint, a right text and a right image. Every constructor ends in the three-argument
 * one. That constructor first finds the four child views, then reads the Common_Item attributes
 * and pushes each value through the public setters, so XML and code share one path. The setters
 * use the child views directly and so depend on initViews having run. Text setters ignore null or
 * empty values and setRightImg ignores -1, so such calls leave the current content unchanged.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;

public class CommonItemView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Child views looked up once in initViews; every setter writes to one of these, so they are
     * null until inflation has run.
     */
    private TextView leftText;
    private TextView leftTextHint;
    private TextView rightText;
    private ImageView rightImg;

    public CommonItemView(Context context) {
        // Delegates with null attributes, so every attribute falls back to its default.
        this(context, null);
        // This check runs only after the chained constructors have already built and configured
        // the view.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6644cd463e13f516b1eac31dc62a797f", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6644cd463e13f516b1eac31dc62a797f", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e4ea314f3633d2f6274d3384581631ff", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e4ea314f3633d2f6274d3384581631ff", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public CommonItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "a9bf28062577d5d66f6c85b79bea7ea8", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "a9bf28062577d5d66f6c85b79bea7ea8", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // initViews must come first, because applyAttributes calls setters that dereference the
        // child views.
        initViews(context);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(@NonNull Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d5377e68d7842ccca3e2dd72ed449bbc", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d5377e68d7842ccca3e2dd72ed449bbc", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // With null attrs, as from the one-argument constructor, the array holds no values and
        // each read below returns the default given there.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Common_Item);
        String leftTextValue = typedArray.getString(R.styleable.Common_Item_leftText);
        // Defaults: black left and right text, dark gray hint, the gray right arrow image, and
        // both optional views visible.
        int leftTextColorValue = typedArray.getColor(R.styleable.Common_Item_leftTextColor, getResources().getColor(android.R.color.black));
        String leftTextHintValue = typedArray.getString(R.styleable.Common_Item_leftTextHint);
        int leftTextHintColorValue = typedArray.getColor(R.styleable.Common_Item_leftTextHintColor, getResources().getColor(android.R.color.darker_gray));
        String rightTextValue = typedArray.getString(R.styleable.Common_Item_rightText);
        int rightTextColorValue = typedArray.getColor(R.styleable.Common_Item_rightTextColor, getResources().getColor(android.R.color.black));
        // An absent attribute yields the arrow default, so a row shows an arrow unless another
        // drawable is named.
        int rightImgResId = typedArray.getResourceId(R.styleable.Common_Item_rightImg, R.drawable.common_arrow_gray_right);
        boolean isLeftTextHintHidden = typedArray.getBoolean(R.styleable.Common_Item_hideLeftHint, false);
        boolean isRightTextHidden = typedArray.getBoolean(R.styleable.Common_Item_hideRightText, false);

        // Null strings from missing attributes are ignored by these setters, keeping whatever text
        // the inflated layout already holds.
        setLeftText(leftTextValue);
        setLeftTextColor(leftTextColorValue);
        setLeftTextHint(leftTextHintValue);
        setLeftTextHintColor(leftTextHintColorValue);
        setRightText(rightTextValue);
        setRightTextColor(rightTextColorValue);
        setRightImg(rightImgResId);
        // The hidden flags use GONE, so a hidden view takes no space in the row.
        setLeftTextHintHidden(isLeftTextHintHidden);
        setRightTextHidden(isRightTextHidden);

        // Recycled only after every value has been read, since a TypedArray must not be used after
        // recycle.
        typedArray.recycle();
    }

    private void initViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b4840de023e15a1c8267cbcf9eee5e99", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b4840de023e15a1c8267cbcf9eee5e99", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // inflate with this as the root attaches the layout's views as children of this
        // RelativeLayout, which is why the findViewById calls below find them.
        inflate(context, R.layout.common_layout_item, this);
        leftText = (TextView) findViewById(R.id.left_text);
        leftTextHint = (TextView) findViewById(R.id.left_text_hint);
        rightText = (TextView) findViewById(R.id.right_text);
        rightImg = (ImageView) findViewById(R.id.right_img);
    }

    public void setLeftText(String leftTextValue) {
        if (PatchProxy.isSupport(new Object[]{leftTextValue}, this, changeQuickRedirect, false, "83f86360795072eacf421ea64c59251c", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{leftTextValue}, this, changeQuickRedirect, false, "83f86360795072eacf421ea64c59251c", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null or empty input is ignored, so this cannot clear the label; only a non-empty value
        // replaces it.
        if (!TextUtils.isEmpty(leftTextValue)) {
            leftText.setText(leftTextValue);
        }
    }

    public void setLeftTextHintHidden(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cee3e64a9d378c4058f6bea4afb2853b", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cee3e64a9d378c4058f6bea4afb2853b", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // GONE rather than INVISIBLE, so the row reclaims the hint's space.
        leftTextHint.setVisibility(hidden ? GONE : VISIBLE);
    }

    public void setRightTextHidden(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5ffc56e190d21e3c6528ff819481e87a", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5ffc56e190d21e3c6528ff819481e87a", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        rightText.setVisibility(hidden ? GONE : VISIBLE);
    }

    /**
     * Takes a resolved color int, not a color resource id.
     */
    public void setLeftTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "aafde72d8d41ff55ba953d1266363091", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "aafde72d8d41ff55ba953d1266363091", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        leftText.setTextColor(color);
    }

    public void setLeftTextHint(String leftTextHintValue) {
        if (PatchProxy.isSupport(new Object[]{leftTextHintValue}, this, changeQuickRedirect, false, "5d5f53bda37b486773c9db597cf8fc0d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{leftTextHintValue}, this, changeQuickRedirect, false, "5d5f53bda37b486773c9db597cf8fc0d", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null or empty input leaves the current hint text unchanged.
        if (!TextUtils.isEmpty(leftTextHintValue)) {
            leftTextHint.setText(leftTextHintValue);
        }
    }

    public void setLeftTextHintColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "1e8e29dd0d7b2a634d584a31cc7421aa", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "1e8e29dd0d7b2a634d584a31cc7421aa", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        leftTextHint.setTextColor(color);
    }

    public void setRightText(String rightTextValue) {
        if (PatchProxy.isSupport(new Object[]{rightTextValue}, this, changeQuickRedirect, false, "081241af77e2f0281837e75f4d077385", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rightTextValue}, this, changeQuickRedirect, false, "081241af77e2f0281837e75f4d077385", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null or empty input leaves the current right text unchanged.
        if (!TextUtils.isEmpty(rightTextValue)) {
            rightText.setText(rightTextValue);
        }
    }

    public void setRightTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "c6432977a71c1b8d34ae32187daf6d6b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "c6432977a71c1b8d34ae32187daf6d6b", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        rightText.setTextColor(color);
    }

    public void setRightImg(@DrawableRes int rightImgResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rightImgResId)}, this, changeQuickRedirect, false, "3a0fcb4742ee8cf3cf54381de7bc1744", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rightImgResId)}, this, changeQuickRedirect, false, "3a0fcb4742ee8cf3cf54381de7bc1744", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // -1 is treated as no image and leaves the current drawable in place; any other id is
        // loaded through setImageResource.
        if (-1 != rightImgResId) {
            rightImg.setImageResource(rightImgResId);
        }
    }
}
