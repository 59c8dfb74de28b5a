/*
 * Drives password login. fillLoginParams builds the request map from the form. getObservable
 * chains the login call with two error steps and a weak-password filter. The overridden callbacks
 * then send results to the view, or in mode 1 to the registered account-verify plugin callback.
 * The login mode read from the view decides both which request fields are sent and where results
 * go. loginParams, loginInfo and errorHandler are rebuilt on each startLogin and read later by the
 * chain's steps, so they always describe the latest attempt. The small Func classes in this
 * package let the chain call this presenter's package-private steps.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.Fragment;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.core.RxRequest;
import com.meituan.epassport.modules.LoginErrorHelper;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.network.errorhanding.ErrorInfo;
import com.meituan.epassport.network.errorhanding.ErrorMapper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.epassport.utils.ClearIconBinder;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class AccountLoginPresenter implements RxRequest.ObservableProvider, AccountLoginContract.AccountLoginPresenter {

    /**
     * Holds the form fields for the current attempt. fillLoginParams clears and refills it,
     * loginAccount sends it, and recoverFromError and handleGenericError read it back.
     */
    private Map<String, String> loginParams = new HashMap<>();
    private AccountLoginContract.AccountLoginView view;
    private SchedulerProvider baseView;
    private CompositeSubscription subscriptions;
    private AccountLoginInfo loginInfo;

    /**
     * Null until the first startLogin. After that it is a fresh ErrorInfo for each attempt, so
     * error codes and appended messages collect only for that attempt. Every use checks it for
     * null first.
     */
    private ErrorInfo errorHandler;

    /**
     * Set by AccountLoginPresenter_MembersInjector. loginAccount and handleGenericError use it, so
     * injection has to happen before startLogin.
     */
    @Inject
    EpassportApi restfulApi;

    public AccountLoginPresenter(AccountLoginContract.AccountLoginView view, SchedulerProvider baseView) {
        this.view = view;
        this.baseView = baseView;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void startLogin(AccountLoginInfo accountLoginInfo) {
        // The params are filled before the request is built because the chain reads loginParams
        // when the call is made.
        fillLoginParams(accountLoginInfo);
        Subscription subscribe = RxRequest
                .create(this)
                .subscribe();
        // Only a non-null subscription is tracked, so the composite never receives null.
        if (subscribe != null) {
            subscriptions.add(subscribe);
        }
    }

    @Override
    public void requestLogin() {
        // Unsubscribes every tracked request, which cancels a login still in flight. The composite
        // stays usable for later startLogin calls.
        subscriptions.clear();
    }

    private void fillLoginParams(AccountLoginInfo accountLoginInfo) {
        loginParams.clear();
        loginParams.put("login", accountLoginInfo.getLogin().toString());
        loginParams.put("password", accountLoginInfo.getPassword().toString());
        loginParams.put("part_type", accountLoginInfo.getPartType() + "");
        // Mode 1 overwrites part_type with "0", takes the background source from AccountGlobal and
        // sends no part_key. For example, mode 1 yields the keys login, password, part_type=0,
        // dynamic_bg_source and remember_password, so recoverFromError later passes null for
        // part_key. Other modes send part_key and an empty dynamic_bg_source.
        if (view.getLoginMode() == 1) {
            loginParams.put("part_type", "0");
            loginParams.put("dynamic_bg_source", AccountGlobal.INSTANCE.getVerifyBgsource() + "");
        } else {
            loginParams.put("part_key", accountLoginInfo.getPartKey() + "");
            loginParams.put("dynamic_bg_source", "");
        }
        loginParams.put("remember_password", accountLoginInfo.getRememberPwd() + "");
        this.loginInfo = accountLoginInfo;
        errorHandler = new ErrorInfo();
    }

    /**
     * Called with the two strings that ClearIconBinder.createRequest supplies through
     * LoginParamsFunc. They are stored on the shared AccountParams rather than added to the map,
     * and then loginParams is posted.
     */
    public Observable<BizApiResponse<User>> loginAccount(String v_token, String captcha_code) {
        final AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
        accountParams.setExtraParamTwo(v_token);
        accountParams.setExtraParamOne(captcha_code);
        return restfulApi.loginV3(loginParams);
    }

    /**
     * Second error step, run after handleGenericError. Only a ServerException with code 2002 is
     * absorbed. In that case progress is hidden, the error is marked consumed, and the view is
     * refilled from loginParams plus the masked mobile. An empty Observable then completes the
     * chain, so neither onNext nor onFailed runs. Every other error passes on unchanged to
     * onFailed.
     */
    Observable<BizApiResponse<User>> recoverFromError(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;

            if (serverException.code == 2002) {
                view.showProgress(false);
                //重设错误码，表示本次错误被吞掉了
                if (errorHandler != null) {
                    errorHandler.setErrorCode(2002);
                    errorHandler.setConsumed(true);
                    errorHandler.appendErrorMessage(throwable.getMessage());
                }

                view.fillInputs(loginParams.get("login"), loginParams.get("password"),
                        serverException.getMaskMobile(),
                        loginParams.get("part_key"),
                        loginParams.get("dynamic_bg_source"),
                        loginParams.get("part_type"));

                return Observable.empty();
            }
        }
        return Observable.error(throwable);
    }

    /**
     * Filter step. Mode 1 always passes. In mode 0, a successful response with a weak password
     * reports login success here and returns false, so the item never reaches onNext; any other
     * item passes on, and onNext reports the success. This assumes getData() is non-null on success.
     */
    Boolean checkWeakPassword(BizApiResponse<User> pUserBizApiResponse) {
        if (view.getLoginMode() == 1) {
            return true;
        }
        if (pUserBizApiResponse != null && pUserBizApiResponse.isSuccess()) {
            if (view.getLoginMode() == 0 && pUserBizApiResponse.getData().isWeakPassword()) {
                view.onLoginSuccess(pUserBizApiResponse.getData());
            }
            if (pUserBizApiResponse.getData().isWeakPassword()) {
                view.showProgress(false);
                view.setLoginMode(view.getLoginMode());
                return false;
            }
        }
        return true;
    }

    @Override
    public Observable getObservable() {
        // The order matters. The response is flattened, errors go first to handleGenericError, and
        // any error that leaves goes to recoverFromError. Only then does checkWeakPassword filter
        // items, so a recovered 2002 never reaches the filter. Both error steps run after a hop to
        // the main thread because they touch the view.
        return ClearIconBinder.createRequest(LoginParamsFunc.create(this))
                .compose(ResponseTransformers.flattenResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorHandlerFunc.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(RecoverErrorFunc.create(this))
                .filter(WeakPasswordFunc.create(this));
    }

    /**
     * Delegates to LoginErrorHelper with the current params, API and error record. The Observable
     * it returns replaces the failed stream.
     */
    Observable handleGenericError(final Throwable pThrowable) {
        return LoginErrorHelper.handleErrorWithCallback(view, pThrowable, loginParams, restfulApi, errorHandler);
    }

    @Override
    public void onNext(Object object) {
        // Unchecked cast; the chain emits only BizApiResponse<User> items that passed
        // checkWeakPassword.
        this.onLoginSuccess((BizApiResponse<User>) object);
    }

    /**
     * 登录成功
     *
     * @param userBizApiResponse 登录后数据
     */
    public void onLoginSuccess(BizApiResponse<User> userBizApiResponse) {
        view.showProgress(false);
        final User data = userBizApiResponse.getData();
        // Mode 0 reports success, refills the account fields from the stored loginInfo and updates
        // the user. Mode 1 hands the user to the plugin callback, which requires view to be a
        // Fragment. Any other mode only hides progress.
        switch (view.getLoginMode()) {
            case 0:
                view.onLoginSuccess(userBizApiResponse.getData());

                //填充账号信息
                view.fillAccountInfo(loginInfo);

                view.onUserUpdated(data);
                break;
            case 1:
                PluginRegistry.getInstance().getAccountVerifyCallback().onAccountVerifySuccess(((Fragment) view).getActivity(), data);
                break;
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onFailed(Throwable e) {
        view.showProgress(false);
        ErrorHandler.showErrorWithMode(view, e, view.getLoginMode());
        // Mode 0 also records the error in errorHandler and reports it through onLoginError before
        // calling onLoginFailed. Mode 1 reports only to the plugin callback, again casting view to
        // Fragment. Any other mode stops after showing the error.
        switch (view.getLoginMode()) {
            case 0:
                final BizApiException bizApiException = ErrorMapper.toBizApiException(e);
                if (errorHandler != null) {
                    errorHandler.appendErrorMessage(e.getMessage());
                }
                handleBizException(bizApiException);
                view.onLoginFailed(e);
                break;
            case 1:
                PluginRegistry.getInstance().getAccountVerifyCallback().onAccountVerifyFailure(((Fragment) view).getActivity(), e);
                break;
        }

    }

    /**
     * Skipped when no attempt has created errorHandler yet. Otherwise the code, the show message
     * and this class are stored, and that same ErrorInfo is handed to the view.
     */
    private void handleBizException(BizApiException e) {
        if (errorHandler == null) {
            return;
        }
        errorHandler.setErrorCode(e.getCode());
        errorHandler.appendErrorMessage(e.getShowMessage());
        errorHandler.setErrorClass(AccountLoginPresenter.class);

        view.onLoginError(errorHandler);
    }

    @Override
    public void onSubscribe() {
        // Progress goes on at subscription. onLoginSuccess, onFailed, the 2002 recovery and the
        // weak-password filter each turn it off.
        view.showProgress(true);
    }

}
