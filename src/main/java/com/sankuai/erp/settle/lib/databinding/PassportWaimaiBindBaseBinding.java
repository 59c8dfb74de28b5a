/*
 * Holds the shared view references and the two variables for the bind screen's layout; the
 * concrete binding passes the views in through the constructor in a fixed parameter order. The
 * views are final and set once. The setters are abstract so that the subclass can mark its dirty
 * bits and schedule a rebind whenever a variable changes.
 */
package com.sankuai.erp.settle.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.components.erp.lib.waimai.activity.WaimaiBindActivity;
import com.components.erp.lib.waimai.viewmodel.WaimaiBindViewModel;
import com.components.erp.platform.view.SteppingProgressBar;

public abstract class PassportWaimaiBindBaseBinding extends ViewDataBinding {

    // views
    public final Button bindButton;
    public final EditText nameEdit;
    public final EditText codeEdit;
    public final SteppingProgressBar progressBar;
    public final FrameLayout verifyView;
    // variables
    protected WaimaiBindViewModel viewModel;
    /**
     * Receives the click callbacks of the generated click listeners.
     */
    protected WaimaiBindActivity activity;

    /**
     * localFieldCount is the number of observable fields the subclass tracks.
     * PassportWaimaiBindBinding passes 3, one each for title, code and name.
     */
    protected PassportWaimaiBindBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                          Button bindButton, EditText nameEdit, EditText codeEdit,
                                          SteppingProgressBar progressBar, FrameLayout verifyView) {
        super(bindingComponent, root, localFieldCount);
        this.bindButton = bindButton;
        this.nameEdit = nameEdit;
        this.codeEdit = codeEdit;
        this.progressBar = progressBar;
        this.verifyView = verifyView;
    }


    /**
     * Implementations store the model and must trigger a rebind so the views follow the new model.
     */
    public abstract void setViewModel(WaimaiBindViewModel viewModel);

    public abstract void setActivity(WaimaiBindActivity activity);

}
