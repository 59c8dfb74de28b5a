/*
 * Hosts the account-login fragment as an add-account screen. It sets up the toolbar, builds a view
 * state that follows the theme's tenant-input setting with the hint turned off, and attaches the
 * fragment with a new AddAccountPresenter.
 */
package com.meituan.epassport.modules.addAccount;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.modules.login.model.AccountLoginViewState;
import com.meituan.epassport.modules.login.view.AccountLoginFragment;
import com.meituan.epassport.theme.ThemeHolder;

public class AddAccountActivity extends BaseActivity {
    private AccountLoginFragment mAccountLoginFragment;
    private AccountLoginViewState mViewState;
    private static final String ADD_ACCOUNT = "保存";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_acount_add,true);
        showBackButton();
        setBackButtonImage(ThemeHolder.theme.getBackButtonImage());
        setToolbarTitle(getString(R.string.add_account));
        mViewState = new AccountLoginViewState.Builder()
                .keepTenantInput(ThemeHolder.theme.keepTenantInput())
                .keepWaimaiHint(false)
                .build();
        showFragment();
    }

    private void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment already in the container, such as one restored after recreation, is reused
        // rather than added a second time.
        mAccountLoginFragment =
                (AccountLoginFragment) fragmentManager.findFragmentById(R.id.add_fragment);
        if (mAccountLoginFragment == null) {
            mAccountLoginFragment = AccountLoginFragment.newInstance(ADD_ACCOUNT, null, 2);
        }
        if(mAccountLoginFragment.isAdded()){
            // Both branches apply the view state and a new presenter, so a reused fragment also
            // gets a presenter bound to this activity instance.
            mAccountLoginFragment.applyViewState(mViewState).setPresenter(new AddAccountPresenter(mAccountLoginFragment, this));
        }else {
            mAccountLoginFragment.applyViewState(mViewState).setPresenter(new AddAccountPresenter(mAccountLoginFragment, this));
            // commitAllowingStateLoss lets the add go through even after state has been saved, but
            // that transaction is then not part of the saved state.
            fragmentManager
                    .beginTransaction()
                    .add(R.id.add_fragment, mAccountLoginFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
