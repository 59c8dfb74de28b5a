/*
 * Binds each cart entry to a list row showing its name, spec text and line price, plus either a
 * tappable weight label for weighable goods or a plus/minus count stepper for the rest. Every
 * quantity change (a stepper tap, the number dialog or the weight dialog) goes through
 * updateCount. That method writes the new value into the shared CartItemDto, then either refreshes
 * the row's text or removes the row at zero, and reports the item to the cart listener. Dialog
 * show and dismiss events are also passed to that listener, so setCartListener has to be called
 * before users touch any row.
 */
package com.sankuai.erp.mcashier.business.billing.widget;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.dialog.NumberInputDialog;
import com.sankuai.erp.mcashier.business.billing.dialog.SkuChooseDialog;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.widget.plusminuslayout.PlusMinusLayout;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

public class CartListAdapter extends BaseQuickAdapter<CartItemDto, BaseViewHolder> {
    /**
     * Static hook checked by every PatchProxy.isSupport call in this class. When isSupport accepts
     * a call, accessDispatch handles it and the method returns at once, so the code after each
     * such check runs only when isSupport declines.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Callbacks are invoked without a null check from click, count and dialog handlers, and from
     * updateCount, so this must be set through setCartListener before rows can be used.
     */
    private CartView.CartActionListener cartListener;

