/*
 * Runs the find-password flow as an ordered list of step fragments shown one at a time in
 * R.id.container. The launch_type extra picks the mode, and the mode fixes both the title and
 * which steps are built. Each step calls back through StepListener. onNext reads the current
 * step's parameter map through ParamsContract, moves the index forward and gives the same map to
 * the new step. onFinish puts the map's part_key and login into the result intent. It then closes,
 * hands off to a global callback, or shows a success dialog. index and mFragmentList are the
 * shared state both callbacks depend on.
 */
package com.meituan.epassport.modules.password.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.extra.InputHelper;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.modules.password.contract.ParamsContract;
import com.meituan.epassport.modules.password.contract.StepListener;
import com.meituan.epassport.theme.ThemeHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2FindPasswordActivity extends BaseActivity implements StepListener {
    /**
     * Stays 1 when the launch intent has no launch_type extra.
     */
    private int mMode = 1;
    /**
     * Position in mFragmentList of the step on screen; it only ever grows.
     */
    private int index = 0;
    private List<Fragment> mFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.v2_activity_find_password, true);
        showBackButton();
        setBackButtonImage(ThemeHolder.theme.getBackIconRes());
        // initParams has to come before initView and initFragments, since both read mMode.
        initParams();
        initView();
        initFragments();
        showBiz();
    }

    private void initFragments() {
        // Mode 1 builds account check, SMS check and reset (3 steps). Mode 2 builds SMS, account
        // list and reset (3). Mode 3 builds SMS and account list (2).
        mFragmentList = new ArrayList<>();
        // 1: forgot password, 2: forgot account and password, 3: find tenant
        switch (mMode) {
            case 1:
                VerifyTenantAndAccountFragment accountFragment =
                        VerifyTenantAndAccountFragment.newInstance(mMode);
                accountFragment.setNextListener(this);
                mFragmentList.add(accountFragment);

                VerifySmsCodeForAccountFragment smsFragment = VerifySmsCodeForAccountFragment.newInstance(mMode);
                smsFragment.setNavigator(this);
                mFragmentList.add(smsFragment);

                ResetPasswordFragment resetPasswordFragment = ResetPasswordFragment.newInstance(mMode);
                resetPasswordFragment.setNavigator(this);
                mFragmentList.add(resetPasswordFragment);
                break;
            case 2:
                VerifySmsFragment smsFragment1 = VerifySmsFragment.newInstance(mMode);
                smsFragment1.setNextListener(this);
                mFragmentList.add(smsFragment1);

                AccountInfoListFragment listFragment = AccountInfoListFragment.newInstance(mMode);
                listFragment.setNavigator(this);
                mFragmentList.add(listFragment);

                ResetPasswordFragment passwordFragment2 = ResetPasswordFragment.newInstance(mMode);
                passwordFragment2.setNavigator(this);
                mFragmentList.add(passwordFragment2);
                break;
            case 3:
                VerifySmsFragment smsFragment2 = VerifySmsFragment.newInstance(mMode);
                smsFragment2.setNextListener(this);
                mFragmentList.add(smsFragment2);

                AccountInfoListFragment listFragment1 = AccountInfoListFragment.newInstance(mMode);
                listFragment1.setNavigator(this);
                mFragmentList.add(listFragment1);
                break;
        }
    }

    private void showBiz() {
        // The keyboard is hidden before each swap so it does not stay over the next step.
        InputHelper.hideKeyboard(this);
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        // The first step appears without animation; later steps slide in from the right.
        if (index != 0) {
            ft.setCustomAnimations(R.anim.biz_in_from_right, R.anim.biz_out_to_left);
        }
        // replace removes the previous step. commitAllowingStateLoss lets the swap go through even
        // after the activity's state was saved.
        ft.replace(R.id.container, mFragmentList.get(index), null).commitAllowingStateLoss();
    }

    private void initView() {
        // The title depends on mMode, so this must run after initParams.
        setToolbarTitle(getTitleByMode());
    }

    private void initParams() {
        if (getIntent() != null) {
            mMode = getIntent().getIntExtra("launch_type", 1);
        }
    }

    private int getTitleByMode() {
        int titleRes;
        switch (mMode) {
            case 2:
                titleRes = R.string.biz_forget_acc_pw;
                break;
            case 3:
                titleRes = R.string.biz_forget_tenant;
                break;
            case 1:
            default:
                titleRes = R.string.biz_forget_password;
                break;
        }
        return titleRes;
    }

    @Override
    public void onNext() {
        // Every step must implement ParamsContract, because of this cast. The map is read before
        // index moves, so it comes from the step that just finished.
        Map<String, String> params = ((ParamsContract) mFragmentList.get(index)).initProgressDialog();
        // On the last step index does not move. For example, mode 3 has 2 steps, so index 1 stays
        // 1 and the map goes back to the same fragment.
        if (index < mFragmentList.size() - 1) {
            index++;
        }
        ((ParamsContract) mFragmentList.get(index)).setParams(params);
        showBiz();
    }

    @Override
    public void onFinish() {
        // Reads the map from the step that ended the flow: the account list in mode 3, reset
        // otherwise.
        Map<String, String> params = ((ParamsContract) mFragmentList.get(index)).initProgressDialog();
        Intent intent = new Intent();
        intent.putExtra("tenant", params.get("part_key"));
        intent.putExtra("login", params.get("login"));
        // The result is set before any closing path, so a caller that gets it back sees tenant and
        // login.
        setResult(RESULT_OK, intent);
        if (mMode == 3) {
            finish();
        } else {
            // A registered global callback takes over after success, and the activity does not
            // finish itself in that branch.
            if (AccountGlobal.INSTANCE.mIForgotCallback != null){
                AccountGlobal.INSTANCE.mIForgotCallback.onResetPasswordSuccess(this);
            } else {

                SimpleDialogFragment finishDialog = new SimpleDialogFragment.Builder()
                        .setContent("修改成功,下次登录请使用新密码")
                        .setRightText("我知道了").setListener(new SimpleDialogFragment.OnButtonClickListener() {
                            @Override
                            public void onLeftClick(View view, DialogFragment dialog) {

                            }

                            @Override
                            public void onRightClick(View view, DialogFragment dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        }).build();
                // Not cancelable, so only the right button closes it, and that button also
                // finishes the activity.
                finishDialog.setCancelable(false);
                finishDialog.show(getSupportFragmentManager(), "FindPasswordSuccess");
            }

        }
    }
}
