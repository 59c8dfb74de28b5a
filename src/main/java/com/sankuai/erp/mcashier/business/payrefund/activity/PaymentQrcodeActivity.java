/*
 * Shows the collect-payment screen for one order. It has two collapsible sections: a QR code built
 * from the web host, the signed-in user id and the order id, and a second section whose finish
 * button asks the presenter to mark the bill. onCreate injects the PayBean, binds the views, fills
 * in the amounts and the QR bitmap, starts a payment-result query, then builds the animations.
 * Tapping a section title expands or collapses its holder through an ObjectAnimator on an
 * AnimationWrapper, with an arrow rotation. The last section the user expanded is saved in
 * preferences and restored on the next launch. paySuccess returns the result to the caller and
 * finishes; payFailed announces the failure and shows a toast.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.qrcode.QRCodeGenerator;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.presenter.pay.MarkBillContract;
import com.sankuai.erp.mcashier.business.payrefund.presenter.pay.PayResultPresenter;
import com.sankuai.erp.mcashier.business.payrefund.util.QrCodeUtils;
import com.sankuai.erp.mcashier.commonmodule.business.account.AccountServiceWrapper;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderFinishedPayType;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderPayEnum;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceAnnouncer;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.ColorUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

/**
 * 收款二维码界面
 */
