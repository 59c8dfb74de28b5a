/*
 * Runs the screen where a user binds a phone number by requesting an SMS code and then submitting
 * the phone number and code. onCreate creates the presenter, then initView looks up and configures
 * the views, then initEvent wires RxBinding streams. Those streams keep both buttons' enabled
 * state in step with the inputs, and they build RetrieveInfo and MobileLoginInfo snapshots that
 * button clicks sample and pass to the presenter. The presenter reports back through the contract
 * methods, which set the send button's label and countdown, show the resume dialog, and report the
 * bind result. The AccountGlobal singleton supplies the part type, the back-press callback and the
 * optional bind callback.
 */
package com.meituan.epassport.modules.bindphone.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.CountryCodeHelper;
import com.meituan.epassport.dialog.BindResumeDialog;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.bindphone.BindPhoneContract;
import com.meituan.epassport.modules.bindphone.presenter.BindPhonePresenter;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.ClearIconBinder;
import com.meituan.epassport.utils.DeviceUtils;
import com.meituan.epassport.utils.PhoneValidator;
import com.meituan.epassport.utils.ToastUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

public class BindPhoneActivity extends BaseActivity implements BindPhoneContract.View {

    /**
     * The label of this button also acts as state: the send-code enable rule requires the text to
     * equal biz_retrieve_code, so while it shows the sent label or a countdown it stays disabled
     * whatever the phone field holds.
     */
    private Button mBtnSentMsgCode;
    private Button mCompleteBtn;
    private TextView mTvPhoneLeft;
    private TextView mTvMsgCodeLeft;
    private AutoCompleteTextView mTvPhone;
    private AutoCompleteTextView mTvMsgCode;
    private ImageView mIvClearPhone;
    private ImageView mIvClearMsgCode;
    /**
     * Assigned in onCreate before initEvent runs, because the click subscribers there call it.
     */
    private BindPhoneContract.Presenter mPresenter;
    private TextView mForgetAccOrPwdMobile;
    private ViewGroup mVGPhone;
    private ViewGroup mVGMsgCode;

    /**
     * Shown only when the theme enables country codes; it is also the anchor the country popup
     * opens under.
     */
    private ViewGroup mVGCountry;
    private TextView mTvCountryCode;
    /**
     * Stays null when country codes are disabled, which is why showCountryListPopupWindow checks
     * it before use.
     */
    private ListPopupWindow mCountryListPopup;
    private PopupListAdapter mCountryListAdapter;
    private ImageView mIvCountryArrow;
    private TextView mTvCountryLeft;

    private View mTvWaimaiSignUp;

