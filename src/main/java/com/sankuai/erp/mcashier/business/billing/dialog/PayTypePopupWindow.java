/*
 * Shows pay-type groups in a grid RecyclerView padded to sit above an anchor view, forwarding a
 * tap on a pay type to one caller-supplied listener and then closing. The static create method
 * fixes the call order: it sets the listener and data first, so setPayTypes can choose the column
 * count before init builds the grid layout manager with it. init inflates the layout, pads its
 * bottom by the anchor's measured height, adds spacing around each item, and makes taps on the
 * content background dismiss the popup.
 */
package com.sankuai.erp.mcashier.business.billing.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.adapter.PayTypeAdapter;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import java.util.List;

public final class PayTypePopupWindow extends PopupWindow {

    private PayTypeAdapter adapter = new PayTypeAdapter();

    private View.OnClickListener clickListener;

    /**
     * Defaults to 3 and is lowered to 2 by setPayTypes, but init reads it only once, so
     * setPayTypes after init changes the data and not the column count.
     */
    private int spanCount = 3;

    private Context context;

    private LayoutInflater inflater;

    private ViewGroup contentView;

    private RecyclerView payTypeList;

    private View anchorView;

    public PayTypePopupWindow(final Context context, final View anchorView) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.anchorView = anchorView;
    }

    public static PayTypePopupWindow create(Context context, List<McashierPayTypeGroup> data,
                                            View.OnClickListener clickListener, View anchorView) {
        PayTypePopupWindow popup = new PayTypePopupWindow(context, anchorView);
        popup.setClickListener(clickListener);
        popup.setPayTypes(data);
        popup.init();

        return popup;
    }

    public void init() {
        // A background drawable is set along with outside-touchable and focusable so that a touch
        // outside the window closes it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        inflater = LayoutInflater.from(context);
        contentView = (ViewGroup) inflater.inflate(R.layout.business_billing_payment_type_popwin, null);

        // 底部留出锚点视图的高度
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                contentView.getPaddingRight(),
                contentView.getPaddingBottom() + anchorView.getMeasuredHeight()
                        - ResourceUtils.getResources().getDimensionPixelSize(R.dimen.dp_20));
        // The bottom padding above adds the anchor's measured height minus the dp_20 dimension;
        // for example, a 60px anchor and a 40px dimension add 20px. The anchor must already be
        // measured, because before measurement its height reads 0 and the padding is reduced by
        // the dimension instead.
        setContentView(contentView);

        payTypeList = (RecyclerView) contentView.findViewById(R.id.pay_type_list);
        payTypeList.setLayoutManager(new GridLayoutManager(context, spanCount));
        payTypeList.setAdapter(adapter);

        payTypeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final
            RecyclerView.State state) {
                // Offsets are applied on all four sides of every item, so neighbouring items end
                // up two offsets apart, and the dimensions are resolved again on each call.
                int spaceLR = ViewUtils.getDimenOffset(R.dimen.dp_10);
                int spaceTB = ViewUtils.getDimenOffset(R.dimen.dp_5);
                outRect.right = spaceLR;
                outRect.left = spaceLR;
                outRect.top = spaceTB;
                outRect.bottom = spaceTB;
            }
        });

        // The clicked item view itself is passed on, leaving the caller to work out which pay type
        // was chosen. The popup closes even when no listener is set.
        adapter.setClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(final View v) {
                if (null != PayTypePopupWindow.this.clickListener) {
                    PayTypePopupWindow.this.clickListener.onClick(v);
                }
                dismiss();
            }
        });

        // Only taps on the content's own background reach this listener, because item taps are
        // handled by the adapter's listener above.
        contentView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(final View v) {
                dismiss();
            }
        });
    }

    public void setPayTypes(List<McashierPayTypeGroup> payTypes) {
        // One or two groups give 2 columns, while null or three or more keep 3; null is still
        // handed to the adapter.
        if (payTypes != null && payTypes.size() <= 2) {
            spanCount = 2;
        }
        adapter.setPayTypeGroups(payTypes);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
