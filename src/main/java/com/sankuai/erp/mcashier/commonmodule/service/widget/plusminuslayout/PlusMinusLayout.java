/*
 * A quantity stepper with a minus button, a count label and a plus button, whose clicks move an
 * integer count between a lower and an upper bound. initViews looks up the three child views,
 * setListener wires their clicks, and initData starts the count at zero. setCount must not run
 * before initViews, because it touches the child views. Every change goes through setCount, which
 * clamps the value and then sets visibility, enabled state and icons. Click changes are reported
 * to an optional CountChangeListener.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.plusminuslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.BaseLlCustomCompositeView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;

public class PlusMinusLayout extends BaseLlCustomCompositeView {
    /**
     * When PatchProxy reports a patch registered here, each method that returns after
     * accessDispatch skips its own body and lets the patch produce the result.
     */
    public static ChangeQuickRedirect patchRedirect;

    private ImageView minusButton;
    private ImageView plusButton;
    private TextView countView;

    /**
     * Current value, kept within minCount and maxCount by setCount; the click handlers read and
     * write this field directly.
     */
    private int count;
    /**
     * Inclusive bounds, 0 and 999 by default. Changing them through the setters does not re-clamp
     * count until the next setCount.
     */
    private int minCount;
    private int maxCount;

    /**
     * Optional. While it is null, clicks still change the count but no callback fires.
     */
    private CountChangeListener delegate;

    public PlusMinusLayout(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "ddab0ce54b490c7dff38f70991b716d8", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "ddab0ce54b490c7dff38f70991b716d8", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PlusMinusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "a5f707f01f66292cc3c0405faff75293", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "a5f707f01f66292cc3c0405faff75293", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public PlusMinusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "c88a338fcdd4334fd1003b471955f845", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "c88a338fcdd4334fd1003b471955f845", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        minCount = 0;
        maxCount = 999;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_plus_minus_layout;
    }

    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e5ceaf0c9a72e72d4573336780a06ad0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e5ceaf0c9a72e72d4573336780a06ad0", new Class[0], Void.TYPE);
            return;
        }
        // The casts require the layout to declare these ids as an ImageView and a TextView; any
        // other widget type throws ClassCastException here.
        minusButton = (ImageView) findView(R.id.iv_plus_minus_layout_minus);
        plusButton = (ImageView) findView(R.id.iv_plus_minus_layout_plus);
        countView = (TextView) findView(R.id.tv_plus_minus_layout_count);
    }

    @Override
    public void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "41db9a4f161e2ecca65dca7a0247234d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "41db9a4f161e2ecca65dca7a0247234d", new Class[0], Void.TYPE);
            return;
        }
        minusButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "a40c24db4033647e0cfeafd3728cde09", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "a40c24db4033647e0cfeafd3728cde09", new Class[]{View.class}, Void.TYPE);
                } else if (count == minCount) {
                } else {
                    // At minCount the click is ignored. Otherwise count is decremented and passed
                    // through setCount, which may clamp it again, for example when minCount was
                    // raised above count. The listener then reads the field that setCount stored,
                    // so it gets the clamped value, with isPlus false.
                    count--;
                    setCount(count);
                    if (delegate != null) {
                        delegate.onCountChanged(count, false);
                    }
                }
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "ca35d7d13b5ec353fbf0e11afe6e6019", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "ca35d7d13b5ec353fbf0e11afe6e6019", new Class[]{View.class}, Void.TYPE);
                } else if (count == maxCount) {
                } else {
                    // Mirror of the minus path: the click is ignored at maxCount, otherwise count
                    // goes up by one, setCount clamps it, and the result is reported with isPlus
                    // true.
                    count++;
                    setCount(count);
                    if (delegate != null) {
                        delegate.onCountChanged(count, true);
                    }
                }
            }
        });
        countView.setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSingleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "0d4164bf5b94c0e0efbbf05b0b15b8f7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "0d4164bf5b94c0e0efbbf05b0b15b8f7", new Class[]{View.class}, Void.TYPE);
                } else if (delegate != null) {
                    // Tapping the number does not change it; it only passes the current count to
                    // the delegate.
                    delegate.onCountClick(count);
                }
            }
        });
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "85e2b02a3e4661443182f429969c7673", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "85e2b02a3e4661443182f429969c7673", new Class[0], Void.TYPE);
            return;
        }
        // With the default bounds, zero hides the minus button and the count label, leaving only
        // plus visible.
        setCount(0);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, patchRedirect, false, "6c8ea11a2d66339780561d76a5255b5a", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, patchRedirect, false, "6c8ea11a2d66339780561d76a5255b5a", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Clamps to the lower bound first and the upper bound second, so if minCount exceeds
        // maxCount the result ends at maxCount. With bounds 0 to 999, 1005 becomes 999 and -3
        // becomes 0.
        if (count < this.minCount) {
            count = this.minCount;
        }
        if (count > this.maxCount) {
            count = this.maxCount;
        }
        this.count = count;
        // A positive count shows minus and the label. At either bound the matching button is
        // disabled and shows its pressed drawable instead of the selector.
        if (count > 0) {
            minusButton.setVisibility(VISIBLE);
            countView.setVisibility(VISIBLE);

            countView.setText(count + "");

            if (count == this.minCount) {
                minusButton.setEnabled(false);
                minusButton.setImageResource(R.drawable.common_choose_minus_pressed);
            } else {
                minusButton.setEnabled(true);
                minusButton.setImageResource(R.drawable.common_selector_choose_minus);
            }

            if (count == this.maxCount) {
                plusButton.setEnabled(false);
                plusButton.setImageResource(R.drawable.common_choose_plus_pressed);
            } else {
                plusButton.setEnabled(true);
                plusButton.setImageResource(R.drawable.common_selector_choose_plus);
            }
        } else {
            // At zero or below only plus stays visible. If count also equals maxCount, plus is
            // disabled too and the widget accepts no further clicks that change the count.
            minusButton.setVisibility(GONE);
            countView.setVisibility(GONE);
            plusButton.setEnabled(count != this.maxCount);
            plusButton.setImageResource(count == this.maxCount ? R.drawable.common_choose_plus_pressed : R.drawable.common_selector_choose_plus);
        }
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setDelegate(CountChangeListener delegate) {
        this.delegate = delegate;
    }

    public interface CountChangeListener {
        /**
         * isPlus tells which button produced the change; newCount is the value after setCount has
         * clamped it.
         */
        void onCountChanged(int newCount, boolean isPlus);

        void onCountClick(int count);
    }

    /**
     * Older form of {@link CountChangeListener} whose click callback is named onCountClicked.
     */
    public interface OnCountChangeListener extends CountChangeListener {
        void onCountClicked(int count);

        @Override
        default void onCountClick(int count) {
            // Routes the base callback to onCountClicked, so implementers of this interface supply
            // only onCountChanged and onCountClicked.
            onCountClicked(count);
        }
    }
}
