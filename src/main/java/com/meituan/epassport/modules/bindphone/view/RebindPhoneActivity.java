/*
 * Runs a two-step screen for rebinding a phone number. The first page checks the currently bound
 * number by SMS code, and the second takes a new number, a country code and its SMS code.
 * RxBinding text and click streams turn field changes into button enable states and presenter
 * requests. The presenter answers through the ChangePhoneContract.View methods below, which run
 * countdowns, show dialogs and advance the page. pagerPosition is the shared state that decides
 * which verification the commit button sends; it moves only from 0 to 1, when the old-number SMS
 * check succeeds.
 */
package com.meituan.epassport.modules.bindphone.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.CountryCodeHelper;
import com.meituan.epassport.dialog.BindResumeDialog;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.bindphone.ChangePhoneContract;
import com.meituan.epassport.modules.bindphone.presenter.RebindPhonePresenter;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.ClearIconBinder;
import com.meituan.epassport.utils.DeviceUtils;
import com.meituan.epassport.utils.LogUtils;
import com.meituan.epassport.utils.PhoneValidator;
import com.meituan.epassport.utils.SmsCountDownTimer;
import com.meituan.epassport.utils.ToastUtils;
import com.meituan.epassport.widgets.StepView;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;

import java.util.Arrays;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class RebindPhoneActivity extends BaseActivity implements ChangePhoneContract.View {
    /**
     * Stays null until showBindDialogFragment first runs, and each later call replaces it;
     * publishBindObservable reads it.
     */
    protected BindResumeDialog mBindResumeDialog;
    /**
     * 0 means the old-phone page and 1 the new-phone page; showNextPager keeps it from going past
     * 1.
     */
    private int pagerPosition = 0;
    private StepView mStepView;
    private ViewFlipper mMFlipper;
    private EditText mOldPhoneEdit;
    private EditText mOldMsgEdit;
    private Button mOldCaptchaBtn;
    private ImageView mOldClearOne;
    private ImageView mOldClearTwo;
    private TextView mHeadCode;
    private ImageView mCodeArrow;
    private EditText mNewPhoneEdit;
    private EditText mNewMsgEdit;
    private Button mNewCaptchaBtn;
    private ImageView mNewClearOne;
    private ImageView mNewClearTwo;
    private Button mCommitBtn;
    private ChangePhoneContract.Presenter mPresenter;
    /**
     * Country code and number of the currently bound phone, taken from the launching Intent; the
     * old-phone requests use these rather than the edit text.
     */
    private int mInterCode;
    private String mPhoneNum;
    private ListPopupWindow mCountryListPopup;
    private PopupListAdapter mCountryListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the views must be found before initViews anchors the popup to
        // mHeadCode, and the presenter must exist before subscribeEvent wires clicks that call it.
        initContentView(R.layout.biz_rebind_activity, true);
        showBackButton();
        setBackButtonImage(ThemeHolder.theme.getBackIcon());
        setToolbarTitle(R.string.biz_rebind_phone);

        mPresenter = createPresenter();
        findViews();
        initViews();
        subscribeEvent();

        // Puts the step header on page 0, sets the commit label to the next-step text and leaves
        // the button disabled until the text streams enable it.
        stepPosition(pagerPosition);
        setBackPressedCallback(AccountGlobal.INSTANCE.getBackPressedCallback());
    }

    /**
     * Builds a RebindPhonePresenter on the shared scheduler provider and lets InjectManager fill
     * its dependencies before it is used; it is protected, so a subclass can supply another
     * presenter.
     */
    protected ChangePhoneContract.Presenter createPresenter() {
        RebindPhonePresenter presenter = new RebindPhonePresenter(this, ApiClientProvider.getSchedulerProvider());
        InjectManager.getInstance(this).inject(presenter);
        return presenter;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the presenter's work whenever the screen leaves the foreground; the RxBinding
        // subscriptions made in subscribeEvent are separate from this.
        mPresenter.unsubscribe();
    }


    private void findViews() {
        mStepView = (StepView) findViewById(R.id.step_header);
        mMFlipper = (ViewFlipper) findViewById(R.id.mFlipper);

        mOldPhoneEdit = (EditText) findViewById(R.id.old_phone_edit);
        mOldMsgEdit = (EditText) findViewById(R.id.old_msg_edit);
        mOldCaptchaBtn = (Button) findViewById(R.id.old_captcha_btn);

        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 86 when the Intent carries no country code extra.
            mInterCode = intent.getIntExtra(CountryCodeHelper.interCodeKey, 86);
            mPhoneNum = intent.getStringExtra(CountryCodeHelper.phoneNumKey);
            // The field shows the number as "+code number", for example "+86 13812345678", so
            // later checks strip everything up to the first space.
            mOldPhoneEdit.setText("+" + mInterCode + " " + mPhoneNum);
        }

        mOldClearOne = (ImageView) findViewById(R.id.old_clear_one);
        mOldClearTwo = (ImageView) findViewById(R.id.old_clear_two);

        View layoutCode = findViewById(R.id.inter_code_layout);
        // Hides the country code picker when the theme turns it off, but mHeadCode's text is still
        // parsed for the area code on page 2.
        layoutCode.setVisibility(ThemeHolder.theme.isInterCodeEnabled() ? View.VISIBLE : View.GONE);
        mCodeArrow = (ImageView) findViewById(R.id.code_arrow);
        mHeadCode = (TextView) findViewById(R.id.head_code);

        mNewPhoneEdit = (EditText) findViewById(R.id.new_phone_edit);
        mNewMsgEdit = (EditText) findViewById(R.id.new_msg_edit);
        mNewCaptchaBtn = (Button) findViewById(R.id.new_captcha_btn);
        mNewClearOne = (ImageView) findViewById(R.id.new_clear_one);
        mNewClearTwo = (ImageView) findViewById(R.id.new_clear_two);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        mCommitBtn.setBackgroundResource(ThemeHolder.theme.getButtonBackground());
    }

    private void initViews() {
        initPopupWindow();

        mStepView.setAdapter(new StepView.StepAdapter() {
            int[] titleIds = new int[]{R.string.check_previous_phone, R.string.bind_new_phone,};

            @Override
            public String getTitle(int index) {
                // Returns null for any index past the two known titles.
                if (index < titleIds.length) {
                    return getString(titleIds[index]);
                } else {
                    return null;
                }
            }

            @Override
            public int getCount() {
                // Fixed at two steps, matching the length of titleIds.
                return 2;
            }
        });
    }

    private void subscribeEvent() {

        Observable<CharSequence> oldPhoneObservable = RxTextView.textChanges(mOldPhoneEdit);
        Observable<CharSequence> oldMsgObservable = RxTextView.textChanges(mOldMsgEdit);
        Observable<Boolean> oldPhoneFocusChanges = RxView.focusChanges(mOldPhoneEdit);
        Observable<Boolean> oldMsgFocusChanges = RxView.focusChanges(mOldMsgEdit);

        ClearIconBinder.bindClearIconVisibility(mOldClearOne, oldPhoneObservable, oldPhoneFocusChanges);
        ClearIconBinder.bindClearIconVisibility(mOldClearTwo, oldMsgObservable, oldMsgFocusChanges);

        ClearIconBinder.bindClearAction(mOldClearOne, mOldPhoneEdit);

        ClearIconBinder.bindClearAction(mOldClearTwo, mOldMsgEdit);

        // the old phone field is shown as "+<code> <number>", so only the part after the space is validated
        oldPhoneObservable.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence c) {
                String phoneNum = c.toString();
                // For "+86 13812345678", indexOf(" ") is 3, so substring(4) leaves "13812345678";
                // with no space, indexOf gives -1 and the whole string is kept.
                phoneNum = phoneNum.substring(phoneNum.indexOf(" ") + 1);
                return PhoneValidator.isValid(phoneNum);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                LogUtils.log("J", "mOldCaptchaBtn::enable=" + aBoolean);
                mOldCaptchaBtn.setEnabled(aBoolean);
            }
        });

        // combineLatest emits only after both fields have emitted; RxBinding's textChanges sends
        // the current text on subscribe, so the state is worked out at once.
        Observable.combineLatest(oldPhoneObservable, oldMsgObservable, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence phoneNum, CharSequence smsCode) {
                String phoneStr = phoneNum.toString();
                phoneStr = phoneStr.substring(phoneStr.indexOf(" ") + 1);
                LogUtils.log("J", "phoneNum=" + phoneNum + ",phoneStr=" + phoneStr);
                // The empty check is on the full text with its prefix, while the validity check is
                // on the stripped number.
                return !TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(smsCode) && PhoneValidator.isValid(phoneStr);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                LogUtils.log("J", "mCommitBtn::enable=" + aBoolean);
                // The new-page pipeline further down also writes mCommitBtn, so whichever page's
                // fields changed last sets the button state.
                mCommitBtn.setEnabled(aBoolean);
            }
        });

        RxView.clicks(mOldCaptchaBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Sends the Intent values, not the field text; false marks the request as being
                // for the old phone.
                mPresenter.verifyOldPhone(mPhoneNum, "" + mInterCode, false);
            }
        });

        // share() lets the clear icon, the captcha check and the commit check use one text stream
        // for the new phone field.
        Observable<CharSequence> newPhonePhone = RxTextView.textChanges(mNewPhoneEdit).share();
        Observable<CharSequence> newMsgObservable = RxTextView.textChanges(mNewMsgEdit);
        Observable<Boolean> newPhoneFocusChanges = RxView.focusChanges(mNewPhoneEdit);
        Observable<Boolean> newMsgFocusChanges = RxView.focusChanges(mNewMsgEdit);

        ClearIconBinder.bindClearIconVisibility(mNewClearOne, newPhonePhone, newPhoneFocusChanges);
        ClearIconBinder.bindClearIconVisibility(mNewClearTwo, newMsgObservable, newMsgFocusChanges);

        ClearIconBinder.bindClearAction(mNewClearOne, mNewPhoneEdit);
        ClearIconBinder.bindClearAction(mNewClearTwo, mNewMsgEdit);

        RxView.clicks(mHeadCode).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showPopupWindow();
            }
        });
        newPhonePhone.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence c) {
                // The button is enabled only while its label is the idle retrieve-code text, so
                // typing during a countdown does not re-enable it.
                return PhoneValidator.isValid(c.toString())
                        && TextUtils.equals(mNewCaptchaBtn.getText(), getString(R.string.biz_retrieve_code));
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mNewCaptchaBtn.setEnabled(aBoolean);
            }
        });

        Observable.combineLatest(newPhonePhone, newMsgObservable, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence pwd, CharSequence confirmPwd) {
                // Despite the parameter names, the first value is the new phone number and the
                // second is its SMS code.
                return !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirmPwd) && PhoneValidator.isValid(pwd.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mCommitBtn.setEnabled(aBoolean);
            }
        });

        RxView.clicks(mNewCaptchaBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The same presenter method is used for the new number, with true as the flag; the
                // area code comes from parsing the text currently shown in mHeadCode.
                mPresenter.verifyOldPhone(mNewPhoneEdit.getText().toString(),
                        "" + DeviceUtils.getAreaCode(mHeadCode.getText().toString()), true);
            }
        });

        RxView.clicks(mCommitBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Before either submit, the new-phone captcha button gets back its idle label and
                // is enabled again.
                countDownReset();

                // The page index picks the pair to verify: the old SMS code with the Intent
                // number, or the new SMS code with the typed number and chosen code.
                if (pagerPosition == 0) {
                    mPresenter.verifyNewPhone(mOldMsgEdit.getText().toString(), mPhoneNum, "" + mInterCode, false);
                } else if (pagerPosition == 1) {
                    mPresenter.verifyNewPhone(mNewMsgEdit.getText().toString(), mNewPhoneEdit.getText().toString(),
                            "" + DeviceUtils.getAreaCode(mHeadCode.getText().toString()), true);
                }
            }
        });
    }

    private void countDownReset() {
        mNewCaptchaBtn.setText(R.string.biz_retrieve_code);
        mNewCaptchaBtn.setEnabled(true);
    }

    private void initPopupWindow() {
        mCountryListPopup = new ListPopupWindow(this);
        // A ColorDrawable of 0 gives the popup a fully transparent background; modal makes the
        // popup take touch focus while it is open.
        mCountryListPopup.setBackgroundDrawable(new ColorDrawable(0));
        mCountryListPopup.setAnchorView(mHeadCode);
        mCountryListPopup.setModal(true);
        mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the arrow to point down, undoing the up arrow set in showPopupWindow.
                mCodeArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        // One adapter item for each entry of CountryCodeHelper.countryCodes; the list is built
        // once and reused on every show.
        mCountryListAdapter = new PopupListAdapter(this, PopupListAdapter.fromStrings(Arrays.asList(CountryCodeHelper.countryCodes), true));
        mCountryListPopup.setAdapter(mCountryListAdapter);
    }

    public void showPopupWindow() {
        // Does nothing while the popup is already open, so repeated taps on the code label do not
        // show it again.
        if (mCountryListPopup != null && !mCountryListPopup.isShowing()) {
            mCountryListPopup.show();
            mCodeArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            // getListView is read only after show(); each opening of the popup adds a new
            // item-click subscription to that list.
            ListView listView = mCountryListPopup.getListView();
            if (listView != null) {
                RxAdapterView.itemClicks(listView).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer position) {
                        // Clears only the first selected item it finds, since the loop stops
                        // there; this keeps at most one item marked when selections are made only
                        // through this handler.
                        for (PopupListAdapter.PopupItem item : mCountryListAdapter.getItems()) {
                            if (item.isSelected()) {
                                item.setSelected(false);
                                break;
                            }
                        }
                        PopupListAdapter.PopupItem item = (PopupListAdapter.PopupItem) mCountryListAdapter.getItem(position);
                        item.setSelected(true);
                        // The chosen item's text goes into mHeadCode, which the new-phone requests
                        // later pass to DeviceUtils.getAreaCode.
                        mHeadCode.setText(item.getText());
                        mCountryListAdapter.notifyDataSetChanged();
                        mCountryListPopup.dismiss();
                    }
                });
            }
        }
    }


    private void showNextPager() {
        if (pagerPosition < 1) {
            // Moves only from page 0 to page 1; on page 1 the call just sets the label again.
            pagerPosition += 1;
            stepPosition(pagerPosition);
            // Keeps the new captcha button disabled until the next change to the new phone field
            // re-runs its check.
            mNewCaptchaBtn.setEnabled(false);
            mMFlipper.showNext();
        }
        // Runs after stepPosition, so the complete label replaces the one stepPosition set.
        mCommitBtn.setText(getString(R.string.complete));
    }

    private void stepPosition(int step) {
        mStepView.setStepPosition(step);
        // Each step change disables commit; it turns back on only when a text stream next emits.
        mCommitBtn.setEnabled(false);
        if (step == 0) {
            mCommitBtn.setText(R.string.biz_next_step);
        } else if (step == 1) {
            mCommitBtn.setText(R.string.biz_sign_up);
        }
    }


    @Override
    public void oldSmsAlreadySend() {
        mOldCaptchaBtn.setText(R.string.biz_retrieve_code_send);
        // Disabled here, and turned back on only by oldCountDown reaching 0.
        mOldCaptchaBtn.setEnabled(false);
    }

    @Override
    public void oldCountDown(Integer count) {
        // The count is formatted into the label; at 0 the idle label and the enabled state are
        // both restored.
        mOldCaptchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", count));
        if (count == 0) {
            mOldCaptchaBtn.setText(R.string.biz_retrieve_code);
            mOldCaptchaBtn.setEnabled(true);
        }
    }


    @Override
    public void newSmsAlreadySend() {
        mNewCaptchaBtn.setText(R.string.biz_retrieve_code_send);
        mNewCaptchaBtn.setEnabled(false);
    }

    @Override
    public void newCountDown(Integer count) {
        mNewCaptchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", count));
        if (count == 0) {
            // Restoring this exact label matters, because the new-phone check enables the button
            // only when its text equals biz_retrieve_code.
            mNewCaptchaBtn.setText(R.string.biz_retrieve_code);
            mNewCaptchaBtn.setEnabled(true);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    public void showSuccessDialog() {
        // The dialog has only a right button, which dismisses the dialog and then finishes the
        // activity; the left click does nothing.
        new SimpleDialogFragment.Builder()
                .setContent("注册正常")
                .setRightText("我知道了")
                .setListener(new SimpleDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onLeftClick(View view, DialogFragment dialogFragment) {

                    }

                    @Override
                    public void onRightClick(View view, DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        finish();
                    }
                }).build().show(getSupportFragmentManager(), "showSuccessDialog");

    }

    @Override
    public Observable<Void> publishBindObservable() {
        // Before any resume dialog has been created this returns empty() rather than null, so the
        // presenter always gets an observable to subscribe to.
        return mBindResumeDialog == null
                ? Observable.<Void>empty()
                : mBindResumeDialog.confirmClicks();
    }

    @Override
    public void showBindDialogFragment(String content) {
        mBindResumeDialog = new BindResumeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        mBindResumeDialog.setArguments(bundle);
        // commitAllowingStateLoss lets the dialog be added even after the state has been saved,
        // where a plain commit would throw.
        getSupportFragmentManager().beginTransaction()
                .add(mBindResumeDialog, "resumeDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void verifyOldSmsSuccess() {
        ToastUtils.show(this, getString(R.string.biz_mobile_verify_success));
        // Stops the shared countdown timer before switching pages, so old-phone ticks do not keep
        // running into the new page.
        SmsCountDownTimer.getInstance().cancel();
        showNextPager();
    }

    @Override
    public void verifyNewSmsSuccess(String msg) {
        EPassportSDK.IBindPhoneCallback callback = AccountGlobal.INSTANCE.getBindPhoneCallback();
        // When a bind callback is registered, it receives the result and decides what happens
        // next, and the activity does not finish itself; without one, a toast is shown and the
        // screen closes.
        if (callback != null) {
            callback.onBindPhoneSuccess(this, AccountGlobal.INSTANCE.getBindPhoneData(), msg);
        } else {
            ToastUtils.show(this, getString(R.string.bind_success));
            finish();
        }
    }

    @Override
    public void verifyNewSmsFailure(Throwable e) {
        EPassportSDK.IBindPhoneCallback callback = AccountGlobal.INSTANCE.getBindPhoneCallback();
        // With no registered callback, a failure shows nothing in this method.
        if (callback != null) {
            callback.onBindPhoneFailure(this, e);
        }
    }


}
