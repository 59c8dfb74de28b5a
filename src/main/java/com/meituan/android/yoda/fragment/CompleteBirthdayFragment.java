/*
 * Collects the user's birthday as one verification step and submits it to the server. A text
 * watcher keeps the clear button and the next button in step with the field: the next button is
 * enabled only at exactly eight characters. Submitting locks the input through setInputEnabled,
 * sends the text under the key "birthday" via verify, and unlocks or clears it according to the
 * result. Results are forwarded to the inherited verifyListener. The inputLocked flag is shared
 * between setInputEnabled and updateButtons, so edits made while a request is pending cannot
 * re-enable the next button.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;

import java.util.HashMap;

public class CompleteBirthdayFragment extends BaseFragment {

    private View clearButton;
    /**
     * True while a submit is pending; written only by setInputEnabled.
     */
    private boolean inputLocked = false;
    private BaseButton nextButton;
    BaseEditText birthdayInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_completebirthday, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        birthdayInput = (BaseEditText) view.findViewById(R.id.yoda_completebirthday_editText);
        trackView(birthdayInput, "b_e6zw369p");
        clearButton = view.findViewById(R.id.yoda_completebirthday_clear_phone);

        // Every edit, including the setText("") calls from the clear and error paths, goes through
        // updateButtons.
        birthdayInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtons();
            }
        });

        // Clearing the field fires the watcher, which hides the clear button and disables next.
        clearButton.setOnClickListener(this::onClearClick);

        nextButton = (BaseButton) view.findViewById(R.id.yoda_completebirthday_verify_next);
        nextButton.setOnClickListener(this::onNextClick);
        trackView(nextButton, "b_2zo66yoa");

        initChooseOtherType(view, R.id.yoda_completebirthday_choose_other_type, "b_eidl1in8",
                this::clearInputFocus);

        // The keyboard is opened only after the info request succeeds; on failure the field stays
        // unfocused.
        loadData();
    }

    void onClearClick(View view) {
        birthdayInput.setText("");
    }

    private void onNextClick(View view) {
        submitBirthday();
    }

    final void clearInputFocus() {
        // The null check lets this run before the view exists or after it is gone.
        if (birthdayInput != null) {
            birthdayInput.clearFocus();
        }
    }

    @Override
    int getType() {
        return 89;
    }

    @Override
    String getPageCid() {
        return "c_9wa9xv1c";
    }

    @Override
    protected int getVerifyType() {
        return 0;
    }

    private void loadData() {
        fetchInfo(null, new DataCallback<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, YodaResult data) {
                // Focusing and opening the keyboard are posted 300 ms later rather than done
                // inside the callback.
                postDelayed(this::showKeyboard, 300L);
            }

            final void showKeyboard() {
                birthdayInput.requestFocus();
                ViewUtils.showSoftKeyboard(birthdayInput);
            }

            @Override
            public void onError(String requestCode, Error error) {
                handleError(requestCode, error, false);
            }
        });
    }

    private void submitBirthday() {
        showLoading();
        // The lock is taken before the request, so the watcher cannot re-enable next while it
        // runs.
        setInputEnabled(false);

        HashMap<String, String> data = new HashMap<>();
        // The text is sent as typed, without trimming; the watcher only guarantees its length, not
        // that it holds digits.
        data.put("birthday", birthdayInput.getText().toString());
        verify(data, new VerifyListener() {
            @Override
            public void onNextVerify(String requestCode, int status, Bundle bundle) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onNextVerify(requestCode, status, bundle);
                }
                setInputEnabled(true);
            }

            @Override
            public void onSwitchPage(String requestCode, int status, Bundle bundle) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSwitchPage(requestCode, status, bundle);
                }
                setInputEnabled(true);
            }

            // On success the input stays locked, because the flow has finished with this page.
            @Override
            public void onSuccess(String requestCode, String token) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSuccess(requestCode, token);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                hideLoading();
                setInputEnabled(true);
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideLoading();
                // If handleError reports the error as handled, the input stays locked. Otherwise
                // unlocking enables next, and the following setText("") fires the watcher, which
                // now runs and disables next again because the length is 0.
                boolean handledError = handleError(requestCode, error, true);
                if (!handledError) {
                    setInputEnabled(true);
                    birthdayInput.setText("");
                }
            }
        });
    }

    /**
     * Returns early while inputLocked is set. Without it, text changes during a submit would
     * re-enable the next button.
     */
    private void updateButtons() {
        if (inputLocked) {
            return;
        }
        if (birthdayInput.getText().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

        // For example, "19900101" has 8 characters and enables next, while "1990011" has 7 and
        // disables it.
        if (birthdayInput.getText().length() == 8) {
            setButtonEnabled(nextButton, true);
        } else {
            setButtonEnabled(nextButton, false);
        }
    }

    @Override
    void releaseViews() {

    }

    private void setInputEnabled(boolean enabled) {
        inputLocked = !enabled;
        // This enables next whatever the field's length. After onNextVerify or onSwitchPage the
        // field still holds the eight characters that were submitted.
        setButtonEnabled(nextButton, enabled);
        birthdayInput.setEnabled(enabled);
    }

    /**
     * The page shown again for a new try wipes the typed birthday.
     */
    @Override
    protected void clearInputs(boolean reuse) {
        // With false the typed birthday is kept.
        if (reuse) {
            birthdayInput.setText("");
        }
    }
}
