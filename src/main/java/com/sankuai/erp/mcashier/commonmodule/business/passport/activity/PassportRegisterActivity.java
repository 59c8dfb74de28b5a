/*
 * Registration screen, reachable at its router path and built on the library's register activity
 * base, which fills in the host app's callbacks. The policy and privacy links each open a bundled
 * HTML page through the static-html route. A failed registration shows the throwable's message
 * through PassportManager, and a successful one hands navigation to PassportManager. Every method
 * first asks PatchProxy whether a replacement applies; if one does, the call goes to
 * accessDispatch and the local body is skipped.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.activity;

import com.meituan.epassport.component.register.AbsPrettyRegisterActivity;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;

@Route("mcashier://erp.mcashier/passport_register")
public class PassportRegisterActivity extends AbsPrettyRegisterActivity {
    /**
     * Static hook shared by every PatchProxy check in this class, including the constructor's.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PassportRegisterActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77642682733d326c2f1189f6d692e8a2", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77642682733d326c2f1189f6d692e8a2", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onPolicyClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f782935ac1905713abafd6ca593b9fd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f782935ac1905713abafd6ca593b9fd", new Class[0], Void.TYPE);
        } else {
            // The page is picked by an asset file URL and its title by a string resource.
            // skipInterceptors means no router interceptor runs for this navigation.
            Router.build("mcashier://erp.mcashier/common/staticHtml").skipInterceptors().with("static_html_category", "file:///android_asset/policyAgreement.html").with("static_html_title", getString(R.string.common_passport_policy_title)).go(this);
        }
    }

    @Override
    public void onPrivacyClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26131ef7099b200b79559987725e3e1a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26131ef7099b200b79559987725e3e1a", new Class[0], Void.TYPE);
        } else {
            // Same route and extras as the policy link, with a different asset file and title.
            Router.build("mcashier://erp.mcashier/common/staticHtml").skipInterceptors().with("static_html_category", "file:///android_asset/privacyAgreement.html").with("static_html_title", getString(R.string.common_passport_privacy_title)).go(this);
        }
    }

    @Override
    public void onFailure(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "ed2892e8a8565ab9e53a8f43727e6cb1", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "ed2892e8a8565ab9e53a8f43727e6cb1", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            // Only the message text is passed on, so th must be non-null. A null message is passed
            // along as is.
            PassportManager.showErrorMessage(this, th.getMessage());
        }
    }

    @Override
    public void onSuccess(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "d66ac1dbf7775ac405c97653ef6364fa", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "d66ac1dbf7775ac405c97653ef6364fa", new Class[]{User.class}, Void.TYPE);
        } else {
            // The User argument is not read here; where to go after registering is left entirely
            // to PassportManager.
            PassportManager.navigateAfterRegister(this);
        }
    }
}
