/*
 * A LinearLayout that shows a payment amount, a square QR code image and an optional line of tips,
 * all taken from one fixed layout. The constructor inflates the layout. It then reads the tips
 * text and the QR paddings from XML attributes, works out the QR side length from the screen
 * width, and sizes and pads the image view. readAttributes must run before initViews, because
 * initViews uses what it stores. Callers then fill the view through setAmount and setQrcode, and
 * setQrcode draws a bitmap at the same size the view was given.
 */
package com.sankuai.erp.mcashier.business.payrefund.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.qrcode.QrcodeGenerator;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.platform.util.ImageUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtil;

import org.apache.commons.lang.StringUtils;

public class PaymentQrcodeView extends LinearLayout {
    /**
     * Shared by every instance. When PatchProxy.isSupport reports a replacement through this
     * field, each guarded method passes its arguments to accessDispatch and returns without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView amountView;
    private ImageView qrcodeView;
    private TextView tipsView;

    private String tips;
    /**
     * Side length in pixels of the square QR image. It is set once in readAttributes and used
     * again by setQrcode, so the generated bitmap matches the view's size.
     */
    private int qrcodeSize;
    private int qrcodeTopPadding;
    private int qrcodeBottomPadding;

    public PaymentQrcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If the call is dispatched, the early return skips inflation and setup, so the child view
        // fields stay null.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "5536d6565b15948929cbb89a7d25e56e", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "5536d6565b15948929cbb89a7d25e56e", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Inflation adds the layout's children to this view. It has to come first because
        // initViews finds them by id.
        inflate(context, R.layout.payrefund_payment_view_qrcode, this);
        readAttributes(attrs);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35b01a555d4038e12f8cb69b24813033", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35b01a555d4038e12f8cb69b24813033", new Class[0], Void.TYPE);
            return;
        }
        amountView = (TextView) findViewById(R.id.tv_amount);
        qrcodeView = (ImageView) findViewById(R.id.iv_qrcode);
        tipsView = (TextView) findViewById(R.id.tv_tips);

        // Width and height are both set to qrcodeSize, which keeps the image square whatever size
        // the layout declares.
        qrcodeView.getLayoutParams().height = qrcodeSize;
        qrcodeView.getLayoutParams().width = qrcodeSize;


        // If the tips attribute is missing or empty, the text defined in the layout is left as it
        // is.
        if (!StringUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }
        // Only top and bottom padding are set, taken from the attributes and 0 when unset. They
        // sit inside the fixed square size.
        qrcodeView.setPadding(0, qrcodeTopPadding, 0, qrcodeBottomPadding);
    }

    private void readAttributes(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, "8258bc1cfbad1ffa78be6bc16da47fe2", 4611686018427387904L, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, "8258bc1cfbad1ffa78be6bc16da47fe2", new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PaymentQrcodeView);
        tips = array.getString(R.styleable.PaymentQrcodeView_tips);
        qrcodeTopPadding = array.getDimensionPixelSize(R.styleable.PaymentQrcodeView_qrcodeTopPadding, 0);
        qrcodeBottomPadding = array.getDimensionPixelSize(R.styleable.PaymentQrcodeView_qrcodeBottomPadding, 0);
        // The TypedArray is recycled right after its three reads. Resources.getSystem() below
        // gives the width of the whole display, not of this view. For example, a 1080 px wide
        // screen with dp_132 resolving to 396 px gives a QR side of 684 px.
        array.recycle();
        // square QR code: screen width minus the horizontal margins
        qrcodeSize = Resources.getSystem().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.dp_132);
    }


    public void setAmount(String amount) {
        if (PatchProxy.isSupport(new Object[]{amount}, this, changeQuickRedirect, false, "65241bddde8218ecf8324e9bfe92d694", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{amount}, this, changeQuickRedirect, false, "65241bddde8218ecf8324e9bfe92d694", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The string is shown exactly as passed, so the caller must format the amount.
        amountView.setText(amount);
    }

    public void setQrcode(String qrcodeContent, boolean isWxQrcode) {
        if (PatchProxy.isSupport(new Object[]{qrcodeContent, new Byte(isWxQrcode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "aaecbd28cacc650648e69f99bcd7cfbe", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{qrcodeContent, new Byte(isWxQrcode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "aaecbd28cacc650648e69f99bcd7cfbe", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The bitmap is generated at qrcodeSize by qrcodeSize. When isWxQrcode is true, the logo
        // from ResourceUtil is turned into a bitmap and passed in; otherwise null is passed in its
        // place.
        qrcodeView.setImageBitmap(QrcodeGenerator.getInstance().createQrcode(qrcodeContent, qrcodeSize, qrcodeSize, isWxQrcode ? ImageUtils.toBitmap(ResourceUtil.getLogo()) : null));
    }
}
