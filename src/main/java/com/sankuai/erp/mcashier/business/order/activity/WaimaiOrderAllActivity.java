/*
 * Screen routed at "/order/all" that shows an OrderWaimaiFragment in R.id.fragment_content, with a
 * fixed title and a transparent base background. onCreate reuses a fragment the system already
 * placed in the container. Otherwise it builds one whose arguments carry "waimai" under
 * INTENT_KEY_EXTRA and adds it. onResume records the page with StatisticsHelper before calling
 * super, and onActivityResult passes results on to the hosted fragment.
 */
package com.sankuai.erp.mcashier.business.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.fragment.OrderWaimaiFragment;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

@Route("/order/all")
public class WaimaiOrderAllActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment in the content container, set in onCreate. It stays null until then, which is
     * why onActivityResult checks it before forwarding.
     */
    private Fragment mFragment;

    /**
     * Argument key that generateFragment uses to put the "waimai" value into the fragment's
     * arguments.
     */
    public static final String INTENT_KEY_EXTRA = "intent_key_waimai";

    public WaimaiOrderAllActivity() {
        // A patch dispatch here leaves nothing to skip, since the constructor has no other body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecb8191b21ce7b11a6c7943b189e963f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecb8191b21ce7b11a6c7943b189e963f", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "32bb7af400d32e2435d73269c3812d1f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "32bb7af400d32e2435d73269c3812d1f", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_order_all_activity);
        // Looking up by container ID finds a fragment the system restored into the layout after
        // recreation, so a second one is not added.
        mFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (mFragment == null) {
            mFragment = generateFragment();
            // commitAllowingStateLoss avoids a crash if state was already saved. On recreation the
            // fragment restored by the system is reused instead of adding a second one.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, mFragment, "").commitAllowingStateLoss();
        }
        // Set after the fragment transaction, on both the fresh and the restored path, so the
        // title is the same either way.
        setTitle("全部外卖订单");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8734df8fed731adcce0e09dbd29d0f2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8734df8fed731adcce0e09dbd29d0f2", new Class[0], Void.TYPE);
            return;
        }
        // The page is tracked with StatisticsHelper under a fixed page id before the base class
        // resume runs.
        StatisticsHelper.trackActivityPage(this, "c_7veo5s64");
        super.onResume();
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca096b5acca5937afdf7b07b5e1153b8", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca096b5acca5937afdf7b07b5e1153b8", new Class[0], BaseContentParams.class);
        }
        // Keeps the base class content params but makes their background transparent, so the
        // layout's own background shows.
        return super.getBaseContentParams().setBackgroundColor(Color.TRANSPARENT);
    }

    private Fragment generateFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0ef0756bc448dafe7c15a07f07701de", 4611686018427387904L, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0ef0756bc448dafe7c15a07f07701de", new Class[0], Fragment.class);
        }
        // Fresh argument bundle carrying only the "waimai" value under INTENT_KEY_EXTRA. The
        // fragment gets it through setArguments before it is added.
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_EXTRA, "waimai");
        OrderWaimaiFragment fragment = new OrderWaimaiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "98605ab6e4a9843b1602f8e96aac0f82", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "98605ab6e4a9843b1602f8e96aac0f82", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // The base class handles the result first. Then the same request code, result code and
        // intent are passed straight to the hosted fragment; with no fragment yet, nothing is
        // forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
