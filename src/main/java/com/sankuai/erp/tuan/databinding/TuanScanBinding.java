package com.sankuai.erp.tuan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.erp.component.qrcode.view.QRCodeReaderView;
import com.sankuai.erp.tuan.BR;
import com.sankuai.erp.tuan.R;
import com.sankuai.erp.tuan.activity.TuanScanActivity;
import com.sankuai.erp.tuan.vm.TuanScanViewModel;

/**
 * Binding of layout {@code tuan_scan} (root tag "layout/tuan_scan_0"): the camera view, and the manual-input button
 * that calls the activity's toManualInput. dirtyFlags bits: 0x1 viewModel, 0x2 activity.
 */
public class TuanScanBinding extends ViewDataBinding {
    /**
     * Maps view ids to slots in the array that mapBindings fills; slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.qr_code_reader_view, 1);
        viewsWithIds.put(R.id.manual_input_button, 2);
    }

    public final QRCodeReaderView qrCodeReaderView;
    public final View manualInputButton;
    private TuanScanViewModel viewModel;
    private TuanScanActivity activity;
    private long dirtyFlags;

    public TuanScanBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 root, 1 the camera view, 2 the manual-input button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewsWithIds));
    }

    private TuanScanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.qrCodeReaderView = (QRCodeReaderView) bindings[1];
        this.manualInputButton = (View) bindings[2];
        // All bits set until invalidateAll below narrows them to 0x3.
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        // Runs after the root's layout tag is cleared, so the root is tagged with this binding
        // instead.
        setRootTag(root);
        invalidateAll();
    }

    public static TuanScanBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tuan_scan, null, false));
    }

    public static TuanScanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.tuan_scan, parent, attachToParent));
    }

    public static TuanScanBinding bind(View root) {
        return new TuanScanBinding(null, root);
    }

    /**
     * Marks bit 0x1; executeBindings has nothing that reads the view model, so this only notifies
     * listeners.
     */
    public void setViewModel(TuanScanViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    public TuanScanViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Marks bit 0x2, which rebuilds the button's click listener on the next bind pass.
     */
    public void setActivity(TuanScanActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.activity);
        requestRebind();
    }

    public TuanScanActivity getActivity() {
        return activity;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x3L;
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
            setViewModel((TuanScanViewModel) variable);
        } else if (BR.activity == variableId) {
            setActivity((TuanScanActivity) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a setter that runs during the pass marks
        // the next pass instead of being lost.
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((flags & 0x2L) != 0) {
            // The activity is captured now; a later setActivity only takes effect after another
            // pass. A null activity removes the click listener.
            final TuanScanActivity target = activity;
            manualInputButton.setOnClickListener(target == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.toManualInput();
                }
            });
        }
    }
}
