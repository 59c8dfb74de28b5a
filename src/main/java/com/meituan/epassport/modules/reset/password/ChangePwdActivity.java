/*
 * Screen for changing the password. It has fields for the old and new password, each with a
 * show/hide toggle and a clear icon, plus a complete button that is enabled once both fields are
 * non-empty. A click passes both texts to the presenter, which answers with changeSuccess or
 * changeFailed. When opened from the weak-password flow, the screen shows a hint, makes the
 * toolbar's left button log out and close, and reports RESULT_OK on success. Views must be found
 * before handleInteraction subscribes to them.
 */
package com.meituan.epassport.modules.reset.password;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.extra.AlphanumericFilters;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.ResetResult;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.ClearIconBinder;
import com.meituan.epassport.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;

public class ChangePwdActivity extends BaseActivity implements ChangePwdContract.View {
    private EditText mOriginPwd;
    private EditText mNewPwd;
    private ToggleButton mOriginEye;
    private ToggleButton mNewEye;
    private ImageView mOriginClear;
    private ImageView mNewClear;
    private Button mCompleteButton;

    /**
     * Read once in onCreate from the from_weak_pw intent extra, before findViews uses it; it is
     * false when the extra is missing.
     */
    private boolean isFromWeakPassword = false;

    /**
     * Declared as the concrete presenter type, which is what exposes changePassword.
     */
    private ChangePwdPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_activity_change_pwd, true);
        setToolbarTitle(R.string.change_pwd);
        setBackButtonImage(ThemeHolder.theme.getBackIcon());

        // Must come before findViews, which uses this flag to decide whether to show the hint and
        // replace the left-click handler.
        isFromWeakPassword = getIntent().getBooleanExtra("from_weak_pw", false);
        mPresenter = createPresenter();

        findViews();
        handleInteraction();
    }

    protected ChangePwdPresenter createPresenter() {
        ChangePwdPresenter presenter = new ChangePwdPresenter(this,
                ApiClientProvider.getSchedulerProvider());

        // Injection sets the presenter's API client, which must be in place before the first
        // changePassword call.
        InjectManager.getInstance(this).inject(presenter);
        return presenter;
    }

    private void findViews() {
        mOriginPwd = (EditText) findViewById(R.id.origin_pwd);
        mNewPwd = (EditText) findViewById(R.id.new_pwd);
        mOriginEye = (ToggleButton) findViewById(R.id.origin_pwd_eye);
        mNewEye = (ToggleButton) findViewById(R.id.new_pwd_eye);
        mOriginClear = (ImageView) findViewById(R.id.origin_pwd_clear);
        mNewClear = (ImageView) findViewById(R.id.new_pwd_clear);

        mCompleteButton = (Button) findViewById(R.id.complete_button);
        mCompleteButton.setBackgroundResource(ThemeHolder.theme.getCompleteButtonBackground());

        // Both toggles start checked to match the visible-password input types set just below, so
        // both passwords are shown at first.
        mOriginEye.setChecked(true);
        mNewEye.setChecked(true);

        mOriginPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_NUMBER_VARIATION_NORMAL | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mNewPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_NUMBER_VARIATION_NORMAL | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        // In the weak-password flow, the left button logs the user out instead of only going back.
        if (isFromWeakPassword) {
            findViewById(R.id.weak_pw_hint).setVisibility(View.VISIBLE);
            setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish is called right after logout starts, without waiting for the
                    // callback; only a successful logout shows a toast.
                    EPassportSDK.getInstance().logout(ChangePwdActivity.this, new EPassportSDK.ILogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            ToastUtils.show(ChangePwdActivity.this, "该账号已强制登出");
                        }

                        @Override
                        public void onLogoutFailure(String errorMsg) {

                        }
                    });
                    finish();
                }
            });
        }

        // For any part type other than 0, the new-password field gets the alphanumeric filters
        // with the argument 16; the old-password field never does.
        if (AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0) {
            AlphanumericFilters.applyInputFilters(mNewPwd, 16);
        }

    }

    private void handleInteraction() {
        Observable<CharSequence> originPwd = RxTextView.textChanges(mOriginPwd);
        Observable<CharSequence> newPwd = RxTextView.textChanges(mNewPwd);

        Observable<Boolean> originFocus = RxView.focusChanges(mOriginPwd);
        Observable<Boolean> newFocus = RxView.focusChanges(mNewPwd);

        // Each field's text and focus streams drive its own clear icon; the second pair of calls
        // binds each icon to its field.
        ClearIconBinder.bind(mOriginClear, originPwd, originFocus);
        ClearIconBinder.bind(mNewClear, newPwd, newFocus);

        ClearIconBinder.bind(mOriginClear, mOriginPwd);
        ClearIconBinder.bind(mNewClear, mNewPwd);

        // A ToggleButton toggles before its click listener runs, so isChecked gives the new state:
        // checked shows the password, unchecked hides it.
        RxView.clicks(mOriginEye).map(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void v) {
                return mOriginEye.isChecked();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean visible) {
                setOriginInputType(visible);
            }

            public void setOriginInputType(Boolean visible) {
                if (visible) {
                    mOriginPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_NUMBER_VARIATION_NORMAL | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mOriginPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_NUMBER_VARIATION_NORMAL | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                }

                // Puts the cursor back at the end of the text after the input type changes; an
                // empty field is skipped.
                Editable edt = mOriginPwd.getText();
                if (!TextUtils.isEmpty(edt)) {
                    Selection.setSelection(edt, edt.length());
                }
            }
        });

        // Works the same way as the old-password toggle, for the new-password field.
        RxView.clicks(mNewEye).map(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void v) {
                return mNewEye.isChecked();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean visible) {
                setNewInputType(visible);
            }

            public void setNewInputType(Boolean visible) {
                if (visible) {
                    mNewPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_NUMBER_VARIATION_NORMAL | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mNewPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_NUMBER_VARIATION_NORMAL | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                }

                Editable edt = mNewPwd.getText();

                if (!TextUtils.isEmpty(edt)) {
                    Selection.setSelection(edt, edt.length());
                }
            }
        });

        // textChanges emits each field's current text as soon as it is subscribed, so
        // combineLatest has a value from both fields right away.
        List<Observable<Boolean>> inputs = new ArrayList<>();
        inputs.add(originPwd.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence s) {
                return !TextUtils.isEmpty(s);
            }
        }));
        inputs.add(newPwd.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence s) {
                return !TextUtils.isEmpty(s);
            }
        }));

        // The complete button is enabled only when every input is non-empty
        Observable.combineLatest(inputs, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... args) {
                // For example, old "abc" and new "" map to [true, false], so the loop returns
                // false at the second entry; [true, true] falls through and returns true.
                for (Object arg : args) {
                    if (!(Boolean) arg) {
                        return false;
                    }
                }

                return true;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                mCompleteButton.setEnabled(enabled);
            }
        });

        RxView.clicks(mCompleteButton)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        // Both texts are sent as typed, and the presenter puts them into the
                        // request unchanged.
                        mPresenter.changePassword(mOriginPwd.getText().toString(), mNewPwd.getText().toString());
                    }
                });

    }

    @Override
    public void changeSuccess() {
        ToastUtils.show(this, getString(R.string.password_changed));
        // Only the weak-password flow sets RESULT_OK; otherwise the result stays at the activity
        // default, RESULT_CANCELED.
        if (isFromWeakPassword) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void changeFailed(BizApiResponse<ResetResult> resetResult) {
        // The local failure text is passed to getErrorMsg, and the toast shows whatever that call
        // returns.
        ToastUtils.show(this, resetResult.getErrorMsg(getString(R.string.change_password_failed)));
    }
}
