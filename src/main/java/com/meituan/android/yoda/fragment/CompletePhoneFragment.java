package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.util.YodaUtils;

import java.util.HashMap;

/**
 * Method 87: the user completes the phone number whose masked form the service shows
 * (info "prompt": message, name = masked number); the typed number is checked ("mobile").
 */
public class CompletePhoneFragment extends BaseFragment {

    /**
     * Created in onCreateView; the null checks below cover calls made before that or after the
     * view is gone.
     */
    private TextView promptView;
    private EditText phoneInput;
    private Button nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = YodaUtils.dpToPxCeil(16);
        root.setPadding(padding, padding, padding, padding);
        promptView = new TextView(inflater.getContext());
        promptView.setText("请补全手机号");
        root.addView(promptView);
        phoneInput = new EditText(inflater.getContext());
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setHint("手机号");
        root.addView(phoneInput);
        nextButton = new Button(inflater.getContext());
        nextButton.setText("下一步");
        nextButton.setGravity(Gravity.CENTER);
        root.addView(nextButton);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trackView(phoneInput, "b_2zo66yoa");
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit passes on the whole current text, so the state of Next always follows
                // what is in the field now.
                CompletePhoneFragmentStringCallback.create(CompletePhoneFragment.this).onResult(s.toString());
            }
        });
        nextButton.setOnClickListener(CompletePhoneFragmentClickListener.create(this));
        // Next starts disabled and stays so until an edit leaves non-empty, all-digit text.
        setNextEnabled(this, false);
        showLoading();
        fetchInfo(null, new DataCallback<YodaResult>() {
            @Override
            public void onSuccess(String code, YodaResult data) {
                hideLoading();
                Prompt prompt = parseData(data, Prompt.class);
                if (prompt != null && !TextUtils.isEmpty(prompt.message)) {
                    promptView.setText(prompt.message);
                }
                if (prompt != null && !TextUtils.isEmpty(prompt.name)) {
                    phoneInput.setHint(prompt.name);
                }
                // Focus and the soft keyboard come 300 ms after the prompt is filled in, not in
                // the same pass.
                postDelayed(CompletePhoneFragmentFocusInputRunnable.create(CompletePhoneFragment.this), 300);
            }

            @Override
            public void onError(String code, Error error) {
                hideLoading();
                // A failed load leaves the default prompt and hint; Next still depends only on the
                // typed text.
                handleError(code, error, false);
            }
        });
    }

    /**
     * A null Boolean counts as disabled.
     */
    static void setNextEnabled(CompletePhoneFragment fragment, Boolean enabled) {
        if (fragment.nextButton != null) {
            fragment.nextButton.setEnabled(enabled != null && enabled);
        }
    }

    final void onInputChanged(String text) {
        // "13800138000" enables Next; "" or "138-0013" keeps it disabled.
        setNextEnabled(this, !TextUtils.isEmpty(text) && YodaUtils.isAllDigits(text));
    }

    final void focusInput() {
        if (phoneInput != null) {
            phoneInput.requestFocus();
            ViewUtils.showSoftKeyboard(phoneInput);
        }
    }

    final void clearInputFocus() {
        if (phoneInput != null) {
            phoneInput.clearFocus();
            ViewUtils.hideSoftKeyboard(phoneInput);
        }
    }

    static void onNextClick(final CompletePhoneFragment fragment, View view) {
        // The keyboard is hidden and Next disabled before the request, so a second tap can't send
        // another verify while one is running.
        fragment.clearInputFocus();
        setNextEnabled(fragment, false);
        fragment.showLoading();
        HashMap<String, String> params = new HashMap<>();
        // The number goes as typed, with no trimming or country code, under "mobile".
        params.put("mobile", fragment.phoneInput.getText().toString());
        fragment.verify(params, new VerifyListener() {
            @Override
            public void onNextVerify(String code, int listIndex, Bundle extra) {
                // Each outcome hides loading before passing the result on; with no verifyListener
                // the result is dropped.
                fragment.hideLoading();
                if (fragment.verifyListener != null) {
                    fragment.verifyListener.onNextVerify(code, listIndex, extra);
                }
            }

            @Override
            public void onSwitchPage(String code, int pageCode, Bundle extra) {
                fragment.hideLoading();
                if (fragment.verifyListener != null) {
                    fragment.verifyListener.onSwitchPage(code, pageCode, extra);
                }
            }

            @Override
            public void onSuccess(String code, String responseCode) {
                fragment.hideLoading();
                if (fragment.verifyListener != null) {
                    fragment.verifyListener.onSuccess(code, responseCode);
                }
            }

            @Override
            public void onError(String code, Error error) {
                fragment.hideLoading();
                // Next comes back only when handleError returns false; otherwise it stays disabled
                // here.
                if (!fragment.handleError(code, error, true)) {
                    setNextEnabled(fragment, true);
                }
            }

            @Override
            public void onCancel(String code) {
                // After a cancel the same number can be sent again.
                fragment.hideLoading();
                setNextEnabled(fragment, true);
            }
        });
    }

    @Override
    protected void clearInputs(boolean reuse) {
        // The field is emptied only when the page is reused; otherwise the text stays.
        if (reuse && phoneInput != null) {
            phoneInput.setText("");
        }
    }

    @Override
    int getType() {
        return 87;
    }
}
