/*
 * Shows a payment amount, a square QR code image and an optional tip in a layout inflated into
 * this LinearLayout. The constructor inflates the children, reads XML attributes and the square
 * size, then sizes and pads the image. setQrcode encodes a URL into a bitmap at that same size.
 */
package com.sankuai.erp.mcashier.business.payment.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.erp.component.qrcode.QrCodeEncoder;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.platform.util.AppHelper;
import com.sankuai.erp.mcashier.platform.util.ParamUtil;

import org.apache.commons.lang.StringUtils;

/**
 * PaymentQrcodeView
 * qrcode layout support for receiving money
 */

public class PaymentQrcodeView extends LinearLayout {

    private TextView amountView;
    private ImageView qrcodeView;
    private TextView tipsView;

    private int qrcodeSize;
    private String tips;
    private int qrcodeTopPadding;
    private int qrcodeBottomPadding;

    public PaymentQrcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.business_payment_view_qrcode, this);
        // Must run before initViews, which applies the size, tip text and paddings read here.
        readAttributes(attrs);
        initViews();
    }

    /**
     * 视图初始化
     */
    private void initViews() {
        amountView = findViewById(R.id.tv_amount);
        qrcodeView = findViewById(R.id.iv_qrcode);
        tipsView = findViewById(R.id.tv_tips);
        // set size for qrcodeView
        qrcodeView.getLayoutParams().height = qrcodeSize;
        qrcodeView.getLayoutParams().width = qrcodeSize;
        // set text for tipsView
        if (!StringUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }
        // The padding sits inside the square, so the drawn code shrinks vertically by both
        // paddings while the view keeps its size.
        qrcodeView.setPadding(0, qrcodeTopPadding, 0, qrcodeBottomPadding);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PaymentQrcodeView);
        tips = ta.getString(R.styleable.PaymentQrcodeView_tips);
        qrcodeTopPadding = ta.getDimensionPixelSize(R.styleable.PaymentQrcodeView_qrcodeTopPadding, 0);
        qrcodeBottomPadding = ta.getDimensionPixelSize(R.styleable.PaymentQrcodeView_qrcodeBottomPadding, 0);
        // All attribute values are read before recycling, since the TypedArray may not be used
        // afterwards.
        ta.recycle();
        // 二维码尺寸，屏幕宽度 - 两边各留margin(66dp)
        qrcodeSize = Resources.getSystem().getDisplayMetrics().widthPixels - (getResources().getDimensionPixelSize(R.dimen.dp_132));
    }

    /**
     * 设置支付总金额
     */
    public void setAmount(String amount) {
        amountView.setText(amount);
    }

    /**
     * 设置收款码
     */
    public void setQrcode(String url, boolean useLogo) {
        // The bitmap is encoded at the view's own square size; a logo is passed only when useLogo
        // is true, otherwise null.
        qrcodeView.setImageBitmap(QrCodeEncoder.getInstance().encode(url, qrcodeSize, qrcodeSize,
                useLogo ? (ParamUtil.toBitmap(AppHelper.getLogo())) : null));
    }
}
