/*
 * Drives the add-account login. startLogin copies the form into loginParams and starts an
 * RxRequest with this presenter as provider. getObservable builds the chain: it sends loginV3,
 * retries through a captcha on error, and treats server code 2002 as a prompt to refill the form.
 * It then saves the returned user and reports success or failure to the view and the plugin
 * callback. loginParams is shared by the request, the captcha retry and the 2002 handler, and
 * accountApi must be injected before a request runs.
 */
package com.meituan.epassport.modules.addAccount;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.core.RxRequest;
import com.meituan.epassport.modules.LoginErrorHelper;
import com.meituan.epassport.modules.login.AccountLoginContract.AccountLoginPresenter;
import com.meituan.epassport.modules.login.AccountLoginContract.AccountLoginView;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.epassport.plugins.datasource.AccountDataSource;
import com.meituan.epassport.utils.ClearIconBinder;
import com.meituan.epassport.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class AddAccountPresenter implements RxRequest.ObservableProvider, AccountLoginPresenter {

    private AccountLoginView view;
    /**
     * fillParams rebuilds this map for each login, and the captcha path adds its token and code to
     * the same map.
     */
    private Map<String, String> loginParams = new HashMap<>();
    private Context context;
    EpassportApi accountApi;
    private rx.subscriptions.CompositeSubscription subscriptions;

    @Override
    public void onNext(Object o) {
        handleSuccess((BizApiResponse<User>) o);
    }

    public AddAccountPresenter(final AccountLoginView view, final Context context) {
        this.view = view;
        this.context = context;
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void startLogin(AccountLoginInfo options) {
        fillParams(options);
        // A null subscription is not tracked. Non-null ones are kept so that requestLogin can
        // cancel them.
        Subscription subscribe = RxRequest.create(this).subscribe();
        if (subscribe != null) {
            subscriptions.add(subscribe);
        }
    }

    @Override
    public void requestLogin(){
        // clear() unsubscribes every tracked request and empties the set, and the set stays usable
        // for later logins.
        subscriptions.clear();
    }

    private void fillParams(AccountLoginInfo options) {
        // Clearing first drops any captcha fields left by an earlier attempt.
        loginParams.clear();
        loginParams.put("login", options.getLogin().toString());
        loginParams.put("password", options.getPassword().toString());
        loginParams.put("part_type", options.getPartType() + "");
        loginParams.put("part_key", options.getPartKey() + "");
        loginParams.put("remember_password", options.getRememberPwd() + "");
    }

    /**
     * Writes both extra values into the global AccountParams, then returns the loginV3 request
     * built from loginParams without subscribing to it.
     */
    final rx.Observable<BizApiResponse<User>> createAddRequest(String extraParamOne, String extraParamTwo) {
        AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
        accountParams.setExtraParamTwo(extraParamOne);
        accountParams.setExtraParamOne(extraParamTwo);
        // accountApi is set by AddAccountPresenterMembersInjector; if injection has not run, this throws
        // NullPointerException.
        return accountApi.loginV3(loginParams);
    }

    rx.Observable<BizApiResponse<User>> handleAddError(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            // server code 2002: hand the entered values back to the view and end without an error
            if (serverException.code == 2002) {
                view.showProgress(false);
                view.fillInputs(loginParams.get("login"), loginParams.get("password"),
                        serverException.getMaskMobile(), loginParams.get("part_key"),
                        AccountGlobal.INSTANCE.getOriginalBgSource()+"",loginParams.get("part_type"));
                // An empty Observable completes with no item, so neither saveUser nor onNext runs
                // for this attempt.
                return rx.Observable.empty();
            }
        }
        // Any other error, including one that is not a ServerException, is passed on unchanged.
        return rx.Observable.error(throwable);
    }

    @Override
    public rx.Observable getObservable() {
        // Order matters here. The captcha retry handler sees errors first, and any error it emits
        // reaches handleAddError. The save filter runs on the IO scheduler, and only responses it
        // accepts reach the main thread.
        return ClearIconBinder.wrap(CreateRequestFunc.create(this)).compose(ResponseTransformers.flattenResponse()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorRetryFunc.create(this)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(AddErrorFunc.create(this))
                .observeOn(rx.schedulers.Schedulers.io()).filter(SaveUserFunc.create(this))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    rx.Observable handleError(Throwable throwable) {
        return LoginErrorHelper.handleError(view, throwable, loginParams, accountApi);
    }

    Boolean saveUser(final BizApiResponse<User> userBizApiResponse) {
        // This runs on the IO scheduler inside the filter, so the failure toast is posted to the
        // main looper. Returning false drops the response, so handleSuccess is not called for it.
        final User user = userBizApiResponse.getData();
        boolean saved = AccountDataSource.getInstance().saveUser(user);
        if (!saved) {//show the failure toast on the main thread

            new Handler(Looper.getMainLooper())
                    .post(ShowToastTask.create(this));
        }
        return saved;
    }

    final void showFailureToast() {
        ToastUtils.show(context, "账号添加失败，请稍后再试.");
    }

    public void handleSuccess(BizApiResponse<User> userBizApiResponse) {
        view.showProgress(false);

        User data = userBizApiResponse.getData();
        // The context must be a FragmentActivity, or this cast throws.
        PluginRegistry.getInstance().getUserResultCallback().onUserSuccess((FragmentActivity) context,
                data);
    }



    @Override
    public void onFailed(Throwable throwable) {
        view.showProgress(false);
        ErrorHandler.showError(view,throwable);
        PluginRegistry.getInstance().getUserResultCallback().onUserFailure((FragmentActivity) context,
                throwable);
    }

    @Override
    public void onSubscribe() {
        view.showProgress(true);
    }

    @Override
    public void onCompleted() {

    }

}
