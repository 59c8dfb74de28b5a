/*
 * Draws a scanning frame with a dimmed surround and a small QR code icon near the bottom, and lets
 * the user drag, fling or tap to morph between a scan mode and a full-size QR code mode. One
 * scrollOffset between 0 and maxScroll drives everything. setScrollDistance (drag) or
 * onAnimationUpdate (snap animation) turns it into a progress value and integer deltas, then
 * refreshAll shrinks the frame, slides and fades the two mask layouts, redraws and reports focus
 * to the FinderEventListener. onTouchEvent feeds the GestureDetector, and on release it either
 * handles a tap on the icon or the top strip, or snaps to the nearer end with a 200 ms
 * ValueAnimator. Layout-dependent sizes are filled in only by a Runnable posted from the
 * constructor, so boxRect, maxScroll, iconTop and travelDistance stay unset until it has run.
 */
package com.sankuai.erp.mcashier.business.payment.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.qrcode.view.FinderView;
import com.sankuai.erp.component.qrcode.view.QRCodeReaderView;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.platform.util.AppInfoUtil;
import com.sankuai.erp.mcashier.platform.util.BitmapUtil;

/**
 * Its touch handling, animator callbacks and click handling all act on the shared scroll and
 * progress fields below; the FinderView side only exposes the frame rectangle through getRect.
 */
public class PaymentViewFinder extends FrameLayout implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, GestureDetector.OnGestureListener, View.OnClickListener, FinderView {
    public static ChangeQuickRedirect quickRedirect;
    public ValueAnimator animator;
    public GestureDetector gestureDetector;
    /**
     * True from ACTION_DOWN until a scroll or fling is detected, so on release it tells a plain
     * tap apart from a drag.
     */
    private boolean isTouchDown;
    /**
     * Current drag position in pixels, kept within 0..maxScroll by setScrollDistance; 0 is scan
     * mode and maxScroll is full QR mode.
     */
    private float scrollOffset;
    /**
     * Equals the frame's laid-out top; progress is scrollOffset divided by this, so it must be
     * nonzero before any drag or animation.
     */
    private float maxScroll;
    /**
     * Whole-pixel part of scrollOffset already applied to scanMaskLayout, so each step offsets the
     * layout only by the new change and truncation does not add up.
     */
    private int lastScrollOffset;
    private int maskDeltaTop;
    /**
     * False while the snap animator runs; onTouchEvent stops tracking gestures meanwhile so a drag
     * cannot fight the animation.
     */
    private boolean animationIdle;
    /**
     * Frame at progress 0, built once after layout; the live frame in boxTop, boxLeft, boxWidth
     * and boxHeight is recomputed from it on every step.
     */
    private Rect boxRect;
    private int boxTop;
    private int boxLeft;
    private int boxWidth;
    private int boxHeight;
    private int cornerLength;
    private int cornerThickness;
    private int baseCornerLength;
    private int baseCornerThickness;
    /**
     * Runs from 0 in scan mode to 1 in QR mode and drives frame size, mask alpha, colours and QR
     * scale.
     */
    private float progress;
    private Paint paint;
    private Bitmap qrcodeBitmap;
    private Matrix matrix;
    /**
     * 0 for scan mode and 1 for QR mode; tells onTouchEvent which tap target and fling direction
     * apply.
     */
    private int state;
    private float animTarget;
    private DisplayMetrics displayMetrics;
    private int iconSize;
    /**
     * Whole-pixel change in the QR mask's travel since the last step, tracked against lastTravel
     * the same way maskDeltaTop is tracked against lastScrollOffset.
     */
    private int qrcodeDeltaTop;
    private int qrcodeWidth;
    /**
     * Vertical distance the QR image and mask move between the icon row and just below
     * qrcodeAmountText.
     */
    private int travelDistance;
    /**
     * Lets updateMasks push the QR mask down by travelDistance once, on its first call, so it
     * starts out of place and rises back as progress grows.
     */
    private boolean offsetApplied;
    private int iconTop;
    /**
     * Extra size the QR image gains, from iconSize at progress 0 to qrcodeWidth at progress 1.
     */
    private int iconGrowth;
    private int lastTravel;
    private TextView scanAmountText;
    private TextView qrcodeAmountText;
    private LinearLayout qrcodeMaskLayout;
    private LinearLayout scanMaskLayout;
    private LinearLayout scanTipsLayout;
    /**
     * Vertical velocity of the last fling in the current gesture, reset on ACTION_DOWN; positive
     * means a downward fling.
     */
    private float flingVelocityY;
    private LinearLayout qrcodeTipsLayout;
    public FinderEventListener listener;
    private ImageView backView;
    private QRCodeReaderView qrCodeReaderView;

