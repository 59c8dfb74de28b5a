package com.sankuai.erp.mcashier.business.tables.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderGoodsRetData;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;

/**
 * Returning (deleting) a dish of a table order: how many of the line to return, from one up to
 * the whole count. A weighed dish is returned whole.
 */
public class DelOrderItemDialog extends Dialog implements View.OnClickListener {
    private OrderItemListener listener;
    private OrderGoodsRetData goods;
    private int positiveTextRes = R.string.business_del_order_item_sure;
    private float delCount;
    private TextView countView;

    public interface OrderItemListener {
        void onConfirm(DelOrderItemDialog dialog, float delCount);

        void onClose(DelOrderItemDialog dialog);
    }

    public DelOrderItemDialog(Activity activity) {
        super(activity);
    }

    /**
     * Read in onCreate, so it must be set before the dialog is shown.
     */
    public DelOrderItemDialog setPositiveText(int textRes) {
        this.positiveTextRes = textRes;
        return this;
    }

    public DelOrderItemDialog setListener(OrderItemListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Also read in onCreate. Each call resets the count to return.
     */
    public DelOrderItemDialog setGoodsData(OrderGoodsRetData goods) {
        this.goods = goods;
        if (goods != null) {
            // A weighed dish starts at its whole weight. Any other line starts at one, or at its
            // count when that is below one (a count of 0.5 starts at 0.5).
            this.delCount = goods.isWeight() ? goods.getCount() : Math.min(1, goods.getCount());
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.business_table_del_order_item_dialog);
        TextView nameView = (TextView) findViewById(R.id.tv_goods_name);
        countView = (TextView) findViewById(R.id.tv_del_count);
        TextView positiveView = (TextView) findViewById(R.id.btn_positive);
        positiveView.setText(positiveTextRes);
        nameView.setText(goods == null ? "" : goods.getName());
        // The stepper is shown only for a line that is not weighed. A weighed line, or no line at
        // all, shows a fixed amount.
        boolean stepper = goods != null && !goods.isWeight();
        findViewById(R.id.btn_minus).setVisibility(stepper ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_plus).setVisibility(stepper ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_minus).setOnClickListener(this);
        findViewById(R.id.btn_plus).setOnClickListener(this);
        positiveView.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        showCount();
    }

    private void showCount() {
        // String.valueOf of a float always has a decimal part ("2.0" for 2), so trailing zeros are
        // stripped for display.
        String count = AmountUtils.stripTrailingZeros(String.valueOf(delCount));
        if (goods != null && goods.isWeight() && goods.getUnit() != null) {
            count += goods.getUnit();
        }
        countView.setText(count);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_minus) {
            // Never steps below one. A starting count under one cannot be lowered.
            if (delCount > 1) {
                delCount -= 1;
                showCount();
            }
        } else if (id == R.id.btn_plus) {
            // Never passes the line's count. With a count of 3 the choice runs 1 to 3; with 2.5 it
            // stops at 2.
            if (goods != null && delCount + 1 <= goods.getCount()) {
                delCount += 1;
                showCount();
            }
        } else if (id == R.id.btn_positive) {
            // With a listener the dialog stays open; the listener gets the dialog and decides when
            // to dismiss it. Close behaves the same way.
            if (listener != null) {
                listener.onConfirm(this, delCount);
            } else {
                dismiss();
            }
        } else if (id == R.id.btn_close) {
            if (listener != null) {
                listener.onClose(this);
            } else {
                dismiss();
            }
        }
    }
}
