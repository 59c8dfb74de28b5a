/*
 * Serves as the SmsView for a TickerSmsController. Activity, loading, fragment manager and mode
 * calls pass through to the outer BaseView, and the ticker's countdown starts when a send
 * succeeds. The controller is created in the constructor, and its constructor finds widgets and
 * builds the presenter at once.
 */
package com.meituan.epassport.core.business.sms;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.modules.login.model.SendSmsResult;

/**
 *  验证码逻辑的代理
 */

public class TickerSmsDelegate implements SmsView {

    protected BaseView<?> view;
    protected SmsCodeController controller;

    @Override
    public void onPostSuccess(SendSmsResult t) {
        handleSmsResult(t);
    }

    @Override
    public void onPostFailure(EpassportException e) {

    }

    public TickerSmsDelegate(BaseView<?> view, View rootView) {
        this.view = view;
        // view must be assigned first, because building the controller calls getActivity on this
        // delegate. The controller reports send results here rather than to the outer view.
        controller = TickerSmsController.create(this, rootView);
    }

    @Override
    public FragmentActivity getActivity() {
        return view.getActivity();
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void dismissLoading() {
        view.dismissLoading();
    }

    public void handleSmsResult(SendSmsResult smsResult) {
        // Only a non-null result with code 1 starts the countdown; any other outcome leaves the
        // ticker unchanged.
        if (smsResult != null && smsResult.getResult() == 1){
            controller.resetCountdown();
        }
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return view.getOwnerFragmentManager();
    }

    @Override
    public int mode() {
        return view.mode();
    }

    @Override
    public void cancel() {
        // Stops the pending request first, then hides any loading indicator it showed.
        controller.unsubscribe();
        dismissLoading();
    }

    @Override
    public void release() {
        // Clears the outer view and destroys the controller's presenter. The pass-through methods
        // must not be called afterwards.
        view = null;
        controller.destroy();
    }

    @Override
    public void addControllerView(View view) {

    }
}
