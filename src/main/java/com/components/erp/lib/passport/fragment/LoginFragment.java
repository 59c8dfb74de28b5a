/*
 * Hosts the passport SDK's business login screen with the passport theme applied. Only view
 * inflation differs from the parent; the view-created hook just passes through.
 */
package com.components.erp.lib.passport.fragment;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.modules.login.view.BizLoginFragment;
import com.sankuai.erp.settle.lib.R;

public class LoginFragment extends BizLoginFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cloning the inflater over a ContextThemeWrapper gives every view the parent inflates the
        // passport theme, whatever theme the host activity uses.
        return super.onCreateView(inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.passport_EPassportTheme)),
                container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