    /**
     * Null until showBindDialogFragment runs; publishBindObservable returns a different stream
     * depending on whether it is set.
     */
    protected BindResumeDialog mBindResumeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the mobile login layout; initView relabels the main button and hides the parts
        // that only apply to login.
        initContentView(R.layout.biz_mobile_login, true);
        showBackButton();
        setBackButtonImage(ThemeHolder.theme.getBackIcon());
        setToolbarTitle(getString(R.string.biz_bind_phone));
        // The order matters: initEvent reads the fields set by initView, and its subscribers call
        // mPresenter, so both must be ready first.
        mPresenter = createPresenter();
        initView();
        initEvent();
        setBackPressedCallback(AccountGlobal.INSTANCE.getBackPressedCallback());
    }

    /**
     * Being protected, this can be overridden to supply another presenter; here the presenter is
     * injected before it is returned, so its dependencies are set before any view event can reach
     * it.
     */
    protected BindPhoneContract.Presenter createPresenter() {
        BindPhonePresenter presenter = new BindPhonePresenter(this, ApiClientProvider.getSchedulerProvider());
        InjectManager.getInstance(this).inject(presenter);
        return presenter;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the presenter's subscriptions when the screen leaves the foreground; the RxBinding
        // subscriptions created in initEvent are not touched here.
        mPresenter.unsubscribe();
    }

    private void initEvent() {


        // RxTextView.textChanges emits the current text as soon as it is subscribed, so every
        // combineLatest and withLatestFrom below has a value from the start and not only after the
        // first edit.
        Observable<CharSequence> onPhoneObservable = RxTextView.textChanges(mTvPhone);
        Observable<CharSequence> onCountryCodeObservable = RxTextView.textChanges(mTvCountryCode);
        Observable<CharSequence> onNoticeObservable = RxTextView.textChanges(mTvMsgCode);

        //回车键触发获取验证码按钮
        mTvMsgCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the Enter key event continue to the field's default
                // handling after the send button click is triggered.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mBtnSentMsgCode.performClick();
                }
                return false;
            }
        });

        Observable<Boolean> isPhoneFocusObservable = RxView.focusChanges(mTvPhone);
        Observable<Boolean> isMsgcodeFocusObservable = RxView.focusChanges(mTvMsgCode);

        // Each clear icon's visibility follows both its field's text and its focus, and tapping it
        // clears that field.
        ClearIconBinder.bindVisibility(mIvClearPhone, onPhoneObservable, isPhoneFocusObservable);
        ClearIconBinder.bindVisibility(mIvClearMsgCode, onNoticeObservable, isMsgcodeFocusObservable);
        ClearIconBinder.bindClearAction(mIvClearPhone, mTvPhone);
        ClearIconBinder.bindClearAction(mIvClearMsgCode, mTvMsgCode);

        // The popup and adapter are built only in this branch, so with country codes disabled both
        // fields stay null.
        if (ThemeHolder.theme.isCountryCodeEnabled()) {
            //国际区号弹框
            mCountryListAdapter = new PopupListAdapter(this,
                    PopupListAdapter.fromStrings(Arrays.asList(CountryCodeHelper.countryCodes), true));
            mCountryListPopup = new ListPopupWindow(this);
            // INPUT_METHOD_NEEDED lets the soft keyboard stay usable while the list is open.
            mCountryListPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);

            mCountryListPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 弹框dismiss事件
            mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIvCountryArrow.setImageResource(R.drawable.biz_ic_arrow_down);
                }
            });
            // As a modal popup it takes outside touches for itself, so the user cannot use the
            // form behind it until it is dismissed.
            mCountryListPopup.setModal(true);
            mCountryListPopup.setAnchorView(mVGCountry);
            mCountryListPopup.setAdapter(mCountryListAdapter);

            //点击区号显示弹框列表
            RxView.clicks(mTvCountryCode)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            showCountryListPopupWindow();
                        }
                    });
            // The arrow rebuilds the adapter items from CountryCodeHelper.countryCodes before
            // showing, whereas tapping the code text shows the existing items with their current
            // selection.
            RxView.clicks(mIvCountryArrow)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            mCountryListAdapter.setItems(
                                    mCountryListAdapter.fromStrings(Arrays.asList(CountryCodeHelper.countryCodes), true));
                            showCountryListPopupWindow();
                        }
                    });

        }
        //手机号码
        List<Observable<Boolean>> phoneStateObservables = new ArrayList<>();
        // The phone counts as ready only if it is non-empty, passes PhoneValidator, and the send
        // button shows the biz_retrieve_code label. For example, a valid number typed during a
        // countdown yields false, and the button is re-enabled by countdown reaching zero, not by
        // this check.
        phoneStateObservables.add(onPhoneObservable
                .map(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        return !TextUtils.isEmpty(charSequence)
                                && PhoneValidator.isValid(charSequence.toString())
                                && TextUtils.equals(mBtnSentMsgCode.getText(), getString(R.string.biz_retrieve_code));
                    }
                }));

        // With a single source in the list, combineLatest simply forwards args[0], so this is the
        // phone-ready flag itself.
        Observable.combineLatest(phoneStateObservables, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... args) {
                return (Boolean) args[0];
            }
        })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        mBtnSentMsgCode.setEnabled(aBoolean);
                    }
                });


        //发送验证码
        List<Observable<CharSequence>> retrieveObservable = new ArrayList<>();
        retrieveObservable.add(onPhoneObservable);
        retrieveObservable.add(onCountryCodeObservable);
        // Because it combines the country code stream, a new RetrieveInfo is built whenever the
        // phone or the country text changes. The intercode is read straight from the view rather
        // than from args[1], and unlike the complete path it is set even when country codes are
        // disabled.
        Observable<RetrieveInfo> retrievePasswordObservable = Observable.combineLatest(retrieveObservable, new FuncN<RetrieveInfo>() {
            @Override
            public RetrieveInfo call(Object... args) {
                RetrieveInfo info = new RetrieveInfo();
                info.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                info.setMobile(args[0].toString());
                info.setIntercode(DeviceUtils.getAreaCode(mTvCountryCode.getText().toString()));
                return info;
            }
        });

        // withLatestFrom pairs each click with the newest RetrieveInfo without firing on text
        // changes alone. Clicks with an empty mobile are dropped by the filter, so the presenter
        // only receives a non-empty number.
        RxView.clicks(mBtnSentMsgCode)
                .share()
                .withLatestFrom(retrievePasswordObservable, new Func2<Void, RetrieveInfo, RetrieveInfo>() {
                    @Override
                    public RetrieveInfo call(Void aVoid, RetrieveInfo retrieveInfo) {
                        return retrieveInfo;
                    }
                })
                .filter(new Func1<RetrieveInfo, Boolean>() {
                    @Override
                    public Boolean call(RetrieveInfo retrieveInfo) {
                        return !TextUtils.isEmpty(retrieveInfo.getMobile());
                    }
                })
                .subscribe(new Action1<RetrieveInfo>() {
                    @Override
                    public void call(RetrieveInfo retrieveInfo) {
                        mPresenter.bindByRetrieveInfo(retrieveInfo);
                    }
                });


        //完成按钮,得到MobileLoginInfo对象
        Observable<MobileLoginInfo> mobileLoginInfoObservable = Observable.combineLatest(onPhoneObservable, onNoticeObservable, new Func2<CharSequence, CharSequence, MobileLoginInfo>() {
            @Override
            public MobileLoginInfo call(CharSequence phone, CharSequence msgCode) {
                MobileLoginInfo info = new MobileLoginInfo();
                if (ThemeHolder.theme.isCountryCodeEnabled()) {
                    info.setInterCode(DeviceUtils.getAreaCode(mTvCountryCode.getText().toString()));
                }
                info.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                info.setMobile(phone);
                info.setSmsCode(msgCode);
                return info;
            }
        });
        //完成按钮可用，不可用status
        Observable.combineLatest(
                onPhoneObservable.map(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        return !TextUtils.isEmpty(charSequence);
                    }
                }), onNoticeObservable.map(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        return !TextUtils.isEmpty(charSequence);
                    }
                }), new Func2<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean phoneStatus, Boolean noticeStatus) {
                        return phoneStatus && noticeStatus;
                    }
                }
        )
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        mCompleteBtn.setEnabled(aBoolean);
                    }
                });

        //完成按钮操作
        RxView.clicks(mCompleteBtn)
                .share()
                .withLatestFrom(mobileLoginInfoObservable, new Func2<Void, MobileLoginInfo, MobileLoginInfo>() {
                    @Override
                    public MobileLoginInfo call(Void aVoid, MobileLoginInfo mobileLoginInfo) {
                        return mobileLoginInfo;
                    }
                })
                // 验证输入合法性
                .filter(new Func1<MobileLoginInfo, Boolean>() {
                    @Override
                    public Boolean call(MobileLoginInfo mobileLoginInfo) {
                        if (ThemeHolder.theme.isCountryCodeEnabled()) {
                            return !TextUtils.isEmpty(mTvCountryCode.getText())
                                    && !TextUtils.isEmpty(mTvPhone.getText())
                                    && !TextUtils.isEmpty(mTvMsgCode.getText());
                        } else {
                            return !TextUtils.isEmpty(mTvPhone.getText())
                                    && !TextUtils.isEmpty(mTvMsgCode.getText());
                        }
                    }
                })
                .subscribe(new Action1<MobileLoginInfo>() {
                    @Override
                    public void call(MobileLoginInfo mobileLoginInfo) {
                        mPresenter.bindByLoginInfo(mobileLoginInfo);
                    }
                });


    }


    /**
     * Does nothing when the popup was never built or is already open. The list view is fetched
     * only after show(), so the item-click subscription is attached to the list that is actually
     * displayed. Picking an item updates mTvCountryCode, which feeds the RetrieveInfo stream, and
     * dismissing the popup lets the dismiss listener turn the arrow back down.
     */
    public void showCountryListPopupWindow() {
        if (mCountryListPopup != null && !mCountryListPopup.isShowing()) {
            mCountryListPopup.show();

            mIvCountryArrow.setImageResource(R.drawable.biz_ic_arrow_up);


            ListView listView = mCountryListPopup.getListView();
            if (listView != null) {
                RxAdapterView.itemClicks(listView)
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer position) {
                                // Clears the first selected item and stops there, so at most one
                                // mark is removed. For example, if item 0 was selected and the
                                // user taps position 3, item 0 is cleared and item 3 is marked
                                // before the list is refreshed.
                                for (PopupListAdapter.PopupItem item : mCountryListAdapter.getItems()) {
                                    if (item.isSelected()) {
                                        item.setSelected(false);
                                        break;
                                    }
                                }
                                PopupListAdapter.PopupItem selectItem = (PopupListAdapter.PopupItem) mCountryListAdapter.getItem(position);
                                selectItem.setSelected(true);
                                mTvCountryCode.setText(selectItem.getText());

                                mCountryListAdapter.notifyDataSetChanged();
                                mCountryListPopup.dismiss();
                            }
                        });
            }
        }

    }

    /**
     * Looks up every view used by initEvent and applies the theme; the warning text is always
     * hidden.
     */
    private void initView() {

        mVGCountry = (ViewGroup) findViewById(R.id.biz_container_country);
        mVGCountry.setVisibility(ThemeHolder.theme.isCountryCodeEnabled() ? View.VISIBLE : View.GONE);
        mVGPhone = (ViewGroup) findViewById(R.id.biz_container_phone);
        mVGMsgCode = (ViewGroup) findViewById(R.id.biz_container_msgcode);

        mIvCountryArrow = (ImageView) findViewById(R.id.biz_ic_country_code_arrow);
        mTvCountryLeft = (TextView) findViewById(R.id.biz_tv_country_code_left);
        mTvPhoneLeft = (TextView) findViewById(R.id.biz_tv_phone_left);
        mTvMsgCodeLeft = (TextView) findViewById(R.id.biz_tv_msgcode_left);


        mTvCountryCode = (TextView) findViewById(R.id.biz_tv_country_code);
        mTvPhone = (AutoCompleteTextView) findViewById(R.id.biz_tv_phone);
        mTvMsgCode = (AutoCompleteTextView) findViewById(R.id.biz_tv_msgcode);
        mIvClearPhone = (ImageView) findViewById(R.id.biz_ic_clear_phone);
        mIvClearMsgCode = (ImageView) findViewById(R.id.biz_ic_clear_msgcode);
        mBtnSentMsgCode = (Button) findViewById(R.id.biz_btn_getCode);

        mCompleteBtn = (Button) findViewById(R.id.biz_login_btn_mobile);
        mCompleteBtn.setText(getString(R.string.biz_complete));
        mCompleteBtn.setBackgroundResource(ThemeHolder.theme.getButtonBackground());

        mForgetAccOrPwdMobile = (TextView) findViewById(R.id.biz_mobile_login_warning_tv);
        mForgetAccOrPwdMobile.setVisibility(View.GONE);

        // This view may not be in the layout, so it is null-checked before being hidden.
        mTvWaimaiSignUp = findViewById(R.id.biz_waimai_sign_up_tv);
        if (mTvWaimaiSignUp != null) {
            mTvWaimaiSignUp.setVisibility(View.GONE);
        }

    }

    /**
     * Changing the label alone does not re-run the phone-ready check, which runs only on phone
     * text changes; enablement is set separately through setBtnEnabled or countdown.
     */
    @Override
    public void smsAlreadySend() {
        mBtnSentMsgCode.setText(R.string.biz_retrieve_code_send);
    }

    @Override
    public void setBtnEnabled(boolean enabled) {
        mBtnSentMsgCode.setEnabled(enabled);
    }

    /**
     * The label is set on every tick, for example 5 gives "5s后重试". At 0 it is replaced by
     * biz_retrieve_code and the button is enabled, which also lets the next phone edit pass the
     * label check again.
     */
    @Override
    public void countdown(Integer seconds) {
        mBtnSentMsgCode.setText(String.format(Locale.getDefault(), "%ds后重试", seconds));
        if (seconds == 0) {
            mBtnSentMsgCode.setText(R.string.biz_retrieve_code);
            mBtnSentMsgCode.setEnabled(true);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    /**
     * When a bind callback is registered, the callback gets the stored bind data and the message
     * and is then reset, and this activity is not finished here. Without one, a toast is shown and
     * the screen closes.
     */
    @Override
    public void bindSuccess(String message) {
        EPassportSDK.IBindPhoneCallback bindPhoneCallback = AccountGlobal.INSTANCE.getBindPhoneCallback();
        if (bindPhoneCallback != null) {
            bindPhoneCallback.onBindPhoneSuccess(this, AccountGlobal.INSTANCE.getBindPhoneData(), message);
            AccountGlobal.INSTANCE.resetBindPhoneCallback(this);
        } else {
            ToastUtils.show(this, getString(R.string.bind_success));
            finish();
        }
    }

    /**
     * Without a registered callback, only a toast is shown and the screen stays open so the user
     * can retry.
     */
    @Override
    public void bindFailure(Throwable throwable) {
        EPassportSDK.IBindPhoneCallback bindPhoneCallback = AccountGlobal.INSTANCE.getBindPhoneCallback();
        if (bindPhoneCallback != null) {
            bindPhoneCallback.onBindPhoneFailure(this, throwable);
            AccountGlobal.INSTANCE.resetBindPhoneCallback(this);
        } else {
            ToastUtils.show(this, getString(R.string.bind_phone_failure_message));
        }
    }

    public ListPopupWindow getCountryListPopup() {
        return mCountryListPopup;
    }

    /**
     * The stream is chosen at call time, so a caller that asks before showBindDialogFragment gets
     * a stream that completes at once and will not see clicks from a dialog shown later.
     */
    @Override
    public Observable<Void> publishBindObservable() {
        // Before any resume dialog has been shown, Observable.empty() is returned instead of the
        // dialog's stream.
        return mBindResumeDialog == null ? Observable.empty() : mBindResumeDialog.confirmClicks();
    }

    /**
     * Each call creates a new dialog and replaces the field. commitAllowingStateLoss lets the
     * dialog be added even after the activity's state has been saved, accepting that the addition
     * may be lost if the activity is recreated.
     */
    @Override
    public void showBindDialogFragment(String message) {
        mBindResumeDialog = new BindResumeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", message);
        mBindResumeDialog.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(mBindResumeDialog, "resumeDialog").commitAllowingStateLoss();
    }
}
