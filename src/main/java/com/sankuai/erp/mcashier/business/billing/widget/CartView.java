package com.sankuai.erp.mcashier.business.billing.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开单页底部的购物车：件数、合计、快速支付和“去结算”按钮，点购物车图标展开已选商品列表，
 * 列表里可以加减数量、改重量、清空。购物车内容变化时通知宿主。
 */
public class CartView extends FrameLayout {

    /**
     * 购物车列表里的操作，由列表适配器回调。
     */
    public interface CartActionListener {
        /** 打开称重框前收起购物车。 */
        void onCartDismissed();

        /** 数量加（true）或减（false）。 */
        void onCartToggled(boolean increase);

        /** 列表上弹出对话框时收起列表。 */
        void onListCollapsed();

        /** 对话框关闭，回到购物车。 */
        void onFastPayClicked();

        /** 某一行的数量或重量变了（为 0 时该行已删除）。 */
        void onItemChanged(CartItemDto item);
    }

    /**
     * 宿主页面关心的事件。
     */
    public interface CartViewDelegate {
        void onClickOK();

        void onFastPay(McashierPayTypeGroup payTypeGroup);

        void onCartChanged(List<CartItemDto> items);
    }

    /**
     * This is the one live cart list. The adapter is handed this same list, and callers only ever
     * receive copies of it.
     */
    private final List<CartItemDto> items = new ArrayList<>();
    private CartListAdapter adapter;
    private View listPanel;
    private View maskView;
    private TextView countView;
    private TextView amountView;
    private TextView fastPayView;
    private TextView okView;
    private McashierPayTypeGroup paymentType;
    private CartViewDelegate delegate;

    public CartView(Context context) {
        this(context, null);
    }

