/*
 * Shows the result of binding a shop: the tenant number from PassportManager and the login of the
 * current EPassportSDK user, each placed into a formatted string resource, plus a button that
 * routes to the main screen. createContentView inflates the layout, and onContentViewReady looks
 * up and fills the views inside the root it is given. The values are read only at that moment, so
 * a later change to the tenant or user shows up only when the view is built again.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.OnViewClickListener;
import com.sankuai.erp.mcashier.platform.util.ResourceUtil;

public class BindPoiCompleteFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView tenantIdView;
    private TextView accountIdView;
    private Button loginButton;
    /**
     * Takes no arguments and sets no Bundle. Everything the fragment shows is read when its view
     * is ready.
     */
    public static BindPoiCompleteFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1c769592e88fb90a17ab9aa93f3a2452", 4611686018427387904L, new Class[0], BindPoiCompleteFragment.class)) {
            return (BindPoiCompleteFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1c769592e88fb90a17ab9aa93f3a2452", new Class[0], BindPoiCompleteFragment.class);
        }

        return new BindPoiCompleteFragment();
    }

    public BindPoiCompleteFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e436bb69667d07ac2ec01fd951e0ea9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e436bb69667d07ac2ec01fd951e0ea9", new Class[0], Void.TYPE);
        }

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "0607f0681ca74696c540bc34904ce533", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "0607f0681ca74696c540bc34904ce533", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        // attachToRoot is false, so the container only supplies layout params and the returned
        // view is not yet added to it.
        return inflater.inflate(R.layout.common_bind_poi_complete_fragment, container,
                false);
    }

    @Override
    public void onContentViewReady(View root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, "58f7448e625192b7f35f0fc946b974b5", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, "58f7448e625192b7f35f0fc946b974b5", new Class[]{View.class}, Void.TYPE);
            return;
        }
        tenantIdView = (TextView) root.findViewById(R.id.tv_tenant_id);
        accountIdView = (TextView) root.findViewById(R.id.tv_account_id);

        // Each value is put into its format string through ResourceUtil.getString, with a
        // one-element argument array.
        tenantIdView.setText(ResourceUtil.getString(R.string.common_tenant_no, new Object[]{PassportManager.getTenantId()}));
        // getUser's result is used directly without a check, so a current user must exist when the
        // view is filled.
        accountIdView.setText(ResourceUtil.getString(R.string.common_account_no, new Object[]{EPassportSDK.getInstance().getUser(ResourceUtil.getContext())
                .getLogin()}));
        loginButton = (Button) root.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new OnViewClickListener() {
            // The anonymous listener has its own static redirect field, separate from the
            // fragment's, so onViewClick is checked and dispatched on its own.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7ee35cfe698acbf5bb3cb114888aa324", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7ee35cfe698acbf5bb3cb114888aa324", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Routes to the main screen using the fragment's current context. Nothing here
                // closes this fragment or its activity.
                Router.build("mcashier://erp.mcashier/main").go(BindPoiCompleteFragment.this.getContext());
            }
        });
    }
}
