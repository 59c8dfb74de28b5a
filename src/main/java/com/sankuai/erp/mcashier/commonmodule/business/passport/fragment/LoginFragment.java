/*
 * Login screen that reuses the passport library's BizLoginFragment unchanged except for its theme.
 * onCreateView wraps the inflater so every view the superclass builds is styled with
 * EPassportTheme. Each method first asks PatchProxy whether a patch replaces it, and if so runs
 * the patch instead of the body.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.fragment;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.modules.login.view.BizLoginFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;

public class LoginFragment extends BizLoginFragment {
    /**
     * Patch check only; the constructor has no other work.
     */
    public LoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "194e2c8bcf670ce8b732c57d70007db9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "194e2c8bcf670ce8b732c57d70007db9", new Class[0], Void.TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a patch handles this call, its View is returned and the theming below is skipped.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "ffa25f99a2d885fef2149e045ef4353e", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "ffa25f99a2d885fef2149e045ef4353e", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        // The wrapped inflater applies EPassportTheme attributes only to views inflated through
        // it, leaving the activity's own theme untouched. It must be created before calling super,
        // or the superclass would inflate with the host theme.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.EPassportTheme));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "5d10f8f8df86ebdeeda3bfb8b8fab7ca", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "5d10f8f8df86ebdeeda3bfb8b8fab7ca", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }

        // Apart from the patch check this only delegates, so overriding it adds a patchable entry
        // point without changing behaviour.
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Static hook read by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
