/*
 * Serves as the SmsView for a PhoneSmsController. Activity, loading, fragment manager and mode
 * calls pass through to the outer BaseView, and the controller's countdown restarts when a send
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
 * sms逻辑的代理
 */

public class PhoneSmsDelegate implements SmsView {


    /**
     * The outer screen that pass-through calls reach. It is null after release.
     */
    protected BaseView<?> view;
    /**
     * Owns the presenter that does the actual sending.
     */
    protected SmsCodeController controller;

    @Override
    public void onPostSuccess(SendSmsResult t) {
        handleSmsResult(t);
    }

    @Override
    public void onPostFailure(EpassportException e) {

    }

    public PhoneSmsDelegate(BaseView<?> view, View rootView) {
        this.view = view;
        // view must be assigned before this line, because building the controller calls
        // getActivity on this delegate. Send results come back to onPostSuccess here.
        controller = new PhoneSmsController(this, rootView);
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
        // Only a non-null result with code 1 restarts the countdown; any other outcome leaves the
        // button unchanged.
        if (smsResult != null){
            if (smsResult.getResult() == 1){
                controller.resetCountdown();
            }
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
