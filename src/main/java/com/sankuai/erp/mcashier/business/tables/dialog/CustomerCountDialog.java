package com.sankuai.erp.mcashier.business.tables.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;

/**
 * Asks for the number of guests when a table is opened; starts at the count given (the table's
 * seats) and never goes below one.
 */
public class CustomerCountDialog extends Dialog implements View.OnClickListener {
    private static final int MAX_COUNT = 999;

    /**
     * Stays at one when setCustomerCount is never called.
     */
    private int customerCount = 1;
    private CustomerCountListener listener;
    private TextView countView;

    public interface CustomerCountListener {
        void onConfirm(int customerCount);
    }

    public CustomerCountDialog(Activity activity) {
        super(activity);
    }

    public CustomerCountDialog setListener(CustomerCountListener listener) {
        this.listener = listener;
        return this;
    }

    public CustomerCountDialog setCustomerCount(int count) {
        // Kept within 1 to 999: 0 becomes 1 and 1200 becomes 999. Minus at one and plus at 999
        // therefore do nothing.
        this.customerCount = Math.max(1, Math.min(MAX_COUNT, count));
        // Before onCreate there is no view yet; onCreate shows the stored count.
        if (countView != null) {
            countView.setText(String.valueOf(customerCount));
        }
        return this;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.business_table_customer_count_dialog);
        countView = (TextView) findViewById(R.id.tv_count);
        countView.setText(String.valueOf(customerCount));
        findViewById(R.id.btn_minus).setOnClickListener(this);
        findViewById(R.id.btn_plus).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_minus) {
            setCustomerCount(customerCount - 1);
        } else if (id == R.id.btn_plus) {
            setCustomerCount(customerCount + 1);
        } else if (id == R.id.btn_confirm) {
            // The dialog closes first, then the listener receives the confirmed count. Cancel
            // closes without calling the listener.
            dismiss();
            if (listener != null) {
                listener.onConfirm(customerCount);
            }
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }
}
