/*
 * Dialog that makes the user replace a weak password. onCreate builds a ChangePasswordPresenter
 * with this fragment as its view and injects it. onCreateView finds the inputs, and onViewCreated
 * wires the action bar and complete button. submitPasswords sends both passwords to the presenter,
 * whose results come back through onPostSuccess (handed to onChangeResult) or onPostFailure. On
 * success the weak-password flag is cleared, the stored user goes to the callback and the dialog
 * closes; onLogoutClick logs out instead.
 */
package com.meituan.epassport.component;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.AppContext;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.extra.AlphanumericFilters;
import com.meituan.epassport.core.extra.InputHelper;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.ResetResult;
import com.meituan.epassport.utils.AccountPrefs;
import com.meituan.epassport.utils.ToastUtils;

/**
 * 弱密码修改弹窗：修改成功后回调，关闭时直接登出。
 */

public class WeakPasswordFragment extends SimpleDialogFragment {
    private EditText originPwdInput;
    private EditText newPwdInput;
    private Button completeButton;
    private SimpleActionBar actionBar;
    private ChangePasswordPresenter presenter;

    @Override
    public void onPostSuccess(Object myResponse) {
        // Unchecked cast: a response of any other class fails here with ClassCastException.
        onChangeResult((BizApiResponse<ResetResult>)myResponse);
    }

    @SuppressWarnings({"unchecked", "RedundantCast"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ChangePasswordPresenter(this);
        // Injection must happen before any changePassword call; it uses the activity's application
        // context.
        InjectManager.getInstance(getActivity().getApplicationContext()).inject(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.v2_fragment_weak_password, container, false);
        originPwdInput = (EditText) rootView.findViewById(R.id.v2_origin_pwd);
        newPwdInput = (EditText) rootView.findViewById(R.id.v2_new_pwd);
        completeButton = (Button) rootView.findViewById(R.id.v2_complete_button);
        actionBar = (SimpleActionBar) rootView.findViewById(R.id.weak_action_bar);
        TextView weakPwHint = (TextView) rootView.findViewById(R.id.weak_pw_hint);
        // Input filters go on the new-password field only for a non-zero part type; part type 0
        // leaves the field unfiltered.
        if (AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0) {
            AlphanumericFilters.applyInputFilters(newPwdInput, 16);
        }
        weakPwHint.setVisibility(View.VISIBLE);
        ViewUtils.adjustForStatusBar((ViewGroup) rootView.findViewById(R.id.weak_root));
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here, after onCreateView has set the fields they use.
        setupViews();
    }

    private void setupViews() {
        actionBar.setLeftImage(WeakPasswordClickListener.create(this));
        completeButton.setOnClickListener(WeakPasswordToggleClickListener.create(this));
    }

    final void onLogoutClick(View view) {
        // Without an activity nothing happens, not even the dismiss.
        if (getActivity() == null) {
            return;
        }
        // Dismissal does not wait on the logout result. The success toast uses the app context, so
        // it does not depend on this fragment, and a failure is ignored.
        EPassportSDK.getInstance().logout(getActivity(), new EPassportSDK.ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                ToastUtils.show(AppContext.context, "该账号已强制登出");
            }

            @Override
            public void onLogoutFailure(String message) {
            }
        });
        if (InputHelper.isActivityAlive(this)) {
            // Allows the dismiss even after the state has been saved.
            dismissAllowingStateLoss();
        }
    }

    void submitPasswords(View view) {
        String oldPassword = originPwdInput.getText().toString();
        String newPassword = newPwdInput.getText().toString();
        // An empty old or new password makes the click do nothing, and no message is shown.
        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)) {
            presenter.changePassword(oldPassword, newPassword);
        }
    }

    public void onChangeResult(BizApiResponse<ResetResult> response) {
        if (!InputHelper.isActivityAlive(this)) {
            return;
        }
        // Without a callback, the dialog closes with the failure toast whatever the response is.
        if (callback == null) {//回调都没有啊……
            dismissAllowingStateLoss();
            ToastUtils.show(AppContext.context, getString(R.string.change_password_failed));
            return;
        }
        if (response != null && response.isSuccess()) {
            ToastUtils.show(AppContext.context, getString(R.string.password_changed));
            // The flag is reset to 0 before the callback runs, and the callback receives the user
            // loaded from prefs, not one from the response.
            AccountPrefs.saveWeakPasswordFlag(getContext(), 0);
            callback.onChanged(AccountPrefs.loadUser(getContext()));
            dismissAllowingStateLoss();
            return;
        }
        // Failures keep the dialog open. The server message is shown, with the default failure
        // text as fallback, and a null response shows that default.
        if (response != null) {
            ToastUtils.show(AppContext.context, response.getErrorMsg(getString(R.string.change_password_failed)));
        }
        if (response == null) {
            ToastUtils.show(AppContext.context, getString(R.string.change_password_failed));
        }
    }

    @Override
    public void onPostFailure(EpassportException e) {
        if (!InputHelper.isActivityAlive(this)) {
            return;
        }
        // Every failure, whatever the exception, shows the network-unavailable message.
        ToastUtils.show(AppContext.context, getString(R.string.network_unavailable_please_check));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is stopped before it is detached from this view.
        presenter.onDestroy();
        presenter.detachView();
    }

    // Entry point for the complete button's click listener.
    static void onCompleteClick(WeakPasswordFragment fragment, View view) {
        fragment.submitPasswords(view);
    }

    @Override
    public int mode() {
        return 0;
    }
}