    public CartListAdapter() {
        // Every row is inflated from this single layout, which must contain both the weight label
        // and the count stepper, because bindItem switches between them.
        super(R.layout.business_billing_item_cart_list);
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "addc2945e12e7a41af3dc31c48fa0690", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "addc2945e12e7a41af3dc31c48fa0690", new Class[0], Void.TYPE);
            return;
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CartItemDto cartItemDto) {
        // The adapter's bind hook delegates directly, so bindItem and the adapter's own binding
        // always give identical results.
        bindItem(baseViewHolder, cartItemDto);
    }

    /**
     * Fully rewrites the row for the given item, including which quantity control is visible and
     * its listeners, because the base adapter reuses row views across different cart entries.
     */
    public void bindItem(final BaseViewHolder holder, final CartItemDto item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, quickRedirect, false, "15fef0ffd8dafd542841f61978edfc5f", 4611686018427387904L, new Class[]{BaseViewHolder.class, CartItemDto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, quickRedirect, false, "15fef0ffd8dafd542841f61978edfc5f", new Class[]{BaseViewHolder.class, CartItemDto.class}, Void.TYPE);
            return;
        }
        final String name = item.goods.getName();
        holder.setText(R.id.tv_name, name);
        // Spec text is built from the goods, the chosen sku and the selected attrs together; the
        // visibility flag passed to setGone on the next line is whether that text is non-empty.
        final String attr = GoodsTextFormatter.formatSpecs(item.goods, item.sku, item.attrs);
        holder.setText(R.id.tv_attr, attr);
        holder.setGone(R.id.tv_attr, !TextUtils.isEmpty(attr));

        // The price comes from the whole item through calcItemAmount, not from the goods alone, so
        // count, sku and attrs all feed into it; updateCount repeats these two lines after a
        // quantity change.
        final String price = AmountUtils.formatAmount(BillingUtils.calcItemAmount(item), true);
        holder.setText(R.id.tv_price, ResourceUtils.getString(R.string.business_billing_price, new Object[]{price}));

        // Weighable goods are edited by weight in a dialog; other goods are edited with the count
        // stepper. Each branch sets the visibility of both controls, since a reused row may still
        // show the other one.
        if (item.goods.getCanWeigh()) {
            holder.setGone(R.id.pml_count, false);
            final TextView weightText = (TextView) holder.getView(R.id.tv_weight);
            weightText.setVisibility(View.VISIBLE);
            // For weighable goods item.count holds the weight, so it is shown together with the
            // goods' unit.
            weightText.setText(
                    GoodsTextFormatter.formatPriceWithUnit(item.count, item.goods.getUnit()));
            weightText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "604aa2aedc0227a88851879dc9cced4e", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "604aa2aedc0227a88851879dc9cced4e", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The listener is told the cart is dismissed before the weight dialog is built
                    // and shown.
                    cartListener.onCartDismissed();
                    showPriceDialog(holder, item);
                }
            });
        } else {
            holder.setGone(R.id.tv_weight, false);
            final PlusMinusLayout countLayout = (PlusMinusLayout) holder.getView(R.id.pml_count);
            countLayout.setVisibility(View.VISIBLE);
            // The stepper takes whole numbers, so the float count is cut toward zero by the cast,
            // for example 3.0 becomes 3.
            int count = (int) item.count;
            countLayout.setCount(count);
            // A minimum of 0 lets the minus button bring the count to zero, which updateCount
            // handles by removing the row.
            countLayout.setMinCount(0);
            countLayout.setDelegate(new PlusMinusLayout.CountChangeListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onCountChanged(int newCount, boolean isPlus) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(newCount), new Byte(isPlus ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "e685f5c4ff8b5a753ba5e3b0592dd153", 4611686018427387904L, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(newCount), new Byte(isPlus ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "e685f5c4ff8b5a753ba5e3b0592dd153", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    // The listener learns the direction of the step (isPlus) before the new count
                    // is stored and the row is refreshed.
                    cartListener.onCartToggled(isPlus);
                    updateCount(holder, item, newCount);
                }

                @Override
                public void onCountClick(int currentCount) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(currentCount)}, this, quickRedirect, false, "2e493a2ad271b40fb904aa3491d9b02b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(currentCount)}, this, quickRedirect, false, "2e493a2ad271b40fb904aa3491d9b02b", new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Tapping the number opens an input dialog preset to the stepper's current
                    // count.
                    NumberInputDialog numberInputDialog = new NumberInputDialog(countLayout.getContext())
                            .setCount(currentCount)
                            .setCountListener(new NumberInputDialog.CountConfirmListener() {
                                public static ChangeQuickRedirect quickRedirect;

                                @Override
                                public void onConfirm(int count) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, quickRedirect, false, "73a326aeaa8239764961a1b6704edd6c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, quickRedirect, false, "73a326aeaa8239764961a1b6704edd6c", new Class[]{Integer.TYPE}, Void.TYPE);
                                        return;
                                    }
                                    // The stepper is set by hand here because the value comes from
                                    // the dialog, and updateCount only rewrites the price and
                                    // weight text, never the stepper.
                                    countLayout.setCount(count);
                                    updateCount(holder, item, count);
                                }
                            });
                    numberInputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, quickRedirect, false, "6baf1d8a33a9e3241b6a2b225e92f446", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, quickRedirect, false, "6baf1d8a33a9e3241b6a2b225e92f446", new Class[]{DialogInterface.class}, Void.TYPE);
                                return;
                            }
                            // Opening either edit dialog collapses the cart list through the
                            // listener; the matching dismiss callback below reports
                            // onFastPayClicked.
                            cartListener.onListCollapsed();
                        }
                    });
                    numberInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, quickRedirect, false, "048405f1e9031f84cc38000871051076", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, quickRedirect, false, "048405f1e9031f84cc38000871051076", new Class[]{DialogInterface.class}, Void.TYPE);
                                return;
                            }
                            cartListener.onFastPayClicked();
                        }
                    });
                    // The show and dismiss listeners are attached before this call so the onShow
                    // callback is not missed.
                    DialogUtils.showDialog(numberInputDialog);
                }
            });
        }
    }

    /**
     * Opens the weight editor for a weighable item and sends the chosen weight into updateCount,
     * with the same show and dismiss callbacks to the listener as the number dialog.
     */
    private void showPriceDialog(final BaseViewHolder holder, final CartItemDto item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, quickRedirect, false, "dd1c629d3b7e183c6dc38d61555cc84a", 4611686018427387904L, new Class[]{BaseViewHolder.class, CartItemDto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, quickRedirect, false, "dd1c629d3b7e183c6dc38d61555cc84a", new Class[]{BaseViewHolder.class, CartItemDto.class}, Void.TYPE);
            return;
        }
        // mContext is the context held by the base adapter; this dialog is not tied to a view
        // inside the row.
        SkuChooseDialog skuChooseDialog = new SkuChooseDialog(mContext)
                .setWeightChangeListener(new SkuChooseDialog.OnWeightChangeListener() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onWeightChanged(float weight) {
                        if (PatchProxy.isSupport(new Object[]{new Float(weight)}, this, quickRedirect, false, "15dc25adb5983ab9a70161e03cefdce9", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Float(weight)}, this, quickRedirect, false, "15dc25adb5983ab9a70161e03cefdce9", new Class[]{Float.TYPE}, Void.TYPE);
                            return;
                        }
                        // The float weight passes through unchanged, since updateCount takes a
                        // float for both counts and weights.
                        updateCount(holder, item, weight);
                    }
                });
        skuChooseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, quickRedirect, false, "54a03343276a4d7ae930bc4167136f88", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, quickRedirect, false, "54a03343276a4d7ae930bc4167136f88", new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }
                cartListener.onListCollapsed();
            }
        });
        skuChooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, quickRedirect, false, "b0cbcd92545dae82f8d46c98af568678", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, quickRedirect, false, "b0cbcd92545dae82f8d46c98af568678", new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }
                cartListener.onFastPayClicked();
            }
        });
        // The dialog receives the whole entry, so it has the current goods and count to work from.
        skuChooseDialog.showItem(item);
    }

    /**
     * Single write path for quantity: an int count from the stepper or number dialog widens to
     * float here, and a weight arrives as a float.
     */
    private void updateCount(BaseViewHolder holder, CartItemDto item, float count) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Float(count)}, this, quickRedirect, false, "dd80ebad171a608813722f03b16fa7e5", 4611686018427387904L, new Class[]{BaseViewHolder.class, CartItemDto.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Float(count)}, this, quickRedirect, false, "dd80ebad171a608813722f03b16fa7e5", new Class[]{BaseViewHolder.class, CartItemDto.class, Float.TYPE}, Void.TYPE);
            return;
        }
        // An unchanged value (for example confirming 2 when the count is already 2) returns early,
        // so the listener is not told and the row is not touched.
        if (item.count == count) {
            return;
        }
        // The item object is changed in place, so the adapter's data and anyone else holding this
        // CartItemDto see the new count immediately.
        item.count = count;
        boolean shouldRefresh = false;
        // Reaching zero removes the entry from the list instead of showing a zero-priced row.
        if (item.count == 0) {
            try {
                // getAdapterPosition gives the row's current position in the adapter, which can
                // differ from its position at bind time after earlier removals.
                remove(holder.getAdapterPosition());
            } catch (Exception e) {
                LogUtils2.verbose(e);
                // Removing by position failed, so redraw the whole list instead
                shouldRefresh = true;
            }
        } else {
            // For a non-zero count, the price and, for weighable goods, the weight label are
            // rewritten directly on the holder rather than rebinding the row.
            String price = AmountUtils.formatAmount(BillingUtils.calcItemAmount(item), true);
            holder.setText(R.id.tv_price, ResourceUtils.getString(R.string.business_billing_price, new Object[]{price}));
            if (item.goods.getCanWeigh()) {
                holder.setText(R.id.tv_weight, GoodsTextFormatter.formatPriceWithUnit(item.count, item.goods.getUnit()));
            }
        }
        // The listener is notified after the item is updated or removed, but before any full-list
        // redraw that follows a failed remove.
        cartListener.onItemChanged(item);
        if (shouldRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces any earlier listener; every handler reads this field when it fires, so rows already
     * bound pick up the new one.
     */
    public void setCartListener(CartView.CartActionListener cartListener) {
        this.cartListener = cartListener;
    }
}
