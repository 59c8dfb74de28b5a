/*
 * Shows a dismissible card with a caller-supplied QR code bitmap and a title in which one resource
 * substring is drawn orange and bold. getLayoutId hands the base class its layout resource.
 * initViews looks up the image and title views and builds the styled title. setListener wires a
 * click on the card root that hides this view and then calls the optional OnDismissListener.
 * setQrCode writes to the image view found in initViews, so it works only after that hook has run,
 * and most methods first ask PatchProxy for a registered replacement, dispatch to it and skip
 * their own body when one exists.
 */
package com.sankuai.erp.mcashier.business.goods.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.BaseLlCustomCompositeView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public class QuickAddGoodsLayout extends BaseLlCustomCompositeView {
    /**
     * Static hook passed to each PatchProxy check of this class; the anonymous span and click
     * listener below declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView qrCodeView;

    private TextView titleView;

    /**
     * Optional; while it is null, a click only hides the view.
     */
    private OnDismissListener dismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public QuickAddGoodsLayout(Context context) {
        super(context);
        // When PatchProxy reports a replacement the call is dispatched to it; nothing else
        // follows, so construction otherwise rests on the base constructor.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1fee6358e569f8d8a2f728eab462ae2f", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1fee6358e569f8d8a2f728eab462ae2f", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public QuickAddGoodsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d84b49cd3c10d604703b029c9c69b988", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d84b49cd3c10d604703b029c9c69b988", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public QuickAddGoodsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "fd7cce369570712bdba4ac551ae1dbe3", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "fd7cce369570712bdba4ac551ae1dbe3", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public int getLayoutId() {
        // Layout resource handed to the base class; the ids looked up in initViews and setListener
        // must exist in it.
        return R.layout.business_goods_quick_add_goods_layout;
    }

    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "683ea468ba7bc65f79570722a3401dcb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "683ea468ba7bc65f79570722a3401dcb", new Class[0], Void.TYPE);
            return;
        }
        qrCodeView = findViewById(R.id.iv_quick_add_goods_code);
        titleView = findViewById(R.id.tv_quick_add_goods_title);
        String title = ResourceUtils.getString(R.string.business_goods_quick_add_goods);
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        // The substring held in color must occur in title, because indexOf supplies the span start
        // and a result of -1 would make setSpan throw.
        String color = ResourceUtils.getString(R.string.business_goods_wechart_scan_code);
        // Both spans cover the half-open range from the substring's start to start plus its
        // length; e.g. a 6-character substring at index 4 styles characters 4 to 9, and
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unstyled.
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.common_orange)),
                title.indexOf(color), title.indexOf(color) + color.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A NORMAL StyleSpan leaves the typeface as it is; the two overrides add fake bold so the
        // highlighted words look bold without a bold font.
        builder.setSpan(new StyleSpan(Typeface.NORMAL) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, "c147ec11c3b2d404bdc7a454e1c8c455", 4611686018427387904L, new Class[]{TextPaint.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, "c147ec11c3b2d404bdc7a454e1c8c455", new Class[]{TextPaint.class}, Void.TYPE);
                    return;
                }
                ds.setFakeBoldText(true);
                super.updateDrawState(ds);
            }

            @Override
            public void updateMeasureState(TextPaint paint) {
                if (PatchProxy.isSupport(new Object[]{paint}, this, changeQuickRedirect, false, "056ae4ad04b4095682aa9d5b69734af1", 4611686018427387904L, new Class[]{TextPaint.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paint}, this, changeQuickRedirect, false, "056ae4ad04b4095682aa9d5b69734af1", new Class[]{TextPaint.class}, Void.TYPE);
                    return;
                }
                // Measurement gets the same fake-bold flag as drawing, so the measured text and
                // the drawn text use the same paint setting.
                paint.setFakeBoldText(true);
                super.updateMeasureState(paint);
            }
        }, title.indexOf(color), title.indexOf(color) + color.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(builder);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "654c98429e02eae1c3725931285023a5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "654c98429e02eae1c3725931285023a5", new Class[0], Void.TYPE);
            return;
        }
        // Only the layout_quick_add_goods view reacts to clicks, not this whole composite; clicks
        // go through the base listener's onSingleClick.
        findViewById(R.id.layout_quick_add_goods).setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ecc1ee25ee1df7b2c3e75ccda39c4188", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ecc1ee25ee1df7b2c3e75ccda39c4188", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The view is hidden before the listener runs, so the listener already finds it
                // GONE.
                setVisibility(View.GONE);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void setQrCode(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "8934e87396ccf556ca01403ce0c1d2b9", 4611686018427387904L, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "8934e87396ccf556ca01403ce0c1d2b9", new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        // qrCodeView stays null until initViews has run, so calling this earlier throws a
        // NullPointerException.
        qrCodeView.setImageBitmap(bitmap);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }
}
