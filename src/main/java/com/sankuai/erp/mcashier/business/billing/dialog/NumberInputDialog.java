/*
 * Bottom sheet that edits a whole-number quantity with an on-screen number keyboard instead of the
 * system keyboard. setCount must be called before the dialog is created, because initView copies
 * count into the input only once, during onCreate. Keyboard edits are mirrored into the input.
 * keyboardDone parses the input and hands any nonzero result to CountConfirmListener, then
 * dismisses the dialog.
 */
package com.sankuai.erp.mcashier.business.billing.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.common.view.NumberKeyBoard;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BottomSlideDialog;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

public class NumberInputDialog extends BottomSlideDialog implements NumberKeyBoard.NumberKeyBoardListener
{
    private int count;
    private EditText input;
    private CountConfirmListener confirmListener;

    public NumberInputDialog(Context ctx)
    {
        super(ctx);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.business_goods_count_edit_dlg, null);
        input = view.findViewById(R.id.tv_customer_count);
        input.setText(count + "");
        Selection.selectAll(input.getText());
        NumberKeyBoard NumberKeyBoard = view.findViewById(R.id.nkb_keyboard);
        NumberKeyBoard.setNumberKeyBoardListener(this);
        NumberKeyBoard.setIsSelectedAll(true);
        NumberKeyBoard.bindEditText(input);
        setContentView(view);
        // The system soft keyboard is suppressed both on the field and for the window, so input
        // comes only from the NumberKeyBoard.
        ViewUtils.setShowSoftInput(input, false);
        Window win = getWindow();
        if (win != null)
        {
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public NumberInputDialog setCountListener(CountConfirmListener listener)
    {
        confirmListener = listener;
        return this;
    }

    public NumberInputDialog setCount(int count)
    {
        this.count = count;
        return this;
    }

    @Override
    public void keyboardValueChanged(String s, double v)
    {
        input.setText(s);
    }

    @Override
    public void keyboardValueOverLimit()
    {

    }

    @Override
    public void keyboardDone()
    {
        // Empty or unparsable text leaves n at 0, and non-integers such as "2.5" also fail to
        // parse. All of these reach the toast, and the dialog stays open.
        int n = 0;
        try
        {
            n = Integer.parseInt(input.getText().toString());
        }
        catch (NumberFormatException e)
        {
        }
        if (n == 0)
        {
            ToastUtils.showToast(ResourceUtils.getContext(), R.string.business_goods_count_edit_dlg_tips);
            return;
        }

        // Without a listener the dialog still dismisses, and the value is discarded.
        if (confirmListener != null)
        {
            confirmListener.onConfirm(n);
        }
        dismiss();

    }

    public interface CountConfirmListener
    {
        void onConfirm(int count);
    }
}
