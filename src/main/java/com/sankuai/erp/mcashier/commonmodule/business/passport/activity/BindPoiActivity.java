package com.sankuai.erp.mcashier.commonmodule.business.passport.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;

@Route("mcashier://erp.mcashier/create_shop")
public class BindPoiActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BindPoiActivity() {
        // This check has no return because nothing follows it in the constructor.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a77ba8afee6ae40905a966dc3c2a0325", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a77ba8afee6ae40905a966dc3c2a0325", new Class[0], Void.TYPE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6b8506fcab32c548eeac4dde9bd8b41a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6b8506fcab32c548eeac4dde9bd8b41a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_fragment_container);
        getTitleBar().setTitle(R.string.common_login_bindPoi);
        // A new BindPoiFragment is added on every onCreate call, including calls with a non-null
        // savedInstanceState.
        BindPoiFragment fragment = new BindPoiFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        commitTransaction(transaction);
    }
}
