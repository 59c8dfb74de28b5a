/*
 * Sends SMS codes from a layout where one TickerInputText holds both the phone number and the
 * get-code button. A button tap calls onGetCodeClick, which converts the area code field with
 * DeviceUtils.getAreaCode, takes the phone text and calls sendSmsCode. The same widget runs the
 * countdown when resetCountdown is called after a successful send.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;
import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.TickerInputText;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.utils.DeviceUtils;

/**
 * 该控制器改变验证码按钮
 */

public class TickerSmsController extends SmsCodeController {

    private TickerInputText tickerPhoneInput;
    private EditText countryCodeInput;

    public static TickerSmsController create(BaseView<SendSmsResult> view, View rootView) {
        return new TickerSmsController(view, rootView);
    }

    public TickerSmsController(BaseView<SendSmsResult> view, View rootView) {
        super(view, rootView);
    }

    @Override
    protected void initPresenter() {
        presenter = LoginPresenterFactory.produceSendSMSPresenter(view);
    }

    @Override
    public void initView() {
        tickerPhoneInput = (TickerInputText) rootView.findViewById(R.id.container_phone);
        countryCodeInput = (EditText) rootView.findViewById(R.id.international_code);
        // Runs inside the base constructor, before initPresenter, so the presenter may not exist
        // yet; a tap can only arrive later.
        tickerPhoneInput.setOnButtonClickListener(TickerClickListener.create(this));
    }

    void onGetCodeClick(View view){
        // The area code string goes through DeviceUtils.getAreaCode instead of being parsed after
        // its first character. The phone number is not validated here.
        sendSmsCode(DeviceUtils.getAreaCode(countryCodeInput.getText().toString()),
                tickerPhoneInput.getText());
    }

    @Override
    public void resetCountdown() {
        // The countdown runs inside the combined input widget, not on a separate button.
        tickerPhoneInput.startCountdown();
    }
}