    public PaymentViewFinder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each method opens with this PatchProxy check: when it reports support, the call is
        // handed to PatchProxy.accessDispatch and the method body is skipped.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "ddc6d69eb9a3ec0d078908e8334db598", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "ddc6d69eb9a3ec0d078908e8334db598", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.progress = 0.0f;
        this.animationIdle = true;
        this.paint = new Paint();
        this.matrix = new Matrix();
        this.state = 0;
        this.offsetApplied = false;
        // The layout must be inflated before initViews looks up its children.
        inflate(context, R.layout.business_payment_view_finder, this);
        initViews();
        // This view is its own gesture listener; onTouchEvent feeds the detector every event.
        this.gestureDetector = new GestureDetector(context, this);
        // Being clickable makes View.onTouchEvent consume ACTION_DOWN, so the later MOVE and UP
        // events of the gesture still reach this view.
        setClickable(true);
        // FrameLayout skips onDraw by default, and the mask, corners and QR image are all drawn
        // there.
        setWillNotDraw(false);
        bindListeners();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2713a3710cd3fb1ef39f0668c8f69103", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2713a3710cd3fb1ef39f0668c8f69103", new Class[0], Void.TYPE);
            return;
        }
        // Screen width from the system metrics is used for widths and horizontal centring, not
        // this view's own width.
        this.displayMetrics = Resources.getSystem().getDisplayMetrics();
        this.scanAmountText = (TextView) findViewById(R.id.tv_scaner_amount);//空值未处理
        this.qrcodeAmountText = (TextView) findViewById(R.id.tv_qrcode_amount);//空值未处理
        this.scanTipsLayout = (LinearLayout) findViewById(R.id.ll_scaner_tips);
        this.qrcodeTipsLayout = (LinearLayout) findViewById(R.id.ll_qrcode_tips);
        this.scanMaskLayout = (LinearLayout) findViewById(R.id.ll_scaner_mask);
        this.qrcodeMaskLayout = (LinearLayout) findViewById(R.id.ll_qrcode_mask);
        this.backView = (ImageView) findViewById(R.id.iv_back);
        initSizes();
    }

    private void initSizes() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c8129ebd8c504f6105febe7c643a2a34", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c8129ebd8c504f6105febe7c643a2a34", new Class[0], Void.TYPE);
            return;
        }
        this.cornerThickness = getResources().getDimensionPixelSize(R.dimen.dp_2);
        this.cornerLength = getResources().getDimensionPixelSize(R.dimen.dp_30);
        // Base copies are kept because updateBoxFromProgress overwrites cornerThickness and
        // cornerLength on every step.
        this.baseCornerThickness = this.cornerThickness;
        this.baseCornerLength = this.cornerLength;
        this.iconSize = getResources().getDimensionPixelSize(R.dimen.dp_55);
        // Full-size QR width is the screen width minus a 66dp margin on each side.
        this.qrcodeWidth = this.displayMetrics.widthPixels - 2 * getResources().getDimensionPixelSize(R.dimen.dp_66);
        // The QR mask starts invisible; its alpha later follows progress.
        this.qrcodeMaskLayout.setAlpha(0.0f);
        this.iconGrowth = this.qrcodeWidth - this.iconSize;
        // Posted so it runs after layout: the frame top and travel distance read child bottoms and
        // this view's height, which are zero before that. Until it runs, boxRect is null and
        // maxScroll is 0.
        post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "89ed4928d44036c3b2e0fef8320d1169", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "89ed4928d44036c3b2e0fef8320d1169", new Class[0], Void.TYPE);
                    return;
                }
                PaymentViewFinder.this.boxTop = PaymentViewFinder.this.scanAmountText.getBottom();//todo此处空值未做处理
                PaymentViewFinder.this.boxLeft = PaymentViewFinder.this.getResources().getDimensionPixelSize(R.dimen.dp_46);
                PaymentViewFinder.this.boxWidth = PaymentViewFinder.this.displayMetrics.widthPixels - 2 * PaymentViewFinder.this.boxLeft;
                PaymentViewFinder.this.boxHeight = PaymentViewFinder.this.getResources().getDimensionPixelSize(R.dimen.dp_207);
                PaymentViewFinder.this.boxRect = new Rect(PaymentViewFinder.this.boxLeft, PaymentViewFinder.this.boxTop, PaymentViewFinder.this.boxLeft + PaymentViewFinder.this.boxWidth, PaymentViewFinder.this.boxTop + PaymentViewFinder.this.boxHeight);
                // The icon sits iconSize plus 24dp above the bottom edge, the same square
                // isInScanArea tests.
                PaymentViewFinder.this.iconTop = PaymentViewFinder.this.getHeight() - (PaymentViewFinder.this.iconSize + PaymentViewFinder.this.getResources().getDimensionPixelSize(R.dimen.dp_24));
                // For example, with iconTop 1500 and the amount text bottom at 400, the QR image
                // rises 1100 px between progress 0 and 1.
                PaymentViewFinder.this.travelDistance = PaymentViewFinder.this.iconTop - PaymentViewFinder.this.qrcodeAmountText.getBottom();
                // Padding pushes each tips layout below the frame or the full QR code it belongs
                // to.
                PaymentViewFinder.this.scanTipsLayout.setPadding(0, PaymentViewFinder.this.boxHeight, 0, 0);
                PaymentViewFinder.this.qrcodeTipsLayout.setPadding(0, PaymentViewFinder.this.qrcodeWidth, 0, 0);
                // Dragging a full boxTop distance maps to progress 1.
                PaymentViewFinder.this.maxScroll = PaymentViewFinder.this.boxTop;
                if (PaymentViewFinder.this.qrCodeReaderView != null) {
                    PaymentViewFinder.this.qrCodeReaderView.setFinderView(PaymentViewFinder.this);
                }
            }
        });
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0eb6401fb98347dad7186dd1fb55f5b7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0eb6401fb98347dad7186dd1fb55f5b7", new Class[0], Void.TYPE);
            return;
        }
        // Clicks on this view also land in onClick, but only the back view triggers anything.
        this.backView.setOnClickListener(this);
        setOnClickListener(this);
    }

    private void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "693ae316bcf00199bcc4e10d8bc9d389", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "693ae316bcf00199bcc4e10d8bc9d389", new Class[0], Void.TYPE);
            return;
        }
        // Animates from the current offset to animTarget, so a snap from halfway takes the same
        // 200 ms as a full one. A new animator with fresh listeners is created on each call, and
        // onAnimationStart clears animationIdle.
        this.animator = ValueAnimator.ofFloat(new float[]{this.scrollOffset, this.animTarget});
        this.animator.setDuration(200L);
        this.animator.addUpdateListener(this);
        this.animator.addListener(this);
        this.animator.start();
    }

    public void setEventListener(FinderEventListener listener) {
        this.listener = listener;
    }

    /**
     * 设置收款金额
     *
     * @param amount 金额
     */
    public void setAmount(String amount) {
        if (PatchProxy.isSupport(new Object[]{amount}, this, quickRedirect, false, "481061e845b3beb014b29b8ef9586fc3", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{amount}, this, quickRedirect, false, "481061e845b3beb014b29b8ef9586fc3", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Both mode labels show the same amount.
        this.qrcodeAmountText.setText(amount);
        this.scanAmountText.setText(amount);
    }

    /**
     * 设置二维码链接
     *
     * @param url URL地址
     */
    public void setQrcode(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, quickRedirect, false, "496996083904d5718a05f118ebfcc9d3", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, quickRedirect, false, "496996083904d5718a05f118ebfcc9d3", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The bitmap is requested as a qrcodeWidth square. onDraw scales from the bitmap's actual
        // width, so the image ends at qrcodeWidth wide at progress 1 either way. Nothing is
        // redrawn here; the image appears on the next draw.
        this.qrcodeBitmap = com.sankuai.erp.component.qrcode.QrCodeEncoder.getInstance().encode(url, this.qrcodeWidth, this.qrcodeWidth, BitmapUtil.toBitmap(AppInfoUtil.getAppIcon()));
    }

    @Override
    public Rect getRect() {
        // Null until the posted layout Runnable has run.
        return this.boxRect;
    }

    /**
     * True when the event falls strictly inside the iconSize square centred horizontally on the
     * screen at iconTop, where the small QR icon is drawn at progress 0.
     */
    private boolean isInScanArea(MotionEvent motionEvent) {
        return PatchProxy.isSupport(new Object[]{motionEvent}, this, quickRedirect, false, "7af6e79a34971dff7979d73a52d369a3", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, quickRedirect, false, "7af6e79a34971dff7979d73a52d369a3", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue() : motionEvent != null && (motionEvent.getX() > ((float) ((this.displayMetrics.widthPixels - this.iconSize) / 2)) && motionEvent.getX() < ((float) ((this.displayMetrics.widthPixels + this.iconSize) / 2)) && motionEvent.getY() > ((float) this.iconTop) && motionEvent.getY() < ((float) (this.iconTop + this.iconSize)));
    }

    /**
     * True for touches in the top 80dp strip, the collapse target in QR mode.
     */
    private boolean isInTopArea(MotionEvent motionEvent) {
        return PatchProxy.isSupport(new Object[]{motionEvent}, this, quickRedirect, false, "99f671fa198002cd35569b98c30723af", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, quickRedirect, false, "99f671fa198002cd35569b98c30723af", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue() : motionEvent != null && motionEvent.getY() < ((float) getResources().getDimensionPixelSize(R.dimen.dp_80));
    }

    private void setScrollDistance(float distance) {
        if (PatchProxy.isSupport(new Object[]{new Float(distance)}, this, quickRedirect, false, "10c95c00745804e4963f49edde22c2ff", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(distance)}, this, quickRedirect, false, "10c95c00745804e4963f49edde22c2ff", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Clamps to 0..maxScroll. Example: with maxScroll 300, offset 280 and distance 50, the
        // result is 300, not 330.
        if (this.scrollOffset + distance < 0.0f) {
            this.scrollOffset = 0.0f;
        } else if (this.scrollOffset + distance > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
        } else {
            this.scrollOffset += distance;
        }
        // Trace: offset moves from 100 to 150.6, with lastScrollOffset 100, travelDistance 1100
        // and lastTravel 366. maskDeltaTop becomes 50 and lastScrollOffset 150. Progress is 0.502,
        // so qrcodeDeltaTop is 552 minus 366, which is 186.
        this.maskDeltaTop = (int) (this.scrollOffset - this.lastScrollOffset);
        this.lastScrollOffset += this.maskDeltaTop;
        this.progress = this.scrollOffset / this.maxScroll;
        this.qrcodeDeltaTop = (int) ((this.progress * this.travelDistance) - this.lastTravel);
        this.lastTravel += this.qrcodeDeltaTop;
    }

    private void updateBoxFromProgress() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d74eab54af842830d67993e84cfc42a6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d74eab54af842830d67993e84cfc42a6", new Class[0], Void.TYPE);
            return;
        }
        // Shrinks the live frame linearly to nothing at progress 1 while keeping it centred
        // horizontally on boxRect; the top moves toward 0 rather than staying fixed.
        this.boxTop = (int) (this.boxRect.top * (1.0f - this.progress));
        this.boxWidth = (int) (this.boxRect.width() * (1.0f - this.progress));
        // Example: boxRect left 100 and width 500 at progress 0.4 give width 300 and left 100 +
        // 100 = 200.
        this.boxLeft = (int) (((float) this.boxRect.left) + ((((float) this.boxRect.width()) - ((float) this.boxWidth)) / 2.0f));
        this.boxHeight = (int) (this.boxRect.height() * (1.0f - this.progress));
        this.cornerThickness = (int) (((float) this.baseCornerThickness) * (1.0f - this.progress));
        this.cornerLength = (int) (this.baseCornerLength * (1.0f - this.progress));
    }

    private void updateMasks() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6c63d1576b036c694df51d7f3a188a1f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6c63d1576b036c694df51d7f3a188a1f", new Class[0], Void.TYPE);
            return;
        }
        // offsetTopAndBottom is relative, so only the delta since the last step is applied; a
        // positive scroll moves the scan mask up.
        this.scanMaskLayout.offsetTopAndBottom(-this.maskDeltaTop);
        this.scanMaskLayout.setAlpha(1.0f - this.progress);
        // Net effect: at progress 0 the QR mask sits travelDistance below its laid-out spot, and
        // it reaches that spot at progress 1.
        this.qrcodeMaskLayout.offsetTopAndBottom((!this.offsetApplied ? this.travelDistance : 0) + (-this.qrcodeDeltaTop));
        this.offsetApplied = true;
        this.qrcodeMaskLayout.setAlpha(this.progress);
    }

    private void notifyFocusState() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "61728038b3490157e6ad98a976263219", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "61728038b3490157e6ad98a976263219", new Class[0], Void.TYPE);
            return;
        }
        // Called on every scroll and animation frame, so the listener gets repeated focus calls
        // rather than one per change. Only exactly 0 counts as unfocused; any partial progress
        // disables the back view.
        invalidate();
        if (this.listener != null) {
            if (this.progress == 0.0f) {
                this.backView.setEnabled(true);
                this.listener.finderUnFocus();
                return;
            }
            this.backView.setEnabled(false);
            this.listener.finderFocus();
        }
    }

    private void refreshAll() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "7c1a8a8326238d179205d08c6454e24f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "7c1a8a8326238d179205d08c6454e24f", new Class[0], Void.TYPE);
            return;
        }
        // Shared by dragging and animating; the scroll fields must already hold the new step
        // before this runs.
        updateBoxFromProgress();
        updateMasks();
        notifyFocusState();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Ending or cancelling both reopen touch handling.
        this.animationIdle = true;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, quickRedirect, false, "b9d66287112ab2c3701ea9757100fdbe", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, quickRedirect, false, "b9d66287112ab2c3701ea9757100fdbe", new Class[]{ValueAnimator.class}, Void.TYPE);
            return;
        }
        // Same delta bookkeeping as setScrollDistance but without clamping, because the animator
        // only moves between the current offset and either 0 or maxScroll.
        this.scrollOffset = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.maskDeltaTop = (int) (this.scrollOffset - this.lastScrollOffset);
        this.lastScrollOffset += this.maskDeltaTop;
        this.progress = this.scrollOffset / this.maxScroll;
        this.qrcodeDeltaTop = (int) ((this.progress * this.travelDistance) - this.lastTravel);
        this.lastTravel += this.qrcodeDeltaTop;
        refreshAll();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.animationIdle = true;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.animationIdle = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "217517e63cf452bd2dca3a883498f2f4", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "217517e63cf452bd2dca3a883498f2f4", new Class[]{View.class}, Void.TYPE);
        } else if (view == this.backView && this.listener != null) {
            this.listener.onBackClick();
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, quickRedirect, false, "8e30a308ee010167043acc7f2cbbdb14", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, quickRedirect, false, "8e30a308ee010167043acc7f2cbbdb14", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The surround colour runs from half-transparent black at progress 0 to opaque white at 1;
        // at 0.5 it is alpha 191 with RGB 127.
        this.paint.setColor(Color.argb((int) (128.0f + (this.progress * 127.0f)), (int) (this.progress * 255.0f), (int) (this.progress * 255.0f), (int) (this.progress * 255.0f)));
        // Four rectangles cover the areas above, left of, right of and below the frame, leaving
        // the frame itself clear.
        canvas.drawRect(0.0f, 0.0f, (float) canvas.getWidth(), (float) this.boxTop, this.paint);
        canvas.drawRect(0.0f, (float) this.boxTop, (float) this.boxLeft, (float) (this.boxTop + this.boxHeight), this.paint);
        canvas.drawRect((float) (this.boxLeft + this.boxWidth), (float) this.boxTop, (float) canvas.getWidth(), (float) (this.boxTop + this.boxHeight), this.paint);
        canvas.drawRect(0.0f, (float) (this.boxTop + this.boxHeight), (float) canvas.getWidth(), (float) canvas.getHeight(), this.paint);
        // The corner marks fade out as progress rises; each corner is two rectangles of
        // cornerThickness by cornerLength.
        this.paint.setColor(Color.argb((int) (255.0f * (1.0f - this.progress)), 255, 255, 255));
        canvas.drawRect((float) this.boxLeft, (float) this.boxTop, (float) (this.boxLeft + this.cornerThickness), (float) (this.boxTop + this.cornerLength), this.paint);
        canvas.drawRect((float) this.boxLeft, (float) this.boxTop, (float) (this.boxLeft + this.cornerLength), (float) (this.boxTop + this.cornerThickness), this.paint);
        canvas.drawRect((float) ((this.boxLeft + this.boxWidth) - this.cornerThickness), (float) this.boxTop, (float) (this.boxLeft + this.boxWidth), (float) (this.boxTop + this.cornerLength), this.paint);
        canvas.drawRect((float) ((this.boxLeft + this.boxWidth) - this.cornerLength), (float) this.boxTop, (float) (this.boxLeft + this.boxWidth), (float) (this.boxTop + this.cornerThickness), this.paint);
        canvas.drawRect((float) this.boxLeft, (float) ((this.boxTop + this.boxHeight) - this.cornerLength), (float) (this.boxLeft + this.cornerThickness), (float) (this.boxTop + this.boxHeight), this.paint);
        canvas.drawRect((float) this.boxLeft, (float) ((this.boxTop + this.boxHeight) - this.cornerThickness), (float) (this.boxLeft + this.cornerLength), (float) (this.boxTop + this.boxHeight), this.paint);
        canvas.drawRect((float) ((this.boxLeft + this.boxWidth) - this.cornerThickness), (float) ((this.boxTop + this.boxHeight) - this.cornerLength), (float) (this.boxLeft + this.boxWidth), (float) (this.boxTop + this.boxHeight), this.paint);
        canvas.drawRect((float) ((this.boxLeft + this.boxWidth) - this.cornerLength), (float) ((this.boxTop + this.boxHeight) - this.cornerThickness), (float) (this.boxLeft + this.boxWidth), (float) (this.boxTop + this.boxHeight), this.paint);
        // Drawing a recycled bitmap throws, so it is skipped.
        if (this.qrcodeBitmap != null && !this.qrcodeBitmap.isRecycled()) {
            // Size grows from iconSize to qrcodeWidth. Example: iconSize 165, qrcodeWidth 700 and
            // progress 0.5 give 432.5 px, centred horizontally, with its top travelDistance times
            // progress above iconTop.
            float drawnSize = ((float) this.iconSize) + (this.progress * ((float) this.iconGrowth));
            float scale = drawnSize / ((float) this.qrcodeBitmap.getWidth());
            this.matrix.reset();
            this.matrix.postScale(scale, scale);
            this.matrix.postTranslate((((float) this.displayMetrics.widthPixels) - drawnSize) / 2.0f, ((float) this.iconTop) - (this.progress * ((float) this.travelDistance)));
            canvas.drawBitmap(this.qrcodeBitmap, this.matrix, null);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Marks the gesture as a drag so release uses the snap logic, and keeps the velocity for
        // its direction test.
        this.isTouchDown = false;
        this.flingVelocityY = velocityY;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, quickRedirect, false, "69aa00ba3f1c27032d021cc57e91b805", 4611686018427387904L, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, quickRedirect, false, "69aa00ba3f1c27032d021cc57e91b805", new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // A scroll means this gesture is a drag, not a tap.
        this.isTouchDown = false;
        // GestureDetector gives distanceY as the previous Y minus the current Y, so moving the
        // finger up is positive and moves toward QR mode.
        setScrollDistance(distanceY);
        refreshAll();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, quickRedirect, false, "262150c5b1f2b0179ab5c9c00f3cfe88", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, quickRedirect, false, "262150c5b1f2b0179ab5c9c00f3cfe88", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (!this.animationIdle || !isEnabled()) {
            return super.onTouchEvent(motionEvent);
        } else {
            // Fed first so that onScroll and onFling have already updated isTouchDown,
            // scrollOffset and flingVelocityY before the switch reads them.
            this.gestureDetector.onTouchEvent(motionEvent);
            // getAction is not masked, so pointer down and up events of a second finger fall
            // through to default.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.flingVelocityY = 0.0f;
                    this.isTouchDown = true;
                    return super.onTouchEvent(motionEvent);
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A tap without a drag: only the icon square in scan mode or the top strip in
                    // QR mode starts an animation; any other tap changes nothing.
                    if (this.isTouchDown) {
                        if (this.state == 0 && isInScanArea(motionEvent)) {
                            this.state = 1;
                            this.animTarget = this.maxScroll;
                            startAnimation();
                            return super.onTouchEvent(motionEvent);
                        } else if (this.state == 1 && isInTopArea(motionEvent)) {
                            this.state = 0;
                            this.animTarget = 0.0f;
                            startAnimation();
                            return super.onTouchEvent(motionEvent);
                        } else {
                            return super.onTouchEvent(motionEvent);
                        }
                    } else if (this.scrollOffset == 0.0f) {
                        this.state = 0;
                        return super.onTouchEvent(motionEvent);
                    } else if (Math.abs(this.scrollOffset - this.maxScroll) < 1.0E-7f) {
                        this.state = 1;
                        return super.onTouchEvent(motionEvent);
                    } else {
                        // A fling against the current mode wins; otherwise the halfway point
                        // decides. Example: maxScroll 300, offset 120 and no fling give 120 < 150,
                        // so the view animates back to 0 and state becomes 0.
                        if (this.flingVelocityY > 0.0f && this.state == 1) {
                            this.state = 0;
                            this.animTarget = 0.0f;
                        } else if (this.flingVelocityY < 0.0f && this.state == 0) {
                            this.state = 1;
                            this.animTarget = this.maxScroll;
                        } else if (this.scrollOffset < this.maxScroll / 2.0f) {
                            this.state = 0;
                            this.animTarget = 0.0f;
                        } else {
                            this.state = 1;
                            this.animTarget = this.maxScroll;
                        }
                        startAnimation();
                        return super.onTouchEvent(motionEvent);
                    }
                default:
                    return super.onTouchEvent(motionEvent);
            }
        }
    }

    /**
     * Callbacks for the two modes and the back button; notifyFocusState fires the focus pair on
     * every refresh.
     */
    public interface FinderEventListener {
        void finderFocus();

        void finderUnFocus();

        void onBackClick();
    }
}
