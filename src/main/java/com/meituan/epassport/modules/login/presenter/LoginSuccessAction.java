/*
 * Handles a successful login response for LoginPresenter according to the view's behavior value.
 * Behavior 0 passes the User to the view, and 1 hands it to the plugin account-verify callback.
 * Behavior 2 builds an Observable from LoginResultAction, so the User is saved through
 * AccountDataSource and the Boolean result reaches AddAccountSubscriber. Other values only hide
 * the progress indicator.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.epassport.plugins.datasource.AccountDataSource;

public class LoginSuccessAction implements rx.functions.Action1<BizApiResponse<User>> {
    final LoginPresenter presenter;

    LoginSuccessAction(LoginPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void call(BizApiResponse<User> response) {
        this.handleLoginResponse(response);
    }

    public void handleLoginResponse(BizApiResponse<User> response) {
        presenter.view.showProgress(false);
        // Cases 1 and 2 require the view to be a FragmentActivity; case 2 reaches it later through
        // AddAccountSubscriber's parent.presenter.view.
        switch(presenter.view.getBehavior()) {
            case 0: {
                presenter.view.loginSuccess(response.getData());
                break;
            }
            case 1: {
                FragmentActivity activity = (FragmentActivity)presenter.view;
                PluginRegistry.getInstance().getAccountVerifyCallback().onAccountVerifySuccess(activity, response.getData());
                break;
            }
            case 2: {
                // Adding the account runs on Schedulers.io() and its result is delivered on the
                // Android main thread. That way AddAccountSubscriber can touch the activity.
                rx.Observable.create(LoginResultAction.create(response)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new AddAccountSubscriber(this));
                break;
            }
        }
    }

    // 添加账号，并把是否成功交给订阅者
    static void emitLoginResult(BizApiResponse response, rx.Subscriber subscriber) {
        // saveUser's return value is emitted as it is, and AddAccountSubscriber casts it to
        // Boolean.
        subscriber.onNext(AccountDataSource.getInstance().saveUser((User) response.getData()));
    }
}
