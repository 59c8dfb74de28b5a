/*
 * Runs the step where the user enters a tenant (when the theme shows one) and a business account.
 * PartVerifyPresenter then sends these on with sendPartCode. submitForm checks the inputs, and a
 * successful call back to showLoadingDone moves on through the StepListener. Tenant visibility
 * comes from ThemeHolder.theme and is checked both when hiding the views and when validating. Page
 * events are sent by hand in onStart and onStop.
 */
package com.meituan.epassport.modules.password.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.modules.password.PasswordCodes;
import com.meituan.epassport.modules.password.contract.PhoneInfoContract;
import com.meituan.epassport.modules.password.contract.StepListener;
import com.meituan.epassport.modules.password.presenter.PartVerifyPresenter;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class VerifyTenantAndAccountFragment extends BaseFragment implements PhoneInfoContract.PhoneInfoView {
    private InputClearText tenantInput;
    private InputClearText accountInput;
    private Button commitButton;
    /**
     * Given to the presenter in onCreate. setParams swaps this field, and initProgressDialog
     * returns whatever map it holds now.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Stays 1 when no arguments were set or "launch_type" is missing.
     */
    private int launchType = 1;
    private PartVerifyPresenter presenter;

    private StepListener nextListener;

    public static VerifyTenantAndAccountFragment newInstance(int launchType) {
        VerifyTenantAndAccountFragment fragment = new VerifyTenantAndAccountFragment();
        Bundle args = new Bundle();
        args.putInt("launch_type", launchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            launchType = getArguments().getInt("launch_type", 1);
        }
        // The presenter exists before any view is made, so submitForm can always call
        // sendPartCode.
        presenter = new PartVerifyPresenter(this, launchType, params);
        // Automatic tracking is off for this page, because onStart and onStop send the page events
        // instead.
        StatUtil.disableAutoPageTracking(PasswordCodes
                .getEventCode(launchType, 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.v2_fragment_verfiy_tenant_and_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tenantInput = (InputClearText) view.findViewById(R.id.tenant_ict);
        accountInput = (InputClearText) view.findViewById(R.id.account_ict);
        commitButton = (Button) view.findViewById(R.id.commit_btn);
        commitButton.setBackgroundResource(ThemeHolder.theme.getButtonBackground());
        // When the theme hides the tenant, both its container and its divider are removed from the
        // layout, so the form shows only the account field.
        if (!ThemeHolder.theme.isTenantVisible()) {
            view.findViewById(R.id.tenant_divider).setVisibility(View.GONE);
            view.findViewById(R.id.tenant_container).setVisibility(View.GONE);
        }
        // The listener is attached only after the input fields are bound, because submitForm reads
        // them.
        commitButton.setOnClickListener(TenantAccountSubmitListener.create(this));
    }

    void submitForm(View v) {
        String tenant = tenantInput.getText().toString();
        String account = accountInput.getText().toString();

        // The account is checked first, so an empty account is reported even when the tenant is
        // empty too.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(getContext(), getString(R.string.biz_please_input_bus_acc));
            return;
        }
        // The tenant is required only when the theme shows it. When hidden, an empty tenant string
        // is passed to the presenter.
        if (ThemeHolder.theme.isTenantVisible() && TextUtils.isEmpty(tenant)) {
            ToastUtils.show(getContext(), getString(R.string.biz_please_input_bus_num));
            return;
        }
        presenter.sendPartCode(tenant, account);
    }

    /**
     * Moves to the next step through nextListener. Nothing happens if none was set.
     */
    @Override
    public void showLoadingDone() {
        if (null != nextListener) {
            nextListener.onNext();
        }
    }

    @Override
    public FragmentActivity getInfoActivity() {
        return getActivity();
    }

    /**
     * Replaces only the field. The presenter keeps the map it received in onCreate.
     */
    @Override
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public Map<String, String> initProgressDialog() {
        return params;
    }

    /**
     * Must be called before a result arrives, or showLoadingDone has nothing to notify.
     */
    public void setNextListener(StepListener nextListener) {
        this.nextListener = nextListener;
    }

    /**
     * Paired with onStop. Both use launch type and index 0 to pick the event code and app key.
     */
    @Override
    public void onStart() {
        super.onStart();
        StatUtil.sendPageStart(PasswordCodes
                        .getEventCode(launchType, 0),
                PasswordCodes.getAppKey(launchType, 0));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.sendPageEnd(PasswordCodes
                        .getEventCode(launchType, 0),
                PasswordCodes.getAppKey(launchType, 0));
    }

    /**
     * presenter is null only if onCreate did not finish. Unsubscribing stops its work once the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }
}
