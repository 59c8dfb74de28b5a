/*
 * Shows a QR-code payment screen for one order: onCreate fills payBean from the intent, closes at
 * once if it is missing, then binds views, wires clicks, renders the due amount and a QR image,
 * and starts the presenter. The page has two collapsible sections, the QR code (section 1) and a
 * manual "complete" action (section 2); show() expands or collapses the chosen one, always
 * collapses the other, and stores the choice in preferences so the next visit opens on it. Tapping
 * the complete text asks the presenter to finish the payment with the QrCodeCard pay type. The
 * presenter answers through the View2 callbacks: paySuccess returns the result to the caller and
 * closes, while payFailed and showToast only show a toast.
 */
package com.sankuai.erp.mcashier.business.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.qrcode.QrCodeEncoder;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payment.PayQrCodeContent;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;
import com.sankuai.erp.mcashier.business.payment.mvp.PaymentContract;
import com.sankuai.erp.mcashier.business.payment.mvp.PaymentPresenter;
import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderFinishedPayType;
import com.components.erp.lib.base.AccountManager;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity;
import com.sankuai.erp.mcashier.platform.util.AppHelper;
import com.sankuai.erp.mcashier.platform.util.ParamUtil;
import com.sankuai.erp.mcashier.platform.util.StatusBarUtil;

/**
 * Callers opening this route must put a PaymentFlow.PayBean under "bundle_pay_bean", otherwise
 * onCreate finishes immediately.
 */
@Route("/payment/PaymentQrcodeActivity")
public class PaymentQrcodeActivity extends MvpActivity<PaymentContract.View2, PaymentContract.Presenter> implements View.OnClickListener, PaymentContract.View2 {

    /**
     * Patch hook checked by the PatchProxy guard at the top of each method that has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by Router.injectParams in onCreate before any view work runs; setData, getOrderID and
     * onClick read its orderId, needPayAmount and orderVersion.
     */
    @InjectParam(key = "bundle_pay_bean")
    public PaymentFlow.PayBean payBean;

    /**
     * Holds the last section passed to show(), 1 or 2; initView reads it with 1 as the default.
     */
    private static final String SP_KEY_DEFAULT_QR_CODE_TYPE = "PaymentQrcodeActivity2_qr_code_type";

    private View mQrCodeTitle, mCompleteTitle, btnLine;
    /**
     * The selected state of the two arrow images records whether their section is expanded, and
     * show() reads it to decide whether to open or close.
     */
    private ImageView mQrCodeImgMore, mCompleteImgMore, mQrCodeImg;
    private LinearLayout mQrCodeHolder;
    /**
     * mTvComplete is both the collapsible body of section 2 and the button that triggers
     * finishPay.
     */
    private TextView mTvComplete, mNeedPay;

