/*
 * Shows a modal prompt with a close icon, an apply button and a "do not show again" text, all
 * taken from one layout in onCreate. Each of the three views first dismisses the dialog and then
 * does its own work: close only records a statistics click, "do not show again" also tells
 * ZeroRateManager to stop future prompts, and apply opens a web route. Every method first asks
 * PatchProxy whether a patch exists for it and, when one does, hands the call to the patch.
 */
package com.sankuai.erp.mcashier.commonmodule.business.zerorate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.erp.widgets.button.ButtonB1;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BaseDialog;

/**
 * Created through newInstance, which ZeroRateManager.showIfNeeded calls; the three view fields are
 * set only in onCreate, so they stay null until the dialog has been created.
 */
public final class ZeroRateDialog extends BaseDialog {
    /**
     * Patch hook passed to each PatchProxy.isSupport check in this class; when that check reports
     * a patch, the patched body is used in place of the code after it.
     */
    public static ChangeQuickRedirect patchRedirect;

    private ImageView closeImage;
    private ButtonB1 applyButton;
    private TextView notShowText;

    @Override
    public String getStatisticsName() {
        return "c_j7z8p6b6";
    }

    public ZeroRateDialog(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "fa350f03980eba99c313dc67091fc9db", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "fa350f03980eba99c313dc67091fc9db", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public static ZeroRateDialog newInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "e2be0ed02bb53c8e17ec274f60a5fb72", 4611686018427387904L, new Class[]{Context.class}, ZeroRateDialog.class)) {
            return (ZeroRateDialog) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "e2be0ed02bb53c8e17ec274f60a5fb72", new Class[]{Context.class}, ZeroRateDialog.class);
        }
        // Unless patched, the factory only calls the constructor, so callers get a fresh dialog
        // each time.
        return new ZeroRateDialog(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "fd91b8b34a669c5de43ffd3493af5ed1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "fd91b8b34a669c5de43ffd3493af5ed1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, because those look the views up
        // inside it; done earlier, they would return null and the listener setup below would
        // throw.
        setContentView(R.layout.common_activity_zero_rate_dialog);
        closeImage = (ImageView) findViewById(R.id.common_activity_zero_rate_dialog_close);
        applyButton = (ButtonB1) findViewById(R.id.common_activity_zero_rate_dialog_apply);
        notShowText = (TextView) findViewById(R.id.common_activity_zero_rate_dialog_not_show);
        // Close only dismisses and logs the click; it sets no flag, so the prompt can come back on
        // a later day.
        closeImage.setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSingleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "2d4bb40ba1651600ef896e743822f8d7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "2d4bb40ba1651600ef896e743822f8d7", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
                ZeroRateDialog.this.writeStatisticsClick("b_i0dxexbp");
            }
        });
        notShowText.setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSingleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "eb6b0a97665b04c48ba8584a4ce0ce87", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "eb6b0a97665b04c48ba8584a4ce0ce87", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
                // Stores the permanent flag that makes ZeroRateManager.showIfNeeded return early
                // on every later call; in these files no other path sets it and none clears it.
                ZeroRateManager.getInstance().markNotShowAgain();
                ZeroRateDialog.this.writeStatisticsClick("b_vl5oajno");
            }
        });
        applyButton.setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSingleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "2e4f1df342d138cfb2cc74ce87201a35", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "2e4f1df342d138cfb2cc74ce87201a35", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The dialog is dismissed before the route opens, so the web page does not come up
                // beneath an open dialog; getContext() is still read afterwards to launch the
                // route.
                dismiss();
                // Fixed route whose query sets useAccountType to 1, opened with the dialog's
                // context.
                WebRouter.openRouteWithoutParams("/mobileAcountInput.html?useAccountType=1", getContext());
                ZeroRateDialog.this.writeStatisticsClick("b_h61zd3nk");
            }
        });
    }
}
