package com.sankuai.erp.tuan.databinding;

import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.widget.plusminuslayout.PlusMinusLayout;
import com.sankuai.erp.tuan.BR;
import com.sankuai.erp.tuan.R;
import com.sankuai.erp.tuan.activity.TuanChooseActivity;
import com.sankuai.erp.tuan.api.bean.response.CouponInfo;
import com.sankuai.erp.tuan.common.CodeFormatter;
import com.sankuai.erp.tuan.vm.TuanChooseViewModel;

/**
 * Binding of layout {@code tuan_choose} (root tag "layout/tuan_choose_0"): the chosen coupon's deal, code, price and
 * available uses from viewModel.selectedCoupon, the stepper from viewModel.count, and the confirm button that calls
 * the handler's validateCoupon. dirtyFlags bits: 0x1 selectedCoupon, 0x2 count, 0x4 viewModel, 0x8 handler.
 */
public class TuanChooseBinding extends ViewDataBinding {
    /**
     * Maps view id to its slot in the array mapBindings fills; slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.deal_title, 1);
        viewsWithIds.put(R.id.coupon_no, 2);
        viewsWithIds.put(R.id.deal_price, 3);
        viewsWithIds.put(R.id.available_count, 4);
        viewsWithIds.put(R.id.plus_minus_layout, 5);
        viewsWithIds.put(R.id.confirm_button, 6);
    }

    public final TextView dealTitle;
    public final TextView couponNo;
    public final TextView dealPrice;
    public final TextView availableCount;
    public final PlusMinusLayout plusMinusLayout;
    public final TextView confirmButton;
    private TuanChooseViewModel viewModel;
    private TuanChooseActivity handler;
    private long dirtyFlags;

    public TuanChooseBinding(DataBindingComponent bindingComponent, View root) {
        // 7 slots: the root plus six views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewsWithIds));
    }

    private TuanChooseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed LiveData slots: 0 is selectedCoupon and 1 is count, as onFieldChange expects.
        super(bindingComponent, root, 2);
        this.dealTitle = (TextView) bindings[1];
        this.couponNo = (TextView) bindings[2];
        this.dealPrice = (TextView) bindings[3];
        this.availableCount = (TextView) bindings[4];
        this.plusMinusLayout = (PlusMinusLayout) bindings[5];
        this.confirmButton = (TextView) bindings[6];
        // -1 marks everything dirty until invalidateAll narrows it to 0xF.
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static TuanChooseBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tuan_choose, null, false));
    }

    public static TuanChooseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.tuan_choose, parent, attachToParent));
    }

    public static TuanChooseBinding bind(View root) {
        return new TuanChooseBinding(null, root);
    }

    /**
     * Bit 0x4 refreshes both the coupon block (0x5) and the count block (0x6), since both read
     * from the view model.
     */
    public void setViewModel(TuanChooseViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    public TuanChooseViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Bit 0x8 only rebuilds the confirm click listener.
     */
    public void setHandler(TuanChooseActivity handler) {
        this.handler = handler;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.handler);
        requestRebind();
    }

    public TuanChooseActivity getHandler() {
        return handler;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0xF sets all four bits, so the next pass rebinds everything.
            this.dirtyFlags = 0xFL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((TuanChooseViewModel) variable);
        } else if (BR.handler == variableId) {
            setHandler((TuanChooseActivity) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slots 0 and 1 are registered: 0 sets 0x1 and 1 sets 0x2.
        if (localFieldId != 0 && localFieldId != 1) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Flags are read and cleared under the lock. A change during binding sets a new bit and
        // gets another pass.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TuanChooseViewModel vm = viewModel;
        // 0x5 is selectedCoupon or viewModel.
        if ((flags & 0x5L) != 0) {
            LiveData<CouponInfo> couponData = vm == null ? null : vm.selectedCoupon;
            // Moves slot 0 onto the current view model's LiveData, or off it when there is none,
            // so its changes set 0x1.
            updateLiveDataRegistration(0, couponData);
            CouponInfo coupon = couponData == null ? null : couponData.getValue();
            dealTitle.setText(coupon == null ? null : coupon.dealTitle);
            // E.g. "123456789012" shows as "1234 5678 9012".
            couponNo.setText(coupon == null ? null : CodeFormatter.format(coupon.couponNo));
            dealPrice.setText(coupon == null ? null
                    : getRoot().getContext().getString(R.string.business_tuan_choose_price, AmountUtils.formatAmount(coupon.dealBuyPrice, true)));
            availableCount.setText(coupon == null ? null
                    : getRoot().getContext().getString(R.string.business_tuan_choose_available, coupon.availableCount));
        }
        if ((flags & 0x6L) != 0) {
            LiveData<Integer> countData = vm == null ? null : vm.count;
            updateLiveDataRegistration(1, countData);
            // safeUnbox turns a null count into 0.
            plusMinusLayout.setCount(safeUnbox(countData == null ? null : countData.getValue()));
        }
        if ((flags & 0x8L) != 0) {
            final TuanChooseActivity target = handler;
            // A null handler clears the listener. The handler is captured at bind time, so a new
            // one needs the 0x8 pass.
            confirmButton.setOnClickListener(target == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.validateCoupon();
                }
            });
        }
    }
}
