/*
 * Entry screen offering three choices: log in with an existing account, register on the generic
 * register screen, or register through the waimai register route. onCreate inflates the layout
 * with data binding and gives the binding this activity, which the layout can use to reach the
 * three public click methods. Each click method takes the clicked View but does not read it. Every
 * method checks PatchProxy first and goes to accessDispatch when a replacement applies.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.activity;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;
import com.sankuai.erp.mcashier.commonmodule.databinding.PassportRegisterGuideBinding;

@Route("mcashier://erp.mcashier/passport_register_guide")
public class PassportRegisterGuideActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate and null before it; the activity only writes it there.
     */
    private PassportRegisterGuideBinding mBinding;

    public PassportRegisterGuideActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b526946f210dbce9d19ce11c421deff7", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b526946f210dbce9d19ce11c421deff7", new Class[0], Void.TYPE);
        }
    }

    public void onClickAccountLogin(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a2a3adff5d2a98123e886c54d8198ecd", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a2a3adff5d2a98123e886c54d8198ecd", new Class[]{View.class}, Void.TYPE);
        } else {
            // Login is delegated entirely to PassportManager without passing this activity.
            PassportManager.openAccountLogin();
        }
    }

    public void onClickRegisterAccount(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "46a0a4f2415db6916c2d41d2d2826416", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "46a0a4f2415db6916c2d41d2d2826416", new Class[]{View.class}, Void.TYPE);
        } else {
            // This route matches the @Route of PassportRegisterActivity, so it opens the
            // registration screen, with interceptors skipped.
            Router.build("mcashier://erp.mcashier/passport_register").skipInterceptors().go(this);
        }
    }

    public void onClickWaiMaiRegister(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8471e29a698678916c2d180e7b5a5653", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8471e29a698678916c2d180e7b5a5653", new Class[]{View.class}, Void.TYPE);
        } else {
            // Opens the waimai register route, also skipping router interceptors.
            Router.build("mcashier://erp.mcashier/register/waimai").skipInterceptors().go(this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "53f63863a13b9f3e742516aafa962d98", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "53f63863a13b9f3e742516aafa962d98", new Class[]{Bundle.class}, Void.TYPE);
            // This return is needed because there is no else branch. Without it, super.onCreate
            // and the layout inflation would also run after the patched code.
            return;
        }
        super.onCreate(bundle);
        // setContentView sets the layout and returns its generated binding in one step, and it
        // must follow super.onCreate.
        this.mBinding = (PassportRegisterGuideBinding) DataBindingUtil.setContentView(this, R.layout.common_passport_register_guide_activity);
        // Until this call, layout expressions have no activity reference for reaching the click
        // methods.
        this.mBinding.setActivity(this);
    }
}
