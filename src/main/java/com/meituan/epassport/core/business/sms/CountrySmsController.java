/*
 * Drives the get-code widgets of an international phone layout. It finds the country code label,
 * phone input, phone line, arrow and countdown button, wires them to small listener classes, and
 * sends SMS code requests through the presenter it inherits. The base constructor calls initView
 * before initPresenter, so the widgets exist before the presenter is made. A successful send comes
 * back through the delegate, which calls resetCountdown; when the countdown ends, its completion
 * listener re-enables the button. Picking an item in the country popup changes the displayed code,
 * which onGetCodeClick later parses.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.CountryCodeHelper;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindow;

import java.util.Arrays;
import java.util.List;

public class CountrySmsController extends SmsCodeController {

    private TextView countryCodeText;
    private InputClearText phoneInput;
    private View phoneLine;
    private ImageView countryArrow;
    private CountdownButton getCodeButton;

    /**
     * Built once in initView and reused by every showCountryPopup call.
     */
    private PopupListWindow countryPopup;

    public CountrySmsController(BaseView<SendSmsResult> view, View rootView) {
        super(view, rootView);
    }

    @Override
    protected void initPresenter() {
        // Called by the base constructor right after initView. The presenter reports to the same
        // view that receives send results.
        presenter = LoginPresenterFactory.produceSendSMSPresenter(view);
    }

    @Override
    public void resetCountdown() {
        // The null check means a layout without the button is skipped rather than throwing. The
        // started countdown reports its end through CountryCountdownListener, which calls
        // enableGetCodeButton.
        if (getCodeButton != null) {
            getCodeButton.startCountdown();
        }
    }

    private void initCountryPopup() {
        // The popup needs the view's activity, so nothing is built when the view is null.
        if (view == null) {
            return;
        }
        countryPopup = new PopupListWindow(view.getActivity());
        // Each entry of CountryCodeHelper.countryCodes becomes one popup item.
        List<PopupListAdapter.PopupItem> list = PopupListAdapter.fromStrings(Arrays.asList(CountryCodeHelper.countryCodes), false);
        countryPopup.setListener(new PopupListWindow.PopWindowListener() {
            @Override
            public void onShow() {
                // The arrow points up while the popup is open and back down after it is dismissed.
                countryArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemSelected(PopupListAdapter.PopupItem item) {
                if (item == null) return;
                // Only the code extracted from the item text is shown, because onGetCodeClick
                // parses this label as a number after its first character.
                countryCodeText.setText(CountryCodeHelper.extractCountryCode(item.getText()));
            }

            @Override
            public void onDismiss() {
                countryArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        // Anchors the popup to the phone line, using the item list and the poplist_item row
        // layout.
        countryPopup.showAnchoredWithLayout(phoneLine, list, R.layout.poplist_item);
    }

    @Override
    public void initView() {
        countryCodeText = (TextView) rootView.findViewById(R.id.international_code_tv);
        phoneInput = (InputClearText) rootView.findViewById(R.id.phone_number);
        phoneLine = rootView.findViewById(R.id.phone_line);
        countryArrow = (ImageView) rootView.findViewById(R.id.international_code_arrow);
        getCodeButton = (CountdownButton) rootView.findViewById(R.id.button_getCode);

        // The button starts enabled. Its completion listener re-enables it after each countdown,
        // and its click listener sends the request.
        getCodeButton.setEnabled(true);
        getCodeButton.setCompletionListener(CountryCountdownListener.create(CountrySmsController.this));
        getCodeButton.setOnClickListener(CountryGetCodeClickListener.create(this));

        // This is safe inside initView because the base constructor assigns view before calling
        // initView, so view.getActivity() is available.
        initCountryPopup();
        countryCodeText.setOnClickListener(CountryCodeClickListener.create(this));
    }

    final void enableGetCodeButton() {
        getCodeButton.setButtonEnabled();
    }

    final void onGetCodeClick(View view) {
        // substring(1) drops the label's first character before parsing, so a label such as "+86"
        // gives 86, and a non-numeric remainder makes parseInt throw NumberFormatException. The
        // phone number is sent exactly as typed; this controller does no validity check.
        sendSmsCode(Integer.parseInt(countryCodeText.getText().toString().substring(1)),
                phoneInput.getText().toString());
    }

    /**
     * Ignores the tapped view and shows the popup built in initCountryPopup.
     */
    void showCountryPopup(View view) {
        countryPopup.showPopup(true);
    }
}
