/*
 * Refund entry screen that takes RefundParams from the Intent, checks them and hosts the refund
 * fragment it gets from the router. onCreate sets the layout, injects mParams and rejects missing
 * or -1 values with a toast and finish before it calls showRefundFragment. The fragment receives
 * the same params and is added under a fixed tag, so after recreation the existing fragment is
 * kept rather than duplicated. Each onStart reloads PayTypeHelper, and each onResume records a
 * page view.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundParams;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundLogger;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

@Route("/refund/main")
public class RefundActivity extends BaseActivity {
    /**
     * Route used to build the fragment, so this activity never refers to the fragment class
     * directly.
     */
    public static final String ROUTE_REFUND_FRAGMENT = "/payrefund/RefundFragment";
    /**
     * The same tag is used to add the fragment and to look it up after recreation, so both uses
     * must match.
     */
    private static final String TAG_REFUND_FRAGMENT = "TAG_REFUND_FRAGMENT";
    public static ChangeQuickRedirect changeQuickRedirect;
    @InjectParam(key = "refund_params")
    public RefundParams mParams;

    public RefundActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7fa67ba01b2da12e25d03a43a29c3cfd", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7fa67ba01b2da12e25d03a43a29c3cfd", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "e65d8b3267d487f3e3695568c665ae2e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "e65d8b3267d487f3e3695568c665ae2e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.payrefund_refund_activity);
        // Injection has to come before the checks below, because they read mParams.
        Router.injectParams(this);
        // A null mParams, or an orderId, payMethod or orderVersion equal to -1, counts as invalid.
        // For example, params with orderVersion -1 show the error toast and close the screen
        // without adding any fragment.
        if (this.mParams == null || this.mParams.orderId == -1 || this.mParams.payMethod == -1 || this.mParams.orderVersion == -1) {
            shortToast(R.string.payrefund_error_arg, new Object[0]);
            finish();
            return;
        }
        showRefundFragment(bundle);
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity
    public BaseContentParams getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01707f70c933f6a843dfaaa2ea421e8f", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01707f70c933f6a843dfaaa2ea421e8f", new Class[0], BaseContentParams.class);
        }
        // Only the title is changed; the base class's other content params are kept.
        return super.getBaseContentParams().setTitle(getString(R.string.payrefund_refund_title));
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecfb0d589f9ec3194d6d7d39c5a64b54", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecfb0d589f9ec3194d6d7d39c5a64b54", new Class[0], Void.TYPE);
            return;
        }
        StatisticsHelper.trackActivityPage(this, "c_qmk8eodg");
        super.onResume();
    }

    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37c4487073773fb36a9be84fb8157206", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37c4487073773fb36a9be84fb8157206", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Runs on every start, including returns from other screens, so pay types are refreshed
        // each time the activity becomes visible.
        PayTypeHelper.getInstance().reload();
    }

    private void showRefundFragment(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "de151895def8b268c262b1355b93d6c1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "de151895def8b268c262b1355b93d6c1", new Class[]{Bundle.class}, Void.TYPE);
        } else if (bundle == null || getSupportFragmentManager().findFragmentByTag(TAG_REFUND_FRAGMENT) == null) {
            // The activity's params are passed on to the fragment under the refund_params key.
            Fragment fragment = (Fragment) Router.build(ROUTE_REFUND_FRAGMENT).with("refund_params", this.mParams).getFragment(this);
            // When the route yields no fragment, the activity logs the event and closes rather
            // than showing an empty container.
            if (fragment == null) {
                PayRefundLogger.logEvent("GET_REFUND_FRAGMENT", "获取 RefundFragment 为空");
                LogUtils2.warn("获取 RefundFragment 为空");
                finish();
                return;
            }
            PayRefundLogger.logEvent("GET_REFUND_FRAGMENT");
            LogUtils2.debug("获取 RefundFragment 成功");
            getSupportFragmentManager().beginTransaction().add(R.id.fl_refund_container, fragment, TAG_REFUND_FRAGMENT).commit();
        }
    }
}
