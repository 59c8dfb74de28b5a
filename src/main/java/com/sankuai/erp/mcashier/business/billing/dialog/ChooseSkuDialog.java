/*
 * Shows a dialog where the cashier picks a SKU, attribute values and a quantity or weight for one
 * goods item, keeps a price label up to date, and hands the result to a cart listener as a
 * CartItemDto. The constructor inflates the views. bindGoods fills them for a given Goods and
 * shows the dialog, and a posted runnable then builds one selectable group for the SKU list and
 * one for each attribute. Tapping an option updates the shared sku field and the per-attribute
 * index sets in skuSelections. Count and weight edits set countEdited and recompute the price
 * through updatePrice. On OK, submit reads and clamps the quantity, copies the chosen attribute
 * values and calls the listener, and then the dialog closes.
 */
package com.sankuai.erp.mcashier.business.billing.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.business.tables.activity.TableGoodsSelectActivity;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.widget.FlowLayout;
import com.sankuai.erp.mcashier.commonmodule.service.widget.MaxHeightScrollView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BaseDialog;
import com.sankuai.erp.mcashier.commonmodule.service.widget.plusminuslayout.PlusMinusLayout;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.KeyboardUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.NumberParser;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooseSkuDialog extends BaseDialog {
    /**
     * Checked at the top of most methods here: when PatchProxy.isSupport reports a replacement for
     * the method, the call goes through accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvSku;
    private View imgClose;
    private LinearLayout layoutSku;
    private MaxHeightScrollView scrollView;
    private PlusMinusLayout plusMinusLayout;
    private EditText etWeight;
    private TextView tvWeightLabel;
    private View btnOk;

    /**
     * Goods set by bindGoods; most methods dereference it, so they must not run before a bind.
     */
    private Goods goods;
    /**
     * SKU that updatePrice prices and that submit puts into the cart item; bindGoods replaces it
     * only when the goods has a non-empty SKU list, and a tap in the SKU group replaces it through
     * applySku.
     */
    private GoodsSku sku;
    /**
     * One index set per entry of the goods attribute list, in the same order, holding the
     * positions of the chosen values; collectAttrs reads it by attribute index.
     */
    private List<Set<Integer>> skuSelections;

    /**
     * Receives the built cart item; when it is null, submit does nothing.
     */
    private CartSubmitListener cartListener;
    private DialogListener skuListener;
    /**
     * Whether the count or weight was changed since the last bind; applySku uses it to price
     * either one unit or the entered amount.
     */
    private boolean countEdited;

    /**
     * Views are inflated here rather than in onCreate, so bindGoods can fill them before the
     * dialog is shown.
     */
    public ChooseSkuDialog(Context context) {
        super(context, R.style.ew_base_dialog);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "f56b8c55c8772e17eae2382f2ad8857b", 6917529027641081856L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "f56b8c55c8772e17eae2382f2ad8857b", new Class[]{Context.class}, void.class);
            return;
        }
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "e116abe52772e1f69db0824f29193ecd", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "e116abe52772e1f69db0824f29193ecd", new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        // Tapping outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "920324e901b98ec59a96e8b1157c9bd0", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "920324e901b98ec59a96e8b1157c9bd0", new Class[0], void.class);
            return;
        }
        setContentView(com.sankuai.erp.mcashier.business.R.layout.business_billing_dialog_choose_sku);
        tvTitle = findViewById(com.sankuai.erp.mcashier.business.R.id.tv_title);
        tvPrice = findViewById(com.sankuai.erp.mcashier.business.R.id.tv_price);
        tvSku = findViewById(com.sankuai.erp.mcashier.business.R.id.tv_sku);
        imgClose = findViewById(com.sankuai.erp.mcashier.business.R.id.img_close);
        scrollView = findViewById(com.sankuai.erp.mcashier.business.R.id.scroll_view);
        layoutSku = findViewById(com.sankuai.erp.mcashier.business.R.id.layout_sku);
        plusMinusLayout = findViewById(com.sankuai.erp.mcashier.business.R.id.pml_count);
        // The counter cannot go below one for counted goods.
        plusMinusLayout.setMinCount(1);
        ((TextView) plusMinusLayout.findViewById(com.sankuai.erp.mcashier.business.R.id.tv_plus_minus_layout_count)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtils.getDimenOffset(com.sankuai.erp.mcashier.business.R.dimen.dp_17));
        btnOk = findViewById(com.sankuai.erp.mcashier.business.R.id.tv_ok);
        etWeight = findViewById(com.sankuai.erp.mcashier.business.R.id.et_weight);
        tvWeightLabel = findViewById(com.sankuai.erp.mcashier.business.R.id.tv_weight_label);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Builds a cart item from the bound goods, the current sku, the clamped quantity and the
     * selected attributes, and passes it to cartListener. Returns without doing anything when
     * there is no listener or the quantity is zero or negative, for example when the weight field
     * parses to 0.
     */
    private void submit() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fdd7de276a6d0a33145c0819e2412f0a", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fdd7de276a6d0a33145c0819e2412f0a", new Class[0], void.class);
            return;
        }
        if (cartListener == null) {
            return;
        }

        float count = readCount();
        if (count <= 0) {
            return;
        }

        // Weighed goods keep three decimals, counted goods are capped at 999
        if (goods.getCanWeigh()) {
            // For example, a weight of 1234.5 becomes 999.999; every weight is then formatted to
            // three decimals and parsed back, with 0 as the parse fallback.
            if (count > 999.999f) {
                count = 999.999f;
            }
            count = NumberParser.parseFloat(AmountUtils.formatDecimal(count, 3), 0f);
        } else {
            // A counted quantity of 1500 is stored as 999.
            if (count > 999) {
                count = 999;
            }
        }

        CartItemDto item = new CartItemDto();
        item.goods = goods;
        item.count = count;
        item.sku = sku;
        // This is null, not an empty list, when no attribute value was chosen.
        item.attrs = collectAttrs();
        cartListener.onSubmit(item);
    }

    /**
     * Copies each attribute that has at least one selected value into a new GoodsAttr that holds
     * only those values, in their original order. For example, values [Hot, Warm, Cold] with
     * selection {0, 2} give [Hot, Cold]. Returns null when the goods has no attribute list or
     * nothing was selected.
     */
    private List<GoodsAttr> collectAttrs() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a71da77c7e4d09237889678dda3f27eb", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a71da77c7e4d09237889678dda3f27eb", new Class[0], List.class);
        }
        if (goods.getItemAttrList() == null) {
            return null;
        }

        List<GoodsAttr> list = new ArrayList<>();
        for (int i = 0; i < goods.getItemAttrList().size(); ++i) {
            // Index i matches attribute i because layoutSkuViews adds a set for every attribute,
            // including ones with no values, so this depends on layoutSkuViews having run.
            Set<Integer> selection = skuSelections.get(i);
            if (selection.size() == 0) {
                continue;
            }

            GoodsAttr attr = goods.getItemAttrList().get(i);
            if (attr.getValues() == null || attr.getValues().isEmpty()) {
                continue;
            }

            GoodsAttr newAttr = new GoodsAttr();
            newAttr.setName(attr.getName());
            List<String> newValues = new ArrayList<>();
            for (int j = 0; j < attr.getValues().size(); ++j) {
                if (selection.contains(j)) {
                    newValues.add(attr.getValues().get(j));
                }
            }
            newAttr.setValues(newValues);
            list.add(newAttr);
        }

        if (list.size() == 0) {
            return null;
        }
        return list;
    }

    /**
     * Returns this so the setters can be chained before bindGoods.
     */
    public ChooseSkuDialog setCartListener(CartSubmitListener cartListener) {
        this.cartListener = cartListener;
        return this;
    }

    public ChooseSkuDialog setSkuListener(DialogListener skuListener) {
        this.skuListener = skuListener;
        return this;
    }

    /**
     * Resets the dialog for the given goods: it sets up count or weight input, wires the close, OK
     * and counter listeners, schedules the option groups to be built after layout, and finally
     * shows the dialog itself.
     */
    public void bindGoods(Goods goods) {
        if (PatchProxy.isSupport(new Object[]{goods}, this, patchRedirect, false, "d8280761ac4087b2d86d7c4b1a296e17", 4611686018427387904L, new Class[]{Goods.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{goods}, this, patchRedirect, false, "d8280761ac4087b2d86d7c4b1a296e17", new Class[]{Goods.class}, void.class);
            return;
        }
        this.goods = goods;

        List<GoodsSku> skuList = GoodsTextFormatter.getSkuList(this.goods);
        if (!ListUtils.isListEmpty(skuList)) {
            // The first SKU is preselected, which matches the default index 0 of the SKU group
            // that layoutSkuViews builds later.
            applySku(skuList.get(0));
        }
        // Whatever applySku priced, the label is reset here to the price of one unit.
        updatePrice(1);
        // A fresh list for this goods; layoutSkuViews fills it when the posted runnable runs.
        skuSelections = new ArrayList<>();

        tvTitle.setText(this.goods.getName());

        btnOk.setVisibility(View.VISIBLE);
        // Weighed goods start at count 0 with the counter hidden, since readCount takes their
        // amount from the weight field; counted goods start at 1.
        if (this.goods.getCanWeigh()) {
            plusMinusLayout.setCount(0);
            plusMinusLayout.setVisibility(View.GONE);
        } else {
            plusMinusLayout.setCount(1);
            plusMinusLayout.setVisibility(View.VISIBLE);
        }
        etWeight.setVisibility(this.goods.getCanWeigh() ? View.VISIBLE : View.GONE);
        tvWeightLabel.setVisibility(this.goods.getCanWeigh() ? View.VISIBLE : View.GONE);
        if (this.goods.getCanWeigh()) {
            tvPrice.setVisibility(View.VISIBLE);
            tvSku.setVisibility(View.VISIBLE);
            // For weighed goods, the unit price is shown in parentheses next to the total.
            tvSku.setText("(" + GoodsTextFormatter.formatGoodsPrice(goods) + ")");
            tvWeightLabel.setText(ResourceUtils.getString(com.sankuai.erp.mcashier.business.R.string.business_billing_input_weight_label, this.goods.getUnit()));
            bindWeightInput();
            // The keyboard opens on the weight field so the weight can be typed at once.
            KeyboardUtils.showKeyboard(getContext(), etWeight);
            // The option area is capped at the dp_150 dimension for weighed goods and at dp_200
            // for counted goods.
            scrollView.setMaxHeight(ViewUtils.getDimenOffset(com.sankuai.erp.mcashier.business.R.dimen.dp_150));
        } else {
            tvPrice.setVisibility(View.GONE);
            tvSku.setVisibility(View.GONE);
            scrollView.setMaxHeight(ViewUtils.getDimenOffset(com.sankuai.erp.mcashier.business.R.dimen.dp_200));
        }
        imgClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "fb4d8d957d839b5c7ac24d225ff65352", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "fb4d8d957d839b5c7ac24d225ff65352", new Class[]{View.class}, void.class);
                    return;
                }
                dismiss();

                // The statistics event id depends on whether TableGoodsSelectActivity hosts the
                // dialog and whether the goods is weighed, which gives four ids.
                if (getContext() instanceof TableGoodsSelectActivity) {
                    if (ChooseSkuDialog.this.goods.getCanWeigh()) {
                        ChooseSkuDialog.this.writeStatisticsClick("b_scgrzbud");
                    } else {
                        ChooseSkuDialog.this.writeStatisticsClick("b_4fzwj3kn");
                    }
                } else {
                    if (ChooseSkuDialog.this.goods.getCanWeigh()) {
                        ChooseSkuDialog.this.writeStatisticsClick("b_85pk0nwc");
                    } else {
                        ChooseSkuDialog.this.writeStatisticsClick("b_uellfrc1");
                    }
                }
            }
        });
        // Reset so that a SKU tap prices a single unit until the amount is edited.
        countEdited = false;
        btnOk.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "916ea68b2023a9208eec2b0d0d721437", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "916ea68b2023a9208eec2b0d0d721437", new Class[]{View.class}, void.class);
                    return;
                }
                // The dialog closes even when submit returned early because the quantity was not
                // positive or no listener was set.
                submit();
                dismiss();

                if (getContext() instanceof TableGoodsSelectActivity) {
                    if (ChooseSkuDialog.this.goods.getCanWeigh()) {
                        ChooseSkuDialog.this.writeStatisticsClick("b_dtrw601u");
                    } else {
                        ChooseSkuDialog.this.writeStatisticsClick("b_tr69q18l");
                    }
                } else {
                    if (ChooseSkuDialog.this.goods.getCanWeigh()) {
                        ChooseSkuDialog.this.writeStatisticsClick("b_1rcn8oou");
                    } else {
                        ChooseSkuDialog.this.writeStatisticsClick("b_3tntpsio");
                    }
                }
            }
        });
        plusMinusLayout.setDelegate(new PlusMinusLayout.CountChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCountChanged(int count, boolean increase) {
                if (PatchProxy.isSupport(new Object[]{new Integer(count), new Byte(increase ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "283184f1c37184584131cad88dd71de1", 4611686018427387904L, new Class[]{Integer.TYPE, Boolean.TYPE}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(count), new Byte(increase ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "283184f1c37184584131cad88dd71de1", new Class[]{Integer.TYPE, Boolean.TYPE}, void.class);
                    return;
                }
                // Any counter step marks the amount as edited, so later SKU taps keep the chosen
                // count in the price.
                countEdited = true;
                updatePrice(count);

                if (getContext() instanceof TableGoodsSelectActivity) {
                    if (increase) {
                        ChooseSkuDialog.this.writeStatisticsClick("b_rxewb34b");
                    } else {
                        ChooseSkuDialog.this.writeStatisticsClick("b_ncic85b3");
                    }
                } else {
                    if (increase) {
                        ChooseSkuDialog.this.writeStatisticsClick("b_xe7hcw0f");
                    } else {
                        ChooseSkuDialog.this.writeStatisticsClick("b_1875bhmo");
                    }
                }
            }

            @Override
            public void onCountClick(int count) {
                if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, patchRedirect, false, "26c33f8fa6ff32bfc03ba95b3e4a8fe1", 4611686018427387904L, new Class[]{Integer.TYPE}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, patchRedirect, false, "26c33f8fa6ff32bfc03ba95b3e4a8fe1", new Class[]{Integer.TYPE}, void.class);
                    return;
                }
                // Tapping the count opens a NumberInputDialog seeded with the current count; the
                // confirmed value is written back to the counter, marked as edited and repriced.
                DialogUtils.showDialog(new NumberInputDialog(getContext())
                        .setCount(count)
                        .setCountListener(new NumberInputDialog.CountConfirmListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onConfirm(int count) {
                                if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, patchRedirect, false, "03cdbd928c9fea8e3853fc6e02ef4755", 4611686018427387904L, new Class[]{Integer.TYPE}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, patchRedirect, false, "03cdbd928c9fea8e3853fc6e02ef4755", new Class[]{Integer.TYPE}, void.class);
                                    return;
                                }
                                plusMinusLayout.setCount(count);
                                countEdited = true;
                                updatePrice(count);
                            }
                        }));

                if (getContext() instanceof TableGoodsSelectActivity) {
                    ChooseSkuDialog.this.writeStatisticsClick("b_817umxej");
                } else {
                    ChooseSkuDialog.this.writeStatisticsClick("b_fdsrfhyf");
                }
            }
        });
        // Build the option groups once the container has been measured
        layoutSku.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9f89ef1e74ac5077a974a0b75c46b2a4", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9f89ef1e74ac5077a974a0b75c46b2a4", new Class[0], void.class);
                    return;
                }
                // This also fills skuSelections, which collectAttrs indexes.
                layoutSkuViews();
            }
        });
        // bindGoods shows the dialog itself once everything is wired.
        show();
    }

    /**
     * Stores the chosen SKU and reprices: with the entered amount once it has been edited,
     * otherwise for one unit.
     */
    private void applySku(GoodsSku sku) {
        if (PatchProxy.isSupport(new Object[]{sku}, this, patchRedirect, false, "b1bce20bc92c23b08c91bfb02bfd102d", 4611686018427387904L, new Class[]{GoodsSku.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{sku}, this, patchRedirect, false, "b1bce20bc92c23b08c91bfb02bfd102d", new Class[]{GoodsSku.class}, void.class);
            return;
        }
        this.sku = sku;
        if (countEdited) {
            updatePrice(readCount());
        } else {
            updatePrice(1);
        }
    }

    /**
     * Reprices on every change to the weight field and limits what can be typed into it.
     */
    private void bindWeightInput() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c1861183bda10f3f8a56083291e6b96d", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c1861183bda10f3f8a56083291e6b96d", new Class[0], void.class);
            return;
        }
        etWeight.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "dbc9ed2987c1ae1732c9857e38727bda", 4611686018427387904L, new Class[]{Editable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "dbc9ed2987c1ae1732c9857e38727bda", new Class[]{Editable.class}, void.class);
                    return;
                }

                // Because 0 is the fallback passed to the parser, text that cannot be parsed
                // prices as a zero amount.
                float count = NumberParser.parseFloat(s.toString(), 0f);
                countEdited = true;
                updatePrice(count);
            }
        });

        // Weight input: up to three decimals, at most 999.999
        ViewUtils.setDecimalInputFilter(etWeight, 3, 999.999f, null);
    }

    /**
     * Asks BillingUtils for the amount of count units of the bound goods at the current sku, then
     * writes it to the price label through the business_billing_price string.
     */
    private void updatePrice(float count) {
        if (PatchProxy.isSupport(new Object[]{new Float(count)}, this, patchRedirect, false, "05800eca7987304e4d7f2392ba0402fc", 4611686018427387904L, new Class[]{Float.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(count)}, this, patchRedirect, false, "05800eca7987304e4d7f2392ba0402fc", new Class[]{Float.TYPE}, void.class);
            return;
        }
        long amount = BillingUtils.calcAmount(goods, sku, count);
        tvPrice.setText(
                ResourceUtils.getString(com.sankuai.erp.mcashier.business.R.string.business_billing_price, AmountUtils.formatAmount(amount, false)));
    }

    /**
     * Weighed goods read the weight field, parsed with 0 as the fallback; counted goods read the
     * counter as a whole number widened to float.
     */
    private float readCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1ba41a289a13cbf1100eaba62daba46f", 4611686018427387904L, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1ba41a289a13cbf1100eaba62daba46f", new Class[0], Float.TYPE)).floatValue();
        }
        if (goods.getCanWeigh()) {
            return NumberParser.parseFloat(ViewUtils.getText(etWeight), 0f);
        } else {
            int count = plusMinusLayout.getCount();
            return count;
        }
    }

    /**
     * Rebuilds the option area. It adds one SKU group when the goods is counted and has more than
     * one SKU, then one group for each attribute that has values. The scroll view is hidden when
     * no group was added.
     */
    private void layoutSkuViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d025e3f8507e0b6db1fc96d126535d1c", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d025e3f8507e0b6db1fc96d126535d1c", new Class[0], void.class);
            return;
        }
        layoutSku.removeAllViews();

        boolean skuExisted = false;
        int layoutWidth = layoutSku.getWidth();

        final List<GoodsSku> skuList = GoodsTextFormatter.getSkuList(goods);
        if (!goods.getCanWeigh() && skuList != null && skuList.size() > 1) {
            List<String> nameList = new ArrayList<>();
            for (GoodsSku sku : goods.getItemSkuList()) {
                nameList.add(sku.getSpecs());
            }

            String name = ResourceUtils.getString(com.sankuai.erp.mcashier.business.R.string.business_billing_goods_sku);
            // This group's index set is a throwaway that is not stored in skuSelections, which
            // keeps skuSelections aligned with the attribute list; the chosen SKU is kept in the
            // sku field instead.
            View itemView = createSkuGroupView(new HashSet<Integer>(), name, nameList, 0, true, new SkuIndexListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onIndexSelected(int index) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, patchRedirect, false, "09471c2cc50d95a688bcd46bd8d49a16", 4611686018427387904L, new Class[]{Integer.TYPE}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, patchRedirect, false, "09471c2cc50d95a688bcd46bd8d49a16", new Class[]{Integer.TYPE}, void.class);
                        return;
                    }
                    // A tap on label i applies skuList.get(i).
                    applySku(skuList.get(index));
                }
            }, layoutWidth);
            layoutSku.addView(itemView);
            skuExisted = true;
        }

        if (goods.getItemAttrList() != null && goods.getItemAttrList().size() > 0) {
            // Without a SKU group, the first attribute group gets a default selection
            boolean first = !skuExisted;
            for (GoodsAttr attr : goods.getItemAttrList()) {
                Set<Integer> selection = new HashSet<>();
                // The set is added before the empty-values check so that every attribute keeps its
                // slot in skuSelections.
                skuSelections.add(selection);

                if (attr.getValues() == null || attr.getValues().isEmpty()) {
                    continue;
                }

                // Both callers pass true for singleSelect, so each attribute allows only one value
                // at a time.
                View itemView = createSkuGroupView(selection, attr.getName(), attr.getValues(), first ? 0 : -1, true, null, layoutWidth);
                layoutSku.addView(itemView);
                skuExisted = true;
                // first turns false only after a group is actually added, so attributes with no
                // values do not use up the default selection.
                first = false;
            }
        }

        scrollView.setVisibility(skuExisted ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates a titled group with one cell per value in a FlowLayout. When defaultIndex is in
     * range, that value is preselected both in the view and in selection, so a defaultIndex of -1
     * leaves the group unselected. Cell taps go to toggleSku.
     */
    private View createSkuGroupView(final Set<Integer> selection,
                                    String name, List<String> valueList,
                                    int defaultIndex, boolean singleSelect,
                                    final SkuIndexListener listener, int layoutWidth) {
        if (PatchProxy.isSupport(new Object[]{selection, name, valueList, new Integer(defaultIndex), new Byte(singleSelect ? (byte) 1 : (byte) 0), listener, new Integer(layoutWidth)}, this, patchRedirect, false, "1e48284394be49a1075893e1acb993ef", 4611686018427387904L, new Class[]{Set.class, String.class, List.class, Integer.TYPE, Boolean.TYPE, SkuIndexListener.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{selection, name, valueList, new Integer(defaultIndex), new Byte(singleSelect ? (byte) 1 : (byte) 0), listener, new Integer(layoutWidth)}, this, patchRedirect, false, "1e48284394be49a1075893e1acb993ef", new Class[]{Set.class, String.class, List.class, Integer.TYPE, Boolean.TYPE, SkuIndexListener.class, Integer.TYPE}, View.class);
        }

        Context context = getContext();
        View skuGroup = View.inflate(context, com.sankuai.erp.mcashier.business.R.layout.business_billing_item_choose_sku_list, null);
        ((TextView) skuGroup.findViewById(com.sankuai.erp.mcashier.business.R.id.tv_title)).setText(name);
        final FlowLayout layoutFlow = skuGroup.findViewById(com.sankuai.erp.mcashier.business.R.id.flow_layout);

        if (defaultIndex >= 0 && defaultIndex < valueList.size()) {
            selection.add(defaultIndex);
        }

        // Three items per row
        int itemWidth = (layoutWidth - 2 * ViewUtils.getDimenOffset(com.sankuai.erp.mcashier.business.R.dimen.business_billing_sku_spacing)) / 3;
        // For example, a 600 px container with 10 px spacing gives cells of (600 - 20) / 3 = 193
        // px.
        for (int i = 0; i < valueList.size(); ++i) {
            View itemView = View.inflate(context, com.sankuai.erp.mcashier.business.R.layout.business_billing_view_sku, null);
            TextView tv = itemView.findViewById(com.sankuai.erp.mcashier.business.R.id.tv_sku);
            tv.setText(valueList.get(i));
            setItemSelected(itemView, defaultIndex == i);

            // Cells are added in value order, so child i of layoutFlow is the cell for value i,
            // which toggleSku relies on.
            layoutFlow.addView(itemView, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            final int index = i;
            final View v = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v1) {
                    if (PatchProxy.isSupport(new Object[]{v1}, this, patchRedirect, false, "f959c3d7b1269c0ce8ba8d6817a4fcc1", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v1}, this, patchRedirect, false, "f959c3d7b1269c0ce8ba8d6817a4fcc1", new Class[]{View.class}, void.class);
                        return;
                    }
                    toggleSku(singleSelect, index, selection, layoutFlow, v, listener);
                }
            });
        }

        return skuGroup;
    }

    /**
     * Marks a cell selected or not through its selected state, bold text and the visibility of its
     * tag image; INVISIBLE keeps the tag's space in the layout, so the cell keeps its size.
     */
    private void setItemSelected(View itemView, boolean selected) {
        if (PatchProxy.isSupport(new Object[]{itemView, new Byte(selected ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "2fc3a2c290038b8c9381039bd518b2f6", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{itemView, new Byte(selected ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "2fc3a2c290038b8c9381039bd518b2f6", new Class[]{View.class, Boolean.TYPE}, void.class);
            return;
        }
        TextView tv = itemView.findViewById(com.sankuai.erp.mcashier.business.R.id.tv_sku);
        itemView.setSelected(selected);
        tv.getPaint().setFakeBoldText(selected);

        if (selected) {
            itemView.findViewById(com.sankuai.erp.mcashier.business.R.id.img_tag).setVisibility(View.VISIBLE);
        } else {
            itemView.findViewById(com.sankuai.erp.mcashier.business.R.id.img_tag).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * In single-select mode, the previous choice (the only member of selection) is deselected and
     * replaced, and the listener gets the new index; tapping the current choice does nothing, so a
     * choice cannot be cleared. In multi-select mode, the cell flips and its index is added or
     * removed.
     */
    private void toggleSku(boolean singleSelect, int index, Set<Integer> selection,
                           FlowLayout layoutFlow, View itemView, SkuIndexListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Byte(singleSelect ? (byte) 1 : (byte) 0), new Integer(index), selection, layoutFlow, itemView, listener}, this, patchRedirect, false, "316406f6751990ba974544bcb5c015c4", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Set.class, FlowLayout.class, View.class, SkuIndexListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(singleSelect ? (byte) 1 : (byte) 0), new Integer(index), selection, layoutFlow, itemView, listener}, this, patchRedirect, false, "316406f6751990ba974544bcb5c015c4", new Class[]{Boolean.TYPE, Integer.TYPE, Set.class, FlowLayout.class, View.class, SkuIndexListener.class}, void.class);
            return;
        }
        if (singleSelect) {
            if (selection.size() > 0) {
                Integer prevIndex = selection.iterator().next();
                // prevIndex is unboxed for this comparison, so values are compared, not
                // references.
                if (prevIndex == index) {
                    return;
                }
                // The previous cell is found by position, which relies on child order matching
                // value order.
                View prevView = layoutFlow.getChildAt(prevIndex);
                setItemSelected(prevView, false);
            }

            setItemSelected(itemView, true);
            selection.clear();
            selection.add(index);
            if (listener != null) {
                listener.onIndexSelected(index);
            }
        } else {
            boolean selected = !itemView.isSelected();
            setItemSelected(itemView, selected);
            if (selected) {
                selection.add(index);
            } else {
                selection.remove(index);
            }
        }
    }

    public interface DialogListener {
    }

    /**
     * Receives the item built by submit.
     */
    public interface CartSubmitListener {

        void onSubmit(CartItemDto itemDto);
    }

    /**
     * Lets a SKU group turn a tapped position into an applySku call.
     */
    private interface SkuIndexListener {

        void onIndexSelected(int index);
    }
}