    public CartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.business_billing_cart_view, this, true);
        initViews();
    }

    private void initViews() {
        maskView = findViewById(R.id.v_cart_mask);
        listPanel = findViewById(R.id.ll_cart_list);
        countView = findViewById(R.id.tv_cart_count);
        amountView = findViewById(R.id.tv_cart_amount);
        fastPayView = findViewById(R.id.tv_fast_pay);
        okView = findViewById(R.id.tv_cart_ok);
        RecyclerView recyclerView = findViewById(R.id.rv_cart_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CartListAdapter();
        adapter.setCartListener(new CartActionListener() {
            @Override
            public void onCartDismissed() {
                collapse();
            }

            @Override
            public void onCartToggled(boolean increase) {
            }

            @Override
            public void onListCollapsed() {
                // INVISIBLE, not GONE: the mask stays visible, so the cart still counts as
                // expanded and the panel can be shown again.
                listPanel.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFastPayClicked() {
                // The panel is shown again only if the cart is still expanded, meaning the mask is
                // visible. A collapse in between wins.
                if (maskView.getVisibility() == View.VISIBLE) {
                    listPanel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemChanged(CartItemDto item) {
                // A count of zero or below removes the line before listeners are told.
                if (item.count <= 0) {
                    items.remove(item);
                }
                onItemsChanged();
            }
        });
        adapter.setNewData(items);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.iv_cart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
        findViewById(R.id.tv_cart_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is cleared first. onItemsChanged already collapses an empty cart, so
                // collapse() here only makes sure it is closed.
                clear();
                collapse();
            }
        });
        okView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is closed before the host acts, for example before it navigates to
                // checkout.
                collapse();
                if (delegate != null) {
                    delegate.onClickOK();
                }
            }
        });
        fastPayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast pay does nothing on an empty cart or when no payment type is set.
                if (items.isEmpty() || paymentType == null) {
                    return;
                }
                collapse();
                if (delegate != null) {
                    delegate.onFastPay(paymentType);
                }
            }
        });
        refreshSummary();
    }

    public void setDelegate(CartViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 快速支付方式；null 时不显示快速支付按钮。
     */
    public void setPaymentType(McashierPayTypeGroup payTypeGroup) {
        this.paymentType = payTypeGroup;
        if (payTypeGroup == null) {
            fastPayView.setVisibility(View.GONE);
        } else {
            fastPayView.setVisibility(View.VISIBLE);
            fastPayView.setText(payTypeGroup.getName());
        }
        refreshSummary();
    }

    public McashierPayTypeGroup getPaymentType() {
        return paymentType;
    }

    public List<CartItemDto> getCartItems() {
        // Returns a copy, so changes made by the caller do not touch the cart.
        return new ArrayList<>(items);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * 加入一行；同一商品、同一规格、同样属性的非称重商品合并数量。
     */
    public void addItem(CartItemDto item) {
        // Null items and counts of zero or below are ignored. item.goods must be non-null, because
        // getCanWeigh is read from it.
        if (item == null || item.count <= 0) {
            return;
        }
        // Weighed goods always get a line of their own. When lines are merged, the passed item
        // itself is dropped and only its count is added.
        CartItemDto same = item.goods.getCanWeigh() ? null : findSameLine(item);
        if (same != null) {
            same.count += item.count;
        } else {
            items.add(item);
        }
        onItemsChanged();
    }

    /**
     * 单规格商品在商品宫格上加减：把该商品的数量设为 count，0 时移出购物车。
     */
    public void setGoodsCount(Goods goods, GoodsSku sku, int count) {
        CartItemDto line = null;
        for (CartItemDto item : items) {
            // Matches on goods id alone, whatever the sku or attributes. The first such line wins,
            // which fits the single-spec use stated above.
            if (item.goods.getId().longValue() == goods.getId().longValue()) {
                line = item;
                break;
            }
        }
        if (count <= 0) {
            if (line != null) {
                items.remove(line);
            }
        } else if (line != null) {
            line.count = count;
        } else {
            CartItemDto item = new CartItemDto();
            item.goods = goods;
            item.sku = sku;
            // A new line starts with an empty attribute list rather than null, which keeps the
            // attrsToJson comparison in findSameLine consistent.
            item.attrs = new ArrayList<GoodsAttr>();
            item.count = count;
            items.add(item);
        }
        onItemsChanged();
    }

    public void clear() {
        items.clear();
        onItemsChanged();
    }

    public void collapse() {
        listPanel.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
    }

    public boolean isExpanded() {
        return maskView.getVisibility() == View.VISIBLE;
    }

    private void toggle() {
        // An empty cart never expands. A click on it only makes sure the cart is collapsed.
        if (isExpanded() || items.isEmpty()) {
            collapse();
        } else {
            maskView.setVisibility(View.VISIBLE);
            listPanel.setVisibility(View.VISIBLE);
        }
    }

    private CartItemDto findSameLine(CartItemDto item) {
        // Attributes are compared by their JSON form, so two lines match only if attrsToJson gives
        // equal strings, or null for both.
        String attrs = BillingUtils.attrsToJson(item.attrs);
        for (CartItemDto line : items) {
            if (line.goods.getCanWeigh()) {
                continue;
            }
            if (line.goods.getId().longValue() != item.goods.getId().longValue()) {
                continue;
            }
            Long lineSku = line.sku == null ? null : line.sku.getId();
            Long itemSku = item.sku == null ? null : item.sku.getId();
            // A null sku matches only another null sku. Otherwise sku ids must be equal.
            if (lineSku == null ? itemSku != null : !lineSku.equals(itemSku)) {
                continue;
            }
            String lineAttrs = BillingUtils.attrsToJson(line.attrs);
            if (lineAttrs == null ? attrs == null : lineAttrs.equals(attrs)) {
                return line;
            }
        }
        return null;
    }

    /**
     * This is the single place to go after any change to items. It rebinds the list, collapses the
     * cart when it is empty, refreshes the totals and notifies the host with a copy.
     */
    private void onItemsChanged() {
        adapter.setNewData(items);
        if (items.isEmpty()) {
            collapse();
        }
        refreshSummary();
        if (delegate != null) {
            delegate.onCartChanged(getCartItems());
        }
    }

    private void refreshSummary() {
        int count = BillingUtils.countItems(items);
        countView.setText(String.valueOf(count));
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        amountView.setText(getContext().getString(R.string.business_billing_price,
                AmountUtils.formatAmount(BillingUtils.calcTotalAmount(items), true)));
        // Fast pay is disabled while the cart is empty, which matches the guard in its click
        // handler.
        fastPayView.setEnabled(!items.isEmpty());
    }
}
