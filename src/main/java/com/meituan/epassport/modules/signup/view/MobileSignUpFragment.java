package com.meituan.epassport.modules.signup.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.modules.signup.SignUpCountdown;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.epassport.utils.AccountPrefs;
import com.meituan.epassport.utils.ClearIconBinder;
import com.meituan.epassport.utils.PhoneValidator;
import com.meituan.epassport.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Phone check by SMS code that also signs the phone up (/bizapi/mobilesignup): phone, "get code",
 * code, and a commit button labelled from the "loginBtnTxt" argument. The user that comes back is
 * saved and handed to the account-verify callback.
 */
public class MobileSignUpFragment extends Fragment {

    private static final String INTERCODE = "86";

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView captchaButton;
    private Button commitButton;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Whether the hosting screen closes after the phone was verified.
     */
    protected boolean finishOnVerified() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_fragment_mobile_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneEdit = (EditText) view.findViewById(R.id.phone_edit);
        codeEdit = (EditText) view.findViewById(R.id.captcha_edit);
        captchaButton = (TextView) view.findViewById(R.id.captcha_btn);
        commitButton = (Button) view.findViewById(R.id.commit_btn);
        Bundle args = getArguments();
        if (args != null && !TextUtils.isEmpty(args.getString("loginBtnTxt"))) {
            commitButton.setText(args.getString("loginBtnTxt"));
        }
        subscriptions.add(RxTextView.textChanges(phoneEdit)
                .map(MobileSignUpTextFunc.create(this))
                .subscribe(MobileSignUpEnableAction.create(this)));
        captchaButton.setOnClickListener(v -> sendCode());
        commitButton.setOnClickListener(v -> signUp());
    }

    /**
     * Whether the typed text is a phone number that may be sent a code.
     */
    Boolean convertText(CharSequence text) {
        return PhoneValidator.isValid(text == null ? null : text.toString());
    }

    void setActionEnabled(Boolean enabled) {
        // Only while the button shows its "get code" label: during the countdown it shows the
        // seconds left, so typing cannot re-enable it early.
        captchaButton.setEnabled(enabled != null && enabled
                && TextUtils.equals(captchaButton.getText(), getString(R.string.biz_retrieve_code)));
    }

    private void sendCode() {
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneEdit.getText().toString());
        params.put("intercode", INTERCODE);
        params.put("verify_event", "1");
        params.put("part_type", String.valueOf(AccountGlobal.INSTANCE.getAccountParams().getPartType()));
        subscriptions.add(request(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerprint, String uuid) {
                return com.meituan.epassport.network.ApiClient.getApiService().sendSmsCode(params);
            }
        }).subscribe(new Action1<BizApiResponse<PhoneResult>>() {
            @Override
            public void call(BizApiResponse<PhoneResult> response) {
                SignUpCountdown.start(captchaButton);
            }
        }, this::showError));
    }

    private void signUp() {
        if (TextUtils.isEmpty(codeEdit.getText())) {
            ToastUtils.show(getContext(), getString(R.string.sms_captcha));
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneEdit.getText().toString());
        params.put("sms_code", codeEdit.getText().toString());
        params.put("intercode", INTERCODE);
        params.put("part_type", String.valueOf(AccountGlobal.INSTANCE.getAccountParams().getPartType()));
        subscriptions.add(request(new Func2<String, String, Observable<BizApiResponse<User>>>() {
            @Override
            public Observable<BizApiResponse<User>> call(String fingerprint, String uuid) {
                return com.meituan.epassport.network.ApiClient.getApiService().mobileSignUp(params);
            }
        }).subscribe(new Action1<BizApiResponse<User>>() {
            @Override
            public void call(BizApiResponse<User> response) {
                onVerified(response.getData());
            }
        }, this::showError));
    }

    private void onVerified(User user) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (user != null) {
            AccountPrefs.saveUser(activity, user);
        }
        PluginRegistry.getInstance().getAccountVerifyCallback().onAccountVerifySuccess(activity, user);
        if (finishOnVerified()) {
            activity.finish();
        }
    }

    private void showError(Throwable throwable) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (throwable instanceof ServerException) {
            ToastUtils.show(activity, ((ServerException) throwable).getErrorMsg());
        } else {
            ToastUtils.show(activity, activity.getString(R.string.network_unavailable_please_check));
        }
        PluginRegistry.getInstance().getAccountVerifyCallback().onAccountVerifyFailure(activity, throwable);
    }

    private <T> Observable<BizApiResponse<T>> request(final Func2<String, String, Observable<BizApiResponse<T>>> call) {
        return ClearIconBinder.createRequest(new Func2<String, String, Observable<BizApiResponse<T>>>() {
            @Override
            public Observable<BizApiResponse<T>> call(String fingerprint, String uuid) {
                AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setExtraParamTwo(fingerprint);
                accountParams.setExtraParamOne(uuid);
                return call.call(fingerprint, uuid);
            }
        }).compose(ResponseTransformers.<T>verifyResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onDestroyView() {
        subscriptions.clear();
        super.onDestroyView();
    }
}
