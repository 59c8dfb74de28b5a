/*
 * Runs a mobile-number login through RxRequest and reports the outcome to a BaseView. Each execute
 * variant fills the request through the subclass's initLoginInfo, then subscribes a lazily created
 * RxRequest. getObservable joins ClearIconBinder's two extra values with execLogin, flattens the
 * response and switches to the main thread. It then passes the result through the weak-password
 * and sensitive-word filters before onNext hands it to the view. When a filter opens a dialog it
 * holds the result back, and the dialog's listener later delivers the user. onDestroy drops the
 * held view, and the callbacks check isAlive before using it.
 */
package com.meituan.epassport.core.presenter;

import android.os.Bundle;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.component.SensetiveModifyFragment;
import com.meituan.epassport.component.WeakPasswordFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.core.RxRequest;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.error.ErrorDispatcher;
import com.meituan.epassport.core.error.SimpleDialogHelper;
import com.meituan.epassport.core.extra.InputHelper;
import com.meituan.epassport.core.extra.UserSessionHelper;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.ClearIconBinder;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class AbsMobilePresenter implements RxRequest.ObservableProvider<BizApiResponse<User>> {

    /**
     * execute(Map) merges extra entries in here only after initLoginInfo has run, so they are
     * added on top of whatever that call leaves in the map.
     */
    protected Map<String, String> mobileMap = new HashMap<>();
    /**
     * execute(Map) hands this current value back to initLoginInfo, so a retry rebuilds the request
     * from the last login info.
     */
    protected MobileLoginInfo loginInfo;

    private CompositeSubscription mCompositeSubscription;
    private BaseView<BizApiResponse<User>> owner;
    /**
     * Created on the first execute and reused after that, so every later call subscribes the same
     * RxRequest again.
     */
    private RxRequest<BizApiResponse<User>> mLoader;


    /**
     * Given to WeakPasswordFragment; the user it receives still goes through the sensitive-word
     * check before reaching the view.
     */
    private SimpleDialogFragment.ChangeListener<User> weakListener;

    /**
     * Given to SensetiveModifyFragment; the user it receives is delivered with only an isAlive
     * check.
     */
    private SimpleDialogFragment.ChangeListener<User> senseListener;

    public AbsMobilePresenter(BaseView<BizApiResponse<User>> baseView) {
        this.owner = baseView;
        mCompositeSubscription = new CompositeSubscription();
        // the listeners keep the view passed in here, not the field cleared by onDestroy()
        weakListener = o -> onSensitiveCheckedSuccess(baseView, o);
        senseListener = o -> onAliveSuccess(baseView, o);
    }

    /**
     * Wraps the user returned by the weak-password dialog in a fresh response and runs
     * filterSensitiveWords on it. A user who has just changed a weak password can therefore still
     * be stopped by the sensitive-data dialog.
     */
    final void onSensitiveCheckedSuccess(BaseView<BizApiResponse<User>> owner, User user) {
        BizApiResponse<User> model = new BizApiResponse<>(user, null);
        if (filterSensitiveWords(model)) {
            owner.onPostSuccess(model);
        }
    }

    /**
     * This is the last step after the sensitive-data dialog, so no filter runs again and only the
     * liveness check remains.
     */
    final void onAliveSuccess(BaseView<BizApiResponse<User>> owner, User user) {
        BizApiResponse<User> model = new BizApiResponse<>(user, null);
        if (isAlive()) {
            owner.onPostSuccess(model);
        }
    }

    @Override
    public void onCompleted() {

    }

    /**
     * CompositeSubscription.clear unsubscribes everything it holds but stays usable, so a later
     * execute can add new subscriptions.
     */
    public void unSubscribe() {
        owner.dismissLoading();
        mCompositeSubscription.clear();
    }


    public void onDestroy() {
        owner = null;
    }

    public boolean isAlive() {
        return InputHelper.isActivityAlive(owner);
    }

    @Override
    public Observable<BizApiResponse<User>> getObservable() {
        // The switch to the main thread comes before both filters because they show dialogs and
        // call into the view. A filter returning false drops the item, so onNext is not called for
        // it.
        return ClearIconBinder.combine(this::execLogin)
                .compose(ResponseTransformers.<User>flattenResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::filterWeakPassword)
                .filter(this::filterSensitiveWords);
    }

    /**
     * Writes the two extra values into the global AccountParams before building the request, so
     * that generateRequest sees them.
     */
    final Observable<BizApiResponse<User>> execLogin(String extraParamTwo, String extraParamOne) {
        AccountParams params = AccountGlobal.INSTANCE.getAccountParams();
        params.setExtraParamTwo(extraParamTwo);
        params.setExtraParamOne(extraParamOne);
        return generateRequest();

    }

    @Override
    public void onSubscribe() {
        owner.showLoading();
    }

    /**
     * Any argument that is not a MobileLoginInfo fails the cast with ClassCastException.
     */
    public void execute(Object param) {
        execute((MobileLoginInfo) param);
    }

    public void execute(MobileLoginInfo loginInfo) {
        initLoginInfo(loginInfo);
        execute();
    }


    /**
     * With a null or empty map it skips re-initialising and simply repeats the request with the
     * current fields.
     */
    public void execute(Map<String, String> mobileMap) {
        if (mobileMap != null && !mobileMap.isEmpty()) {
            initLoginInfo(this.loginInfo);
            this.mobileMap.putAll(mobileMap);
        }
        execute();
    }

    /**
     * Only non-null subscriptions are tracked, so unSubscribe clears just those.
     */
    public void execute() {
        if (mLoader == null) {
            mLoader = RxRequest.create(this);
        }
        Subscription subscribe = mLoader.subscribe();
        if (subscribe != null) {
            mCompositeSubscription.add(subscribe);
        }
    }

    protected abstract void initLoginInfo(MobileLoginInfo loginInfo);

    protected abstract Observable<BizApiResponse<User>> generateRequest();

    protected abstract boolean isNeedWeakPassWord();

    private void callChangeDialog() throws EpassportException {

        SimpleDialogHelper.showDialogSafely(owner.getOwnerFragmentManager(), WeakPasswordFragment.class, weakListener, null);
    }

    /**
     * Returns true to let the result pass. A result is held back only when the subclass asks for
     * the check and the response is a success whose user is flagged weak. In that case the user is
     * saved, the change dialog is shown, loading is dismissed and false is returned. If showing
     * the dialog throws EpassportException, the result passes on as an ordinary login.
     */
    final boolean filterWeakPassword(BizApiResponse<User> model) {
        if (!isNeedWeakPassWord()) {
            return true;
        }
        if (!isAlive()) {
            return false;
        }
        boolean keyValue = (model != null) && model.isSuccess() && model.getData().isWeakPassword();
        if (keyValue) {
            UserSessionHelper.saveUser(owner.getActivity(), model.getData());
            try {
                callChangeDialog();
            } catch (EpassportException e) {
                return true;
            }
            owner.dismissLoading();
            return false;
        }
        return true;
    }

    @Override
    public void onNext(BizApiResponse<User> model) {
        if (!isAlive()) {
            return;
        }
        owner.dismissLoading();
        owner.onPostSuccess(model);

    }

    @Override
    public void onFailed(Throwable throwable) {
        if(!isAlive()){
            return;
        }
        owner.dismissLoading();
        EpassportException epassportException = ErrorDispatcher.handleError(owner, throwable);
        owner.onPostFailure(epassportException);

    }

    /**
     * A null response or a null user passes through. If any one of the three flags equals 1, the
     * result is held back. For example, loginSensitive 1 with the other two at 0 saves the user,
     * shows the dialog and returns false.
     */
    protected boolean filterSensitiveWords(BizApiResponse<User> m) {
        if (!isAlive()) {
            return false;
        }
        if (m == null) {
            return true;
        }
        User user = m.getData();
        if (user == null) {
            return true;
        }

        boolean sense = user.getContactSensitive() == 1
                || user.getLoginSensitive() == 1
                || user.getNameSensitive() == 1;
        if (sense) {
            UserSessionHelper.saveUser(owner.getActivity(), m.getData());
            showChangeSensitiveDialog(user);
            owner.dismissLoading();
            return false;
        } else {
            return true;
        }
    }

    /**
     * If the dialog cannot be shown, the exception is only printed. filterSensitiveWords still
     * returns false afterwards, so the result is not passed on.
     */
    protected void showChangeSensitiveDialog(User user) {
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        try {
            SimpleDialogHelper.showDialogSafely(owner.getOwnerFragmentManager(), SensetiveModifyFragment.class, senseListener, args);
        } catch (EpassportException e) {
            e.printStackTrace();
        }
    }

}
