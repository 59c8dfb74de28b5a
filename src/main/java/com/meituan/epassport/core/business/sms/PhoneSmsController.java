/*
 * Controls the get-code part of a phone layout. It finds the phone input, country code label,
 * arrow, countdown button and two containers, and lets the country container open a country-code
 * popup. When the button is tapped and the phone passes ViewUtils.checkPhoneValid, it sends an SMS
 * code request through the inherited presenter. initView runs from the base constructor before the
 * presenter exists. A successful send returns through the delegate, which calls resetCountdown,
 * and the countdown's completion listener later re-enables the button.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.CountryCodeHelper;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindow;

import java.util.Arrays;
import java.util.List;

/**
 * 此为短信验证控制类
 */

public class PhoneSmsController extends SmsCodeController {

    private EditText phoneInput;
    private TextView countryCodeText;
    private ImageView countryArrow;

    private CountdownButton getCodeButton;

    /**
     * Tapping this container opens the country popup.
     */
    private ViewGroup countryContainer;
    /**
     * The country popup is anchored to this container.
     */
    private ViewGroup phoneContainer;

    private PopupListWindow countryPopup;

    public PhoneSmsController(BaseView<SendSmsResult> view, View rootView) {
        super(view, rootView);
    }

    @Override
    protected void initPresenter() {
        // Called by the base constructor after initView, so the presenter is built once the
        // widgets are set.
        presenter = LoginPresenterFactory.produceSendSMSPresenter(view);
    }

    @Override
    public void initView() {
        phoneInput = (EditText) rootView.findViewById(R.id.phone_number);
        countryCodeText = (TextView) rootView.findViewById(R.id.international_code);

        getCodeButton = (CountdownButton) rootView.findViewById(R.id.button_getCode);
        countryArrow = (ImageView) rootView.findViewById(R.id.register_arrow);
        phoneContainer = (ViewGroup) rootView.findViewById(R.id.register_phone);

        countryContainer = (ViewGroup) rootView.findViewById(R.id.register_vg_country);

        // The button is wired before the popup is built. The country click listener is attached
        // after initCountryPopup, whether the popup was built or skipped.
        initGetCodeButton();
        initCountryPopup();

        countryContainer.setOnClickListener(PhoneCountryClickListener.create(this));
    }

    final void showCountryPopup(View view){
        // Shows the instance built in initCountryPopup; the tapped view is ignored.
        countryPopup.showPopup(true);
    }

    private void initCountryPopup() {
        // The popup needs the view's activity, so nothing is built when the view is null; the base
        // constructor sets view before initView runs.
        if (view == null) {
            return;
        }
        countryPopup = new PopupListWindow(view.getActivity());
        // Each entry of CountryCodeHelper.countryCodes becomes one popup item.
        List<PopupListAdapter.PopupItem> list =
                PopupListAdapter.fromStrings(Arrays.asList(CountryCodeHelper.countryCodes), false);
        countryPopup.setListener(new PopupListWindow.PopWindowListener() {
            @Override
            public void onShow() {
                // The arrow points up while the popup is open and back down after it is dismissed.
                countryArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemSelected(PopupListAdapter.PopupItem item) {
                if (item == null) {
                    return;
                }
                // Shows only the code extracted from the item text, which onGetCodeClick later
                // parses after its first character.
                countryCodeText.setText(CountryCodeHelper.extractCountryCode(item.getText()));
            }

            @Override
            public void onDismiss() {
                countryArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        // Anchors the popup to the phone container, using the item list and the poplist_item row
        // layout.
        countryPopup.showAnchoredWithLayout(phoneContainer, list, R.layout.poplist_item);
    }

    @Override
    public void resetCountdown() {
        // This has no null check, unlike the country controller, so the button must have been
        // found in initView.
        getCodeButton.startCountdown();
    }

    private void initGetCodeButton() {
        // The completion listener re-enables the button after each countdown, and the click
        // listener sends the request.
        getCodeButton.setCompletionListener(PhoneCountdownListener.create(this));
        getCodeButton.setEnabled(true);
        getCodeButton.setOnClickListener(PhoneGetCodeClickListener.create(this));
    }

    final void enableGetCodeButton(){
        getCodeButton.setButtonEnabled();
    }

    void onGetCodeClick(View view) {
        // Drops the label's first character, so "+86" becomes "86". The string is taken before the
        // phone check, but it is only parsed into a number once the check passes.
        String countryCode = countryCodeText.getText().toString().substring(1);
        // Only a phone that passes ViewUtils.checkPhoneValid is sent; otherwise the tap does
        // nothing here.
        if (ViewUtils.checkPhoneValid(phoneInput)) {
            // Integer.valueOf throws NumberFormatException if the code string is not numeric.
            sendSmsCode(Integer.valueOf(countryCode), phoneInput.getText().toString());
        }
    }
}
