/*
 * Adapts a BaseView owner into the SmsView handed to VoiceSmsController. Mode, activity, loading
 * and fragment-manager calls are passed to the owner, while a send result is checked here to start
 * the countdown. cancel and release follow the owner's lifecycle; after release the owner is null,
 * so no forwarding call may be made.
 */
package com.meituan.epassport.component.voice;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.business.sms.SmsCodeController;
import com.meituan.epassport.core.business.sms.SmsView;
import com.meituan.epassport.modules.login.model.SendSmsResult;

public class VoiceSmsDelegate implements SmsView {
    protected BaseView<?> owner;
    protected SmsCodeController smsController;

    @Override
    public void onPostSuccess(SendSmsResult response) {
        handleResult(response);
    }

    public VoiceSmsDelegate(BaseView<?> owner, View rootView) {
        this.owner = owner;
        smsController = new VoiceSmsController(this, rootView);
    }

    @Override
    public int mode() {
        return owner.mode();
    }

    @Override
    public FragmentActivity getActivity() {
        return owner.getActivity();
    }

    @Override
    public void addControllerView(View controllerView) {
    }

    @Override
    public void showLoading() {
        owner.showLoading();
    }

    @Override
    public void dismissLoading() {
        owner.dismissLoading();
    }

    public void handleResult(SendSmsResult result) {
        // Only a non-null result whose getResult is 1 starts the countdown; any other code, or a
        // null result, does nothing here.
        if (result != null && result.getResult() == 1) {
            smsController.resetCountdown();
        }
    }

    @Override
    public void onPostFailure(EpassportException error) {
    }

    @Override
    public void cancel() {
        // Unsubscribes the pending request before hiding the loading indicator.
        smsController.unsubscribe();
        dismissLoading();
    }

    @Override
    public void release() {
        owner = null;
        smsController.destroy();
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return owner.getOwnerFragmentManager();
    }

}
