/*
 * Text button that asks PhoneVerifier to send an SMS verification code to a stored phone number,
 * then runs a resend countdown on itself. The host must set the activity, SMS type and phone
 * number beforehand, because they are read only when the button is clicked. A click disables the
 * button. On success a countdown runs and re-enables it when it ends; on any error the button
 * shows a message and is re-enabled at once.
 */
package com.sankuai.erp.mcashier.settle.lib.verification.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.settle.lib.verification.PhoneVerifier;

public class SendSmsButton extends android.support.v7.widget.AppCompatTextView {

    private int smsType;

    private String phoneNum;

    private FragmentActivity activity;

    private View.OnClickListener onSendListener;

    /**
     * Checked on every countdown tick; when true, the pending tick returns without re-scheduling
     * or re-enabling the button.
     */
    private boolean cancelled;

    public SendSmsButton(Context context) {
        this(context, null);
    }

    public SendSmsButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendSmsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        cancelled = false;

        setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener runs before the fields are read, so it can still update the phone
                // number or type used for this send.
                if (onSendListener != null) {
                    onSendListener.onClick(v);
                }
                // Disabled for the whole request so a second tap cannot send another code; after
                // success it stays disabled through the countdown.
                setEnabled(false);
                new PhoneVerifier().sendVerifyCode(activity, smsType, phoneNum, new PhoneVerifier.VerifyCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.show(ResourceUtils.getContext(), getContext().getString(
                                R.string.common_pos_register_valid_code_sent_tip));
                        // Starts at 60 and ticks each second down to 0, then shows the completion
                        // text one tick later, so the button is re-enabled about 61 seconds after
                        // the send succeeds.
                        countDown(60, 1000);
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        // Each error code picks its own message resource; only code 17 and
                        // unmatched codes append the server's errMsg to the text.
                        switch (code) {
                            case 32:
                                ToastUtils.show(ResourceUtils.getContext(), getContext().getString(
                                        R.string.common_sms_verify_cancel));
                                break;
                            case 64:
                                ToastUtils.show(ResourceUtils.getContext(), getContext().getString(
                                        R.string.common_sms_verify_invalid_phone));
                                break;
                            case 48:
                                ToastUtils.show(ResourceUtils.getContext(), getContext().getString(
                                        R.string.common_sms_verify_too_frequent));
                                break;
                            case 17:
                                ToastUtils.show(ResourceUtils.getContext(), getContext().getString(
                                        R.string.common_sms_verify_error) + errMsg);
                                break;
                            case 16:
                                ToastUtils.show(ResourceUtils.getContext(), getContext().getString(
                                        R.string.common_sms_verify_net_error));
                                break;
                            default:
                                ToastUtils.show(ResourceUtils.getContext(), getContext().getString(
                                        R.string.common_sms_verify_unknown_error) + errMsg);
                                break;
                        }
                        // Every error path re-enables the button so the user can retry right away.
                        setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Optional hook called on each accepted click before the code is sent.
     */
    public void setOnSendListener(OnClickListener onClickListener) {
        onSendListener = onClickListener;
    }

    // Shows the remaining seconds and re-schedules itself every delay ms until the count runs out.
    private void countDown(int count, int delay) {
        setText(getContext().getString(R.string.common_pos_register_verify_resend_code, count));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                // Example: with count 1 the next tick shows 0; with count 0 the check fails and
                // the completion text replaces the number.
                if (count - 1 >= 0) {
                    countDown(count - 1, delay);
                } else {
                    setText(getContext().getString(R.string.common_pos_register_count_down_complete));
                    setEnabled(true);
                }
            }
        }, delay);
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }
}
