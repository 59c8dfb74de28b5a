/*
 * Drives a phone-number sign-up screen. onCreate binds the views, creates the presenter, and then
 * wires the click handlers and the keyboard listener; the handlers use both the views and the
 * presenter, so this order must hold. The send-code button asks the presenter for an SMS code, and
 * the register button passes the country code, phone, SMS code and password to signUp. The
 * presenter reports back through the SignUpView methods, which start the countdown, save the user,
 * or forward to the abstract onSuccess and onFailure. Subclasses also supply the policy and
 * privacy link handlers, and a popup of country codes fills the country-code field.
 */
package com.meituan.epassport.component.register;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.constants.CountryCodeHelper;
import com.meituan.epassport.core.extra.AlphanumericFilters;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.PrettyPasswordInputText;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.SignUpContract.SignUpPresenterApi;
import com.meituan.epassport.modules.signup.SignUpContract.SignUpView;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountPrefs;
import com.meituan.epassport.utils.KeyboardDetector;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindow;

import java.util.Arrays;
import java.util.List;

public abstract class AbsPrettyRegisterActivity extends BaseActivity implements SignUpView,
        KeyboardDetector.VisibilityListener {

    private TextView countryCode;

    private EditText phoneNumber;

    private PrettyPasswordInputText password;

    private CountdownButton countdownButton;

    /**
     * Created in onCreate after initView; the handlers set in initViewAction rely on it being
     * non-null.
     */
    private SignUpPresenterApi signUpPresenter;

    private Button registerButton;

    protected abstract void onFailure(final Throwable error);

    protected abstract void onSuccess(final User user);

    protected abstract void onPolicyClick();

    protected abstract void onPrivacyClick();

    private EditText smsCode;

    private TextView protocolHint;

    private ImageView imageBack;
    private ImageView imageArrow;

    private TextView registerText;
    private TextView registerHint;

    private ViewGroup registerParent;
    private ViewGroup registerCountryGroup;

    private PopupListWindow popupListWindowManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        signUpPresenter = createPresenter();
        initViewAction();
        initKeyboardAction();
    }

    private void initView() {
        // This must come before setContentView, because Android requires window features to be
        // requested before content is added.
        supportRequestWindowFeature(1);
        setContentView(R.layout.pretty_activity_signup);

        registerText = (TextView) findViewById(R.id.register_text_hint);
        registerHint = (TextView) findViewById(R.id.register_small_text_hint);

        smsCode = (EditText) findViewById(R.id.sms_code);
        password = (PrettyPasswordInputText) findViewById(R.id.password);
        phoneNumber = (EditText) findViewById(R.id.register_phone_input);
        countdownButton = (CountdownButton) findViewById(R.id.button_getCode);
        imageBack = (ImageView) findViewById(R.id.register_toolbar_back);
        countryCode = (TextView) findViewById(R.id.register_country_code);
        registerButton = (Button) findViewById(R.id.account_controller_btn);
        imageArrow = (ImageView) findViewById(R.id.register_arrow);
        registerParent = (ViewGroup) findViewById(R.id.register_phone);
        registerCountryGroup = (ViewGroup) findViewById(R.id.register_vg_country);
        protocolHint = (TextView) findViewById(R.id.protocol_confirm);

        int iconId = ThemeHolder.theme.getBackIcon();
        // A theme icon id of 0 or less keeps the layout's own back icon.
        if (iconId > 0) imageBack.setImageResource(iconId);
        initPopupWindow();
        initProtocolHint();
        AlphanumericFilters.applyInputFilters(password, 16);
    }

    private void initViewAction() {
        // When a countdown finishes, the button is enabled again so that another code can be
        // requested.
        countdownButton.setCompletionListener(() -> countdownButton.setButtonEnabled());
        countdownButton.setOnClickListener(v -> {

            final String phone = phoneNumber.getText().toString();
            // A code is sent only when ViewUtils reports the phone field enabled; the phone text
            // itself is not checked for emptiness here.
            if (phoneNumberEnabled()) {

                // substring(1) drops the first character of the displayed country code, so a text
                // such as "+86" is sent as "86"; the field needs at least one character.
                signUpPresenter.sendCode(
                        phone,
                        countryCode.getText().toString().substring(1)
                );
            }
        });

        registerButton.setOnClickListener(v -> {
            final String phone = phoneNumber.getText().toString();
            final String smsCodeString = smsCode.getText().toString();
            final String passwordString = password.getText().toString();
            final String countryCodeString = countryCode.getText().toString();

            // isEmpty returns true only when every value has text, so signUp runs only when all
            // four fields are filled in.
            if (isEmpty(phone,
                    smsCodeString,
                    passwordString,
                    countryCodeString)) {
                StatUtil.onClick(
                        "40629386",
                        "c_ixt46yhz",
                        "b_ldu4k6qk"
                );
                // The country code again loses its first character; the other three values are
                // sent as typed.
                signUpPresenter.signUp(countryCodeString.substring(1),
                        phone,
                        smsCodeString,
                        passwordString);
            }
        });

        imageBack.setOnClickListener(v -> {
            StatUtil.onClick("40629386", "c_ixt46yhz", "b_d4hfacso");
            finish();
        });

        // The popup's listener switches the arrow icon to up on show and back to down on dismiss.
        registerCountryGroup.setOnClickListener(v -> popupListWindowManager.showPopup(true));
    }

    /**
     * Links two fixed character ranges of the pretty_protocol_hint text to onPolicyClick and
     * onPrivacyClick and colors them with the theme highlight.
     */
    private void initProtocolHint() {
        String protocolHintStr = getResources().getString(R.string.pretty_protocol_hint);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(protocolHintStr);
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onPolicyClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the underline and shadow that a ClickableSpan draws, leaving only the
                // color set by the spans below.
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onPrivacyClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // End offsets are exclusive, so the policy link covers characters 7 to 14 and the privacy
        // link 16 to 21; setSpan throws if the text is shorter than 22 characters.
        builder.setSpan(span1, 7, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(span2, 16, 22, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        int color = ContextCompat.getColor(this, ThemeHolder.theme.getHighlightColor());
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color);
        // Each range needs its own ForegroundColorSpan, because setting one span object again
        // moves it instead of adding a second copy.
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color);
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(getResources().getColor(android.R.color.transparent));
        builder.setSpan(backgroundColorSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(colorSpan1, 7, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(colorSpan2, 16, 22, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        protocolHint.setText(builder);
        // LinkMovementMethod makes the ClickableSpans react to taps, and the transparent highlight
        // hides the press highlight.
        protocolHint.setMovementMethod(LinkMovementMethod.getInstance());
        protocolHint.setHighlightColor(getResources().getColor(android.R.color
                .transparent));
    }

    private void initPopupWindow() {
        popupListWindowManager = new PopupListWindow(this);
        List<PopupListAdapter.PopupItem> items = PopupListAdapter.fromStrings(Arrays.asList(CountryCodeHelper.countryCodes), false);
        popupListWindowManager.setListener(new PopupListWindow.PopWindowListener() {
            @Override
            public void onShow() {
                imageArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemSelected(PopupListAdapter.PopupItem item) {
                // A null selection leaves the current country code as it is.
                if (item == null) {
                    return;
                }
                // Shows the code that CountryCodeHelper extracts from the item text, not the whole
                // item text.
                countryCode.setText(toNumber(item.getText()));
            }

            @Override
            public void onDismiss() {
                imageArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }

        });
        // Items and anchor are bound once, during initView; the country group's click handler
        // later calls showPopup.
        popupListWindowManager.showAnchoredWithLayout(registerParent, items, R.layout.poplist_item);
    }

    private void initKeyboardAction() {
        KeyboardDetector keyboardDetector = new KeyboardDetector();
        keyboardDetector.attachTo((Activity) this);
        keyboardDetector.setVisibilityListener(this);
    }

    /**
     * Subclasses may override this; the default presenter gets this view and the shared scheduler
     * provider, and InjectManager fills its members before it is returned.
     */
    protected SignUpPresenterApi createPresenter() {
        final SignUpPresenter presenter =
                new SignUpPresenter(
                        this,
                        ApiClientProvider.getSchedulerProvider()
                );
        InjectManager.getInstance(this).inject(presenter);
        return presenter;
    }

    // SignUpView -----------------------------------------------------------------------------------------------------

    @Override
    public void showNextPager() {
    }

    @Override
    public void countdownMsgCode() {
        // Starts the countdown and moves focus to the SMS field, unless that field already has
        // focus.
        countdownButton.startCountdown();
        if (smsCode != null) {
            final boolean hasFocus = smsCode.isFocused();
            if (hasFocus) return;

            smsCode.requestFocus();
        }
    }

    @Override
    public void signUpSuccess(User user) {
        // The user is saved before the subclass's onSuccess runs.
        AccountPrefs.saveUser(this, user);
        onSuccess(user);
    }

    @Override
    public void signUpFailure(Throwable throwable) {
        onFailure(throwable);
    }

    private boolean phoneNumberEnabled() {
        return ViewUtils.isEnabled(phoneNumber);
    }

    // KeyboardDetector.VisibilityListener ----------------------------------------------------------------------------

    @Override
    public void onVisibilityChanged(boolean visible) {
        // While the keyboard is visible, both header texts are GONE, so they take no layout space.
        registerHint.setVisibility(visible ? View.GONE : View.VISIBLE);
        registerText.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns false as soon as any string is null or empty, and true only if all of them have
     * text; ("138", "", "pw", "+86") gives false.
     */
    private boolean isEmpty(final String... strings) {
        for (String string : strings) {
            if (string == null || TextUtils.isEmpty(string)) return false;
        }
        return true;
    }

    @Override
    public void handleThrowable(Throwable throwable) {
        ErrorHandler.showError(this, throwable);
    }

    private String toNumber(final String string) {
        return CountryCodeHelper.extractCountryCode(string);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Page start and page end are sent with the same ids, from onStart and onStop.
        StatUtil.sendPageStart("40629386", "c_ixt46yhz");
    }

    @Override
    protected void onStop() {
        super.onStop();

        StatUtil.sendPageEnd("40629386", "c_ixt46yhz");
    }
}
