/*
 * Presents an image captcha in an AlertDialog and hands the typed answer to a callback. It
 * downloads the image for the token and verify type taken from its arguments, and tapping the
 * image or the error text reloads it. newInstance supplies the arguments, onCreate injects the API
 * service, onCreateDialog wires the views and the verify subject, and onShow wires the confirm
 * button. A confirm click with empty input shows a toast. A non-empty answer goes into
 * verifySubject, whose subscriber calls the callback and dismisses the dialog.
 */
package com.meituan.epassport.core.error;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class PicCaptchaDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
    /**
     * Package-private so the members injector can set it during onCreate; loadCaptcha uses it, so
     * no load may start before injection.
     */
    EpassportApi apiService;
    /**
     * Links the confirm clicks wired in onShow to the subscriber set up in onCreateDialog, which
     * calls the callback and dismisses.
     */
    private final PublishSubject<String> verifySubject = PublishSubject.create();
    /**
     * Receives the entered captcha text; it is cleared in onDestroy, so no answer reaches the
     * caller after destruction.
     */
    private Func1<String, Void> callback;

    private ImageView captchaImage;
    private View loadingView;
    private TextView errorView;
    private EditText captchaInput;


    /**
     * msg is a string resource id used as the dialog message; verifyType and captchaToken are
     * passed unchanged to the captcha fetch.
     */
    public static PicCaptchaDialogFragment newInstance(int msg, int verifyType, String captchaToken) {
        PicCaptchaDialogFragment fragment = new PicCaptchaDialogFragment();
        Bundle args = new Bundle();
        args.putInt("message", msg);
        args.putInt("verify_event", verifyType);
        args.putString("captcha_token", captchaToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectManager.getInstance(getActivity()).inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.biz_dialog_entry_image_content);

        // Defaults apply when no arguments were set; a null token skips image loading and the
        // reload taps entirely.
        String captchaToken = null;
        int verifyType = 0;

        if (getArguments() != null) {
            int msg = getArguments().getInt("message");
            builder.setMessage(msg);

            captchaToken = getArguments().getString("captcha_token");
            verifyType = getArguments().getInt("verify_event");
        }

        LayoutInflater factory = getActivity().getLayoutInflater();
        View captchaView = factory.inflate(R.layout.biz_dialog_captcha, null);

        // The buttons get null listeners here; onShow takes over the positive button, and the
        // negative button keeps the dialog's default dismissal.
        builder.setView(captchaView)
                .setPositiveButton(R.string.biz_dialog_confirm, null)
                .setNegativeButton(R.string.biz_dialog_cancel, null);
        captchaImage = (ImageView) captchaView.findViewById(R.id.captcha_image);
        loadingView = captchaView.findViewById(R.id.biz_captcha_loading_progress);
        errorView = (TextView) captchaView.findViewById(R.id.captcha_error);
        captchaInput = (EditText) captchaView.findViewById(R.id.captcha);

        // The image and the error text become reload triggers only when a token exists; both reuse
        // the same token and type, so each tap fetches a fresh image.
        if (!TextUtils.isEmpty(captchaToken)) {
            final int finalVerifyType = verifyType;
            final String finalCaptchaToken = captchaToken;
            RxView.clicks(captchaImage).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    loadCaptcha(finalCaptchaToken, finalVerifyType);
                }
            });
            RxView.clicks(errorView).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    loadCaptcha(finalCaptchaToken, finalVerifyType);
                }
            });
            // The first fetch starts while the dialog is still being built; its view updates
            // arrive on the main thread.
            loadCaptcha(captchaToken, verifyType);
        }

        final AlertDialog dialog = builder.create();
        // Button wiring is deferred to onShow because getButton returns the buttons only once the
        // dialog has been shown.
        dialog.setOnShowListener(this);

        // Drops empty strings, calls the callback if one is set, and then dismisses, even when no
        // callback was given.
        verifySubject.filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return !TextUtils.isEmpty(s);
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (callback != null) {
                    callback.call(s);
                }

                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callback = null;
    }

    /**
     * Fetches on the io scheduler and updates the views on the main thread. onStart shows the
     * spinner and hides the image and the error. Success decodes the body into a bitmap, and
     * failure shows the error text, which also serves as a retry target.
     */
    private void loadCaptcha(String captchaToken, int verifyType) {
        apiService.fetchCaptcha(captchaToken, verifyType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(getActivity()) {
                    @Override
                    protected void onSuccess(Object o) {
                        showCaptcha((ResponseBody) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingView.setVisibility(View.VISIBLE);
                        captchaImage.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                    }

                    protected void showCaptcha(ResponseBody response) {
                        loadingView.setVisibility(View.GONE);
                        captchaImage.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);

                        // Decodes the whole response stream; if the bytes are not an image,
                        // decodeStream returns null and the image view ends up empty.
                        Bitmap bitmap = BitmapFactory.decodeStream(response.byteStream());
                        captchaImage.setImageBitmap(bitmap);
                    }

                    @Override
                    protected void onFailure(BizApiException e) {
                        loadingView.setVisibility(View.GONE);
                        captchaImage.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onShow(DialogInterface d) {
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null) {
            return;
        }

        // RxView.clicks replaces the button's click listener, so confirming no longer dismisses
        // the dialog on its own. share makes the two subscriptions below use that one listener.
        Observable<Void> positionButtonClickObservable = RxView.clicks(dialog.getButton(DialogInterface.BUTTON_POSITIVE)).share();
        // Empty input shows a toast and leaves the dialog open.
        positionButtonClickObservable.filter(new Func1<Void, Boolean>() {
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

        // Non-empty text is forwarded to verifySubject; this filter is the opposite of the toast
        // filter, so each click takes exactly one of the two paths.
        positionButtonClickObservable.map(new Func1<Void, String>() {
            @Override
            public String call(Void aVoid) {
                return captchaInput.getText().toString();
            }
        }).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return !TextUtils.isEmpty(s);
            }
        }).subscribe((Observer<String>) verifySubject);
    }

    /**
     * Returns this so it can be chained after newInstance. The callback is read only when an
     * answer arrives, and its Void result is ignored.
     */
    public PicCaptchaDialogFragment setCallback(Func1<String, Void> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
