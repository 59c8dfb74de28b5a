/*
 * Screen where the user types an order id to pass a verification step. onViewCreated binds the
 * views, wires the listeners, fetches page info through TradeInfoCallback and sets up the
 * choose-other-type entry. Typing toggles the clear icon and the verify button. Tapping verify
 * sends the id with channel "0" through the base class's verify. Each verify outcome hides loading
 * and is forwarded to the outer verifyListener; the button is re-enabled on every outcome except
 * success. The tip text ends in a clickable span that asks the listener to switch to a web page.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.ModelLogger;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.util.YodaUtils;
import com.meituan.android.yoda.widget.drawable.ChevronDrawable;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;

import java.util.HashMap;

public class TradeNumberFragment extends BaseFragment {

    /**
     * Package-private so that TradeInfoCallback can open the keyboard on it.
     */
    BaseEditText editText;
    private View clearInputView;
    private BaseButton verifyButton;
    private TextView tipText;
    private ArrayMap<String, String> params = new ArrayMap<>(8);

    /**
     * A single listener serves both the verify button and the clear icon, telling them apart by
     * view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == verifyButton.getId()) {
                submitOrderId();
            } else if (v.getId() == clearInputView.getId()) {
                editText.setText("");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_tradenumber, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initState();
        setListeners();
        // Runs after initViews because the callback later reads editText when it opens the
        // keyboard.
        loadTradeInfo();
        // clearInputFocus is handed to the base class as the action for the choose-other-type
        // entry.
        initChooseOtherType(view, R.id.yoda_tradeNumber_choose_other_type, "b_eidl1in8",
                this::clearInputFocus);
    }

    final void clearInputFocus() {
        if (editText != null) {
            editText.clearFocus();
        }
    }

    private void initViews(View view) {
        TextView title = (TextView) view.findViewById(R.id.yoda_tradeNumber_title);
        ViewUtils.shrinkTextToFit(title);
        ChevronDrawable chevron = new ChevronDrawable()
                .setColor(Color.parseColor("#BFBFBF")).setOffset(8.f).setStrokeWidth(1).reverse();
        int size = (int) YodaUtils.dpToPx(12.f);
        chevron.setBounds(0, 0, size, size);
        editText = (BaseEditText) view.findViewById(R.id.yoda_tradeNumber_editText);
        trackView(editText, "b_ns1fq6zs");
        clearInputView = view.findViewById(R.id.yoda_tradeNumber_clearInput);
        verifyButton = (BaseButton) view.findViewById(R.id.yoda_tradeNumber_verify_btn);
        trackView(verifyButton, "b_2zo66yoa");

        tipText = (TextView) view.findViewById(R.id.yoda_tradeNumber_tip);
        initTipText();
    }

    private void initState() {

    }

    private void setListeners() {
        verifyButton.setOnClickListener(clickListener);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field hides the clear icon and disables verify; one or more characters
                // show the icon and enable verify.
                boolean textEmpty = editable.length() <= 0;
                clearInputView.setVisibility(textEmpty ? View.GONE : View.VISIBLE);
                setVerifyEnabled(!textEmpty);
            }
        });
        clearInputView.setOnClickListener(clickListener);
    }


    private void loadTradeInfo() {
        fetchInfo(null, new TradeInfoCallback(this));
    }


    @Override
    int getType() {
        return 90;
    }


    @Override
    String getPageCid() {
        return "c_ju1938mx";
    }

    @Override
    protected int getVerifyType() {
        return 0;
    }

    @Override
    protected void clearInputs(boolean restart) {
        // Only a restart wipes the typed id; otherwise the id is kept.
        if (restart) {
            editText.setText("");
        }
    }

    @Override
    void onRetry() {

    }

    private void submitOrderId() {
        showLoading();
        // Disabling first stops a second tap from sending the id again while the request is in
        // flight.
        setVerifyEnabled(false);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("orderId", editText.getText().toString());
        extra.put("channel", "0");
        verify(extra, new VerifyListener() {
            @Override
            public void onNextVerify(String requestCode, int status, Bundle data) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onNextVerify(requestCode, status, data);
                }
                setVerifyEnabled(true);
            }

            @Override
            public void onSwitchPage(String requestCode, int status, Bundle data) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSwitchPage(requestCode, status, data);
                }
                setVerifyEnabled(true);
            }

            @Override
            public void onSuccess(String requestCode, String token) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSuccess(requestCode, token);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                // Cancel is not forwarded to verifyListener; it only restores the button.
                hideLoading();
                setVerifyEnabled(true);
            }

            @Override
            public void onError(String callbackTag, Error error) {
                hideLoading();
                // If handleError did not take the error, the id is cleared. Clearing runs the text
                // watcher first, which disables verify, and the following call then leaves verify
                // enabled.
                if (!TradeNumberFragment.this.handleError(callbackTag, error, true)) {
                    editText.setText("");
                    setVerifyEnabled(true);
                }
            }
        });
    }

    private void setVerifyEnabled(boolean enabled) {
        setButtonEnabled(verifyButton, enabled);
    }

    // The trailing hint text is clickable and opens the order id example page.
    private void initTipText() {
        String BEFORE = "微信app-我-钱包-右上角-交易记录-\"示例商城/示例生活\"-商户单号(仅限最近12个月)，";
        String CLICKABLE_TEXT = "如何查看商户单号";
        // The spans run from the end of the leading text to the end of the string, so only the
        // trailing phrase is clickable and tinted.
        int beforeLen = BEFORE.length();
        String content = BEFORE + CLICKABLE_TEXT;
        int end = content.length();
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ClickableSpan() {
                       @Override
                       public void onClick(View widget) {
                           // The click is logged before the listener check, so it is recorded even
                           // when no listener is set.
                           ModelLogger.of(TradeNumberFragment.this.createStatistics("b_x17z9t6v")).log();
                           if (verifyListener != null) {
                               Bundle condition = new Bundle();
                               // The URL is the plugin base URL joined with a fixed path, passed
                               // to the listener in the bundle together with the status value
                               // below.
                               condition.putString("wenview_url",
                                       YodaPlugins.getInstance().getBaseUrl() + "v2/app/orderIdExa?requestCode=xxx");
                               verifyListener.onSwitchPage(requestCode, 2147483644, condition);
                           }
                       }
                   }, beforeLen, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(UiConfigHolder.getConfig().getPrimaryColor()),
                beforeLen, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(ss);
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
