/*
 * Adapts the epassport login fragment for an account verification step. newInstance is the entry
 * point: it writes the background source into the shared AccountGlobal singleton and passes the
 * button text and behaviour mode as arguments. While the fragment is resumed, it keeps
 * WaiMaiSessionHelper's verify-user hook registered with EPassportSDK, adding it in onResume and
 * removing it in onPause. It reports page events in onStart and onResume. Each method first asks
 * PatchProxy whether a replacement exists; if so, accessDispatch runs it and the normal body is
 * skipped.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.fragment;

import android.os.Bundle;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.view.BizLoginFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.WaiMaiSessionHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

public class AccountVerifyFragment extends BizLoginFragment {
    /**
     * Static field passed to every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AccountVerifyFragment() {
        // Whether or not a replacement runs, the constructor has no other work.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81c5f406fe22f554ab6e90170e50ba82", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81c5f406fe22f554ab6e90170e50ba82", new Class[0], Void.TYPE);
        }
    }

    static public AccountVerifyFragment newInstance(String verfiy, int accountVerifyMode, int verifyBgSource) {
        if (PatchProxy.isSupport(new Object[]{verfiy, new Integer(accountVerifyMode), new Integer(verifyBgSource)}, null, changeQuickRedirect, true, "eda96babd88e121cd6652d8e9175ddf7", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, AccountVerifyFragment.class)) {
            return (AccountVerifyFragment) PatchProxy.accessDispatch(new Object[]{verfiy, new Integer(accountVerifyMode), new Integer(verifyBgSource)}, null, changeQuickRedirect, true, "eda96babd88e121cd6652d8e9175ddf7", new Class[]{String.class, Integer.TYPE, Integer.TYPE}, AccountVerifyFragment.class);
        }
        // AccountGlobal.INSTANCE is shared across the process, so this background source is seen
        // by any later reader, and each newInstance call overwrites the value the previous one
        // set.
        AccountGlobal accountGlobal = AccountGlobal.INSTANCE;
        accountGlobal.setVerifyBgsource(verifyBgSource);

        // The verfiy string is stored as the button text and accountVerifyMode as the behaviour.
        // The arguments are set before the fragment is returned, so they exist before it is
        // attached.
        Bundle bundle = new Bundle();
        bundle.putString("button_text", verfiy);
        bundle.putInt("Behavior", accountVerifyMode);
        AccountVerifyFragment fragment = new AccountVerifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bcf470a0e07fa608fb8af26f10187f09", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bcf470a0e07fa608fb8af26f10187f09", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Adds nothing to creation beyond the patch check; the work is left to
            // BizLoginFragment.
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a21dcf12265acfd87a526496d3c03e07", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a21dcf12265acfd87a526496d3c03e07", new Class[0], Void.TYPE);
        } else {
            // Removes the hook before super.onPause, the mirror of onResume, so the hook is only
            // registered while this fragment is in the resumed state.
            EPassportSDK.getInstance().unregisterEpassportVerifyUserHook(WaiMaiSessionHelper.getVerifyUserHook());
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58fb966c9d457783b3007bc1cd1fd1c4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58fb966c9d457783b3007bc1cd1fd1c4", new Class[0], Void.TYPE);
        } else {
            // Registration happens on every resume, so a fragment coming back from the background
            // registers again rather than relying on an earlier registration that onPause removed.
            EPassportSDK.getInstance().registerEpassportVerifyUserHook(WaiMaiSessionHelper.getVerifyUserHook());
            // Uses the same tracking id as onStart, so page view and page events share one id.
            StatisticsHelper.trackFragmentPageView(this, "c_g98ygkl7");

            super.onResume();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c401b22f9da1514b6fd50c93f6ec6c9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c401b22f9da1514b6fd50c93f6ec6c9", new Class[0], Void.TYPE);
        } else {
            // Reports the page before super.onStart runs.
            StatisticsHelper.trackFragmentPage(this, "c_g98ygkl7");

            super.onStart();
        }
    }
}
