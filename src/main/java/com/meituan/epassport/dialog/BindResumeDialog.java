/*
 * Two-button confirm-or-cancel dialog built on SimpleDialogFragment, with its body text taken from
 * the "content" argument. The buttons are wired only when the dialog is shown: clicks on the right
 * button feed confirmSubject, which callers read through confirmClicks, and the left button
 * dismisses the dialog. A confirm click does not dismiss the dialog here, so the subscriber
 * decides what happens next.
 */
package com.meituan.epassport.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.R;
import com.meituan.epassport.injector.InjectManager;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class BindResumeDialog extends SimpleDialogFragment implements DialogInterface.OnShowListener {
    private final PublishSubject<Void> confirmSubject = PublishSubject.create();

    public Observable<Void> confirmClicks() {
        // take(1) gives each subscriber at most the first confirm click after it subscribes, then
        // completes.
        return confirmSubject.take(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectManager.getInstance(getActivity()).inject(this);

        Builder builder = new Builder()
                .setTitle(getString(R.string.biz_bind_phone_alert_dialog_title))
                .setContent(getArguments().getString("content"))
                .setLeftText(getString(R.string.biz_dialog_cancel))
                .setRightText(getString(R.string.biz_bind_phone_alert_dialog_bind));

        setBuilder(builder);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here because getDialog exists by this point, and the buttons are wired only once the
        // dialog is showing.
        getDialog().setOnShowListener(this);

    }

    @Override
    public void onShow(DialogInterface dialog) {
        // 绑定按钮
        RxView.clicks(getRightButton()).share().subscribe(confirmSubject);

        // 取消按钮
        RxView.clicks(getLeftButton()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dismissAllowingStateLoss();
            }
        });
    }
}
