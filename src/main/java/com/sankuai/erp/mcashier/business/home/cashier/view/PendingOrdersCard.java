/*
 * Home-screen card that shows pending-order counts for two channels side by side, waimai on the
 * left and self-order on the right, each half with a count text and an open-prompt text.
 * Construction inflates the layout into this FrameLayout and caches the child views, so every
 * other method depends on initViews having run. A caller picks the arrangement with
 * showWaimaiOnly, showSelfOrderOnly, showBothCards or hideCard, and fills each half with either a
 * count setter or a closed or custom-text setter. Content and visibility are set independently, so
 * neither kind of call resets the other.
 */
package com.sankuai.erp.mcashier.business.home.cashier.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;

/**
 * 待处理卡片试图
 */

public class PendingOrdersCard extends FrameLayout {
    /**
     * Static patch hook passed to every PatchProxy.isSupport check in this class; when a patch
     * applies, the method hands off to accessDispatch and returns before its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 外卖卡片的左右两边
     */
    private View waimaiCardLayout;
    /**
     * Right-hand clickable container; setOnSelfOrderClickListener attaches to it and the show
     * methods toggle its visibility.
     */
    private View selfOrderCardLayout;

    /**
     * 外卖和自助点餐的开通提示
     */
    private TextView waimaiOpenText, selfOrderOpenText;

    /**
     * Divider between the two halves, made visible only by showBothCards and hidden by both
     * single-side methods.
     */
    private View splitLine;

    /**
     * 外卖和自助点餐的等待数量
     */
    private TextView waimaiNumsText, selfOrderNumsText;

