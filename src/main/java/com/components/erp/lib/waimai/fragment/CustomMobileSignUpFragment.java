/*
 * Customizes the mobile sign-up screen so that it keeps the host open after verification,
 * pre-fills the phone field from a value set beforehand, and can hide the commit button.
 */
package com.components.erp.lib.waimai.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.epassport.modules.signup.view.MobileSignUpFragment;
import com.sankuai.erp.settle.lib.R;

public class CustomMobileSignUpFragment extends MobileSignUpFragment {

    private String phone;

    private EditText phoneEdit;
    private Button commitButton;

    /**
     * The text travels in the arguments bundle under loginBtnTxt, so it is still there when the
     * fragment is recreated.
     */
    public static CustomMobileSignUpFragment newInstance(String loginBtnTv) {
        final Bundle bundle = new Bundle();
        bundle.putString("loginBtnTxt", loginBtnTv);
        final CustomMobileSignUpFragment registerFragment = new CustomMobileSignUpFragment();
        registerFragment.setArguments(bundle);
        return registerFragment;
    }

    /**
     * Keeps the hosting screen open after the phone was verified.
     */
    @Override protected boolean finishOnVerified() {
        return false;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneEdit = (EditText) view.findViewById(R.id.phone_edit);
        commitButton = (Button) view.findViewById(R.id.commit_btn);
        // setPhone must run before this point to have any effect; values shorter than 11
        // characters are ignored and longer ones are cut, e.g. 12345678901234 becomes 12345678901.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            phoneEdit.setText(phone.substring(0, 11));
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Call this only after onViewCreated, since commitButton is assigned there.
     */
    public void hideCommitButton() {
        commitButton.setVisibility(View.GONE);
    }
}
