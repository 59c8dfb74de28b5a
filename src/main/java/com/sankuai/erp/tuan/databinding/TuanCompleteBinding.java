package com.sankuai.erp.tuan.databinding;

import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.erp.tuan.BR;
import com.sankuai.erp.tuan.R;
import com.sankuai.erp.tuan.activity.TuanCompleteActivity;
import com.sankuai.erp.tuan.api.bean.response.GroupCouponValidateInfoVo;
import com.sankuai.erp.tuan.vm.TuanCompleteViewModel;

/**
 * Binding of layout {@code tuan_complete} (root tag "layout/tuan_complete_0"): the deal's name and the number of
 * coupons consumed from viewModel.validateInfo, the printer hint shown while viewModel.printerDisconnected (it opens the
 * printer settings), and the print, continue and back-home buttons that call the activity. dirtyFlags bits:
 * 0x1 validateInfo, 0x2 printerDisconnected, 0x4 viewModel, 0x8 activity.
 */
public class TuanCompleteBinding extends ViewDataBinding {
    /**
     * Maps view id to its slot in the array mapBindings fills; slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.goods_name, 1);
        viewsWithIds.put(R.id.coupon_count, 2);
        viewsWithIds.put(R.id.coupon_list, 3);
        viewsWithIds.put(R.id.printer_disconnected, 4);
        viewsWithIds.put(R.id.print_button, 5);
        viewsWithIds.put(R.id.continue_button, 6);
        viewsWithIds.put(R.id.back_home_button, 7);
    }

    public final TextView goodsName;
    public final TextView couponCount;
    public final RecyclerView couponList;
    public final View printerDisconnected;
    public final View printButton;
    public final View continueButton;
    public final View backHomeButton;
    private TuanCompleteViewModel viewModel;
    private TuanCompleteActivity activity;
    private long dirtyFlags;

    public TuanCompleteBinding(DataBindingComponent bindingComponent, View root) {
        // 8 slots: the root plus seven views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewsWithIds));
    }

    private TuanCompleteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed LiveData slots: 0 is validateInfo and 1 is printerDisconnected, as
        // onFieldChange expects.
        super(bindingComponent, root, 2);
        this.goodsName = (TextView) bindings[1];
        this.couponCount = (TextView) bindings[2];
        this.couponList = (RecyclerView) bindings[3];
        this.printerDisconnected = (View) bindings[4];
        this.printButton = (View) bindings[5];
        this.continueButton = (View) bindings[6];
        this.backHomeButton = (View) bindings[7];
        // -1 marks everything dirty until invalidateAll narrows it to 0xF.
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static TuanCompleteBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tuan_complete, null, false));
    }

    public static TuanCompleteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.tuan_complete, parent, attachToParent));
    }

    public static TuanCompleteBinding bind(View root) {
        return new TuanCompleteBinding(null, root);
    }

    /**
     * Bit 0x4 refreshes both the info block (0x5) and the printer block (0x6), since both read
     * from the view model.
     */
    public void setViewModel(TuanCompleteViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    public TuanCompleteViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Bit 0x8 only rebuilds the four click listeners.
     */
    public void setActivity(TuanCompleteActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.activity);
        requestRebind();
    }

    public TuanCompleteActivity getActivity() {
        return activity;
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
            setViewModel((TuanCompleteViewModel) variable);
        } else if (BR.activity == variableId) {
            setActivity((TuanCompleteActivity) variable);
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
        TuanCompleteViewModel vm = viewModel;
        // 0x5 is validateInfo or viewModel.
        if ((flags & 0x5L) != 0) {
            LiveData<GroupCouponValidateInfoVo> infoData = vm == null ? null : vm.validateInfo;
            // Moves slot 0 onto the current view model's LiveData, or off it when there is none,
            // so its changes set 0x1.
            updateLiveDataRegistration(0, infoData);
            GroupCouponValidateInfoVo info = infoData == null ? null : infoData.getValue();
            goodsName.setText(info == null ? null : info.goodsName);
            // Without a coupon list the count text is cleared rather than showing 0.
            couponCount.setText(info == null || info.couponNos == null ? null
                    : getRoot().getContext().getString(R.string.business_tuan_complete_count, info.couponNos.size()));
        }
        // 0x6 is printerDisconnected or viewModel.
        if ((flags & 0x6L) != 0) {
            LiveData<Boolean> disconnectedData = vm == null ? null : vm.printerDisconnected;
            updateLiveDataRegistration(1, disconnectedData);
            // safeUnbox turns null into false, so the hint stays hidden until the value is true.
            printerDisconnected.setVisibility(safeUnbox(disconnectedData == null ? null : disconnectedData.getValue())
                    ? View.VISIBLE : View.GONE);
        }
        // The activity is captured at bind time. A null activity clears all four listeners.
        if ((flags & 0x8L) != 0) {
            final TuanCompleteActivity target = activity;
            printerDisconnected.setOnClickListener(target == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.toPrinterManager();
                }
            });
            printButton.setOnClickListener(target == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onPrint();
                }
            });
            continueButton.setOnClickListener(target == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onContinue();
                }
            });
            backHomeButton.setOnClickListener(target == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.backHome();
                }
            });
        }
    }
}
