/*
 * Concrete about-us screen, opened through the router path in its Route annotation. All layout and
 * click handling come from ErpAboutUsActivity; this class fills in the two update hooks that the
 * base class calls. checkHasUpdate runs once from the base initView, after the layout is set, and
 * asks UpdateManager for the update status. doUpdate runs when the update row is tapped and starts
 * an update check. Both go through the shared UpdateManager singleton.
 */
package com.sankuai.erp.mcashier.business.setting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.update.UpdateManager;

@Route("mcashier://erp.mcashier/about/us")
public class CommonAboutUsActivity extends ErpAboutUsActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonAboutUsActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65bcc8b6392c3baa44409a807a753161", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65bcc8b6392c3baa44409a807a753161", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void doUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f13a8d93703b21a0deb541bfd465ee25", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f13a8d93703b21a0deb541bfd465ee25", new Class[0], Void.TYPE);
        } else {
            UpdateManager.getInstance().checkUpdate(false);
        }
    }

    @Override
    public void checkHasUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1f0278a90f85ca7ab85b53049e7a50cc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1f0278a90f85ca7ab85b53049e7a50cc", new Class[0], Void.TYPE);
        } else {
            // The callback looks views up by id on the outer activity, so it relies on the layout
            // being set already; the base onCreate calls setContentView before initView calls this
            // method.
            UpdateManager.getInstance().queryUpdateStatus(new UpdateManager.UpdateStatusCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(boolean hasNewVersion) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(hasNewVersion ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c2127949c5e7e649b6a27c7239984634", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(hasNewVersion ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c2127949c5e7e649b6a27c7239984634", new Class[]{Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    // 0 and 8 are View.VISIBLE and View.GONE. With a new version, the tip and the
                    // right arrow show and the no-update text is hidden. Without one, only the
                    // no-update text shows, so exactly one of the two states is on screen.
                    CommonAboutUsActivity.this.findViewById(R.id.update_check_tip).setVisibility(hasNewVersion ? 0 : 8);
                    CommonAboutUsActivity.this.findViewById(R.id.update_check_right_arrow).setVisibility(hasNewVersion ? 0 : 8);
                    CommonAboutUsActivity.this.findViewById(R.id.update_check_tip_no_update).setVisibility(!hasNewVersion ? 0 : 8);
                }
            });
        }
    }
}