@Route("/payment/PaymentQrcodeActivity")
public class PaymentQrcodeActivity
        extends MvpActivity<MarkBillContract.MarkBillView, MarkBillContract.MarkBillPresenter> implements View.OnClickListener, MarkBillContract.MarkBillView {
    /**
     * Read by each PatchProxy.isSupport guard below. When the guard reports support, the call goes
     * to PatchProxy.accessDispatch instead of the method body, and the method returns right after.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = PaymentQrcodeActivity.class.getName();

    /**
     * One of these values is stored under SP_KEY_DEFAULT_QR_CODE_TYPE to remember the last
     * expanded section; initShowType reads it back and collapses the other section.
     */
    public static final int TYPE_QR_CODE = 1;
    public static final int TYPE_QR_MARK = 2;
    private static final String SP_KEY_DEFAULT_QR_CODE_TYPE = "PaymentQrcodeActivity2_qr_code_type";
    /**
     * Duration in milliseconds, shared by the arrow rotations and the height animators so both
     * move together.
     */
    private static final long ANIMATION_DURING = 300;

    /**
     * Filled by Router.injectParams in onCreate from the launch extra with this key. When it is
     * null, onCreate finishes before any view is bound.
     */
    @InjectParam(key = "EXTRA_PAY_BEAN")
    public PayBean payBean;

    /**
     * The title rows act as toggle buttons, the holders are what collapse, and the *ImgMore arrows
     * rotate to show each section's state.
     */
    private View mQrCodeTitle;
    private ImageView mQrCodeImg;

    private View mQrMarkTitle;
    private ImageView mQrCodeImgMore;
    private ImageView mQrMarkImgMore;
    private LinearLayout mQrCodeHolder;
    private LinearLayout mQrMarkHolder;

    private TextView mQrMarkFinish;

    private TextView mQrCodePay;
    private TextView mQrMarkPay;

    private RotateAnimation mRotateToUp;
    private RotateAnimation mRotateToDown;

    /**
     * These are created only inside the Runnable posted by initAnimation, after the first layout
     * pass, so they stay null until it has run; onDestroy checks for this.
     */
    private ObjectAnimator mQrCodeShowAnimator;
    private ObjectAnimator mQrCodeHideAnimator;
    private ObjectAnimator mQrMarkShowAnimator;
    private ObjectAnimator mQrMarkHideAnimator;

    private AnimationWrapper mQrCodeTargetWrapper;
    private AnimationWrapper mQrMarkTargetWrapper;

    private TextView mQrCodeTitleText;
    private TextView mQrMarkTitleText;

    // 默认显示二维码
    private boolean showQrCode = true;
    /**
     * Expanded state of the second section. It is independent of showQrCode, so both sections can
     * be open or both closed; initShowType overwrites both flags from the saved preference.
     */
    private boolean showQrMark = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7ebabc73cfb965518640a82e1ea2c02c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7ebabc73cfb965518640a82e1ea2c02c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payrefund_payment_activity_payment_qrcode);
        // Populates payBean from the launching intent. Every later step reads it, so a missing
        // bean ends the activity before views, listeners or animations are set up.
        Router.injectParams(this);
        if (payBean == null) {
            finish();
            return;
        }
        // initView must run first because setListener and setData dereference the view fields it
        // assigns.
        initView();
        setListener();
        setData();
        // Asks the presenter to query the payment result as soon as the page opens.
        getPresenter().queryPayResult();
        ViewUtils.animateBrightnessIn(this);
        // Animations are built last; their height targets are measured later, in a posted
        // Runnable.
        initAnimation();
    }

    @Override
    public int getPageBgColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.common_page_gray;
    }

    @Override
    public MarkBillContract.MarkBillPresenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15154fa26690009f60b5d78b6b6da413", 4611686018427387904L, new Class[0], MarkBillContract.MarkBillPresenter.class)) {
            return (MarkBillContract.MarkBillPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15154fa26690009f60b5d78b6b6da413", new Class[0], MarkBillContract.MarkBillPresenter.class);
        } else {
            // Default presenter, used when no redirect handles the call.
            return new PayResultPresenter();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35c6d90da8d330b50c85a5ee8f8116b2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35c6d90da8d330b50c85a5ee8f8116b2", new Class[0], Void.TYPE);
            return;
        }
        // Page-view tracking uses the same page id that getCid returns.
        StatisticsHelper.trackActivityPage(this, "c_ubq1zwpx");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d124638eaecab8fd91b1d529c896abc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d124638eaecab8fd91b1d529c896abc", new Class[0], Void.TYPE);
            return;
        }
        super.onBackPressed();
        // The back click is recorded after super.onBackPressed has already started closing the
        // activity.
        statisticsWriteModelClick("b_ux0tf4ct");
    }

    /**
     * 初始化 view
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b137b53642e8db9aedb770542208d648", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b137b53642e8db9aedb770542208d648", new Class[0], Void.TYPE);
            return;
        }
        // title
        setTitle(R.string.payrefund_payment_qrcode_receipt);
        // able to click
        mQrCodeTitle = findViewById(R.id.qr_code_title);
        mQrCodeImg = (ImageView) findViewById(R.id.iv_qrcode);

        mQrMarkTitle = findViewById(R.id.qr_mark_title);

        mQrCodeImgMore = (ImageView) findViewById(R.id.qr_code_img_more);
        mQrMarkImgMore = (ImageView) findViewById(R.id.qr_mark_img_more);

        mQrCodeHolder = (LinearLayout) findViewById(R.id.qr_code_holder);
        mQrMarkHolder = (LinearLayout) findViewById(R.id.qr_mark_holder);

        mQrMarkFinish = (TextView) findViewById(R.id.qr_mark_finish);

        mQrCodePay = (TextView) findViewById(R.id.qr_code_pay);
        mQrMarkPay = (TextView) findViewById(R.id.qr_mark_pay);

        mQrCodeTitleText = (TextView) findViewById(R.id.qr_code_title_text);
        mQrMarkTitleText = (TextView) findViewById(R.id.qr_mark_title_text);

        mQrMarkFinish.setTextColor(ViewUtils.createUniformColorStateList(R.color.ew_c4));
        mQrMarkTitleText.setTextColor(ViewUtils.createUniformColorStateList(R.color.ew_c6));
        mQrCodeTitleText.setTextColor(ViewUtils.createUniformColorStateList(R.color.ew_c6));
    }

    /**
     * 设置数据
     */
    private void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bb00d2e15e02ecf3323d449fd4ec7b9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bb00d2e15e02ecf3323d449fd4ec7b9", new Class[0], Void.TYPE);
            return;
        }
        /*设置金额*/
        if (payBean != null) {
            // Both sections show the same formatted needPayAmount. The QR bitmap encodes content
            // that QrCodeUtils builds from the web host, the current user id and the order id. Its
            // size comes from the image view's layout params (height, then width) rather than a
            // measured size, because no layout pass has run yet during onCreate.
            mQrCodePay.setText(ResourceUtils.getString(R.string.payrefund_should_pay, AmountUtils.formatAmount(payBean.needPayAmount, false)));
            mQrMarkPay.setText(ResourceUtils.getString(R.string.payrefund_should_pay, AmountUtils.formatAmount(payBean.needPayAmount, false)));

            /*生成二维码*/
            mQrCodeImg.setImageBitmap(QRCodeGenerator.getInstance().generateQRCode(QrCodeUtils.buildPayQrCodeContent(ApiHostConfig.getHost(ApiHostConfig.KEY_WEB_C), AccountServiceWrapper.getInstance().getUserId(), payBean.orderId),
                    mQrCodeImg.getLayoutParams().height, mQrCodeImg.getLayoutParams().width, -1, -16777216, ColorUtils.getContrastColor(ResourceUtils.getQrLogoColor()), 0.19f));
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "669b94bd83323258f5d1ef3d8907fbcf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "669b94bd83323258f5d1ef3d8907fbcf", new Class[0], Void.TYPE);
            return;
        }
        // Only these three views take clicks; onClick tells them apart by reference.
        mQrMarkFinish.setOnClickListener(this);
        mQrMarkTitle.setOnClickListener(this);
        mQrCodeTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "30a4046ced0d28ba0ca526d531635dfb", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "30a4046ced0d28ba0ca526d531635dfb", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Sends the mark request with the QrCodeCard pay type value, the full needPayAmount and
        // the order's orderVersion.
        if (v == mQrMarkFinish) {
            statisticsWriteModelClick("b_zw97a64m");
            getPresenter().markBill(OrderFinishedPayType.QrCodeCard.getValue(), payBean.needPayAmount, payBean.orderVersion);
        } else if (v == mQrCodeTitle) {
            // Each tap flips the flag and animates to the new state. This path relies on the
            // animators created in initAnimation's posted Runnable.
            showQrCode = !showQrCode;
            showQrCode(showQrCode);
        } else if (v == mQrMarkTitle) {
            showQrMark = !showQrMark;
            showQrMark(showQrMark);
        }
    }

    /**
     * Gives ObjectAnimator a settable "height" property, because a ViewGroup has no setter for its
     * layout height. It keeps the holder's LayoutParams object from construction, writes the new
     * height into it on every frame, and reapplies it with setLayoutParams so the holder is laid
     * out again.
     */
    class AnimationWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ViewGroup.LayoutParams layoutParams;
        public ViewGroup holder;

        public AnimationWrapper(ViewGroup viewGroup) {
            if (PatchProxy.isSupport(new Object[]{PaymentQrcodeActivity.this, viewGroup}, this, changeQuickRedirect, false, "2b571dcab4f26eb2bc843eced8ab1d0c", 6917529027641081856L, new Class[]{PaymentQrcodeActivity.class, ViewGroup.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{PaymentQrcodeActivity.this, viewGroup}, this, changeQuickRedirect, false, "2b571dcab4f26eb2bc843eced8ab1d0c", new Class[]{PaymentQrcodeActivity.class, ViewGroup.class}, Void.TYPE);
                return;
            }
            this.holder = viewGroup;
            this.layoutParams = viewGroup.getLayoutParams();
        }

        @Keep
        public void setHeight(int height) {
            if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, "60f9ada58efeaaa5f439b27d7d05fd00", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, "60f9ada58efeaaa5f439b27d7d05fd00", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            layoutParams.height = height;
            holder.setLayoutParams(layoutParams);
        }
    }

    private void initAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2135d6ebd2b34362f9a510fd9b831522", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2135d6ebd2b34362f9a510fd9b831522", new Class[0], Void.TYPE);
            return;
        }
        // Both rotations turn about the arrow's centre: "up" goes from 0 to 180 degrees and "down"
        // goes back from 180 to 0.
        mRotateToUp = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateToDown = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setUpAnimation(mRotateToUp, mRotateToDown);

        // Posting defers this work until after the holders are laid out, so getMeasuredHeight
        // returns their real heights instead of 0.
        mQrCodeHolder.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c693e2f4d63152e43f3336c5c2af54fc", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c693e2f4d63152e43f3336c5c2af54fc", new Class[0], Void.TYPE);
                    return;
                }
                mQrCodeTargetWrapper = new AnimationWrapper(mQrCodeHolder);
                mQrMarkTargetWrapper = new AnimationWrapper(mQrMarkHolder);

                // Show animates from 0 to the full measured height and hide does the reverse. For
                // example, a holder measured at 480 px expands from 0 to 480 over 300 ms. The
                // targets are captured once here and are not updated later.
                mQrCodeShowAnimator = ObjectAnimator.ofInt(mQrCodeTargetWrapper, "height", 0, mQrCodeHolder.getMeasuredHeight());
                mQrCodeHideAnimator = ObjectAnimator.ofInt(mQrCodeTargetWrapper, "height", mQrCodeHolder.getMeasuredHeight(), 0);

                mQrMarkShowAnimator = ObjectAnimator.ofInt(mQrMarkTargetWrapper, "height", 0, mQrMarkHolder.getMeasuredHeight());
                mQrMarkHideAnimator = ObjectAnimator.ofInt(mQrMarkTargetWrapper, "height", mQrMarkHolder.getMeasuredHeight(), 0);

                setUpAnimator(mQrCodeShowAnimator, mQrCodeHideAnimator, mQrMarkShowAnimator, mQrMarkHideAnimator);
                // Runs after the heights are captured, so collapsing the non-preferred holder to 0
                // leaves its show target at the full height. With no saved value, the QR code
                // section stays open.
                initShowType(PreferenceHelper.getInt(SP_KEY_DEFAULT_QR_CODE_TYPE, TYPE_QR_CODE));
            }
        });
    }

    private void setUpAnimation(Animation... animations) {
        if (PatchProxy.isSupport(new Object[]{animations}, this, changeQuickRedirect, false, "2e0e09a20e3013ae34cf4467e58188bf", 4611686018427387904L, new Class[]{Animation[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animations}, this, changeQuickRedirect, false, "2e0e09a20e3013ae34cf4467e58188bf", new Class[]{Animation[].class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < animations.length; i++) {
            animations[i].setDuration(ANIMATION_DURING);
            // Fill-after keeps the arrow at its end angle once the rotation ends, instead of
            // snapping back to the start angle.
            animations[i].setFillAfter(true);
            // Each animation gets its own interpolator instance.
            animations[i].setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    private void setUpAnimator(ObjectAnimator... animators) {
        if (PatchProxy.isSupport(new Object[]{animators}, this, changeQuickRedirect, false, "d9abd87b1d59a2ba37620e4bee437539", 4611686018427387904L, new Class[]{ObjectAnimator[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animators}, this, changeQuickRedirect, false, "d9abd87b1d59a2ba37620e4bee437539", new Class[]{ObjectAnimator[].class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < animators.length; i++) {
            // Gives the height animators the same timing as the arrow rotations that showQrCode
            // and showQrMark start alongside them.
            animators[i].setDuration(ANIMATION_DURING);
            animators[i].setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    private void showQrCode(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1e1e1f26e4f77e8b0f97568ace3622d0", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1e1e1f26e4f77e8b0f97568ace3622d0", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Expanding plays the grow animator and turns the arrow from 180 back to 0. Only expanding
        // saves TYPE_QR_CODE, so collapsing keeps whatever choice was saved last.
        if (show) {
            mQrCodeShowAnimator.start();
            mQrCodeImgMore.startAnimation(mRotateToDown);
            //保存下用户选择的展示类型
            PreferenceHelper.saveInt(SP_KEY_DEFAULT_QR_CODE_TYPE, TYPE_QR_CODE);
            statisticsWriteModelClick("b_a9ctyq4l");
        } else {
            mQrCodeHideAnimator.start();
            mQrCodeImgMore.startAnimation(mRotateToUp);
        }
    }

    private void showQrMark(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "704b39897ca6cad22900c63749936f10", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "704b39897ca6cad22900c63749936f10", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Same pattern as showQrCode, applied to the second section; expanding saves TYPE_QR_MARK
        // as the default.
        if (show) {
            mQrMarkShowAnimator.start();
            mQrMarkImgMore.startAnimation(mRotateToDown);
            //保存下用户选择的展示类型
            PreferenceHelper.saveInt(SP_KEY_DEFAULT_QR_CODE_TYPE, TYPE_QR_MARK);
            statisticsWriteModelClick("b_cz8bnkn8");
        } else {
            mQrMarkHideAnimator.start();
            mQrMarkImgMore.startAnimation(mRotateToUp);
        }
    }

    private void initShowType(int showTypePreference) {
        if (PatchProxy.isSupport(new Object[]{new Integer(showTypePreference)}, this, changeQuickRedirect, false, "1c9fcdd39ea9f5bc27bb8361247715cb", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(showTypePreference)}, this, changeQuickRedirect, false, "1c9fcdd39ea9f5bc27bb8361247715cb", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Collapses the other holder at once by setting its height to 0, with no animation and no
        // arrow rotation, and sets both flags to match. Any stored value other than the two types
        // leaves both holders at full height and the flags at their field defaults.
        if (showTypePreference == TYPE_QR_CODE) {
            ViewGroup.LayoutParams layoutParams = mQrMarkHolder.getLayoutParams();
            layoutParams.height = 0;
            mQrMarkHolder.setLayoutParams(layoutParams);
            showQrCode = true;
            showQrMark = false;
        } else if (showTypePreference == TYPE_QR_MARK) {
            ViewGroup.LayoutParams layoutParams = mQrCodeHolder.getLayoutParams();
            layoutParams.height = 0;
            mQrCodeHolder.setLayoutParams(layoutParams);
            showQrMark = true;
            showQrCode = false;
        }
    }

    @Override
    public void paySuccess(PaymentResult paymentResultDto) {
        if (PatchProxy.isSupport(new Object[]{paymentResultDto}, this, changeQuickRedirect, false, "aae9ed072040c266ecc56b2fe2346752", 4611686018427387904L, new Class[]{PaymentResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paymentResultDto}, this, changeQuickRedirect, false, "aae9ed072040c266ecc56b2fe2346752", new Class[]{PaymentResult.class}, Void.TYPE);
            return;
        }
        // Logs only whether the result is null, not its contents.
        LogUtils2.info(TAG, "paySuccess() called with: paymentResultDto = [" + (paymentResultDto == null) + "]");
        Intent intent = new Intent();
        if (paymentResultDto != null) {
            // The result is tagged with the TABLE_CARD pay type value and returned under
            // "bundle_pay_result". A null result still sends RESULT_OK, with an intent that
            // carries no extra.
            paymentResultDto.setPageShowPayType(OrderPayEnum.TABLE_CARD.getValue());
            intent.putExtra("bundle_pay_result", paymentResultDto);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void payFailed(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "e1924a39cc0027ab50831361292183c5", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "e1924a39cc0027ab50831361292183c5", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The activity stays open; the failure is announced by voice and shown as a toast carrying
        // the given message.
        VoiceAnnouncer.getInstance().announcePayFailed();
        shortToast(msg);
    }

    @Override
    public void showToast(int stringId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(stringId)}, this, changeQuickRedirect, false, "a81c2ce5c44ce9df8a53aa48303c5fe4", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(stringId)}, this, changeQuickRedirect, false, "a81c2ce5c44ce9df8a53aa48303c5fe4", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Resolves the string resource before showing it as a short toast.
        shortToast(ResourceUtils.getString(stringId));
    }

    @Override
    public long getOrderID() {
        // Dereferences payBean directly; onCreate has already returned early when it was null.
        return payBean.orderId;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04757d10d96d22ec76eaea5f453aaf12", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04757d10d96d22ec76eaea5f453aaf12", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // All four animators are created together in the posted Runnable, so checking one covers
        // them all. They are null when onCreate finished early or the Runnable never ran.
        // Cancelling stops further height updates from reaching the holders after destruction.
        if (mQrCodeShowAnimator != null) {
            mQrCodeShowAnimator.cancel();
            mQrCodeHideAnimator.cancel();

            mQrMarkShowAnimator.cancel();
            mQrMarkHideAnimator.cancel();

            mRotateToDown.cancel();
            mRotateToUp.cancel();
        }
    }

    @Override
    public String getCid() {
        // Same page id that onResume passes to StatisticsHelper.
        return "c_ubq1zwpx";
    }
}
