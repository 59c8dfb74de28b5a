/*
 * Base class of no-op hooks for login-page events, so subclasses override only what they need, and
 * DefaultPluginCallbacks keeps every default. registerEditTexts and setupLoginButton forward to
 * onInputsChanged and onButtonReady, so an override of those hooks receives the page's views.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;

public abstract class PluginCallbacks {

    public void onPageStart(FragmentActivity activity){

    }

    public void onInputChanged(FragmentActivity activity, EditText view) {

    }

    public void onInputsChanged(FragmentActivity activity, EditText... view) {

    }

    public void onButtonReady(Button button) {

    }


    /**
     * Default false: nothing is intercepted unless a subclass returns true.
     */
    public boolean shouldIntercept() {
        return false;
    }

    public void onPageStop(FragmentActivity activity) {

    }

    public void onPageResume(FragmentActivity activity) {

    }

    public void onPageDestroy(FragmentActivity activity) {

    }

    public void onPageCreate(FragmentActivity activity) {

    }

    public void onForgetAccount(FragmentActivity activity) {
    }

    public void onForgetPassword(FragmentActivity activity) {
    }

    public void onForgetAccountAndPassword(FragmentActivity activity) {
    }

    public void onForgetTenantClick(FragmentActivity activity) {
    }

    /**
     * The varargs array passes straight through, so a call with no fields arrives as an empty
     * array.
     */
    public void registerEditTexts(FragmentActivity activity, EditText... editTexts) {
        onInputsChanged(activity, editTexts);
    }

    public void onEditTextClick(FragmentActivity activity, EditText view) {
    }

    public void onPasswordToggle(FragmentActivity activity) {
    }

    public void setupLoginButton(Button button) {
        onButtonReady(button);
    }

    public void showHelp(FragmentActivity activity) {
    }

    /**
     * Default false: the password starts hidden unless a subclass returns true.
     */
    public boolean isPasswordVisibleByDefault() {
        return false;
    }
}
