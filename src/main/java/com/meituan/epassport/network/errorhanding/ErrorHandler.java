/*
 * Turns request errors into user feedback and captcha retries. showErrorWithMode maps a
 * ServerException code to a dialog or toast on a BaseView and shows a network message for other
 * errors. The two retry methods catch captcha codes and show a captcha prompt. They then rerun the
 * request through a caller-supplied function and recurse if that fails again. Any other error
 * passes on as Observable.error.
 */
package com.meituan.epassport.network.errorhanding;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.utils.LogUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class ErrorHandler {

    /**
     * Request code 0 means the 1001 branch that needs requestCode 1 never applies.
     */
    public static void showError(BaseView view, Throwable throwable) {
        showErrorWithMode(view, throwable, 0);
    }

    public static void showErrorWithMode(BaseView view, Throwable throwable, int requestCode) {
        if (throwable != null) {
            if (throwable instanceof ServerException) {
                ServerException serverException = (ServerException) throwable;
                if (serverException.code == 1006) {
                    view.showErrorDialog(serverException.getErrorMsg(), R.string.weak_pwd_call_service_to_unlock);
                } else if (serverException.code == 1007) {
                    view.showPhoneNoBindDialog();
                } else if (serverException.code == 2015) {
                    view.showErrorDialog(serverException.getErrorMsg(), R.string.account_risk_call_service_to_unlock);
                } else if (serverException.code == 1001 && requestCode == 1) {
                    view.showToast(R.string.verify_account_error_erp);
                } else {
                    view.showToast(serverException.getErrorMsg());
                }
            } else {
                // Any error that is not a ServerException, such as a timeout or a parse failure,
                // is shown as a network problem.
                view.showToast(R.string.network_unavailable_please_check);
            }
        } else {
            // A null throwable shows a message only when the view reports no connection; with a
            // connection nothing is shown.
            if (!view.isConnected()) {
                view.showToast(R.string.network_unavailable);
            }
        }
        LogUtils.e("Throwable", "Throwable", throwable);
    }

    /**
     * captchaRetry receives the entered captcha and the server's captcha token and must return the
     * repeated request.
     */
    public static <T> Observable<T> retryWithCaptcha(final BaseView view, Throwable throwable, final int requestCode, final Func2<String, String, Observable<T>> captchaRetry) {
        if (throwable instanceof ServerException) {
            final ServerException serverException = (ServerException) throwable;
            if (serverException.code == 2001 || serverException.code == 2004 || serverException.code == 2003) {
                // 2001 uses the safety-verify title; 2003 and 2004 use the captcha-error title.
                int title = serverException.code == 2001 ? R.string.biz_account_safety_verify_click : R.string.biz_passport_captcha_error;
                view.showCaptchaDialogFragment(title, requestCode, serverException.getCaptchaToken());
                // Each captcha string the view emits triggers one retry; a null or empty string
                // yields nothing for that emission.
                return view.getCaptchaObservable().flatMap(new Func1<String, Observable<? extends T>>() {
                    @Override
                    public Observable<? extends T> call(String captcha) {
                        if (captcha == null || captcha.length() == 0) {
                            return Observable.empty();
                        }
                        return captchaRetry.call(captcha, serverException.getCaptchaToken())
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                                    @Override
                                    public Observable<? extends T> call(Throwable t) {
                                        // If the retry fails again with a captcha code, for
                                        // example 2003, a new prompt opens with the new
                                        // exception's token; any other error passes on.
                                        return retryWithCaptcha(view, t, requestCode, captchaRetry);
                                    }
                                });
                    }
                });
            }
        }
        return Observable.error(throwable);
    }

    public static <T> Observable<T> retryWithCaptchaDialog(final Throwable throwable, final Context context, final int requestCode, final Func2<String, String, Observable<T>> captchaRetry) {
        // Needs a FragmentActivity context to host the dialog; otherwise, or for any other error,
        // the throwable is re-emitted unchanged.
        if (throwable instanceof ServerException && context instanceof FragmentActivity) {
            final ServerException serverException = (ServerException) throwable;
            final FragmentActivity activity = (FragmentActivity) context;
            if (serverException.code == 2001 || serverException.code == 2004 || serverException.code == 2003) {
                int title = R.string.biz_account_safety_verify_click;

                switch (serverException.code) {
                    case 2003:
                    case 2004:
                        title = R.string.biz_passport_captcha_error;
                        break;
                }
               final CaptchaDialogFragment fragment=CaptchaDialogFragment.newInstance(title,requestCode,serverException.getCaptchaToken());;
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where commit would throw.
                activity.getSupportFragmentManager().beginTransaction().add(fragment,"captcha").commitAllowingStateLoss();
                return fragment.getResult().flatMap(new Func1<String, Observable<? extends T>>() {
                    @Override
                    public Observable<? extends T> call(String captcha) {
                        if (TextUtils.isEmpty(captcha)) {
                            return Observable.empty();
                        }
                        return captchaRetry.call(captcha, serverException.getCaptchaToken())
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                                    @Override
                                    public Observable<? extends T> call(Throwable t) {
                                        // The activity is passed back in, so a further captcha
                                        // failure opens another dialog.
                                        return retryWithCaptchaDialog(t, activity, requestCode, captchaRetry);
                                    }
                                });
                    }
                });
            }
        }
        return Observable.error(throwable);
    }

}
