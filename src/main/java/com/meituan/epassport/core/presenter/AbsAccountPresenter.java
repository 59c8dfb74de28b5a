/*
 * Runs an account login through an RxJava pipeline and routes the outcome to a view. Subclasses
 * fill mAccountMap in initPassportData; execute subscribes through an RxRequest made once, which
 * takes getObservable and calls back onSubscribe, onNext and onFailed. Server errors asking for
 * SMS or Yoda verification, weak passwords and sensitive account fields each open a dialog and end
 * the stream empty. The dialog listeners then re-send the login or hand the user to the view. Each
 * callback checks isAlive first, and onDestroy drops the view reference.
 */
package com.meituan.epassport.core.presenter;

import android.os.Bundle;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.component.SMSVerificationFragment;
import com.meituan.epassport.component.SensetiveModifyFragment;
import com.meituan.epassport.component.WeakPasswordFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.core.RxRequest;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.error.ErrorDispatcher;
import com.meituan.epassport.core.error.SimpleDialogHelper;
import com.meituan.epassport.core.error.YodaHelper;
import com.meituan.epassport.core.extra.InputHelper;
import com.meituan.epassport.core.extra.UserSessionHelper;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.utils.ClearIconBinder;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class AbsAccountPresenter implements RxRequest.ObservableProvider<BizApiResponse<User>> {

    /**
     * Parameters sent to loginV5; verification codes from the SMS dialog or Yoda are put into it
     * after initPassportData has run.
     */
    protected Map<String, String> mAccountMap = new HashMap<>();
    protected AccountLoginInfo mLoginInfo;
    @Inject
    EpassportApi mPassportApi;
    /**
     * Tracks every subscription made by execute so unSubscribe can cancel all requests still
     * running at once.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private BaseView<BizApiResponse<User>> owner;
    private RxRequest<BizApiResponse<User>> mLoader;
    /**
     * Built by isNeedYoda(ServerException) just before onErrorYodaVerification passes it to
     * YodaHelper.
     */
    private YodaHelper.YodaConfig mYodaMessage;
    // set when the request is re-sent after Yoda verification, so no second loading indicator is shown
    private boolean callFromYoda;
    private SimpleDialogFragment.ChangeListener<Map<String, String>> smsListener;
    private SimpleDialogFragment.ChangeListener<User> weakListener;
    private SimpleDialogFragment.ChangeListener<User> senseListener;

    protected abstract void initPassportData(AccountLoginInfo info);

    protected abstract boolean isNeedYoda();

    protected abstract boolean isNeedWeakPassWord();

    public AbsAccountPresenter(BaseView<BizApiResponse<User>> owner) {
        this.owner = owner;
        // The SMS dialog's entered codes are merged into the parameters and the login is sent
        // again through execute(Map).
        this.smsListener = result -> {
            if (isAlive()) {
                execute(result);
            }
        };
        // After the weak-password dialog the user still goes through the sensitive-field check
        // before the view sees success.
        this.weakListener = user -> {
            BizApiResponse<User> response = new BizApiResponse<>(user, null);
            if (this.filterSensitiveWords(response)) {
                owner.onPostSuccess(response);
            }
        };
        // After the sensitive-field dialog, success goes straight to the view with no further
        // checks.
        this.senseListener = user -> {
            BizApiResponse<User> response = new BizApiResponse<>(user, null);
            if (isAlive()) {
                owner.onPostSuccess(response);
            }
        };
    }

    @Override
    public Observable<BizApiResponse<User>> getObservable() {
        // Order matters: both error handlers come before the filters, so only successful responses
        // are filtered. The SMS handler runs first, so a 2002 error it handles becomes an empty
        // stream and never reaches the Yoda handler. A handler either swallows the error after
        // opening a dialog or passes it on to onFailed.
        return ClearIconBinder.withToken(this::execLogin)
                .compose(ResponseTransformers.<User>flattenResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> onErrorSMSVerification(e))
                .onErrorResumeNext(e -> onErrorYodaVerification(e))
                .filter(this::filterWeakPassword)
                .filter(response -> filterSensitiveWords(response));
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(BizApiResponse<User> bizApiResponse) {
        if (!isAlive()) {
            return;
        }
        this.owner.dismissLoading();
        this.owner.onPostSuccess(bizApiResponse);
    }

    @Override
    public void onFailed(Throwable e) {
        if (!isAlive()) {
            return;
        }
        this.owner.dismissLoading();
        EpassportException error = ErrorDispatcher.handleError(this.owner, e);
        this.owner.onPostFailure(error);
    }

    @Override
    public void onSubscribe() {
        // The flag is reset here, so only the first subscription after a Yoda retry skips the
        // loading indicator.
        if (!this.callFromYoda) {
            this.owner.showLoading();
        } else {
            this.callFromYoda = false;
        }
    }

    public void execute(AccountLoginInfo loginInfo) {
        initPassportData(loginInfo);
        execute();
    }

    public void execute() {
        // The RxRequest is created on the first call and reused for every later one.
        if (mLoader == null) {
            mLoader = RxRequest.create(this);
        }

        Subscription subscription = this.mLoader.subscribe();
        // A null subscription is not tracked and so cannot be cancelled by unSubscribe.
        if (subscription != null)
            this.mCompositeSubscription.add(subscription);
    }

    public void execute(Map<String, String> codeKV) {
        // Null or empty codes skip the rebuild and resend the current parameters. Otherwise the
        // parameters are rebuilt from mLoginInfo and the codes put on top, so a code key such as
        // request_code overrides any entry of the same name.
        if (codeKV != null && !codeKV.isEmpty()) {
            initPassportData(mLoginInfo);
            mAccountMap.putAll(codeKV);
        }
        execute();
    }

    /**
     * clear cancels every tracked request but leaves the container usable for later execute calls.
     */
    public void unSubscribe() {
        this.mCompositeSubscription.clear();
        this.owner.dismissLoading();
    }

    public void onDestroy() {
        owner = null;
    }

    public boolean isAlive() {
        return InputHelper.isActivityAlive(this.owner);
    }

    /**
     * Called by ClearIconBinder.withToken with the two tokens, which are written into the
     * process-wide AccountParams before loginV5 is called with the current parameter map.
     */
    final Observable<BizApiResponse<User>> execLogin(String ut, String accessToken) {
        AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
        accountParams.setUt(ut);
        accountParams.setAccessToken(accessToken);
        return this.mPassportApi.loginV5(mAccountMap);
    }

    /**
     * Returns false to drop the response from the stream. With the check turned off, every
     * response passes. A successful weak-password login saves the user and opens the dialog
     * instead; if the dialog cannot be shown, the response passes through.
     */
    final boolean filterWeakPassword(BizApiResponse<User> response) {
        if (!isNeedWeakPassWord()) {
            return true;
        }
        if (!isAlive()) {
            return false;
        }

        boolean isWeakPassword = response != null && response.isSuccess() && response.getData().isWeakPassword();
        if (isWeakPassword) {
            UserSessionHelper.saveUser(this.owner.getActivity(), response.getData());
            try {
                callWeakPassword();
            } catch (EpassportException e) {
                return true;
            }
            owner.dismissLoading();
            return false;
        }
        return true;
    }

    /**
     * On 2002 the SMS dialog opens and the stream ends empty, so onFailed is not called; if the
     * dialog fails, its exception replaces the original error.
     */
    final Observable<BizApiResponse<User>> onErrorSMSVerification(Throwable e) {
        if (!isAlive()) {
            return Observable.error(e);
        }
        // 2002: the server asks for an SMS verification before login
        if (e instanceof ServerException && ((ServerException) e).code == 2002) {
            try {
                callSMSVerificationDialog((ServerException) e);
            } catch (EpassportException e1) {
                return Observable.error(e1);
            }
            this.owner.dismissLoading();
            return Observable.empty();
        }
        return Observable.error(e);
    }

    final Observable<BizApiResponse<User>> onErrorYodaVerification(Throwable e) {
        if (!isAlive()) {
            return Observable.error(e);
        }
        // isNeedYoda(ServerException) must run before verifyWithYoda because it builds
        // mYodaMessage; the && short-circuit keeps that order.
        if (e instanceof ServerException && isNeedYoda((ServerException) e)) {
            try {
                YodaHelper.verifyWithYoda(owner.getActivity(), mYodaMessage);
            } catch (Exception e1) {
                return Observable.error(e1);
            }
            owner.dismissLoading();
            return Observable.empty();
        }
        return Observable.error(e);
    }

    private void callWeakPassword() throws EpassportException {
        SimpleDialogHelper.showDialogSafely(owner.getOwnerFragmentManager(), WeakPasswordFragment.class, weakListener, null);
    }

    private void callSMSVerificationDialog(ServerException e) throws EpassportException {
        Bundle args = new Bundle();
        // The dialog gets the credentials and partner fields from the current parameters, plus the
        // masked phone number from the error.
        args.putString("login", mAccountMap.get("login"));
        args.putString("password", mAccountMap.get("password"));
        args.putString("maskmobile", e.getMaskMobile());
        args.putString("partKey", mAccountMap.get("part_key"));
        args.putString("partType", mAccountMap.get("part_type"));
        args.putString("mBgSource", mAccountMap.get("dynamic_bg_source"));
        SimpleDialogHelper.showDialogSafely(owner.getOwnerFragmentManager(), SMSVerificationFragment.class, smsListener, args);
    }


    /**
     * Returns true only when Yoda is enabled and the error's config reports verified. As a side
     * effect it installs the retry callback and stores the built config.
     */
    private boolean isNeedYoda(ServerException e) {
        if (!isNeedYoda()) {
            return false;
        }
        YodaHelper.YodaConfig.YodaConfigBuilder builder = YodaHelper.buildYodaConfig(e);
        if (!builder.getVerified()) {
            return false;
        }
        // once Yoda is passed, the login is sent again with the verification codes
        builder.setCallback((request, response) -> {
            callFromYoda = true;
            Map<String, String> map = new HashMap<String, String>();
            map.put("request_code", request);
            map.put("response_code", response);
            execute(map);
            return null;
        });
        mYodaMessage = builder.build();
        return true;
    }

    /**
     * A null response or null data passes. Any of the three sensitivity flags equal to 1 saves the
     * user, opens the change dialog and drops the response; for example loginSensitive 1 with the
     * others 0 stops the success callback.
     */
    protected boolean filterSensitiveWords(BizApiResponse<User> response) {
        if (!isAlive()) {
            return false;
        }
        if (response == null) {
            return true;
        }
        User user = response.getData();
        if (user == null) {
            return true;
        }
        boolean hasSensitive = user.getContactSensitive() == 1 || user.getLoginSensitive() == 1 || user.getNameSensitive() == 1;
        if (hasSensitive) {
            UserSessionHelper.saveUser(owner.getActivity(), user);
            showChangeSensitiveDialog(user);
            owner.dismissLoading();
            return false;
        }
        return true;
    }

    protected void showChangeSensitiveDialog(User user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);

        // A failure to show the dialog is only printed, and filterSensitiveWords still drops the
        // response.
        try {
            SimpleDialogHelper.showDialogSafely(owner.getOwnerFragmentManager(), SensetiveModifyFragment.class, senseListener, bundle);
        } catch (EpassportException e) {
            e.printStackTrace();
        }
    }
}
