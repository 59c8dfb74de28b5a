/*
 * A progress dialog with one message label whose text may be set before or after the dialog is
 * created. setMessage always stores the text, but it can write the text to the label only after
 * onCreate has found the label. onCreate then applies any stored text, so a message set before
 * show is not lost.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;

public class ProgressDialog2 extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView messageView;
    /**
     * Last text passed to setMessage, kept so that onCreate can apply it once the label exists.
     */
    private CharSequence message;

    public ProgressDialog2(Context context) {
        // Takes BaseDialog's transparent style, so outside taps do not cancel this dialog.
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9576269f2d29026b7e3e7df1ea95d497", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9576269f2d29026b7e3e7df1ea95d497", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ac0a439df4846efef58d2b9353ec20c1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ac0a439df4846efef58d2b9353ec20c1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_dialog_progress);
        messageView = (TextView) findViewById(R.id.tv_msg);

        // A null message leaves the label as the layout defines it.
        if (message != null) {
            setMessage(message);
        }
    }

    /**
     * Returns this so calls can chain, as in new
     * ProgressDialog2(ctx).setMessage("Loading").show(); before onCreate, only the field changes.
     */
    public ProgressDialog2 setMessage(CharSequence message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "c1c0a98ca91a2172b4676db098742f7f", 4611686018427387904L, new Class[]{CharSequence.class}, ProgressDialog2.class)) {
            return (ProgressDialog2) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "c1c0a98ca91a2172b4676db098742f7f", new Class[]{CharSequence.class}, ProgressDialog2.class);
        }
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }
}
