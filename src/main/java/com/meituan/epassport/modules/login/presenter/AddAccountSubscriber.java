/*
 * Reports the Boolean result of saving a logged-in account on the presenter's view, cast to a
 * FragmentActivity. Success shows a toast and finishes the activity, failure only shows a toast,
 * and completion and errors are ignored.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.utils.ToastUtils;

public class AddAccountSubscriber extends rx.Subscriber {
    final LoginSuccessAction parent;

    AddAccountSubscriber(LoginSuccessAction parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Object value) {
        // A null value, or one that is not a Boolean, throws here or at result.booleanValue().
        this.showAddAccountResult(((Boolean)value));
    }

    public void showAddAccountResult(Boolean result) {
        FragmentActivity activity = (FragmentActivity)this.parent.presenter.view;
        if(result.booleanValue()) {
            ToastUtils.show(activity, "添加账号成功");
            activity.finish();
        }
        else {
            ToastUtils.show(activity, "添加账号失败");
        }
    }
}
