/*
 * Runs a step that verifies a phone number by SMS. The user picks a country code from a popup,
 * enters a phone number, asks for a code, then submits the code. Input checks happen here, and a
 * SmsVerifyPresenter does the sending and verifying. The presenter calls back through
 * PhoneResultView: showNextStep starts the resend countdown and showResultError advances to the
 * next step through the StepListener. Views must be bound before listeners and the popup are set
 * up, and the presenter is unsubscribed in onDestroy. Page start and end events are sent by hand
 * in onStart and onStop.
 */
package com.meituan.epassport.modules.password.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.CountryCodeHelper;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.modules.password.PasswordCodes;
import com.meituan.epassport.modules.password.contract.PhoneResultContract;
import com.meituan.epassport.modules.password.contract.StepListener;
import com.meituan.epassport.modules.password.presenter.SmsVerifyPresenter;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.PhoneValidator;
import com.meituan.epassport.utils.ToastUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindow;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class VerifySmsFragment extends BaseFragment implements PhoneResultContract.PhoneResultView {

    /**
     * The launch type goes into the arguments bundle so it can be read back in onCreate.
     */
    public static VerifySmsFragment newInstance(int launchType) {
        VerifySmsFragment verifySmsFragment = new VerifySmsFragment();
        Bundle args = new Bundle();
        args.putInt("launch_type", launchType);
        verifySmsFragment.setArguments(args);
        return verifySmsFragment;
    }

    /**
     * Given to the presenter in onCreate. setParams later replaces this field with a new map, and
     * initProgressDialog returns whichever map was set last.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Stays 1 when no arguments were set or the bundle has no "launch_type" key.
     */
    private int launchType = 1;

    private SmsVerifyPresenter presenter;

    private TextView interCodeText;
    private ImageView interCodeArrow;
    private InputClearText phoneInput;
    private InputClearText smsCodeInput;
    private CountdownButton sendCodeButton;
    private Button commitButton;
    private View mobileDivider;
    private PopupListWindow popupWindow;
    private StepListener nextListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != getArguments()) {
            launchType = getArguments().getInt("launch_type", 1);
        }
        // The presenter is created before any view exists. It must be ready before a click can
        // reach sendCode or verifyCode.
        presenter = new SmsVerifyPresenter(this, launchType, params);
        // Automatic page tracking is turned off for this event code, because onStart and onStop
        // report page start and end themselves.
        StatUtil.disableAutoPageTracking(PasswordCodes
                .getEventCode(launchType, 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.v2_fragment_verfiy_sms, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run first, because setupListeners and setupPopup use the fields it fills.
        // Otherwise they would dereference null views.
        bindViews(view);
        setupListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        StatUtil.sendPageStart(PasswordCodes
                        .getEventCode(launchType, 0),
                PasswordCodes.getAppKey(launchType, 0));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.sendPageEnd(PasswordCodes
                        .getEventCode(launchType, 0),
                PasswordCodes.getAppKey(launchType, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null only if onCreate never finished. Unsubscribing here stops
        // presenter work that outlives the fragment.
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    private void setupListeners() {
        // The popup is built before the country-code text gets its listener, so popupWindow is set
        // by the time onInterCodeClick can run.
        setupPopup();
        interCodeText.setOnClickListener(VerifySmsInterCodeClickListener.create(this));
        sendCodeButton.setOnClickListener(VerifySmsPhoneSubmitListener.create(this));
        commitButton.setOnClickListener(VerifySmsCodeSubmitListener.create(this));
    }

    final void onInterCodeClick(View v) {
        popupWindow.showPopup(true);
    }

    /**
     * The phone must be non-empty and pass PhoneValidator before any code is requested. Each
     * failure shows a toast and returns without calling the presenter.
     */
    final void onPhoneSubmitClick(View v) {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getContext(), getString(R.string.biz_login_phone_hint));
            return;
        }
        if (!PhoneValidator.isValid(phone)) {
            ToastUtils.show(getContext(), "请输入正确的手机号");
            return;
        }
        // substring(1) drops the first character of the shown country code. For example, a text of
        // "+86" is sent as "86". The text must have at least one character.
        presenter.sendCode(interCodeText.getText().toString().substring(1), phone);
    }

    /**
     * The checks run in a fixed order: empty phone, then invalid phone, then empty code. If every
     * field is empty, only the phone prompt is shown.
     */
    final void onSmsSubmitClick(View v) {
        String smsCode = smsCodeInput.getText().toString();
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getContext(), getString(R.string.biz_login_phone_hint));
            return;
        }
        if (!PhoneValidator.isValid(phone)) {
            ToastUtils.show(getContext(), "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.show(getContext(), getString(R.string.biz_dialog_captcha_is_null));
            return;
        }
        // The country code is trimmed by one leading character, just as in onPhoneSubmitClick.
        presenter.verifyCode(interCodeText.getText().toString().substring(1), phone, smsCode);
    }

    private void setupPopup() {
        popupWindow = new PopupListWindow(getActivity());
        popupWindow.setListener(new PopupListWindow.PopWindowListener() {
            @Override
            public void onShow() {
                // Show and dismiss each rotate the arrow by 180 degrees, so it flips between two
                // positions. This holds only if every show is followed by a dismiss.
                interCodeArrow.animate().rotationBy(180).start();
            }

            @Override
            public void onItemSelected(final PopupListAdapter.PopupItem
                                               item) {
                // A null item or one with empty text leaves the current country code unchanged.
                if (item != null && !TextUtils.isEmpty(item.getText())) {
                    interCodeText.setText(
                            CountryCodeHelper.extractCountryCode(item.getText()));
                }
            }

            @Override
            public void onDismiss() {
                interCodeArrow.animate().rotationBy(180).start();
            }
        });

        // Anchors the list to mobileDivider, with one row per entry in
        // CountryCodeHelper.countryCodes, each laid out with poplist_item.
        popupWindow.showAnchoredWithLayout(
                mobileDivider,

                PopupListAdapter
                        .fromStrings(Arrays.asList(CountryCodeHelper.countryCodes),
                                false),
                R.layout.poplist_item);
    }

    private void bindViews(View view) {
        interCodeText = (TextView) view.findViewById(R.id.inter_code_tv);
        interCodeArrow = (ImageView) view.findViewById(R.id.inter_code_arrow_iv);
        phoneInput = (InputClearText) view.findViewById(R.id.phone_number_ict);
        smsCodeInput = (InputClearText) view.findViewById(R.id.sms_code_ict);
        sendCodeButton = (CountdownButton) view.findViewById(R.id.send_verify_code_btn);
        // When the countdown ends, the send button is enabled again so the user can ask for
        // another code.
        sendCodeButton.setCompletionListener(new CountdownButton.CompletionListener() {
            @Override
            public void onCompletion() {
                sendCodeButton.setButtonEnabled();
            }
        });
        commitButton = (Button) view.findViewById(R.id.commit_btn);
        // The commit button's background comes from the current theme held in ThemeHolder.
        commitButton.setBackgroundResource(ThemeHolder.theme.getButtonBackground());
        mobileDivider = view.findViewById(R.id.mobile_divider);
    }

    /**
     * Starts the resend countdown on the send button. The null check covers a call that arrives
     * before bindViews has run.
     */
    @Override
    public void showNextStep() {
        if (null != sendCodeButton) {
            sendCodeButton.startCountdown();
        }
    }

    /**
     * Advances the flow by calling nextListener.onNext. Nothing happens if setNextListener was
     * never called.
     */
    @Override
    public void showResultError() {
        if (null != nextListener) {
            nextListener.onNext();
        }
    }

    @Override
    public FragmentActivity getResultActivity() {
        return getActivity();
    }

    /**
     * Replaces only this fragment's field. The presenter keeps the map it was given in onCreate.
     */
    @Override
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * Returns the map currently held in params, the one last stored by setParams or the initial
     * empty map.
     */
    @Override
    public Map<String, String> initProgressDialog() {
        return params;
    }

    /**
     * Must be set before the presenter reports a result, or showResultError does nothing.
     */
    public void setNextListener(StepListener nextListener) {
        this.nextListener = nextListener;
    }
}
