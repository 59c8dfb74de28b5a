/*
 * Mobile sign-up screen from the passport library, adapted to act as a phone and SMS code step
 * inside a larger form. onViewCreated looks up the phone field and commit button, prefills the
 * phone from the "phone" argument, and makes the field read-only when "phoneEditable" is false. A
 * host can then hide the library's own commit button and read the phone back with getPhone.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.epassport.modules.signup.view.MobileSignUpFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassportMobileVerifyCodeFragment extends MobileSignUpFragment {
    public PassportMobileVerifyCodeFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f078d56e00b776298d91cf8e8e105052", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f078d56e00b776298d91cf8e8e105052", new Class[0], Void.TYPE);
        }
    }
    /**
     * Both views are null until onViewCreated runs; calling hideCommitButton or getPhone earlier
     * throws NullPointerException.
     */
    private Button commitButton;
    private EditText phoneEdit;
    public void hideCommitButton(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0695519d86faab5d66759f804c6e110", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0695519d86faab5d66759f804c6e110", new Class[0], Void.TYPE);
            return;
        }

        // GONE also frees the button's layout space, unlike INVISIBLE.
        commitButton.setVisibility(View.GONE);
    }
    public String getPhone(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0862561db2c0a0e34d0957e9bb5b5e0", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0862561db2c0a0e34d0957e9bb5b5e0", new Class[0], String.class);
        }

        // Returns whatever the field currently holds, whether prefilled or typed, with no trimming
        // or validation.
        return phoneEdit.getText().toString();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "268c25fe50f730a16c794be38ad354c9", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "268c25fe50f730a16c794be38ad354c9", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        // Looked up after super so the library's layout already exists; the ids come from the
        // library's R, not this module's.
        phoneEdit = (EditText) view.findViewById(R.id.phone_edit);
        commitButton = (Button) view.findViewById(R.id.commit_btn);

        // getArguments must be non-null here. A missing "phone" key yields null, which setText
        // shows as an empty field.
        String phone = getArguments().getString("phone");
        phoneEdit.setText(phone);
        // Defaults to true, so the field stays editable unless a caller explicitly passes false.
        if (!getArguments().getBoolean("phoneEditable", true)) {
            // make the phone field read-only
            phoneEdit.setKeyListener(null);
            // With the key listener removed, clearing both focus modes also stops a tap from
            // focusing the field or raising the keyboard; the prefilled text stays.
            phoneEdit.setFocusable(false);
            phoneEdit.setFocusableInTouchMode(false);
        }
    }

    /**
     * Static hook read by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
