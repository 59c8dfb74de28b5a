/*
 * Final step that collects a new password and submits it with the flow's parameter map. The host
 * sets the map and the navigator. The commit button's listener reaches onCommitClicked, which
 * checks that the password is not empty. It then stores the password under "newpassword" and calls
 * SmsCodePresenter.requestSmsCode with the whole map. When the presenter calls onCodeSent, launch
 * types 1 and 2 log a view event, and the navigator is told to finish.
 */
package com.meituan.epassport.modules.password.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.core.view.PrettyPasswordInputText;
import com.meituan.epassport.modules.password.PasswordCodes;
import com.meituan.epassport.modules.password.contract.SmsCodeContract;
import com.meituan.epassport.modules.password.contract.StepListener;
import com.meituan.epassport.modules.password.presenter.SmsCodePresenter;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.ToastUtils;

import java.util.Map;

public class ResetPasswordFragment extends BaseFragment
        implements SmsCodeContract.SmsCodeView {
    private PrettyPasswordInputText passwordInput;
    private SmsCodePresenter presenter;
    private StepListener navigator;
    private Map<String, String> params;
    /**
     * Defaults to 1 when there are no arguments; it selects the tracking codes and the view-event
     * id.
     */
    private int launchType = 1;

    public static ResetPasswordFragment newInstance(int launchType) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("launch_type", launchType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            launchType = getArguments().getInt("launch_type", 1);
        }
        presenter = new SmsCodePresenter(this);
        // Page start and end are sent by hand in onStart and onStop, so automatic tracking for
        // this event code is turned off.
        StatUtil.disableAutoPageTracking(PasswordCodes.getEventCode(launchType, 2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_reset_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordInput = view.findViewById(R.id.new_password_ict);
        View commitButton = view.findViewById(R.id.commit_btn);
        commitButton.setBackgroundResource(ThemeHolder.theme.getButtonBackgroundRes());
        commitButton.setOnClickListener(ResetPasswordClickListener.create(this));
    }

    void onCommitClicked(View v) {
        // Without a map the click is ignored with no message, since there is nothing to submit
        // with.
        if (params != null) {
            String password = passwordInput.getText().toString();
            // An empty password only shows a toast; nothing is stored and no request is made.
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(getContext(), getString(R.string.biz_sign_up_password));
                return;
            }
            // Stored in the shared map, so the request carries the new password together with the
            // values earlier steps put there.
            params.put("newpassword", password);
            presenter.requestSmsCode(params);
        }
    }

    @Override
    public void onCodeSent() {
        // Without a navigator a successful reply changes nothing on screen.
        if (navigator != null) {
            // Only types 1 and 2 log the event: type 1 sends "b_0kxsp3ib" and type 2 sends
            // "b_pjocosgo". Other types skip logging but still finish.
            if (launchType == 1
                    || launchType == 2) {
                StatUtil.sendViewEvent(
                        PasswordCodes.getEventCode(launchType, 2),
                        PasswordCodes.getAppKey(launchType, 2),
                        launchType == 1 ? "b_0kxsp3ib"
                                : "b_pjocosgo");
            }
            navigator.onFinish();
        }
    }

    @Override
    public void setParams(Map<String, String> params) {
        // The map is kept by reference; the password is written straight into the caller's map.
        this.params = params;
    }

    @Override
    public Map<String, String> initProgressDialog() {
        return params;
    }

    public void setNavigator(StepListener navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with sendPageEnd in onStop using the same event code and app key.
        StatUtil.sendPageStart(PasswordCodes.getEventCode(launchType, 2),
                PasswordCodes.getAppKey(launchType, 2));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.sendPageEnd(PasswordCodes.getEventCode(launchType, 2),
                PasswordCodes.getAppKey(launchType, 2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is created in onCreate, so this is non-null unless onCreate never ran.
        if (presenter != null) {
            presenter.detach();
        }
    }

    // Lets the listener classes of this package reach the private commit handler.
    static void access$1700(ResetPasswordFragment fragment, View view) {
        fragment.onCommitClicked(view);
    }
}
