/*
 * Compound tab made of a text and an icon: initView inflates the common_custom_tab_view layout
 * into this layout and installs a touch listener that dims both children to half opacity while
 * pressed, and initAttributes then fills them from XML attributes. The children are looked up by
 * id on each use, so initView must run before initAttributes or any setter. The public setters
 * change the text, text size, text color, top margin and icon after creation.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;

/**
 * Tab
 */
public class CustomTabView extends RelativeLayout {
    /**
     * Starts as null; every constructor and method, including the touch callback, first asks
     * PatchProxy.isSupport and, if it returns true, delegates to PatchProxy.accessDispatch and
     * skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public CustomTabView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "d22a047d538b2cf264cc2bb590ec1ba7", 6917529027641081856L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "d22a047d538b2cf264cc2bb590ec1ba7", new Class[]{Context.class}, void.class);
            return;
        }
        // Without an AttributeSet no attributes are read, so text and icon stay as the inflated
        // layout defines them until the setters are called.
        initView();
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "f2d58790a06b495c3cd7eeef0b882333", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "f2d58790a06b495c3cd7eeef0b882333", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
        // Inflation has to come first because initAttributes finds tab_text and tab_icon among the
        // inflated children.
        initView();
        initAttributes(context, attrs);
    }

    public CustomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false, "de8b6a7c803063d2824a1c9d670e29c7", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false, "de8b6a7c803063d2824a1c9d670e29c7", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
            return;
        }
        initView();
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "910a25a89efaeeb5189a3874e16a65f0", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "910a25a89efaeeb5189a3874e16a65f0", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
        // Reads the Common_CustomTab attributes; the typed array is recycled once all values have
        // been copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Common_CustomTab);
        // Defaults when an attribute is absent: text size 10 px, color resource common_black, top
        // margin 3 px and icon resource 0, which leaves the icon empty.
        float textSize = typedArray.getDimension(R.styleable.Common_CustomTab_customTabTextSize, 10);
        int textColorRes = typedArray.getResourceId(R.styleable.Common_CustomTab_customTabTextColor, R.color.common_black);
        // Null when the attribute is not set.
        String text = typedArray.getString(R.styleable.Common_CustomTab_customTabText);
        float textMargin = typedArray.getDimension(R.styleable.Common_CustomTab_customTabTextMargin, 3);
        int iconRes = typedArray.getResourceId(R.styleable.Common_CustomTab_customTabIcon, 0);
        typedArray.recycle();

        TextView textView = (TextView) findViewById(R.id.tab_text);
        textView.setText(text);
        // The dimension is already in pixels, so the size is applied in pixel units rather than
        // scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Loading a color state list lets a selector resource vary the text color with the view
        // state.
        textView.setTextColor(ContextCompat.getColorStateList(getContext(), textColorRes));
        // The margin is truncated to whole pixels, so 3.7 becomes 3, and is applied as top
        // padding, which also sets the other three paddings to 0.
        int textMarginTop = (int) textMargin;
        textView.setPadding(0, textMarginTop, 0, 0);

        ((ImageView) findViewById(R.id.tab_icon)).setImageResource(iconRes);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e10ca105e2ea087d3d2268b00d03df41", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e10ca105e2ea087d3d2268b00d03df41", new Class[0], void.class);
            return;
        }
        // Attaches the inflated children directly to this layout, which is why findViewById on
        // this view reaches them.
        LayoutInflater.from(getContext()).inflate(R.layout.common_custom_tab_view, this, true);
        // Pressed feedback: ACTION_DOWN sets both children to 0.5 alpha, ACTION_UP and
        // ACTION_CANCEL restore 1, and other actions change nothing.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, patchRedirect, false, "c1498fd24a495038a0a3b00c8650a363", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, boolean.class)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, patchRedirect, false, "c1498fd24a495038a0a3b00c8650a363", new Class[]{View.class, MotionEvent.class}, boolean.class);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        findViewById(R.id.tab_text).setAlpha(0.5f);
                        findViewById(R.id.tab_icon).setAlpha(0.5f);
                        invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        findViewById(R.id.tab_icon).setAlpha(1f);
                        findViewById(R.id.tab_text).setAlpha(1f);
                        invalidate();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling,
                // such as click detection, still runs.
                return false;
            }
        });
    }

    /**
     * Sets only the text's top padding, in pixels; its left, right and bottom padding become 0, as
     * in initAttributes.
     */
    public void setTextMarginTop(int top) {
        if (PatchProxy.isSupport(new Object[]{new Integer(top)}, this, patchRedirect, false, "ff08a8423203e271ba12963a391e431a", 4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(top)}, this, patchRedirect, false, "ff08a8423203e271ba12963a391e431a", new Class[]{int.class}, void.class);
            return;
        }
        findViewById(R.id.tab_text).setPadding(0, top, 0, 0);
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, "03c6b2eb4aa624f5d2e0e21b365b8d28", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, "03c6b2eb4aa624f5d2e0e21b365b8d28", new Class[]{String.class}, void.class);
            return;
        }
        ((TextView) findViewById(R.id.tab_text)).setText(text);
    }

    /**
     * The size is in pixels, the same unit initAttributes uses.
     */
    public void setTextSize(float size) {
        if (PatchProxy.isSupport(new Object[]{new Float(size)}, this, patchRedirect, false, "4f9e9682f29aab4b6776035c3b8cb915", 4611686018427387904L, new Class[]{float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(size)}, this, patchRedirect, false, "4f9e9682f29aab4b6776035c3b8cb915", new Class[]{float.class}, void.class);
            return;
        }
        ((TextView) findViewById(R.id.tab_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Takes a resolved color value, not a resource id as the XML attribute does, and replaces any
     * state list with this single color.
     */
    public void setTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, patchRedirect, false, "a14bf2dab0452d13dec3371bb83f16c4", 4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, patchRedirect, false, "a14bf2dab0452d13dec3371bb83f16c4", new Class[]{int.class}, void.class);
            return;
        }
        ((TextView) findViewById(R.id.tab_text)).setTextColor(color);
    }

    /**
     * A resource id of 0 clears the icon.
     */
    public void setIconRes(int iconResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iconResId)}, this, patchRedirect, false, "70cdfa26e779c07fe442f6dd377d7555", 4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconResId)}, this, patchRedirect, false, "70cdfa26e779c07fe442f6dd377d7555", new Class[]{int.class}, void.class);
            return;
        }
        ((ImageView) findViewById(R.id.tab_icon)).setImageResource(iconResId);
    }

}
