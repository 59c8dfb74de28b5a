/*
 * Shows a payment record fetched from the server (pay type, pay time and merchant trade number)
 * and asks the user to type four digits of the merchant number into a box input, then submits them
 * for verification. loadPrompt fetches the record and fills the views; it runs when the view is
 * created, when the refresh area is clicked, and when a submit fails with error code 121072.
 * Completing the four boxes schedules submitOrderId, whose results are forwarded to
 * verifyListener. Each keystroke is passed to BehaviorRecorder along with the input view.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.behavior.BehaviorRecorder;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.KeyboardUtils;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.widget.drawable.LoadingDrawable;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.ImageTextView;
import com.meituan.android.yoda.widget.view.TextInputView;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户单号验证
 */
public class MerchantTradeNumber extends BaseFragment {

    private TextView dateText;
    private TextView numberText;
    private BaseTextView findHowView;
    private TextInputView inputView;
    private ImageTextView titleView;
    /**
     * Clickable refresh area that updateRefreshCount shows, relabels or hides from the remaining
     * count in each fetched prompt.
     */
    private View refreshGroup;
    private TextView refreshText;
    private TextView tipText;
    /**
     * Made visible only after a prompt parses; the error paths hide it again.
     */
    private View contentGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_merchanttradenumber, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews has to run before loadPrompt, because the fetch callbacks write into the
        // fields it assigns.
        initViews(view);
        loadPrompt();
        initChooseOtherType(view, R.id.yoda_merchantTradeNumber_choose_other_type, "", this::hideKeyboard);
    }

    private void initViews(View view) {
        titleView = (ImageTextView) view.findViewById(R.id.yoda_merchantTradeNumber_title);
        refreshGroup = view.findViewById(R.id.yoda_merchantTradeNumber_refresh_viewGroup);
        refreshGroup.setOnClickListener(this::onRefreshClick);
        refreshText = (TextView) view.findViewById(R.id.yoda_merchantTradeNumber_refresh_textView);
        refreshText.setPadding(10, 10, 10, 10);
        refreshText.setTextSize(12);
        // Only a non-default UI config overrides the text color; otherwise the color from the
        // layout stays.
        if(!UiConfigHolder.getConfig().isDefaultStyle())refreshText.setTextColor(UiConfigHolder.getConfig().getTextColor());
        ImageView refreshIcon = (ImageView) view.findViewById(R.id.yoda_merchantTradeNumber_refresh_img);
        // The refresh icon is a LoadingDrawable tinted with the configured primary color.
        refreshIcon.setBackground(new LoadingDrawable().setColor(UiConfigHolder.getConfig().getPrimaryColor()));
        contentGroup = view.findViewById(R.id.yoda_merchantTradeNumber_content_viewGroup);
        dateText = (TextView) view.findViewById(R.id.yoda_merchantTradeNumber_date);
        numberText = (TextView) view.findViewById(R.id.yoda_merchantTradeNumber_number);
        findHowView = (BaseTextView) view.findViewById(R.id.yoda_merchantTradeNumber_findHow);
        trackView(findHowView, "b_x17z9t6v");
        findHowView.setTextColor(UiConfigHolder.getConfig().getTextColor());

        inputView = (TextInputView) view.findViewById(R.id.yoda_merchantTradeNumber_textInputView);
        // Four numeric boxes with sizes converted from dp and sp. Auto-commit is on, completion
        // goes to postFocus, and every text change goes to recordInput.
        inputView.setBoxHeight(Utils.dp2px(45)).setBoxWidth(Utils.dp2px(38))
                .setStrokeWidth(Utils.dp2px(0.5f)).setCornerRadius(Utils.dp2px(1))
                .setStrokeColor(Color.parseColor("#DCDCDC")).setBoxBackgroundColor(Color.WHITE)
                .setTextSize(Utils.sp2px(25)).setBoxGap(Utils.dp2px(15))
                .setInputType(InputType.TYPE_CLASS_NUMBER).setAutoCommit(true)
                .setBoxCount(4)
                .setCompleteListener(this::postFocus)
                .setTextChangeListener(this::recordInput);

        tipText = (TextView) view.findViewById(R.id.yoda_merchantTradeNumber_findHow_tip);
    }

    /**
     * 刷新按钮点击事件
     *
     * @param view
     */
    private void onRefreshClick(View view) {
        loadPrompt();
    }

    /**
     * 输入完成后延时提交
     *
     * @param isInputComplete 是否完成输入
     */
    private void postFocus(Boolean isInputComplete) {
        // Partial input schedules nothing; only a full four-box entry leads to a submit.
        if (isInputComplete) {
            long submitDelay = 66L;
            // The submit runs 66 ms later through postDelayed rather than inside the input view's
            // completion callback.
            postDelayed(this::submitOrderId, submitDelay);
        }
    }

    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {
        KeyboardUtils.hideKeyboard(inputView);
    }

    /**
     * 记录输入行为
     */
    final void recordInput(String inputKeyUniqueId) {
        BehaviorRecorder.record(inputView, inputKeyUniqueId);
    }

    private void loadPrompt() {
        showLoading();
        // Passes null as the request parameters; both callbacks clear the loading state before
        // touching any views.
        fetchInfo(null, new DataCallback<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, YodaResult data) {
                hideLoading();
                // A non-null Prompt fills the views, focuses the input and returns. A null result
                // falls through to the two error branches below.
                Prompt promptData = parseData(data, Map.class);
                if (promptData != null) {
                    contentGroup.setVisibility(View.VISIBLE);
                    setPayTypeHint(promptData.paytype);
                    setPayDate(promptData.paydate);
                    setMerchantNo(promptData.payno);
                    // Updates the refresh area from this response's remaining count, so every
                    // reload can change the label or hide the area.
                    updateRefreshCount(promptData.remaincount);
                    inputView.requestFocusDeferred();
                    return;
                }
                // A status of 0 with an error object goes to handleError after hiding the content.
                // Any other unparsed response only shows a network-error toast, and only while the
                // page is still open.
                if (data.status == 0 && data.error != null) {
                    hideContent();
                    handleError(requestCode, data.error, false);
                } else if (!isPageClosed()) {
                    Utils.showToastById(getActivity(), R.string.yoda_error_net);
                }
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideLoading();
                hideContent();
                // This overrides the GONE that hideContent just set, so after a failed fetch the
                // group stays INVISIBLE and keeps its layout space.
                contentGroup.setVisibility(View.INVISIBLE);
                handleError(requestCode, error, false);
            }
        });
    }

    /**
     * 隐藏内容
     */
    private void hideContent() {
        contentGroup.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(inputView);
    }

    /**
     * 根据后台数据类型来配置标题栏文案icon、底部提示文案、底部点击事件
     *
     * @param paytype 支付类型
     */
    private void setPayTypeHint(String paytype) {
        // equalsIgnoreCase returns false for null, so a null or any other pay type gets the WeChat
        // title, steps and help page.
        if ("支付宝".equalsIgnoreCase(paytype)) {
            titleView.setContent("请根据支付宝订单信息完成验证", BitmapFactory.decodeResource(getResources(), R.drawable.yoda_icon_alipay), 3, 5);
            tipText.setText("步骤1:支付宝>我的>账单\n步骤2:根据支付时间找到账单记录>商户单号");
            // The help link handler is rebound on every successful load to match the current pay
            // type.
            findHowView.setOnClickListener(this::openAlipayHelp);
        } else {
            titleView.setContent("请根据微信订单信息完成验证", BitmapFactory.decodeResource(getResources(), R.drawable.yoda_icon_wechat), 3, 5);
            tipText.setText("步骤1:打开微信>我的>钱包>右上角图标>交易记录\n步骤2:根据支付时间找到交易记录>商户单号");
            findHowView.setOnClickListener(this::openWechatHelp);
        }
    }

    private void openAlipayHelp(View view) {
        if (verifyListener != null) {
            Bundle bundle = new Bundle();
            // The help page address is the plugin's base URL plus a fixed path with
            // payordertype=alipay. It is handed over in the bundle of a page-switch request, and
            // nothing happens when no verifyListener is set.
            bundle.putString("wenview_url", YodaPlugins.getInstance().getBaseUrl() + "v2/app/orderIdExa?requestCode=j32f-42&payordertype=alipay&appType=4");
            // requestCode here is the fragment's own field, not a callback parameter.
            verifyListener.onSwitchPage(requestCode, 2147483644, bundle);
        }

    }

    private void openWechatHelp(View view) {
        if (verifyListener != null) {
            Bundle bundle = new Bundle();
            // Same request as openAlipayHelp, except that payordertype is wechat.
            bundle.putString("wenview_url", YodaPlugins.getInstance().getBaseUrl() + "v2/app/orderIdExa?requestCode=j32f-42&payordertype=wechat&appType=4");
            verifyListener.onSwitchPage(requestCode, 2147483644, bundle);
        }
    }

    @Override
    int getType() {
        return 97;
    }

    @Override
    protected int getVerifyType() {
        return 0;
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    void releaseViews() {

    }


    /**
     * 填写支付时间
     *
     * @param payDate 支付时间
     */
    private void setPayDate(String payDate) {
        // A null date shows the label with nothing after it.
        dateText.setText("支付时间：" + (payDate == null ? "" : payDate));
    }

    /**
     * 填写商户单号
     *
     * @param payNo 商户单号
     */
    private void setMerchantNo(String payNo) {
        numberText.setText("商户单号：" + (payNo == null ? "" : payNo));
        // Has to follow setText, since fitNumberText measures the text that is now in numberText.
        fitNumberText();
    }

    /**
     * 商户单号文本尺寸自适应
     */
    private void fitNumberText() {
        // Needs an attached activity; getActivity() returning null would throw here. It is reached
        // only from the fetch success path.
        WindowManager windowManager = getActivity().getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        float dateDrawableWidth = Utils.convertDp(34);
        // Available width is the screen width minus whatever Utils.convertDp(34) returns. For
        // example, on a 1080 px wide screen where that call returns 102, 978 px remain.
        float textViewAvailableWidth = displayMetrics.widthPixels - dateDrawableWidth;

        float dateTextWidth = numberText.getPaint().measureText(numberText.getText().toString());
        // Shrinks the paint's text size by 1 px per pass and re-measures until the text fits. For
        // example, text measuring 1000 px against 978 available keeps shrinking until its measure
        // is at or below 978. Only the Paint size changes, not the view's own setTextSize.
        while (dateTextWidth > textViewAvailableWidth) {
            numberText.getPaint().setTextSize(numberText.getPaint().getTextSize() - 1);
            dateTextWidth = numberText.getPaint().measureText(numberText.getText().toString());
        }
        // Gives the date line the same final size, so both lines match even when no shrinking
        // happened.
        dateText.getPaint().setTextSize(numberText.getPaint().getTextSize());
    }

    /**
     * 根据剩余次数更新刷新按钮
     *
     * @param remainCount 剩余单号组数
     */
    private void updateRefreshCount(int remainCount) {
        // A count of 3 or more shows the plain "换一组" label. A count of 1 or 2 shows the remaining
        // number, for example 2 gives "剩余刷新2组". A count of 0 or below hides the area with
        // INVISIBLE and disables clicks.
        if (remainCount >= 3) {
            refreshText.setText("换一组");
            refreshGroup.setVisibility(View.VISIBLE);
            refreshGroup.setEnabled(true);
        } else if (remainCount > 0) {
            refreshText.setText("剩余刷新" + remainCount + "组");
            refreshGroup.setVisibility(View.VISIBLE);
            refreshGroup.setEnabled(true);
        } else {
            refreshGroup.setVisibility(View.INVISIBLE);
            refreshGroup.setEnabled(false);
        }
    }

    /**
     * 提交输入
     */
    final void submitOrderId() {
        showLoading();
        HashMap<String, String> orderField = new HashMap<>();
        // The concatenated box text is sent under the key payOrderId.
        orderField.put("payOrderId", inputView.getFullStr());
        // Each callback clears the loading state first and forwards only when a verifyListener is
        // set.
        verify(orderField, new VerifyListener() {
            @Override
            public void onNextVerify(String requestCode, int requestType, Bundle data) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onNextVerify(requestCode, requestType, data);
                }
            }

            @Override
            public void onSwitchPage(String requestCode, int requestType, Bundle data) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSwitchPage(requestCode, requestType, data);
                }
            }

            @Override
            public void onSuccess(String requestCode, String errorCode) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSuccess(requestCode, errorCode);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                // A cancel only clears the loading state; the typed digits stay in the boxes.
                hideLoading();
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideLoading();
                // This error code fetches a fresh prompt instead of going through handleError.
                if (error != null && error.code == 121072) {
                    loadPrompt();
                    return;
                }

                // The boxes are cleared only when handleError returns false; a true result leaves
                // the input as it was.
                if (!handleError(requestCode, error, true)) {
                    inputView.clear();
                }
            }
        });
    }

    @Override
    String getPageCid() {
        return "c_ju1938mx";
    }
}
