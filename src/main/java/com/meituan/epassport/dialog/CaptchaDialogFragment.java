/*
 * Dialog that shows a captcha image fetched from the server, lets the user type the answer and
 * publishes it through getResult. onCreateDialog reads the token and event id from the arguments,
 * starts the first image load and builds an AlertDialog whose buttons have no handlers. onShow
 * then takes over the positive button. A non-empty answer goes into resultSubject, which both
 * dismisses the dialog and reaches the caller, while cancelling sends an empty string.
 */
package com.meituan.epassport.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.R;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.network.ApiSubscriber;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.utils.ToastUtils;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

@Deprecated
public class CaptchaDialogFragment extends BaseDialogFragment implements DialogInterface.OnShowListener {

    /**
     * Filled by InjectManager in onCreate, which the fragment lifecycle runs before
     * onCreateDialog, so it is set before any loadCaptcha call.
     */
    EpassportApi restApi;

    private ImageView captchaImage;

    private View loadingView;

    private TextView errorView;

    private EditText captchaInput;

    /**
     * Carries the typed answer, or "" on cancel; both the dialog's own dismiss subscriber and
     * getResult read it.
     */
    private final PublishSubject<String> resultSubject = PublishSubject.create();

    /**
     * messageId is a string resource shown as the dialog message; captchaToken and eventId go to
     * fetchCaptcha, and with an empty token no image is loaded.
     */
    public static CaptchaDialogFragment newInstance(int messageId, int eventId, String captchaToken) {

        CaptchaDialogFragment fragment = new CaptchaDialogFragment();
        Bundle args = new Bundle();
        args.putInt("message", messageId);
        args.putInt("verify_event", eventId);
        args.putString("captcha_token", captchaToken);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 1. 点击确定，发送输入的验证码；
     * 2. 取消时发送空字符串
     */
    public Observable<String> getResult() {
        return resultSubject.take(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectManager.getInstance(getActivity()).inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.biz_dialog_entry_image_content);
        String captchToken = null;
        // Declared final and assigned on both branches so that the click handlers below can
        // capture it; with no arguments it is 0 and the token stays null.
        final int eventId;
        if (getArguments() != null) {
            builder.setMessage(getArguments().getInt("message"));
            captchToken = getArguments().getString("captcha_token");
            eventId = getArguments().getInt("verify_event");
        } else {
            eventId = 0;
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View content = inflater.inflate(R.layout.biz_dialog_captcha, null);

        // The listeners are null because onShow replaces the positive button's click handling, so
        // that button no longer dismisses the dialog by itself.
        builder.setView(content)
                .setPositiveButton(R.string.biz_dialog_confirm, null)
                .setNegativeButton(R.string.biz_dialog_cancel, null);

        captchaImage = (ImageView) content.findViewById(R.id.captcha_image);
        loadingView = content.findViewById(R.id.biz_captcha_loading_progress);
        errorView = (TextView) content.findViewById(R.id.captcha_error);
        captchaInput = (EditText)content.findViewById(R.id.captcha);

        if (!TextUtils.isEmpty(captchToken)) {
            final String token = captchToken;
            // Tapping the image, or the error text after a failure, fetches a fresh image with the
            // same token and event id.
            RxView.clicks(captchaImage).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    loadCaptcha(token, eventId);
                }
            });
            RxView.clicks(errorView).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    loadCaptcha(token, eventId);
                }
            });
            loadCaptcha(captchToken, eventId);
        }

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(this);

        // Only a non-empty result dismisses the dialog; the "" sent on cancel reaches getResult
        // subscribers but is dropped here.
        resultSubject.filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return !TextUtils.isEmpty(s);
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                dismiss();
            }
        });
        return dialog;
    }

    private void loadCaptcha(final String captchaToken, final int eventId) {
        // The fetch runs on the io scheduler and the views are updated on the main thread: onStart
        // shows the spinner, success shows the decoded image and failure shows the tappable error
        // text.
        restApi.fetchCaptcha(captchaToken, eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ResponseBody>(getActivity()) {
                    @Override
                    protected void onSuccess(ResponseBody responseBody) {
                        loadingView.setVisibility(View.GONE);
                        captchaImage.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                        // decodeStream returns null for data it cannot decode, which leaves the
                        // image view empty.
                        Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
                        captchaImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingView.setVisibility(View.VISIBLE);
                        captchaImage.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onFailure(BizApiException e) {
                        loadingView.setVisibility(View.GONE);
                        captchaImage.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog == null) {
            return;
        }

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // share makes both chains below use one click listener on the button; RxView sets a single
        // listener per view, so two separate subscriptions would not both get the clicks.
        final Observable<Void> clicks = RxView.clicks(positiveButton).share();

        // 判断是否为空
        clicks.filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return TextUtils.isEmpty(captchaInput.getText());
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ToastUtils.show(getActivity(), getActivity().getString(R.string.biz_dialog_captcha_is_null));
            }
        });

        // 发送结果
        clicks.map(new Func1<Void, String>() {
            @Override
            public String call(Void aVoid) {
                return captchaInput.getText().toString();
            }
        }).filter(new Func1<String, Boolean>() {
            // Empty input, already answered by the toast above, sends nothing; any other text goes
            // to resultSubject and so dismisses the dialog.
            @Override
            public Boolean call(String s) {
                return !TextUtils.isEmpty(s);
            }
        }).subscribe(resultSubject);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Gives a getResult subscriber a value even when no answer was entered.
        resultSubject.onNext("");
    }
}
