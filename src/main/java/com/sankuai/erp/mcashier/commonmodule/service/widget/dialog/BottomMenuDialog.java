/*
 * A bottom-sliding menu dialog whose rows are added at runtime, each with a title, subtitle and
 * its own click listener, above a cancel button that dismisses it. onCreate, run when the dialog
 * is shown or created, inflates the layout and stores the row container in menuLayout. addMenuItem
 * appends to that container, so rows can be added only after onCreate. itemCount counts the rows
 * so that a divider goes between each pair of rows.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;

public class BottomMenuDialog extends BottomSlideDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Container for the menu rows; null until onCreate runs.
     */
    private LinearLayout menuLayout;

    /**
     * Rows added so far; a value above zero means the next row gets a divider in front of it.
     */
    private int itemCount = 0;

    public BottomMenuDialog(Context context) {
        // Passes its own menu style in place of the slide dialog's default style.
        super(context, R.style.Common_BottomMenuDialog);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0def206e4ee414883acab7330a213134", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0def206e4ee414883acab7330a213134", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "62e3acbf5656ba334ef126e443c0f19e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "62e3acbf5656ba334ef126e443c0f19e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_bottom_menu);
        menuLayout = (LinearLayout) findView(R.id.layout_menu);
        menuLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.common_divider));

        // Cancel only dismisses the dialog; no row listener is called.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "39a7f45619411e7066c6ed4d222d6599", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "39a7f45619411e7066c6ed4d222d6599", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
            }
        });
    }

    /**
     * With three calls the container holds row, divider, row, divider, row, which is five
     * children. menuLayout must already be set by onCreate.
     */
    public void addMenuItem(String title, String subTitle, DebouncedClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{title, subTitle, listener}, this, changeQuickRedirect, false, "249ff8c2ab91145ef7b19ac62caf5cf4", 4611686018427387904L, new Class[]{String.class, String.class, DebouncedClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, subTitle, listener}, this, changeQuickRedirect, false, "249ff8c2ab91145ef7b19ac62caf5cf4", new Class[]{String.class, String.class, DebouncedClickListener.class}, Void.TYPE);
            return;
        }
        //除第一条外，每条插入之前增加一条横线
        if (itemCount > 0) {
            final View view = getLayoutInflater().inflate(R.layout.common_dialog_divider, null);
            // Gives the divider at least 2 pixels of height even if its own layout would make it
            // shorter.
            view.setMinimumHeight(2);
            menuLayout.addView(view);
        }
        itemCount++;

        // With a null parent the row's root layout attributes are not applied, and the container
        // gives it default layout params on addView.
        final View view = getLayoutInflater().inflate(R.layout.common_dialog_bottom_menu_item, null);
        menuLayout.addView(view);
        // The whole row is the click target; the listener is attached as given, and this code does
        // not dismiss the dialog on a row tap.
        view.setOnClickListener(listener);

        ((TextView) view.findViewById(R.id.tv_menu_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_menu_content)).setText(subTitle);
    }
}