    /**
     * Delegates with null attributes; the full constructor chain, including inflating the layout,
     * has already run before this constructor's own patch check.
     */
    public PendingOrdersCard(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c71bbc093bf31a45ed2fab56aea88a5d", 6917529027641081856L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c71bbc093bf31a45ed2fab56aea88a5d", new Class[]{Context.class}, void.class);
            return;
        }
    }

    public PendingOrdersCard(Context context, AttributeSet attrs) {
        // -1 is passed as defStyleAttr, and the three-argument constructor does all of the setup.
        this(context, attrs, -1);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e58ccb5176c16fc54010869a8ec7e2ea", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e58ccb5176c16fc54010869a8ec7e2ea", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
    }

    public PendingOrdersCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "c3ec2909a3e2c9eeccd1a9a27be9ddba", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "c3ec2909a3e2c9eeccd1a9a27be9ddba", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
            return;
        }
        // Views must be cached here, because every setter dereferences these child fields and
        // would throw a NullPointerException if they were unset.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "079b075dd4c8391a371fdd99afaa2a7d", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "079b075dd4c8391a371fdd99afaa2a7d", new Class[0], void.class);
            return;
        }
        // Passing this as root attaches the inflated layout as children of this FrameLayout, which
        // is why findViewById below searches within this view.
        inflate(getContext(), R.layout.business_home_new_cashier_pending_order_layout, this);
        waimaiCardLayout = findViewById(R.id.business_home_cashier_card_pending_order_left_rl);
        selfOrderCardLayout = findViewById(R.id.business_home_cashier_card_pending_order_right_rl);
        waimaiOpenText = findViewById(R.id.business_home_cashier_card_pending_order_left_waimai_open);
        selfOrderOpenText = findViewById(R.id.business_home_cashier_card_pending_order_right_selforder_open);
        splitLine = findViewById(R.id.business_home_cashier_card_pending_split_line);
        waimaiNumsText = findViewById(R.id.business_home_cashier_card_pending_order_left_waimai_nums);
        selfOrderNumsText = findViewById(R.id.business_home_cashier_card_pending_order_left_selforder_nums);
    }


    public void setOnWaimaiClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "34d961e85a38533434de6e6356217939", 4611686018427387904L, new Class[]{OnClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "34d961e85a38533434de6e6356217939", new Class[]{OnClickListener.class}, void.class);
            return;
        }
        // A null listener is ignored rather than clearing the click handler, so through this
        // method a listener can only be replaced, not removed.
        if (listener != null) {
            waimaiCardLayout.setOnClickListener(listener);
        }
    }

    public void setOnSelfOrderClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "b1c923f68212607a241a9e64bacdb366", 4611686018427387904L, new Class[]{OnClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "b1c923f68212607a241a9e64bacdb366", new Class[]{OnClickListener.class}, void.class);
            return;
        }
        if (listener != null) {
            selfOrderCardLayout.setOnClickListener(listener);
        }
    }

    /**
     * Marks the waimai side as not opened: the count becomes a dash placeholder and the prompt
     * shows the to-open string resource.
     */
    public void showWaimaiClosed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7fbf8ddd1aad7a807fbdabbb60a36ed0", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7fbf8ddd1aad7a807fbdabbb60a36ed0", new Class[0], void.class);
            return;
        }
        waimaiNumsText.setText("-");

        waimaiOpenText.setText(R.string.business_home_tab_cashier_to_open);
    }

    public void setWaimaiNums(String nums) {
        if (PatchProxy.isSupport(new Object[]{nums}, this, changeQuickRedirect, false, "820f5c460ac501ee6b05bd67dba2b404", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{nums}, this, changeQuickRedirect, false, "820f5c460ac501ee6b05bd67dba2b404", new Class[]{String.class}, void.class);
            return;
        }
        waimaiNumsText.setText(nums);

        // Emptying the prompt undoes showWaimaiClosed, so calling this with "3" switches the left
        // half from a dash plus prompt to "3" with no prompt.
        waimaiOpenText.setText("");
    }

    /**
     * Self-order counterpart of showWaimaiClosed, with the same dash placeholder and to-open
     * string resource.
     */
    public void showSelfOrderClosed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80f636ae7229a0527d040cce6bb18ee2", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80f636ae7229a0527d040cce6bb18ee2", new Class[0], void.class);
            return;
        }
        selfOrderNumsText.setText("-");

        selfOrderOpenText.setText(R.string.business_home_tab_cashier_to_open);
    }

    public void setSelfOrderNums(String nums) {
        if (PatchProxy.isSupport(new Object[]{nums}, this, changeQuickRedirect, false, "d7dfd8354eb29140075082cf32e49228", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{nums}, this, changeQuickRedirect, false, "d7dfd8354eb29140075082cf32e49228", new Class[]{String.class}, void.class);
            return;
        }
        selfOrderNumsText.setText(nums);

        // Same reversal as in setWaimaiNums: the self-order prompt is emptied once a count is
        // shown.
        selfOrderOpenText.setText("");
    }

    /**
     * Variant of showSelfOrderClosed that keeps the dash placeholder but shows caller-supplied
     * text instead of the fixed to-open prompt; a CharSequence lets styled text through.
     */
    public void setSelfOrderText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "e0fc587dad8f9ab15c993194bff7e5c8", 4611686018427387904L, new Class[]{CharSequence.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "e0fc587dad8f9ab15c993194bff7e5c8", new Class[]{CharSequence.class}, void.class);
            return;
        }
        selfOrderNumsText.setText("-");

        selfOrderOpenText.setText(text);
    }

    /**
     * 仅显示外卖卡片
     */
    public void showWaimaiOnly() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26f14d81ebdafcf1cdea7b79d2ae39bc", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26f14d81ebdafcf1cdea7b79d2ae39bc", new Class[0], void.class);
            return;
        }
        // The whole card is made visible first so a previous hideCard is undone, and the divider
        // is hidden because only one half remains.
        setVisibility(VISIBLE);
        waimaiCardLayout.setVisibility(VISIBLE);
        selfOrderCardLayout.setVisibility(GONE);
        splitLine.setVisibility(GONE);
    }

    /**
     * 仅显示自助点餐卡片
     */
    public void showSelfOrderOnly() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f3314009f54b5928020e77d457d9a8d", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f3314009f54b5928020e77d457d9a8d", new Class[0], void.class);
            return;
        }
        // Mirror of showWaimaiOnly with the two halves swapped.
        setVisibility(VISIBLE);
        waimaiCardLayout.setVisibility(GONE);
        selfOrderCardLayout.setVisibility(VISIBLE);
        splitLine.setVisibility(GONE);
    }

    /**
     * 隐藏整个卡片
     */
    public void hideCard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb9fef1680cb652bbb5f0fa7faba8e82", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb9fef1680cb652bbb5f0fa7faba8e82", new Class[0], void.class);
            return;
        }
        // Only this view's visibility changes; the halves keep their own states, which the next
        // show method sets again anyway.
        setVisibility(GONE);
    }


    /**
     * Restores the two-column arrangement; this is the only mode in which the divider is shown.
     */
    public void showBothCards() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc7a131437ac719f2c44fa72caedab28", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc7a131437ac719f2c44fa72caedab28", new Class[0], void.class);
            return;
        }
        // Like the single-side methods, the whole card is made visible again, so this also
        // undoes hideCard.
        setVisibility(VISIBLE);
        waimaiCardLayout.setVisibility(VISIBLE);
        selfOrderCardLayout.setVisibility(VISIBLE);
        splitLine.setVisibility(VISIBLE);
    }
}
