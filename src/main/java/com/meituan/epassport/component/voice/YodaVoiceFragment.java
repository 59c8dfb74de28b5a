/*
 * Dialog fragment for logging in with a voice code. show replaces any existing instance in the
 * callback's fragment manager. onCreateView builds a VoiceSmsDelegate for requesting the code and
 * an injected VoiceLoginPresenter for the login. The submit button packs the inputs into a
 * MobileLoginInfo, and results are passed to callback only while the activity is alive and
 * callback is set. onPause cancels the pending code request and onDestroy releases the delegate.
 */
package com.meituan.epassport.component.voice;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.AppContext;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.controller.extra.LoginFlags;
import com.meituan.epassport.core.view.TickerInputText;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.DeviceUtils;
import com.meituan.epassport.utils.ToastUtils;

/**
 * 语音验证码登录
 */
public class YodaVoiceFragment extends SimpleDialogFragment {
    protected Button submitButton;
    protected TextView interCodeText;
    protected EditText smsCodeEdit;
    protected EditText phoneNumberEdit;
    private TickerInputText phoneContainer;
    private VoiceSmsDelegate smsDelegate;
    private VoiceLoginPresenter loginPresenter;
    private SimpleActionBar actionBar;
    /**
     * Set only through setCallback, which show calls before adding the fragment, so an instance
     * created any other way has it null until set.
     */
    private BaseView<BizApiResponse<User>> callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_login_voice, container, false);
        initViews(view);
        ViewUtils.adjustLayout((ViewGroup) view.findViewById(R.id.root));
        return view;
    }

    public void setCallback(BaseView<BizApiResponse<User>> callback) {
        this.callback = callback;
    }

    public static boolean show(BaseView<BizApiResponse<User>> callback, Bundle args)
            throws EpassportException {
        // Returns false without showing anything when there is no callback or the owner's fragment
        // manager is already destroyed.
        if (callback == null) {
            return false;
        }
        FragmentManager fragmentManager = callback.getOwnerFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return false;
        }
        try {
            // Pending transactions run first so findFragmentByTag also sees a fragment added by an
            // earlier show call that has not executed yet.
            fragmentManager.executePendingTransactions();
            YodaVoiceFragment showed = (YodaVoiceFragment) fragmentManager
                    .findFragmentByTag(YodaVoiceFragment.class.getSimpleName());
            if (showed != null) {
                fragmentManager.beginTransaction().remove(showed).commitAllowingStateLoss();
            }
            // The tag is the class simple name, which is how the next show call finds and removes
            // this instance.
            YodaVoiceFragment fragment = YodaVoiceFragment.class.newInstance();
            fragment.setArguments(args);
            fragment.setCallback(callback);
            fragmentManager.beginTransaction().add(fragment, YodaVoiceFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
            return true;
        } catch (Throwable e) {
            throw new EpassportException("cannot show SMS verification fragment");
        }
    }

    private void initViews(View view) {
        smsDelegate = new VoiceSmsDelegate(this, view);
        // The presenter gets this fragment as its view, and the injector fills its apiService
        // before any submit can use it.
        loginPresenter = new VoiceLoginPresenter(this);
        InjectManager.getInstance(AppContext.context).inject(loginPresenter);
        bindViews(view);
        initActionBar();
    }

    private void initActionBar() {
        actionBar.setLeftImage(DismissClickListener.create(this));
    }

    final void dismissOnClick(View v) {
        // Ignored when the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null checks cover onPause or onDestroy running before onCreateView has built the
        // delegate.
        if (smsDelegate != null) {
            smsDelegate.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsDelegate != null) {
            smsDelegate.release();
        }
    }

    @Override
    public int mode() {
        return LoginFlags.buildFlags();
    }

    /**
     * 绑定视图
     */
    private void bindViews(View view) {
        submitButton = (Button) view.findViewById(R.id.mobile_controller_btn);
        interCodeText = (TextView) view.findViewById(R.id.international_code);
        smsCodeEdit = (EditText) view.findViewById(R.id.sms_code);
        phoneNumberEdit = (EditText) view.findViewById(R.id.phone_number);
        phoneContainer = (TickerInputText) view.findViewById(R.id.container_phone);
        phoneContainer.setCountDownButtonText(R.string.biz_retrieve_voice_code);
        actionBar = (SimpleActionBar) view.findViewById(R.id.weak_action_bar);
        // The international-code field is hidden unless the mode flags ask for it, and
        // buildLoginInfo checks the same flag before reading it.
        int interCodeVisibility = LoginFlags.hasInterCodeFlag(mode()) ? View.VISIBLE : View.GONE;
        interCodeText.setVisibility(interCodeVisibility);
        submitButton.setOnClickListener(SubmitClickListener.create(this));
    }

    final void submit(View v) {
        loginPresenter.execute(buildLoginInfo());
    }

    protected MobileLoginInfo buildLoginInfo() {
        MobileLoginInfo loginInfo = new MobileLoginInfo();
        // Example: if isPartDisabled holds for the mode, partType is 0; otherwise it comes from
        // the global account parameters.
        int partType = LoginFlags.isPartDisabled(mode()) ? 0 :
                AccountGlobal.INSTANCE.getAccountParams().getPartType();
        // Without the inter-code flag, setInterCode is never called, so the info keeps
        // MobileLoginInfo's default value.
        if (LoginFlags.hasInterCodeFlag(mode())) {
            loginInfo.setInterCode(DeviceUtils.getAreaCode(interCodeText.getText().toString()));
        }
        loginInfo.setSmsCode(smsCodeEdit.getText().toString());
        loginInfo.setMobile(phoneNumberEdit.getText().toString());
        loginInfo.setPartType(partType);
        return loginInfo;
    }

    public void handleSuccess(BizApiResponse<User> response) {
        if (checkInvalid()) {
            return;
        }
        callback.onPostSuccess(response);
    }

    @Override
    public void onPostSuccess(Object response) {
        handleSuccess((BizApiResponse<User>) response);
    }

    @Override
    public void onPostFailure(EpassportException e) {
        if (checkInvalid()) {
            return;
        }
        callback.onPostFailure(e);
    }

    /**
     * Returns true, after a failure toast, when the activity is gone or finishing, or when
     * callback is null; in the null-callback case the dialog is also dismissed.
     */
    private boolean checkInvalid() {
        if (getActivity() == null || getActivity().isFinishing()) {
            ToastUtils.showToast(AppContext.context, "登录失败，请尝试重新登录");
            return true;
        }
        if (callback == null && !getActivity().isFinishing()) {
            dismissAllowingStateLoss();
            ToastUtils.showToast(AppContext.context, "登录失败，请尝试重新登录");
            return true;
        }
        return false;
    }

}
