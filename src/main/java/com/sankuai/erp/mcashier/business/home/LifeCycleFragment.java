/*
 * Base fragment that gets its view model from the subclass in onCreate and observes the same two
 * LiveData streams as the activity base. A succeeded result shows a progress message, and any
 * other result dismisses the dialog. Network and business errors become short toasts. Unlike the
 * activity version, an empty business message falls back to the same default text that network
 * errors use. mVm is set before either observer is attached.
 */
package com.sankuai.erp.mcashier.business.home;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.cashier.source.common.CommandResult;
import com.sankuai.erp.mcashier.business.home.cashier.source.common.Error;
import com.sankuai.erp.mcashier.business.home.cashier.source.vm.BaseViewModel;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * init viewModel
 *
 */
public abstract class LifeCycleFragment<VM extends BaseViewModel> extends BaseFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set from obtainViewModel in onCreate and null before then, so subclasses must not read it
     * earlier.
     */
    protected VM mVm;

    public LifeCycleFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce6c5cd94f2dbab8cb802dd448e028e6", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce6c5cd94f2dbab8cb802dd448e028e6", new Class[0], Void.TYPE);
        }
    }

    /**
     * Called once per onCreate with this fragment. It must not return null, because resultLiveData
     * is read right after it returns.
     */
    public abstract VM obtainViewModel(Fragment fragment);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b4f064e080bf20a170c7f6e7b6a3708b", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b4f064e080bf20a170c7f6e7b6a3708b", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // super.onCreate runs first, so the fragment is set up before the view model is fetched
        // and observed.
        super.onCreate(savedInstanceState);
        mVm = obtainViewModel(this);
        // The fragment itself is the owner, not its view, so updates keep arriving while the
        // fragment is active even if its view has been recreated, and stop when the fragment is
        // destroyed.
        mVm.resultLiveData.observe(this, new Observer() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object result) {
                // The value is cast to CommandResult, so a value of any other type throws
                // ClassCastException.
                handleResult((CommandResult) result);
            }

            public void handleResult(CommandResult result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "543297e0840e3656265c4ecd85831422", 4611686018427387904L, new Class[]{CommandResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "543297e0840e3656265c4ecd85831422", new Class[]{CommandResult.class}, Void.TYPE);
                    return;
                }
                // A succeeded result shows its message through showProgressMessage; a null or
                // failed result dismisses the dialog.
                if (result != null && result.succeeded) {
                    showProgressMessage(result.message, false);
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
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "1ff4ddbc3b407bca7a16a26a5b2bcadd", 4611686018427387904L, new Class[]{Error.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "1ff4ddbc3b407bca7a16a26a5b2bcadd", new Class[]{Error.class}, Void.TYPE);
                    return;
                }
                // Only NETWORK and BUSINESS errors show a toast; a null error or any other type is
                // ignored.
                if (error != null && error.type == Error.ErrorType.NETWORK) {
                    shortToast(ResourceUtils.getContext().getString(R.string.common_error_default));
                } else if (error != null && error.type == Error.ErrorType.BUSINESS) {
                    // A business error shows its own message if it is non-empty. Otherwise it
                    // shows common_error_default, so a BUSINESS error with message "" looks the
                    // same as a network error.
                    shortToast(!TextUtils.isEmpty(error.message) ?
                            error.message : ResourceUtils.getContext().getString(R.string.common_error_default));
                }
            }
        });
    }

}