    public PaymentQrcodeActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e73d813a230bb5fd4a2edb535d9c93ba", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e73d813a230bb5fd4a2edb535d9c93ba", new Class[0], Void.TYPE);
        }
    }

    /**
     * GONE removes the view from layout, so the collapsed section takes no space.
     */
    private void close(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8a66ffaeb0a7f5b3139bfce3091bd57b", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8a66ffaeb0a7f5b3139bfce3091bd57b", new Class[]{View.class}, Void.TYPE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "135966c8a2904ef634619d31658b2a01", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "135966c8a2904ef634619d31658b2a01", new Class[0], Void.TYPE);
            return;
        }
        setTitle(R.string.business_payment_qrcode_receipt);
        this.mQrCodeTitle = findViewById(R.id.qr_code_title);
        this.mQrCodeImg = (ImageView) findViewById(R.id.iv_qrcode);
        this.mCompleteTitle = findViewById(R.id.qr_complete_title);
        this.mQrCodeImgMore = (ImageView) findViewById(R.id.qr_code_img_more);
        this.mCompleteImgMore = (ImageView) findViewById(R.id.qr_complete_img_more);
        this.mQrCodeHolder = (LinearLayout) findViewById(R.id.qr_code_holder);
        this.mTvComplete = (TextView) findViewById(R.id.qr_complete_img_ok);
        this.mNeedPay = (TextView) findViewById(R.id.qr_need_pay);
        this.btnLine = findViewById(R.id.qr_complete_bottom_line);
        // Arrows start unselected, so this first call expands the stored section; for example a
        // stored 2 opens the complete section and leaves the QR code collapsed.
        show(PreferenceHelper.getInt(SP_KEY_DEFAULT_QR_CODE_TYPE, 1));
    }

    private void open(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b025ebecf41a406fb1a0167c0a0e58f5", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b025ebecf41a406fb1a0167c0a0e58f5", new Class[]{View.class}, Void.TYPE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when payBean is null; onCreate has already finished the screen in that case.
     */
    private void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82680a4b8d96910c6e76ba8bb8058943", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82680a4b8d96910c6e76ba8bb8058943", new Class[0], Void.TYPE);
        } else if (this.payBean != null) {
            // The amount is shown as formatted by AmountUtils, with false passed as its second
            // argument.
            this.mNeedPay.setText(AmountUtils.formatAmount(this.payBean.needPayAmount, false));
            // The QR content is built from the account's tenant id, POI id and the order id, and
            // the bitmap size comes from the image view's layout-param height and width, passed in
            // that order.
            this.mQrCodeImg.setImageBitmap(QrCodeEncoder.getInstance().encode(PayQrCodeContent.build(AccountManager.get().getTenantId(), AccountManager.get().getPoiId(), this.payBean.orderId), this.mQrCodeImg.getLayoutParams().height, this.mQrCodeImg.getLayoutParams().width, ParamUtil.getQrCodeParam(AppHelper.getContext())));
        }
    }

    /**
     * All three views share this activity as their listener; onClick tells them apart by comparing
     * references.
     */
    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "666d12cdb0b34b6d607b7203ab0a9aca", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "666d12cdb0b34b6d607b7203ab0a9aca", new Class[0], Void.TYPE);
            return;
        }
        this.mTvComplete.setOnClickListener(this);
        this.mCompleteTitle.setOnClickListener(this);
        this.mQrCodeTitle.setOnClickListener(this);
    }

    /**
     * Acts like an accordion: tapping an open section's header collapses it and leaves both
     * closed, and tapping a closed one opens it and closes the other. Any other number is still
     * saved but changes no views.
     */
    private void show(int section) {
        if (PatchProxy.isSupport(new Object[]{new Integer(section)}, this, changeQuickRedirect, false, "72b61549f3b6d5f4c8a3c697643b3b9f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(section)}, this, changeQuickRedirect, false, "72b61549f3b6d5f4c8a3c697643b3b9f", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Saved before toggling, so even a tap that collapses a section makes it the default for
        // the next launch.
        PreferenceHelper.saveInt(SP_KEY_DEFAULT_QR_CODE_TYPE, section);
        if (section == 1) {
            if (this.mQrCodeImgMore.isSelected()) {
                close(this.mQrCodeHolder);
                this.mQrCodeImgMore.setImageResource(R.drawable.business_order_arrow_down);
                this.mQrCodeImgMore.setSelected(false);
                // Each branch logs its own click event on the same page id, separating open from
                // close for each section.
                StatisticsHelper.onClick(this, "b_0bktzccs", "c_ubq1zwpx");
            } else {
                open(this.mQrCodeHolder);
                this.mQrCodeImgMore.setImageResource(R.drawable.business_order_arrow_up);
                this.mQrCodeImgMore.setSelected(true);
                StatisticsHelper.onClick(this, "b_gia0ue5u", "c_ubq1zwpx");
            }
            // Whatever happened above, section 2 ends collapsed so that at most one section is
            // open.
            close(this.mTvComplete);
            this.mCompleteImgMore.setImageResource(R.drawable.business_order_arrow_down);
            this.mCompleteImgMore.setSelected(false);
            // The bottom line is shown only in the QR-code state.
            this.btnLine.setVisibility(View.VISIBLE);
        } else if (section == 2) {
            if (this.mCompleteImgMore.isSelected()) {
                close(this.mTvComplete);
                this.mCompleteImgMore.setImageResource(R.drawable.business_order_arrow_down);
                this.mCompleteImgMore.setSelected(false);
                StatisticsHelper.onClick(this, "b_duduewzj", "c_ubq1zwpx");
            } else {
                open(this.mTvComplete);
                this.mCompleteImgMore.setImageResource(R.drawable.business_order_arrow_up);
                this.mCompleteImgMore.setSelected(true);
                StatisticsHelper.onClick(this, "b_cz8bnkn8", "c_ubq1zwpx");
            }
            // The mirror of section 1: the QR section is forced closed, and the bottom line is
            // hidden.
            close(this.mQrCodeHolder);
            this.mQrCodeImgMore.setImageResource(R.drawable.business_order_arrow_down);
            this.mQrCodeImgMore.setSelected(false);
            this.btnLine.setVisibility(View.GONE);
        }
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity
    public PaymentContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "433151b622451b8a7cc28673dd716688", 4611686018427387904L, new Class[0], PaymentContract.Presenter.class)) {
            return (PaymentContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "433151b622451b8a7cc28673dd716688", new Class[0], PaymentContract.Presenter.class);
        }
        // A new PaymentPresenter is created on every call.
        return new PaymentPresenter();
    }

    /**
     * Reads payBean without a null check; onCreate returns before the presenter starts when
     * payBean is missing.
     */
    @Override // com.sankuai.erp.mcashier.business.payment.mvp.PaymentContract.View2
    public long getOrderID() {
        return this.payBean.orderId;
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5649662fe587f6ac533dff3d894ef3cf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5649662fe587f6ac533dff3d894ef3cf", new Class[0], Void.TYPE);
            return;
        }
        // Back navigation runs first, and the back-click event is logged afterwards.
        super.onBackPressed();
        StatisticsHelper.onClick(this, "b_ux0tf4ct", "c_ubq1zwpx");
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "fc2ad433e7d5c570a4760950fdb94fad", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "fc2ad433e7d5c570a4760950fdb94fad", new Class[]{View.class}, Void.TYPE);
        } else if (view == this.mTvComplete) {
            StatisticsHelper.onClick(this, "b_zw97a64m", "c_ubq1zwpx");
            // Sends the QrCodeCard pay type value together with the amount and order version from
            // payBean; View2 declares paySuccess and payFailed to receive the outcome.
            getPresenter().finishPay(OrderFinishedPayType.QrCodeCard.getValue(), this.payBean.needPayAmount, this.payBean.orderVersion);
        } else if (view == this.mQrCodeTitle) {
            show(1);
        } else if (view == this.mCompleteTitle) {
            show(2);
        }
    }

    /**
     * The order matters: payBean must be injected before initView, setListener and setData use it,
     * and the presenter starts only once views and data are in place.
     */
    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "42b2f64cedebf1b2b3e8a056ac8cba83", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "42b2f64cedebf1b2b3e8a056ac8cba83", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.business_payment_activity_payment_qrcode);
        Router.injectParams(this);
        // Closing here keeps the later steps from reading a null payBean.
        if (this.payBean == null) {
            finish();
            return;
        }
        initView();
        setListener();
        setData();
        getPresenter().start();
        StatusBarUtil.apply(this);
    }

    @Override // android.app.Activity
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6db7c83bd3680af51fb533f912b23fb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6db7c83bd3680af51fb533f912b23fb", new Class[0], Void.TYPE);
            return;
        }
        // The page view is tracked before the base class resumes.
        StatisticsHelper.trackActivityPage(this, "c_ubq1zwpx");
        super.onResume();
    }

    @Override // com.sankuai.erp.mcashier.business.payment.mvp.PaymentContract.View2
    public void payFailed(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "923de23314b56a24fef5ed5d589698ac", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "923de23314b56a24fef5ed5d589698ac", new Class[]{String.class}, Void.TYPE);
        } else {
            // The presenter's message is shown as a short toast, and the screen stays open so the
            // user can retry.
            shortToast(message);
        }
    }

    @Override // com.sankuai.erp.mcashier.business.payment.mvp.PaymentContract.View2
    public void paySuccess(PaymentResult paymentResult) {
        if (PatchProxy.isSupport(new Object[]{paymentResult}, this, changeQuickRedirect, false, "a2ac7fddb0b0c456acd48cb8daba6f1e", 4611686018427387904L, new Class[]{PaymentResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paymentResult}, this, changeQuickRedirect, false, "a2ac7fddb0b0c456acd48cb8daba6f1e", new Class[]{PaymentResult.class}, Void.TYPE);
            return;
        }
        // The result goes back to the caller under RESULT_OK, and the screen closes right after.
        Intent intent = new Intent();
        intent.putExtra("bundle_pay_result", paymentResult);
        // The caller reads the PaymentResult from the "bundle_pay_result" extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override // com.sankuai.erp.mcashier.business.payment.mvp.PaymentContract.View2
    public void showToast(int messageRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(messageRes)}, this, changeQuickRedirect, false, "dfdfa58e1baa1124c0df15c5c9e9e751", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(messageRes)}, this, changeQuickRedirect, false, "dfdfa58e1baa1124c0df15c5c9e9e751", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The string resource is resolved without format arguments and shown as a short toast.
            shortToast(AppHelper.getString(messageRes, new Object[0]));
        }
    }
}
