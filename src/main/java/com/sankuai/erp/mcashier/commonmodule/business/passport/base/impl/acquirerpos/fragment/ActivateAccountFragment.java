/*
 * Lets a merchant activate an account for the store described by poiInfo, either with the phone
 * already on record or with a newly typed phone plus SMS code, then submits a settle request and
 * logs in on success. setPoiInfo must be called before the view is created, because
 * createContentView binds poiInfo and onContentViewReady reads its fields directly. The visibility
 * of phoneInputLayout is the state that decides, at submit time, whether the phone comes from
 * poiInfo or from the input field. A store whose claimStatus is 1 skips activation, and its submit
 * button just ends the setup.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.AcquirerPosLogger;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.bean.GetPoiInfoResp;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.api.SettleApi;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.AcquirerPosSettleReq;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.SettleReq;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.SettleResp;
import com.sankuai.erp.mcashier.commonmodule.business.passport.verification.widget.SendSmsButton;
import com.sankuai.erp.mcashier.commonmodule.databinding.ActivateAccountFragmentBinding;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LocatorSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.OnViewClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.LoadingDialog;
import com.sankuai.erp.mcashier.platform.util.DialogUtil;
import com.sankuai.erp.mcashier.platform.util.KeyboardUtil;
import com.sankuai.erp.mcashier.platform.util.ResourceUtil;
import com.sankuai.erp.mcashier.platform.util.StringUtil;
import com.sankuai.erp.mcashier.platform.util.ToastUtils;

public class ActivateAccountFragment extends BaseFragment {
    /**
     * Public so other code can reach the generated views; btnSubmit is taken from it rather than
     * looked up with findViewById.
     */
    public ActivateAccountFragmentBinding binding;
    private TextView modifyPhone;
    private TextView srcPhoneInputHint;
    private SendSmsButton sendSmsButton;
    private EditText phoneInput;
    private EditText validCodeInput;
    private View phoneInputLayout;
    private View phoneContentLayout;
    private TextView phoneInputHint;
    /**
     * Passed to PassportManager.login as the password after a successful settle.
     */
    private String defaultPassword = "abcd1234";
    private LoadingDialog loadingDialog;
    /**
     * Read without null checks throughout, so it must be non-null from view creation until the
     * last callback.
     */
    private GetPoiInfoResp poiInfo;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the returned root is attached by the caller.
        binding = DataBindingUtil.inflate(inflater, R.layout.common_acquirer_pos_activate_account_fragment, container, false);
        // The layout sees poiInfo only as it was at inflation; a later setPoiInfo changes the
        // field the listeners read but does not rebind the layout.
        binding.setPoiInfo(poiInfo);
        return binding.getRoot();
    }

    @Override
    public void onContentViewReady(View rootView) {
        modifyPhone = (TextView) rootView.findViewById(R.id.tv_modify_phone);
        srcPhoneInputHint = (TextView) rootView.findViewById(R.id.tv_src_phone_input_hint);
        sendSmsButton = (SendSmsButton) rootView.findViewById(R.id.send_sms);
        // Set again in the send listener, just before each send.
        sendSmsButton.setSmsType(3);
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone_input);
        validCodeInput = (EditText) rootView.findViewById(R.id.valid_code_input);
        phoneInputLayout = rootView.findViewById(R.id.layout_phone_input);
        phoneContentLayout = rootView.findViewById(R.id.layout_phone_content);
        phoneInputHint = (TextView) rootView.findViewById(R.id.tv_phone_input_hint);

        // Checks the number after every edit; an invalid one turns both the input and its hint red
        // and switches the hint to the registration message. A valid one restores the normal
        // colors.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isValidPhone(s.toString())) {
                    phoneInput.setTextColor(ResourceUtil.getColor(R.color.common_item_color));
                    phoneInputHint.setTextColor(ResourceUtil.getColor(R.color.common_gray_6));
                    phoneInputHint.setText(ResourceUtil.getString(R.string.common_pos_phone_hint, new Object[0]));
                } else {
                    phoneInput.setTextColor(ResourceUtil.getColor(R.color.common_red));
                    phoneInputHint.setTextColor(ResourceUtil.getColor(R.color.common_red));
                    phoneInputHint.setText(ResourceUtil.getString(R.string.common_pos_register_phone_hint, new Object[0]));
                }
            }
        });

        // Copies the current phone, type and activity into the button on each press; an invalid
        // number here only changes colors and hint text.
        sendSmsButton.setOnSendListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                StatisticsHelper.onClick(ActivateAccountFragment.this, "b_eqtzscqz", "c_qnbg1i8y");
                sendSmsButton.setSmsType(3);
                sendSmsButton.setPhoneNum(phoneInput.getText().toString());
                sendSmsButton.setActivity(getActivity());

                if (!StringUtil.isValidPhone(phoneInput.getText().toString())) {
                    phoneInput.setTextColor(ResourceUtil.getColor(R.color.common_red));
                    phoneInputHint.setTextColor(ResourceUtil.getColor(R.color.common_red));
                    phoneInputHint.setText(ResourceUtil.getString(R.string.common_pos_register_phone_hint, new Object[0]));
                }
            }
        });

        // Switches to edit mode, pre-filled with the phone on record. Making phoneInputLayout
        // visible is what later makes activateAccount send the typed phone and the SMS code.
        modifyPhone.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                StatisticsHelper.onClick(ActivateAccountFragment.this, "b_45ifr995", "c_qnbg1i8y");
                phoneInputLayout.setVisibility(View.VISIBLE);
                phoneContentLayout.setVisibility(View.GONE);
                srcPhoneInputHint.setVisibility(View.GONE);

                phoneInput.setText(poiInfo.phone);
                phoneInput.setFocusable(true);
                phoneInput.requestFocus();
                KeyboardUtil.showSoftInput(phoneInput.getContext(), phoneInput);

            }
        });

        // Three starting states: claimStatus 1 hides all phone editing; a valid phone on record
        // offers the modify link; otherwise input mode is forced and the keyboard opened.
        if (poiInfo.claimStatus == 1) {
            phoneInputLayout.setVisibility(View.GONE);
            modifyPhone.setVisibility(View.GONE);
        } else if (StringUtil.isValidPhone(poiInfo.phone)) {
            modifyPhone.setVisibility(View.VISIBLE);
        } else {
            phoneInputLayout.setVisibility(View.VISIBLE);
            phoneContentLayout.setVisibility(View.GONE);
            srcPhoneInputHint.setVisibility(View.GONE);

            phoneInput.setFocusable(true);
            phoneInput.requestFocus();
            KeyboardUtil.showSoftInput(phoneInput.getContext(), phoneInput);
        }

        loadingDialog = new LoadingDialog(getActivity());
        // Branches on the same claimStatus test as the initial layout, so an already claimed store
        // never sends a settle request.
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poiInfo.claimStatus == 1) {
                    finishSetup();
                } else {
                    StatisticsHelper.onClick(ActivateAccountFragment.this, "b_jzy20gtn", "c_qnbg1i8y");
                    activateAccount();
                }
            }
        });
    }

    /**
     * 激活/登录账户
     */
    public void activateAccount() {
        // Shown here and dismissed in each of the three callbacks below.
        DialogUtil.showDialog(loadingDialog);
        final AcquirerPosSettleReq request = new AcquirerPosSettleReq();
        request.name = poiInfo.name;
        // Location is optional; with no fix, longitude and latitude stay at the request's
        // defaults.
        if (null != LocatorSingleton.getLocator().getLocation()) {
            request.longitude = LocatorSingleton.getLocator().getLocation().getLongitude();
            request.latitude = LocatorSingleton.getLocator().getLocation().getLatitude();
        }
        request.address = poiInfo.address;
        request.loginName = poiInfo.phone;

        request.password = "abcd1234";
        request.thirdParty = new SettleReq.ThirdParty();
        request.thirdParty.openId = poiInfo.poiId;

        // Phone source follows the visible layout. Example: a store with a valid phone whose user
        // never taps modify sends poiInfo.phone as both loginName and phone, with no smscode.
        if (phoneInputLayout.getVisibility() == View.VISIBLE) {
            request.loginName = phoneInput.getText().toString();
            request.phone = phoneInput.getText().toString();
            request.smscode = validCodeInput.getText().toString();
        } else {
            request.phone = poiInfo.phone;
        }

        rx.Observable observable = SettleApi.getInstance().acquirerPosSettle(request);
        new ObservableCall<>(observable).bindFragment(this).setCallback(new ObservableCall.Callback<SettleResp>() {
            @Override
            public void onSuccess(SettleResp resp) {
                dismissLoadingDialog();
                // A response without a bind result only reports failure, with no message shown to
                // the user.
                if (resp.isBindResult()) {
                    ToastUtils.show(getContext(), getString(R.string.common_acquirer_pos_activate_account_success_toast));
                    AcquirerPosLogger.reportSuccess("SETTLE_ACQUIRER_POS");
                    // The response can arrive after the fragment has left its activity, so login
                    // is skipped then.
                    if (getActivity() != null) {
                        // Logs in with request.phone, so the number used is the one that was just
                        // sent, typed or on record.
                        PassportManager.login(getActivity(), resp.getNo(), request.phone, defaultPassword);
                    }
                } else {
                    AcquirerPosLogger.reportFailure("SETTLE_ACQUIRER_POS", null);
                }
            }

            // Server-side errors carry a message, which is always shown to the user before
            // logging.
            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                dismissLoadingDialog();
                // these error codes are shown in a dialog, all others as a toast
                if (code == 26403 || code == 26402 || code == 26405) {
                    showErrorDialog(message);
                } else {
                    ToastUtils.show(message);
                }
                AcquirerPosLogger.reportFailure("SETTLE_ACQUIRER_POS", throwable);
            }

            // Other failures are only logged, with no message shown to the user.
            @Override
            public void onFailure(Throwable throwable) {
                dismissLoadingDialog();
                AcquirerPosLogger.reportFailure("SETTLE_ACQUIRER_POS", throwable);
            }
        }).execute();
    }

    /**
     * Checked so a dialog that was never shown, or was already closed, is left alone.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Without an activity nothing is shown and no click is recorded.
     */
    private void showErrorDialog(String message) {
        if (getActivity() != null) {
            StatisticsHelper.onClick(ActivateAccountFragment.this, "b_molo9wtn", "c_qnbg1i8y");
            ErrorDialogFragment.newInstance().setContent(message).show(getActivity().getFragmentManager(), "errorDialog");
        }
    }

    public void setPoiInfo(GetPoiInfoResp poiInfo) {
        this.poiInfo = poiInfo;
    }

    /**
     * Tells PassportManager that settling is done before closing the host activity, if the
     * fragment still has one.
     */
    public void finishSetup() {
        PassportManager.finishSettle();

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        // Records the page view on every resume, before the superclass runs.
        StatisticsHelper.trackFragmentPageView(this, "c_qnbg1i8y");
        super.onResume();
    }
}
