/*
 * Screen for changing the login account. It shows the current login, enables the complete button
 * once the new-account field is non-empty, and on click hands the typed text to the presenter. The
 * presenter answers through changeSuccess, which stores the new login and closes the screen, or
 * through changeFailed, which shows a toast built from the server response. The presenter is built
 * and injected in onCreate before the views are wired, and onPause clears its pending requests.
 */
package com.meituan.epassport.modules.reset.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.ResetResult;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.AccountPrefs;
import com.meituan.epassport.utils.ClearIconBinder;
import com.meituan.epassport.utils.ToastUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChangeAccountActivity extends BaseActivity implements ChangeAccountContract.View {
    private EditText mNewAccount;
    private Button mCompleteButton;
    private ImageView mClear;

    private ChangeAccountContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_activity_change_account, true);
        setToolbarTitle(R.string.change_account);
        setBackButtonImage(ThemeHolder.theme.getBackIcon());

        // Must run before handleInteraction, because the click handler wired there calls
        // mPresenter.
        mPresenter = createPresenter();

        findViews();
        handleInteraction();
    }

    /**
     * Also assigns mPresenter itself, so the field is set before onCreate stores the returned
     * value. Injection fills in the presenter's API client, which changeAccount needs.
     */
    protected ChangeAccountContract.Presenter createPresenter() {
        mPresenter = new ChangeAccountPresenter(this,
                ApiClientProvider.getSchedulerProvider());

        InjectManager.getInstance(this).inject(mPresenter);
        return mPresenter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter clears its subscriptions here, so a request still running when the screen
        // pauses is dropped and its result never reaches this view.
        mPresenter.detach();
    }

    private void findViews() {
        TextView originAccount = (TextView) findViewById(R.id.origin_account);
        mNewAccount = (EditText) findViewById(R.id.user_account);
        mClear = (ImageView) findViewById(R.id.username_clear);
        mCompleteButton = (Button) findViewById(R.id.complete_button);
        mCompleteButton.setBackgroundResource(ThemeHolder.theme.getCompleteButtonBackground());

        // The label shows the login the SDK currently holds, not the text being typed.
        String origin = String.format("原账号: %s", EPassportSDK.getInstance().getLogin(this));

        originAccount.setText(origin);
    }

    private void handleInteraction() {
        Observable<CharSequence> account = RxTextView.textChanges(mNewAccount);
        Observable<Boolean> accountFocus = RxView.focusChanges(mNewAccount);
        // The text and focus streams drive the clear icon; the second call binds the same icon to
        // the field itself.
        ClearIconBinder.bind(mClear, account, accountFocus);
        ClearIconBinder.bind(mClear, mNewAccount);

        // textChanges emits the current text as soon as it is subscribed, so the button starts
        // disabled while the field is empty; "" maps to false and "a" maps to true.
        account.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence s) {
                return !TextUtils.isEmpty(s);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                mCompleteButton.setEnabled(enabled);
            }
        });

        RxView.clicks(mCompleteButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The text is sent as typed, with no trimming, and the presenter puts it under the
                // newlogin key unchanged.
                mPresenter.changeAccount(mNewAccount.getText().toString());
            }
        });
    }

    @Override
    public void changeSuccess() {
        // Saves the field's text at the moment of success as the stored login, then closes the
        // screen.
        AccountPrefs.saveLogin(this, mNewAccount.getText().toString());
        ToastUtils.show(this, getString(R.string.account_changed));

        finish();
    }

    @Override
    public void changeFailed(BizApiResponse<ResetResult> resetResult) {
        // The local failure text is passed to getErrorMsg, and the toast shows whatever that call
        // returns.
        ToastUtils.show(this, resetResult.getErrorMsg(getString(R.string.change_account_failed)));
    }
}
