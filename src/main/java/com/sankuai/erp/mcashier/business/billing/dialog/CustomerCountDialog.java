/*
 * Edits a count in a bottom-sliding dialog using a numeric keyboard, then reports it to a
 * caller-supplied listener. The caller sets the starting count and the listener through chained
 * setters before the dialog is created, because onCreate builds the view and copies the count into
 * the text only once. Each keyboard change rewrites the count text. The done key parses that text,
 * rejects zero with a toast, and otherwise reports the number and closes the dialog.
 */
package com.sankuai.erp.mcashier.business.billing.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.common.view.NumberKeyBoard;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BottomSlideDialog;
import com.sankuai.erp.mcashier.platform.util.NumberParser;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * 数量输入对话框
 */
public class CustomerCountDialog extends BottomSlideDialog implements NumberKeyBoard.NumberKeyBoardListener {
    
    private TextView countView;
    
    private OnNumberPickedListener pickListener;

    /**
     * Seeds the display only: initView reads it once, so calling setCount after onCreate does not
     * change the shown text.
     */
    private int count;
    
    public CustomerCountDialog(final Context context) {
        super(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.business_billing_pick_num_dialog, null);
        countView = (TextView)view.findViewById(R.id.tv_customer_count);
        // Concatenating with an empty string turns the int into text, so a count of 3 shows as
        // "3".
        countView.setText("" + count);
        NumberKeyBoard board = (NumberKeyBoard) view.findViewById(R.id.nkb_keyboard);
        board.setNumberKeyBoardListener(this);
        board.setIsSelectedAll(true);
        board.setValueFromView(countView);
        this.setContentView(view);
    }
    
    public CustomerCountDialog setPickListener(OnNumberPickedListener pickListener) {
        this.pickListener = pickListener;
        return this;
    }

    public CustomerCountDialog setCount(int count) {
        this.count = count;
        return this;
    }

    @Override
    public void keyboardValueChanged(final String value, final double newValue) {
        countView.setText(value);
        countView.setBackgroundResource(R.color.transparent);
    }
    
    @Override
    public void keyboardValueOverLimit() {

    }

    @Override
    public void keyboardDone() {
        // Text that does not parse falls back to 0, so empty input and "0" both reach the toast
        // below and leave the dialog open.
        int num = NumberParser.parseInt(countView.getText().toString(), 0);
        if (num == 0) {
            ToastUtils.show(ResourceUtils.getAppContext(), R.string.business_order_print_pick_input);
            return;
        }
        // The listener is optional, and the dialog still closes when none is set.
        if (pickListener != null) {
            pickListener.onNumberPicked(num);
        }
        this.dismiss();
    }

    /**
     *  选择数量监听
     */
    public interface OnNumberPickedListener {
        void onNumberPicked(int count);
    }
}
