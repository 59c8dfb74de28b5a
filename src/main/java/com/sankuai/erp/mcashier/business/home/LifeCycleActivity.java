/*
 * Base activity that gets its view model from the subclass in onCreate and observes two LiveData
 * streams from it. Results control a progress dialog: a succeeded result shows the dialog with its
 * message, and anything else dismisses it. Errors become short toasts. A network error shows a
 * fixed default text, and a business error shows its own message or a fallback string. Subclasses
 * supply only obtainViewModel; mVm is set before either observer is attached.
 */
package com.sankuai.erp.mcashier.business.home;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.cashier.source.common.CommandResult;
import com.sankuai.erp.mcashier.business.home.cashier.source.common.Error;
import com.sankuai.erp.mcashier.business.home.cashier.source.vm.BaseViewModel;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * init viewModel
 *
 */
public abstract class LifeCycleActivity<VM extends BaseViewModel> extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from obtainViewModel in onCreate and null before then, so subclasses must not read it
     * earlier.
     */
    protected VM mVm;

    public LifeCycleActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8854c4f7c212214e0ba96720a85fb0a4", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8854c4f7c212214e0ba96720a85fb0a4", new Class[0], Void.TYPE);
        }
    }

    /**
     * Called once per onCreate with this activity. It must not return null, because resultLiveData
     * is read right after it returns.
     */
    public abstract VM obtainViewModel(Activity activity);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3625d78d3106e0e8783f18f504a64eb0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3625d78d3106e0e8783f18f504a64eb0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // super.onCreate runs first, so the activity is fully set up before the view model is
        // fetched and observed.
        super.onCreate(savedInstanceState);
        mVm = obtainViewModel(this);
        // With this activity as the owner, LiveData delivers updates only while the activity is at
        // least started, and removes the observer when the activity is destroyed.
        mVm.resultLiveData.observe(this, new Observer() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object result) {
                // The value is cast to CommandResult, so a value of any other type throws
                // ClassCastException.
                handleResult((CommandResult) result);
            }

            public void handleResult(CommandResult result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "9eeb371b45bdb629b32371daf2efde7a", 4611686018427387904L, new Class[]{CommandResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "9eeb371b45bdb629b32371daf2efde7a", new Class[]{CommandResult.class}, Void.TYPE);
                    return;
                }
                // A succeeded result opens the progress dialog with its message; a null or failed
                // result closes it.
                if (result != null && result.succeeded) {
                    showProgressDialog(result.message, false);
                } else {
                    dismissProgressDialog();
                }
            }
        });

        mVm.errorLiveData.observe(this, new Observer() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object obj) {
                handleError((Error) obj);
            }

            public void handleError(Error error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "8373c2532b9ed76db59fec1c29e7de0c", 4611686018427387904L, new Class[]{Error.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "8373c2532b9ed76db59fec1c29e7de0c", new Class[]{Error.class}, Void.TYPE);
                    return;
                }
                // Only NETWORK and BUSINESS errors show a toast; a null error or any other type is
                // ignored.
                if (error != null && error.type == Error.ErrorType.NETWORK) {
                    shortToast(ResourceUtils.getContext().getString(R.string.common_error_default));
                } else if (error != null && error.type == Error.ErrorType.BUSINESS) {
                    // A business error shows its own message if it is non-empty. Otherwise it
                    // shows common_error_net_null, e.g. a BUSINESS error with message "" shows
                    // that fallback.
                    shortToast(!TextUtils.isEmpty(error.message) ?
                            error.message : ResourceUtils.getContext().getString(R.string.common_error_net_null));
                }
            }
        });
    }

}
