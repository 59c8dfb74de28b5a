/*
 * Serves as the SmsView for a CountrySmsController. Activity, loading, fragment manager and mode
 * calls pass through to the outer BaseView, and the controller's countdown starts when a send
 * succeeds. The controller is created in the constructor, and its constructor finds widgets and
 * builds the presenter at once.
 */
package com.meituan.epassport.core.business.sms;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.modules.login.model.SendSmsResult;

public class CountrySmsDelegate implements SmsView {

    private BaseView<?> view;
    private SmsCodeController controller;

    @Override
    public void onPostSuccess(SendSmsResult result) {
        handleSmsResult(result);
    }

    @Override
    public void onPostFailure(EpassportException e) {

    }

    public CountrySmsDelegate(BaseView view, ViewGroup rootView) {
        this.view = view;
        // The controller gets this delegate, not the outer view, so send results arrive at
        // onPostSuccess here. view must be set before this line, because building the controller
        // calls getActivity on this delegate.
        controller = new CountrySmsController(this, rootView);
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
        // Only a result code of 1 restarts the countdown. A null result or any other code leaves
        // the button as it is.
        if (smsResult != null && smsResult.getResult() == 1) {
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
        // Stops the pending request first, then hides the loading indicator it may have shown.
        controller.unsubscribe();
        dismissLoading();
    }

    @Override
    public void release() {
        // Drops the outer view and lets the controller destroy its presenter. The pass-through
        // methods must not be called after this.
        view = null;
        controller.destroy();
    }

    @Override
    public void addControllerView(View view) {

    }
}
