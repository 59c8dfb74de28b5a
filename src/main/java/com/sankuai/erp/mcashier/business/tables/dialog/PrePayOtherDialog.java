package com.sankuai.erp.mcashier.business.tables.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.sankuai.erp.mcashier.business.R;

/**
 * The "more" menu of the pre-pay screen: cancel the order, print the order receipts again, return
 * dishes, print the pre-bill, or close the menu.
 */
public class PrePayOtherDialog extends Dialog implements View.OnClickListener {
    private PrePayOtherListener listener;

    public interface PrePayOtherListener {
        void onOrderCancel();

        void onPrintTicket();

        void onSalesReturn();

        void onPrintPreOrder();

        void onDismissChoices();
    }

    public PrePayOtherDialog(Activity activity) {
        super(activity);
    }

    /**
     * Returns this so it chains after the constructor. With no listener set, every button only
     * closes the menu.
     */
    public PrePayOtherDialog setListener(PrePayOtherListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws once content has been added to the
        // window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.business_table_pre_pay_other_dialog);
        findViewById(R.id.tv_order_cancel).setOnClickListener(this);
        findViewById(R.id.tv_print_ticket).setOnClickListener(this);
        findViewById(R.id.tv_sales_return).setOnClickListener(this);
        findViewById(R.id.tv_print_pre_order).setOnClickListener(this);
        findViewById(R.id.tv_dismiss).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes the menu before any callback runs, so it closes even with no listener, and a
        // screen the callback opens is not left under it.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_order_cancel) {
            listener.onOrderCancel();
        } else if (id == R.id.tv_print_ticket) {
            listener.onPrintTicket();
        } else if (id == R.id.tv_sales_return) {
            listener.onSalesReturn();
        } else if (id == R.id.tv_print_pre_order) {
            listener.onPrintPreOrder();
        } else if (id == R.id.tv_dismiss) {
            listener.onDismissChoices();
        }
    }
}
