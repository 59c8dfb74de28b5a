/*
 * Dialog in which the cashier enters a custom order discount, either as an amount off (reduce) or
 * as a discount rate, and returns it through DiscountConfirmListener. The DiscountDto in discount
 * carries the chosen mode in prefType and the value in prefValue. setDiscount can preload it
 * before the dialog is created, and onCreate then picks the matching mode and prefills the input.
 * Tag check changes switch the mode, each edit refreshes a preview line, and the left button
 * validates the input and calls the listener with the filled DTO or with null.
 */
package com.sankuai.erp.mcashier.business.billing.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.erp.widgets.button.TagCheckListener;
import com.meituan.erp.widgets.button.TagT1;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.DiscountDto;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BaseDialog;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.biz.BaseBizDialog;
import com.sankuai.erp.mcashier.platform.util.KeyboardUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public class DiscountDialog extends BaseBizDialog implements View.OnClickListener, TagCheckListener
{
    /**
     * Holds the mode and the value. This same object is handed to the listener, so its fields are
     * overwritten in place on confirm.
     */
    private DiscountDto discount;

    private TextView labelView;//输入框文案
    private TextView valueView;//打折、减免，文案
    protected TagT1 reduceTag;//减免按钮
    protected TagT1 percentTag;//打折按钮
    private EditText inputEdit;
    /**
     * The last mode applied through setDiscountType; a new mode is compared against it to decide
     * whether the input must be cleared.
     */
    private int discountType;
    private DiscountConfirmListener confirmListener;

    public DiscountDialog(Context context)
    {
        super(context);
        discount = new DiscountDto();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.business_billing_dialog_sale_discount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        inputEdit = findViewById(R.id.pay_sale_input);
        valueView = findViewById(R.id.pay_sale_discount_des);
        labelView = findViewById(R.id.pay_sale_discount_value);
        percentTag = findViewById(R.id.pay_sale_discount_dis);
        reduceTag = findViewById(R.id.pay_sale_discount_sub);

        setTitle(R.string.business_billing_choose_discount);

        inputEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                updateValueText();
            }
        });
        if (null == discount)
        {
            this.discount = discount = new DiscountDto();
        }
        // 13: 减免, 7: 打折
        if (discount.prefType == DiscountDto.TYPE_CUSTOM_REDUCE)
        {
            // The mode is selected before the prefill because switching mode through
            // setDiscountType clears the input; reversing the order would erase the preloaded
            // value. In reduce mode prefValue is in fen and is shown formatted as yuan.
            selectReduceMode();
            inputEdit.setText(AmountUtils.formatAmount(discount.prefValue, true));
        }
        else if (discount.prefType == DiscountDto.TYPE_CUSTOM_DISCOUNT)
        {
            selectDiscountMode();
            // Discount mode shows prefValue as the raw integer, for example 85.
            inputEdit.setText(discount.prefValue + "");
        }
        else
        {
            // Any other prefType, including 0, falls back to discount mode with an empty input.
            selectDiscountMode();
        }

        KeyboardUtils.showKeyboard(getContext(), inputEdit);
        reduceTag.setCheckChangedListener(this);
        percentTag.setCheckChangedListener(this);
        // Only the left button is wired to this listener, and onClick ignores any other view.
        getButtonLayout().setOnLeftClickListener(this);
        StatisticsHelper.trackDialogPage(this, getStatisticsName());
    }

    @Override
    public void onClick(View v)
    {
        if (getButtonLayout().getLeftBtn() == v)
        {
            StatisticsHelper.onClick(this, "b_edzvup1x", null, "c_5444wvub");
            // Empty input confirms with null whatever the mode. confirmListener is called without
            // a null check, so setConfirmListener must have been called before this button is
            // tapped.
            if (TextUtils.isEmpty(inputEdit.getText().toString()))
            {
                confirmListener.onConfirm(this, null);
            }
            else if (discount.prefType == DiscountDto.TYPE_CUSTOM_REDUCE)
            {
                // Yuan are converted to cents, rounded to the nearest cent, so 4.2 gives 420.
                discount.prefValue = AmountUtils.parseYuanToFen(inputEdit.getText().toString());
                confirmListener.onConfirm(this, discount);
            }
            else if (discount.prefType == DiscountDto.TYPE_CUSTOM_DISCOUNT)
            {
                // The text is parsed as a float and truncated to a whole number, so "85" gives 85.
                // Values outside 1..99, such as 0 or 100, show a toast and keep the dialog open
                // without calling the listener.
                float v2 = Float.valueOf(inputEdit.getText().toString()) * 1;
                discount.prefValue = (long) v2;
                if (discount.prefValue < 1 || discount.prefValue > 99)
                {
                    ToastUtils.showToast(ResourceUtils.getContext(), R.string.business_billing_receive_money_discount_error);
                    return;
                }
                confirmListener.onConfirm(this, discount);
            }
            else
            {
                // A prefType of 0, as left by clearSelection, ends up here and confirms with null.
                confirmListener.onConfirm(this, null);
            }
        }
    }

    @Override
    public void onCheckChanged(View v, boolean checked, boolean byUser)
    {
        // Only changes not flagged as made by the user are handled; the rest are ignored.
        if (byUser)
        {
            return;
        }
        // Unchecking a tag drops both selections and sets prefType to 0, so a later confirm passes
        // null.
        if (!checked)
        {
            clearSelection();
            return;
        }
        if (v == reduceTag)
        {
            selectReduceMode();
            StatisticsHelper.onClick(this, "b_mz314e2l", null, "c_5444wvub");
            StatisticsHelper.onClick(this, "b_7mu2fcbf", null, getStatisticsName());
        }
        else if (v == percentTag)
        {
            selectDiscountMode();
            StatisticsHelper.onClick(this, "b_kg715tv3", null, "c_5444wvub");
            StatisticsHelper.onClick(this, "b_zgjm3whm", null, getStatisticsName());
        }
    }

    /**
     * Refreshes the preview line under the input from the current text and mode. In discount mode
     * a value of at least 1 is multiplied by ten before formatting, so 85 passes 850. In reduce
     * mode the value goes through yuanToFen. Otherwise, and also on empty or unparsable text, the
     * preview is cleared and made INVISIBLE, which keeps its layout space.
     */
    private void updateValueText()
    {
        try
        {
            String s = inputEdit.getText().toString();
            if (TextUtils.isEmpty(s))
            {
                valueView.setText(null);
                valueView.setVisibility(View.INVISIBLE);
                return;
            }
            double value = Double.valueOf(s);
            if (discount.prefType == DiscountDto.TYPE_CUSTOM_DISCOUNT && value >= 1)
            {
                valueView.setText(ResourceUtils.getString(
                        R.string.business_billing_discount_value, AmountUtils.formatAmount((long) (value * 10), true)));
                valueView.setVisibility(View.VISIBLE);
            }
            else if (discount.prefType == DiscountDto.TYPE_CUSTOM_REDUCE)
            {
                valueView.setText(ResourceUtils.getString(
                        R.string.business_billing_reduce_value, AmountUtils.formatAmount(AmountUtils.yuanToFen(value), true)));
                valueView.setVisibility(View.VISIBLE);
            }
            else
            {
                valueView.setText(null);
                valueView.setVisibility(View.INVISIBLE);
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            valueView.setText(null);
            valueView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 按减免方式计算金额
     *
     */
    private void selectReduceMode()
    {
        discount.prefType = DiscountDto.TYPE_CUSTOM_REDUCE;
        setDiscountType(discount.prefType);
        reduceTag.setCheck(true);
        percentTag.setCheck(false);
        inputEdit.setHint(ResourceUtils.getString(R.string.business_billing_custom_reduce_hint));
        // Reduce mode accepts decimals so yuan and cents can be typed, while discount mode accepts
        // only whole numbers.
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        labelView.setText(R.string.business_billing_choose_discount_value_cut);
        updateValueText();
    }

    /**
     * 按折扣方式计算金额
     */
    private void selectDiscountMode()
    {
        discount.prefType = DiscountDto.TYPE_CUSTOM_DISCOUNT;
        setDiscountType(discount.prefType);
        reduceTag.setCheck(false);
        percentTag.setCheck(true);
        inputEdit.setHint(ResourceUtils.getString(R.string.business_billing_custom_discount_hint));
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        labelView.setText(R.string.business_billing_choose_discount_value_dis);
        updateValueText();
    }

    private void clearSelection()
    {
        // discountType is left unchanged here, so selecting the same mode again afterwards keeps
        // the typed text.
        discount.prefType = 0;
        reduceTag.setCheck(false);
        percentTag.setCheck(false);
        inputEdit.setHint("");
        valueView.setVisibility(View.INVISIBLE);
        labelView.setText(R.string.business_billing_choose_discount_value);
    }

    private void setDiscountType(int type)
    {
        // The input is cleared only on an actual mode change, so typed input survives when the
        // same mode is applied again. Clearing the text also refreshes the preview through the
        // text watcher.
        if (type != discountType)
        {
            inputEdit.setText(null);
        }
        discountType = type;
    }

    public DiscountDialog setDiscount(DiscountDto discount)
    {
        this.discount = discount;
        // A null argument is replaced by a fresh DTO with prefType 0, so onCreate falls back to
        // discount mode. The call only affects the prefill if it happens before onCreate.
        if (null == discount)
        {
            this.discount = discount = new DiscountDto();
            discount.prefType = 0;
        }
        return this;
    }

    public DiscountDialog setConfirmListener(DiscountConfirmListener listener)
    {
        confirmListener = listener;
        return this;
    }

    @Override
    public String getStatisticsName()
    {
        return "c_qt9ut20b";
    }

    public interface DiscountConfirmListener
    {
        void onConfirm(BaseDialog dialog, DiscountDto discount);
    }
}
