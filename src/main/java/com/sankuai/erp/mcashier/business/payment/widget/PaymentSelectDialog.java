package com.sankuai.erp.mcashier.business.payment.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sankuai.erp.mcashier.business.payment.api.PaymentType;
import com.sankuai.erp.mcashier.business.payment.listener.OnPaymentSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment chooser: one button per way (all ways, or the given values), a tap closes the dialog and
 * tells the listener.
 */
public class PaymentSelectDialog extends Dialog {
    private OnPaymentSelectedListener listener;

    public PaymentSelectDialog(Activity activity) {
        // A null list means every payment type gets a button.
        this(activity, null);
    }

    public PaymentSelectDialog(Activity activity, List<Integer> paymentTypes) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // Buttons follow the order typesOf returns: enum order when the list is null, otherwise
        // the given order.
        for (final PaymentType type : typesOf(paymentTypes)) {
            Button button = new Button(activity);
            button.setText(nameOf(type));
            button.setTag(type);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes even when no listener is set, so a tap is never left
                    // without effect on the screen.
                    dismiss();
                    if (listener != null) {
                        listener.startPayment(type);
                    }
                }
            });
            content.addView(button);
        }
        setContentView(content);
    }

    public void setOnPaymentSelectedListener(OnPaymentSelectedListener listener) {
        this.listener = listener;
    }

    private static List<PaymentType> typesOf(List<Integer> values) {
        List<PaymentType> types = new ArrayList<>();
        if (values == null) {
            for (PaymentType type : PaymentType.values()) {
                types.add(type);
            }
            return types;
        }
        for (Integer value : values) {
            // Null entries are dropped, and so is any value valueOf gives null for. Duplicates
            // give duplicate buttons. An empty list gives a dialog with no buttons.
            PaymentType type = value == null ? null : PaymentType.valueOf(value);
            if (type != null) {
                types.add(type);
            }
        }
        return types;
    }

    private static String nameOf(PaymentType type) {
        switch (type) {
            case Cash:
                return "现金";
            case QrCode:
                return "二维码收款";
            case AliPay:
                return "支付宝";
            case WeChat:
                return "微信";
            case Scan:
                return "扫码收款";
            // Every type not listed above is labelled as bank card.
            default:
                return "银行卡";
        }
    }
}
