/*
 * Voice-code variant of SmsCodeController. initView finds the phone and international-code fields
 * and wires the phone field's button to sendVoiceCode, which reads both fields and calls the
 * inherited sendSmsCode. resetCountdown starts the phone field's countdown.
 */
package com.meituan.epassport.component.voice;

import android.view.View;
import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.business.sms.SmsCodeController;
import com.meituan.epassport.core.view.TickerInputText;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.utils.DeviceUtils;

public class VoiceSmsController extends SmsCodeController {
    private EditText interCodeEdit;
    private TickerInputText phoneContainer;

    public VoiceSmsController(BaseView<SendSmsResult> view, View rootView) {
        super(view, rootView);
    }

    @Override
    public void initView() {
        phoneContainer = (TickerInputText) rootView.findViewById(R.id.container_phone);
        interCodeEdit = (EditText) rootView.findViewById(R.id.international_code);
        phoneContainer.setOnButtonClickListener(SmsButtonClickListener.create(this));
    }

    void sendVoiceCode(View v) {
        // The area code is parsed from the international-code text by DeviceUtils.getAreaCode;
        // interCodeEdit and phoneContainer are null until initView has run.
        sendSmsCode(DeviceUtils.getAreaCode(interCodeEdit.getText().toString()), phoneContainer.getText());
    }

    @Override
    protected void initPresenter() {
        presenter = new VoiceSendSmsPresenter(this.view, 2);
    }

    @Override
    public void resetCountdown() {
        phoneContainer.startCountdown();
    }
}
