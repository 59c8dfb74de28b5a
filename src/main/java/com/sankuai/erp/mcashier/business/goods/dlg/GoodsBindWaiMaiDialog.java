/*
 * Shows a confirm dialog with one checkbox and reports the user's choice to a single listener,
 * either as cancel or as confirm with the checkbox state. The views are built in onCreate from the
 * layout. Each click handler reads the listener field when the click happens, so setListener,
 * which can be chained, works before or after the dialog is created. Neither handler closes the
 * dialog itself; each passes the dialog to the listener.
 */
package com.sankuai.erp.mcashier.business.goods.dlg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BaseDialog;

public class GoodsBindWaiMaiDialog extends BaseDialog {
    private Button negativeButton;
    private Button positiveButton;
    private CheckBox checkBox;
    /**
     * Stays null until setListener is called; both click handlers check it for null, so a click
     * with no listener does nothing.
     */
    private GoodsBindWaiMaiDialog.GoodsBindWaiMaiDialogListener listener;

    public GoodsBindWaiMaiDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // The listeners use the button fields that initViews assigns, so initViews must run first
        // or the buttons would still be null.
        bindListeners();
    }

    private void initViews() {
        setContentView(R.layout.business_goods_is_del_bind_wm_dlg);
        positiveButton = (Button) findView(R.id.btn_positive);
        negativeButton = (Button) findView(R.id.btn_negative);
        checkBox = (CheckBox) findView(R.id.cb_is_del_bind_wm);
    }

    private void bindListeners() {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(GoodsBindWaiMaiDialog.this);
                }
            }
        });

        positiveButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    // The checkbox is read when the click happens, so the listener gets the state
                    // the user last set.
                    listener.onConfirm(GoodsBindWaiMaiDialog.this, isChecked());
                }
            }
        });
    }

    private boolean isChecked() {
        return checkBox.isChecked();
    }

    public GoodsBindWaiMaiDialog setListener(GoodsBindWaiMaiDialog.GoodsBindWaiMaiDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface GoodsBindWaiMaiDialogListener {

        void onCancel(GoodsBindWaiMaiDialog dialog);

        void onConfirm(GoodsBindWaiMaiDialog dialog, boolean checked);

    }
}
