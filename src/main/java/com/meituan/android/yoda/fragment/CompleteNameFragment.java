/*
 * Asks the user to complete a partly masked name and submits it for verification. The info request
 * returns a prompt whose JSON is parsed into a Prompt. Its message is shown as text, and its
 * masked name is split on runs of '*' to give the input widget a fixed prefix, a suffix and the
 * number of characters to type. The widget's listeners toggle and press the next button, and every
 * input change is recorded. Submitting sends the widget's full string under "filledName" through
 * verify and forwards outcomes to the inherited verifyListener.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.ModelLogger;
import com.meituan.android.yoda.model.behavior.BehaviorRecorder;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.YodaUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextSuccessInputView;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class CompleteNameFragment extends BaseFragment {
    /**
     * Matches one or more consecutive stars, the masked part of the name.
     */
    private static final Pattern STAR_PATTERN = Pattern.compile("\\*+");

    private BaseButton nextButton;
    private TextSuccessInputView nameInput;
    private TextView promptView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestCode is read in onCreate, before any view exists and before fetchInfo or verify
        // can use it.
        requestCode = getArguments().getString("request_code");
        // Android does not allow retained nested fragments, so the instance is retained only when
        // the fragment is top-level.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_completename, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        nextButton = (BaseButton) view.findViewById(R.id.yoda_cName_btn_next);
        trackView(nextButton, "b_2zo66yoa");
        nextButton.setOnClickListener(this::onNextClick);
        nameInput = (TextSuccessInputView) view.findViewById(R.id.yoda_cn_textSuccessInputView);
        trackView(nameInput, "b_7t9qb9in");

        // Confirming in the widget presses next, completion toggles next, and each change is
        // recorded for behaviour data.
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT).setHideKeyboardOnComplete(true)
                .setConfirmListener(this::clickNext)
                .setCompleteListener(this::setNextEnabled)
                .setInputListener(this::onInputChanged);
        initChooseOtherType(view, R.id.yoda_cn_choose_other_type, "b_eidl1in8", null);
        promptView = (TextView) view.findViewById(R.id.yoda_cn_textView2);

        loadPrompt();
        // Focus is given to the input 200 ms later rather than during view setup.
        postDelayed(this::focusInput, 200L);
    }

    void onNextClick(View view) {
        submitName();
    }

    final void onInputChanged(String text) {
        BehaviorRecorder.record(nameInput, text);
    }

    void setNextEnabled(Boolean enable) {
        setButtonEnabled(nextButton, enable);
        // Once the input is complete, focus moves to next so that confirming is a single step.
        if (enable) {
            nextButton.requestFocus();
        }
    }

    final void clickNext() {
        nextButton.performClick();
    }

    final void focusInput() {
        nameInput.requestFocus();
    }

    @Override
    int getType() {
        return 100;
    }

    @Override
    String getPageCid() {
        return "c_03dwpoxt";
    }

    @Override
    protected int getVerifyType() {
        return 0;
    }

    private void loadPrompt() {
        fetchInfo(null, new DataCallback<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, YodaResult data) {
                hideLoading();
                try {
                    // A missing "prompt" entry or a failed parse lands in the fallback below,
                    // either through the caught exception or through a null result.
                    Prompt result = parsePrompt(data.data.get("prompt").toString());
                    if (result != null && !TextUtils.isEmpty(result.name)) {
                        promptView.setText(result.message);
                        applyMask(result.name);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 出错
                if (data.status == 0 && data.error != null) {
                    handleError(requestCode, data.error, false);
                } else {
                    YodaUtils.showToastById(getActivity(), R.string.yoda_error_net);
                }
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideLoading();
                handleError(requestCode, error, false);
            }
        });
    }

    private void applyMask(String maskName) {
        // For example, "A**B" splits into ["A","B"], giving prefix A, suffix B and 4-1-1 = 2
        // characters to type. "A**" loses its trailing empty field and becomes ["A"], giving
        // prefix A and 2 characters. An all-star mask splits into nothing, so no mask is applied.
        String[] fields = STAR_PATTERN.split(maskName);
        if (fields.length > 1) {
            nameInput.setPrefix(fields[0]).setSuffix(fields[1])
                    .setInputCount(maskName.length() - fields[0].length() - fields[1].length()).refresh()
                    .setShowCursorWhenFocused();
        } else if (fields.length > 0) {
            if (maskName.startsWith("*")) {
                nameInput.setSuffix(fields[0]).setInputCount(maskName.length() - fields[0].length()).refresh()
                        .setShowCursorWhenFocused();
            } else {
                nameInput.setPrefix(fields[0]).setInputCount(maskName.length() - fields[0].length()).refresh()
                        .setShowCursorWhenFocused();
            }
        }
    }

    private void submitName() {
        showLoading();
        // Next is disabled before the request so the same name cannot be submitted twice at once.
        setButtonEnabled(nextButton, false);

        HashMap<String, String> data = new HashMap<>();
        data.put("filledName", nameInput.getFullStr());
        verify(data, new VerifyListener() {
            @Override
            public void onNextVerify(String requestCode, int status, Bundle bundle) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onNextVerify(requestCode, status, bundle);
                }
                setButtonEnabled(nextButton, true);
            }

            // After success next stays disabled, because the flow has moved on.
            @Override
            public void onSuccess(String requestCode, String token) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSuccess(requestCode, token);
                }
            }

            @Override
            public void onSwitchPage(String requestCode, int status, Bundle bundle) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSwitchPage(requestCode, status, bundle);
                }
                setButtonEnabled(nextButton, true);
            }

            @Override
            public void onCancel(String requestCode) {
                hideLoading();
                setButtonEnabled(nextButton, true);
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideLoading();
                // A handled error leaves next disabled; otherwise the user may retry with the same
                // input.
                boolean handled = handleError(requestCode, error, true);
                if (!handled) {
                    setButtonEnabled(nextButton, true);
                }
            }
        });
    }

    /**
     * Returns null when parsing fails, after reporting the raw string; loadPrompt treats null like
     * a missing name.
     */
    private Prompt parsePrompt(String promptStr) {
        Prompt prompt = null;
        try {
            prompt = new Gson().fromJson(promptStr, new TypeToken<Prompt>() {
            }.getType());
        } catch (Exception e) {
            ModelLogger.LogReporter.getInstance().report("补全姓名info解析失败", this, promptStr);
            e.printStackTrace();
        }
        return prompt;
    }

    @Override
    protected void clearInputs(boolean loading) {
        // Only a true flag clears what was typed; false keeps it.
        if (loading) {
            nameInput.clearInput();
        }
    }

    @Override
    void releaseViews() {
        if (nextButton != null) {
            // Removing the listener drops the reference to this fragment held by the button.
            nextButton.setOnClickListener(null);
        }
        if (nameInput != null) {
            nameInput.hideKeyboard();
        }
        if (promptView != null) {
            nameInput.hideKeyboard();
        }
    }
}
