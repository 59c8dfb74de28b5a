/*
 * Opened at the route "/waimai/entry", this screen sets a shared container layout and a title
 * taken from a string resource. It then places a WaimaiOrderEntryFragment into
 * R.id.fragment_container, but only on first creation.
 */
package com.sankuai.erp.mcashier.business.waimai.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.fragment.WaimaiOrderEntryFragment;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;

/**
 * 外卖
 */

@Route("/waimai/entry")
public class WaimaiEntryActivity extends BaseActivity {

    /**
     * Static and passed to PatchProxy at the start of each method below, where it decides whether
     * a replacement body runs instead.
     */
    static public ChangeQuickRedirect changeQuickRedirect;

    public WaimaiEntryActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31998c4cd4b74b7723343aa372de3a95", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31998c4cd4b74b7723343aa372de3a95", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f95d22b7f55d09507d6f3882550d35a8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f95d22b7f55d09507d6f3882550d35a8", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // This layout must contain R.id.fragment_container, because launchFragment adds its
        // fragment there.
        setContentView(R.layout.business_waimai_common_activity);

        setTitle(getResources().getString(R.string.business_home_waimai));

        // The fragment is added only on first creation; on recreation from saved state the
        // fragment manager restores the existing one.
        if (savedInstanceState == null) {
            launchFragment();
        }

    }

    /**
     * Uses add rather than replace, so each call would stack another entry fragment in the same
     * container. That is why its only caller limits it to first creation.
     */
    private void launchFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8899cd0dbc321f41798dbe952475bee7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8899cd0dbc321f41798dbe952475bee7", new Class[0], Void.TYPE);
            return;
        }
        // commit schedules the transaction rather than running it immediately. The fragment is
        // attached after onCreate returns, on the main thread.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container,
                        WaimaiOrderEntryFragment.newInstance())
                .commit();
    }
}
