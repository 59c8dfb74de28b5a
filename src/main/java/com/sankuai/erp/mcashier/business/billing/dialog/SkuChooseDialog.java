/*
 * Edits the weight of a weighed cart item in a dialog showing the goods name, its unit-price text
 * and a total recomputed on each edit. showItem fills the views from a cart item, binds the input
 * and shows the dialog with the soft keyboard. It must run before any text change, because the
 * price update reads cartItem. The weight is reported only on dismissal, whether by close, OK or
 * an outside touch. The internal dismiss listener first calls the caller's listener, then clamps
 * and rounds the weight before passing it to the weight listener.
 */
package com.sankuai.erp.mcashier.business.billing.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BaseDialog;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.platform.util.KeyboardUtils;
import com.sankuai.erp.mcashier.platform.util.NumberParser;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

/**
 * 商品信息输入对话框（规格选择）
 */
public class SkuChooseDialog extends BaseDialog {
    private TextView titleView;

    private TextView skuView;

    private TextView priceView;

    private View closeView;

    private View okView;

    private EditText weightEdit;

    private TextView weightLabelView;

    private CartItemDto cartItem;

    private OnWeightChangeListener weightChangeListener;

    private DialogInterface.OnDismissListener dismissListener;

    public interface OnWeightChangeListener {
        void onWeightChanged(final float weight);
    }

    public SkuChooseDialog(Context context) {
        super(context, com.meituan.erp.widgets.R.style.ew_base_dialog);
        // Views are looked up in the constructor, so the fields are ready before showItem, even if
        // onCreate has not yet run.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        setContentView(R.layout.business_billing_dialog_choose_sku);

        titleView = findViewById(R.id.tv_title);
        priceView = findViewById(R.id.tv_price);
        skuView = findViewById(R.id.tv_sku);

        closeView = findViewById(R.id.img_close);
        okView = findViewById(R.id.tv_ok);
        weightEdit = findViewById(R.id.et_weight);
        weightLabelView = findViewById(R.id.tv_weight_label);

        // Registered through super because the override below only stores the caller's listener.
        // This keeps the single internal listener installed and chains the caller's listener
        // inside it.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (SkuChooseDialog.this.dismissListener != null) {
                    SkuChooseDialog.this.dismissListener.onDismiss(dialog);
                }

                if (weightChangeListener == null) {
                    return;
                }

                // Unparseable or empty text gives 0. For example, 1200 is capped to 999.999 and -1
                // becomes 0, while an in-range value is cut to three decimals by formatDecimal and
                // parsed back.
                float weight = NumberParser.parseFloat(ViewUtils.getText(weightEdit), 0.0f);
                if (weight > 999.999f) {
                    weight = 999.999f;
                } else if (weight < 0) {
                    weight = 0.0f;
                } else {
                    weight = NumberParser.parseFloat(AmountUtils.formatDecimal(weight, 3), 0.0f);
                }
                weightChangeListener.onWeightChanged(weight);
            }
        });
    }

    /**
     * Storing rather than registering the listener keeps weight reporting intact, and the stored
     * listener runs before the weight listener.
     */
    @Override
    public void setOnDismissListener(final OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public SkuChooseDialog setWeightChangeListener(final OnWeightChangeListener weightChangeListener) {
        this.weightChangeListener = weightChangeListener;
        return this;
    }

    public void showItem(final CartItemDto item) {
        this.cartItem = item;
        // Called directly because the text set below happens before the watcher is bound, so
        // filling the field does not itself update the price.
        updatePrice(this.cartItem.count);

        Goods goods = item.goods;
        titleView.setText(goods.getName());

        okView.setVisibility(View.VISIBLE);
        weightEdit.setVisibility(View.VISIBLE);
        weightLabelView.setVisibility(View.VISIBLE);

        weightEdit.setText(AmountUtils.stripTrailingZeros(String.valueOf(item.count)));
        weightLabelView.setHint(ResourceUtils.getString(R.string.business_billing_input_weight_label, goods.getUnit()));
        skuView.setVisibility(View.VISIBLE);
        skuView.setText("(" + GoodsTextFormatter.formatGoodsPrice(goods) + ")");
        bindWeightInput();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // OK and close both just dismiss, so they report the weight in the same way through the
        // dismiss listener.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        show();
        // The keyboard is requested after show() for the weight field.
        KeyboardUtils.showKeyboard(getContext(), weightEdit);
    }

    private void bindWeightInput() {
        weightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Partial input that fails to parse counts as 0, so the total shows the amount for
                // zero weight until a number is typed.
                float weight = NumberParser.parseFloat(s.toString(), 0.0f);
                updatePrice(weight);
            }
        });

        // The filter arguments match the dismiss-time limits of three decimals and 999.999.
        ViewUtils.setDecimalInputFilter(this.weightEdit, 3, 999.999f, null);
    }

    private void updatePrice(final float weight) {
        // The total depends on the goods, the chosen sku and the weight, and comes back as a long
        // amount before formatting.
        long totalAmount = BillingUtils.calcAmount(cartItem.goods, cartItem.sku, weight);
        priceView.setText(ResourceUtils.getString(R.string.business_billing_price, AmountUtils.formatAmount(totalAmount, false)));
    }
}
