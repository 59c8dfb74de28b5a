/*
 * Shows a bottom sheet with the amount due and a four-column grid of pay-type groups. The operator
 * can pick an opened type or go set up one that is not open yet. initViews builds the grid and
 * observes PayTypeHelper's LiveData list, and each new list replaces the adapter's data and
 * redraws it. bindHolder marks a cell selected when it is cash or PayTypeHelper reports the group
 * selected, and it tags the cell with its group. The shared click listener reads that tag and uses
 * the selection to decide between notifying the PaymentTypeListener and opening a setup route.
 * Observers are removed when the dialog leaves the window.
 */
package com.sankuai.erp.mcashier.business.payrefund.dialog;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.util.PaymentTypeListener;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.business.payrefund.widget.PayTyeView;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.business.zerorate.ZeroRateManager;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BottomSlideDialog;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PayTypeDialog extends BottomSlideDialog {
    /**
     * Consulted by the PatchProxy checks in this class's own methods. Each nested class declares
     * its own field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView incomeText;

    private PayBean payBean;

    private RecyclerView recyclerView;
    /**
     * Number of grid columns, set to 4 in the constructor. Nine pay types, for example, fill three
     * rows: 4, 4 and 1.
     */
    private int spanCount;

    /**
     * Receives clicks only on selected cells. If it is never set, those clicks do nothing.
     */
    private PaymentTypeListener listener;
    /**
     * The constructing activity. It is used as the LifecycleOwner for observing and as the context
     * for routing.
     */
    private Context context;

    /**
     * One debounced listener shared by every cell. It identifies the clicked group from the view's
     * tag, which bindHolder sets.
     */
    private DebouncedClickListener clickListener;

    /**
     * Kept so onDetachedFromWindow can detach observers. It is null until onCreate has run
     * initViews.
     */
    private LiveData<List<McashierPayTypeGroup>> payTypeGroups;

    public PayTypeDialog(BaseActivity activity, PayBean payBean) {
        super(activity);
        // When patchRedirect takes the constructor, none of the fields below are set, so spanCount
        // stays 0 and clickListener stays null.
        if (PatchProxy.isSupport(new Object[]{activity, payBean}, this, patchRedirect, false, "6a611d080b728accd5c40815985ecd5d", 6917529027641081856L, new Class[]{BaseActivity.class, PayBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, payBean}, this, patchRedirect, false, "6a611d080b728accd5c40815985ecd5d", new Class[]{BaseActivity.class, PayBean.class}, Void.TYPE);
            return;
        }
        spanCount = 4;

        clickListener = new DebouncedClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSingleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "89952e7c8e5c318a781e5bd0fd6c00f3", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "89952e7c8e5c318a781e5bd0fd6c00f3", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A cell is selected when bindHolder found the group to be cash or a group
                // PayTypeHelper reports selected. Only those cells reach the listener as a payment
                // choice.
                if (v.isSelected()) {
                    if (listener != null) {
                        listener.onPaymentTypeClick((McashierPayTypeGroup) v.getTag());
                    }
                } else {
                    // An unselected type leads to a setup page only with this permission. Without
                    // it, only a toast string is shown and the dialog stays open.
                    if (PermissionManager.hasPermission(34920489298034687L)) {
                        // QR_CODE goes to the tablecard route. Every other unselected group opens
                        // the "/cashCount/check" web route.
                        if (((McashierPayTypeGroup) v.getTag()).getCode() == McashierPayTypeGroup.QR_CODE.getCode()) {
                            Router.build("mcashier://erp.mcashier/tablecard").go(context);
                        } else {
                            WebRouter.openRoute("/cashCount/check", context);
                        }
                        // The dialog is dismissed only on this navigation branch.
                        dismiss();
                    } else {
                        ToastUtils.show(ResourceUtils.getAppContext(), R.string.payrefund_cashier_open_pay_type);
                    }
                }
            }
        };

        // context is assigned after the click listener is built, which is safe because the
        // listener reads it only when a click happens.
        context = activity;
        this.payBean = payBean;
    }

    public void setListener(PaymentTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "597324dacb4c2b14418504f16950f249", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "597324dacb4c2b14418504f16950f249", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, because every findViewById there relies on
        // this inflated layout.
        setContentView(R.layout.payrefund_payment_dialog);

        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c654edd08e6c27456d0c192c139443ac", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c654edd08e6c27456d0c192c139443ac", new Class[0], Void.TYPE);
            return;
        }
        incomeText = (TextView) findViewById(R.id.tv_income);
        // payBean may be null, and then the income text is left as the layout sets it.
        if (payBean != null) {
            incomeText.setText(AmountUtils.formatAmount(payBean.needPayAmount, false));
        }

        recyclerView = (RecyclerView) findViewById(R.id.pay_type_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // The adapter starts empty and is filled by the observer below, so the grid has no cells
        // until the first list arrives.
        PayTypeAdapter adapter = new PayTypeAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, "9a95334861a3df7fcd8bc517886ed4d0", 4611686018427387904L, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, "9a95334861a3df7fcd8bc517886ed4d0", new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                } else {
                    // Adds dp_10 above and below every cell. Left and right are not set here.
                    outRect.bottom = outRect.top = ViewUtils.getDimenOffset(R.dimen.dp_10);
                }
            }
        });

        payTypeGroups = PayTypeHelper.getInstance().loadPayTypes(true, true);
        // The cast requires the activity to be a LifecycleOwner. Binding the observer to it means
        // updates follow the activity's lifecycle, not the dialog's.
        payTypeGroups.observe((LifecycleOwner) context, new Observer() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(Object payTypes) {
                // The raw Observer receives Object, so the value is cast to a List of groups
                // before it reaches the adapter.
                updatePayTypes((List) payTypes);
            }

            public void updatePayTypes(List<McashierPayTypeGroup> payTypes) {
                if (PatchProxy.isSupport(new Object[]{payTypes}, this, patchRedirect, false, "97373a70cecd971d5abd480c722632fd", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{payTypes}, this, patchRedirect, false, "97373a70cecd971d5abd480c722632fd", new Class[]{List.class}, Void.TYPE);
                    return;
                }
                // The adapter keeps this list by reference and every cell is redrawn. The value
                // must not be null, because getItemCount calls size() on it.
                adapter.setPayTypes(payTypes);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a26b3a121f759362d48b530cf53abd88", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a26b3a121f759362d48b530cf53abd88", new Class[0], Void.TYPE);
            return;
        }
        // removeObservers drops every observer of this LiveData that is bound to the activity.
        // Without it, later emissions would keep reaching this detached dialog's adapter for as
        // long as the activity lives.
        payTypeGroups.removeObservers((LifecycleOwner) context);
        super.onDetachedFromWindow();
    }

    private class PayTypeAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Starts as an empty list, so getItemCount returns 0 before the first emission.
         */
        private List<McashierPayTypeGroup> payTypes;

        public PayTypeAdapter() {
            if (PatchProxy.isSupport(new Object[]{PayTypeDialog.this}, this, patchRedirect, false, "37d67b89bcec694436e4f9976e58200f", 6917529027641081856L, new Class[]{PayTypeDialog.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{PayTypeDialog.this}, this, patchRedirect, false, "37d67b89bcec694436e4f9976e58200f", new Class[]{PayTypeDialog.class}, Void.TYPE);
                return;
            }
            this.payTypes = new ArrayList();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // This cast holds because createHolder only ever creates PayTypeViewHolder.
            bindHolder((PayTypeViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void setPayTypes(List<McashierPayTypeGroup> payTypes) {
            this.payTypes = payTypes;
        }

        public PayTypeViewHolder createHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "e3ac7402eb328cdad74391ec59c89796", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, PayTypeViewHolder.class)) {
                return (PayTypeViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "e3ac7402eb328cdad74391ec59c89796", new Class[]{ViewGroup.class, Integer.TYPE}, PayTypeViewHolder.class);
            }
            // Inflated with attachToRoot false, since RecyclerView attaches the item view itself.
            return new PayTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.payrefund_item_pay_type_with_badge, parent, false));
        }

        public void bindHolder(PayTypeViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "282fd0c2266ef9adaab37830b2bd7e26", 4611686018427387904L, new Class[]{PayTypeViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "282fd0c2266ef9adaab37830b2bd7e26", new Class[]{PayTypeViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // position indexes the list most recently passed to setPayTypes.
            McashierPayTypeGroup paymentTypeDto = this.payTypes.get(position);
            holder.payTypeView.setPayType(paymentTypeDto);
            // The tag is refreshed on every bind, so a recycled cell's click reports the group it
            // currently shows, not the one it showed before.
            holder.payTypeView.setTag(paymentTypeDto);
            holder.badgeView.setVisibility(View.GONE);

            // Cash is always shown as selected, whatever PayTypeHelper reports. Any other group
            // needs isGroupSelected to be true.
            if (paymentTypeDto.getCode() == McashierPayTypeGroup.CASH.getCode()) {
                holder.payTypeView.setSelected(true);
            } else if (PayTypeHelper.getInstance().isGroupSelected(paymentTypeDto)) {
                holder.payTypeView.setSelected(true);
            } else {
                // Only unselected cells get the payrefund_payment_click_to_open string as their
                // name, and clicking them leads to the setup branch of the listener.
                holder.payTypeView.setName(ResourceUtils.getString(R.string.payrefund_payment_click_to_open));
                holder.payTypeView.setSelected(false);
            }

            // The badge appears only on the scan group, and only while ZeroRateManager says the
            // tip should show.
            if (paymentTypeDto.getCode() == McashierPayTypeGroup.SCAN.getCode() && ZeroRateManager.getInstance().shouldShowTips()) {
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d105b4c999fd85bcac47aca90d92bb46", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d105b4c999fd85bcac47aca90d92bb46", new Class[0], Integer.TYPE)).intValue();
            }
            // Reads the adapter's current list, the initial empty one or the last one set.
            return this.payTypes.size();
        }
    }

    private class PayTypeViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Set from R.id.pay_type in the inflated item. bindHolder fills it and the click listener
         * reads its tag and selected state.
         */
        private PayTyeView payTypeView;
        private View badgeView;

        public PayTypeViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{PayTypeDialog.this, itemView}, this, patchRedirect, false, "cb696a980fff68121a8ccead9407ee51", 6917529027641081856L, new Class[]{PayTypeDialog.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{PayTypeDialog.this, itemView}, this, patchRedirect, false, "cb696a980fff68121a8ccead9407ee51", new Class[]{PayTypeDialog.class, View.class}, Void.TYPE);
                return;
            }
            payTypeView = (PayTyeView) itemView.findViewById(R.id.pay_type);
            badgeView = itemView.findViewById(R.id.badge);

            // The listener is attached once when the holder is created, not on each bind. The tag
            // set in bindHolder tells it which group was clicked.
            payTypeView.setOnClickListener(clickListener);
        }
    }

}
