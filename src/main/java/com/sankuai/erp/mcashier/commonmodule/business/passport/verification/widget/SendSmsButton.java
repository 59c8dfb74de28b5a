/*
 * A text-view button that, on click, runs an optional listener, disables itself and asks
 * PhoneVerifier to send a code. The request uses the activity, SMS type and phone number held in
 * its fields. On success it toasts and counts down in its own text once per second from 60, then
 * re-enables. On error it toasts a message chosen by error code and re-enables at once. The fields
 * are read at click time, so the setters must be called before the user clicks.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.verification.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.settle.lib.verification.PhoneVerifier;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.OnViewClickListener;
import com.sankuai.erp.mcashier.platform.util.ToastUtils;

/**
 * 类说明：发送短验的按钮
 */
public class SendSmsButton extends AppCompatTextView {
    private FragmentActivity activity;
    private View.OnClickListener onSendListener;
    private int smsType;
    private String phoneNum;
    /**
     * Set only by cancelCountDown and never cleared, so once set, every pending or later countdown
     * stops at its next tick and leaves the button disabled.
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

        setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (onSendListener != null) {
                    // Runs before the request is built, so this listener can still change phoneNum
                    // or smsType for this send.
                    onSendListener.onClick(view);
                }

                // Blocks repeated clicks while the request is pending; success keeps it disabled
                // until the countdown ends.
                setEnabled(false);

                new PhoneVerifier().sendVerifyCode(activity, smsType, phoneNum, new PhoneVerifier.VerifyCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showToast(getContext().getString(R.string.common_pos_register_valid_code_sent_tip));

                        // Shows 60, 59 … 0 at one-second steps; one second after 0 the completion
                        // text appears, so the button re-enables about 61 seconds after success.
                        startCountDown(60, 1000);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        switch (errorCode) {
                            // The error codes are the numeric values reported by PhoneVerifier; any
                            // code not listed here shows the generic message.
                            case 64:
                                //手机号码错误
                                ToastUtils.showToast(getContext().getString(R.string.common_sms_verify_invalid_phone));
                                break;
                            case 16:
                                //网络异常
                                ToastUtils.showToast(getContext().getString(R.string.common_sms_verify_net_error));
                                break;
                            case 48:
                                //发送太频繁
                                ToastUtils.showToast(getContext().getString(R.string.common_sms_verify_too_frequent));
                                break;
                            case 32:
                                //用户取消验证码
                                ToastUtils.showToast(getContext().getString(R.string.common_sms_verify_cancel));
                                break;
                            case 17:
                                //验证失败
                                ToastUtils.showToast(getContext().getString(R.string.common_sms_verify_error) + errorMsg);
                                break;
                            default:
                                //未知异常
                                ToastUtils.showToast(getContext().getString(R.string.common_sms_verify_unknown_error) + errorMsg);
                                break;
                        }

                        // Re-enabled right away on failure so the user can retry without waiting.
                        setEnabled(true);
                    }
                });
            }
        });
    }

    public void setOnSendListener(View.OnClickListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call sets the text and schedules one runnable on the view, so the countdown is a chain
     * of posted callbacks rather than a loop.
     */
    private void startCountDown(final int seconds, final int interval) {
        setText(getContext().getString(R.string.common_pos_register_verify_resend_code, seconds));

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // A cancelled countdown returns here without rescheduling, so the chain stops.
                if (cancelled) {
                    return;
                }

                int next = seconds - 1;
                // With seconds=1 the next tick shows 0; with seconds=0, next is -1, so the
                // completion text is set and the button enabled.
                if (next >= 0) {
                    startCountDown(next, interval);
                } else {
                    setText(getContext().getString(R.string.common_pos_register_count_down_complete));
                    setEnabled(true);
                }
            }
        }, interval);
    }

    /**
     * Only stops future ticks; it neither resets the text nor re-enables the button.
     */
    public void cancelCountDown() {
        cancelled = true;
    }
}
