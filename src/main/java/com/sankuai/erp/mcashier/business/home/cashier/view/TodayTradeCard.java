/*
 * Home-screen card showing today's business figures, a received-amount text and an order-count
 * text. Construction inflates the trade layout into this FrameLayout and caches both TextViews.
 * Callers then push text through the two setters and toggle the whole card with hideCard and
 * showCard. No formatting or parsing happens here, so whatever CharSequence is passed is displayed
 * as is.
 */
package com.sankuai.erp.mcashier.business.home.cashier.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;

/**
 * 今日营业卡片视图
 */

public class TodayTradeCard extends FrameLayout {
    /**
     * Static patch hook consulted at the start of every method; each method returns early after
     * accessDispatch when a patch applies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 今日收款/订单数
     */
    private TextView tradeAmountText, orderNumsText;

    public TodayTradeCard(Context context) {
        // Delegates down to the three-argument constructor, so initViews has already run by the
        // time this constructor's patch check executes.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2a85a9c8b462271f0c15a0e936fe8e8e", 6917529027641081856L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2a85a9c8b462271f0c15a0e936fe8e8e", new Class[]{Context.class}, void.class);
            return;
        }
    }

    public TodayTradeCard(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr; all setup lives in the three-argument constructor.
        this(context, attrs, -1);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ab4d0124b438ae44d49c0da1bd4be92b", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ab4d0124b438ae44d49c0da1bd4be92b", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
    }

    public TodayTradeCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "dd2ea229309ff615b465589a672555a3", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "dd2ea229309ff615b465589a672555a3", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
            return;
        }
        // Must run before any setter, since both setters write straight to the TextViews cached
        // here.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d5f3f2cc3e89138d0b9d8bf152c305ce", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d5f3f2cc3e89138d0b9d8bf152c305ce", new Class[0], void.class);
            return;
        }
        // Attaching to this makes the layout's views children of the card, so findViewById below
        // resolves within them.
        inflate(getContext(), R.layout.business_home_new_cashier_trade_layout, this);
        tradeAmountText = findViewById(R.id.business_home_cashier_card_trade_amount_receive);
        orderNumsText = findViewById(R.id.business_home_cashier_card_trade_order_nums);
    }

    /**
     * Shows the given text as the received amount; a pre-formatted string such as "128.50" is
     * displayed unchanged.
     */
    public void setmTradeAmountText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "e2fa419a89daae8fc283f59ab77a0b56", 4611686018427387904L, new Class[]{CharSequence.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "e2fa419a89daae8fc283f59ab77a0b56", new Class[]{CharSequence.class}, void.class);
            return;
        }
        tradeAmountText.setText(text);
    }

    /**
     * Sets the order-count text, for example "12"; the card's visibility is not touched.
     */
    public void setmOrderNumsText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "78903ee572ee785ba6d7044e238ac19c", 4611686018427387904L, new Class[]{CharSequence.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "78903ee572ee785ba6d7044e238ac19c", new Class[]{CharSequence.class}, void.class);
            return;
        }
        orderNumsText.setText(text);
    }

    /**
     * GONE rather than INVISIBLE, so the card takes no space in its parent while hidden.
     */
    public void hideCard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "516cecff155cdc34e646a92c09b77cf0", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "516cecff155cdc34e646a92c09b77cf0", new Class[0], void.class);
            return;
        }
        setVisibility(GONE);
    }

    /**
     * Undoes hideCard; text set while the card was hidden is kept and appears again.
     */
    public void showCard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51c299a82b80c645dcdc1424ef6bf571", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51c299a82b80c645dcdc1424ef6bf571", new Class[0], void.class);
            return;
        }
        setVisibility(VISIBLE);
    }
}
