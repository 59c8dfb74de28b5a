/*
 * Shows one payment-method tile: an inflated layout with a background container holding an icon,
 * and a name label below it. setPayType maps a McashierPayTypeGroup to a color resource and an
 * icon through PayTypeUtils, then sets the name. setBgColor gives the container and the label two
 * rounded drawables: the upper one changes color with the pressed and selected states, and the
 * lower one carries a faint tint. Both constructors build the same state table and then call
 * initViews; that call must come before any setter, because the setters use the views and radii it
 * fills in.
 */
package com.sankuai.erp.mcashier.business.payrefund.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeUtils;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

public class PayTyeView extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    private ViewGroup bgContainer;
    private ImageView iconView;
    private TextView nameView;


    /**
     * These arrays follow GradientDrawable's corner order: top-left, top-right, bottom-right,
     * bottom-left, as x,y pairs. The top array rounds only the upper two corners and the bottom
     * array only the lower two, so together the container and the label form one rounded tile.
     */
    private float[] topCornerRadii, bottomCornerRadii;
    /**
     * ColorStateList picks the first entry whose states all match, so pressed+selected must come
     * before pressed alone, and the empty set must stay last as the fallback. The color array in
     * setBgColor pairs with these entries by index.
     */
    private int[][] colorStates;
    private int disabledColor;

    public PayTyeView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "a0e597fd06cbed9c49fac294b35b4721", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "a0e597fd06cbed9c49fac294b35b4721", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        colorStates = new int[][]{{android.R.attr.state_pressed, android.R.attr.state_selected}, {android.R.attr.state_pressed}, {android.R.attr.state_selected}, new int[0]};
        initViews();
    }

    public PayTyeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "dbc6bb90da1ab231f0866961a94307f5", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "dbc6bb90da1ab231f0866961a94307f5", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Same table as in the one-argument constructor; it is set before initViews in both.
        colorStates = new int[][]{{android.R.attr.state_pressed, android.R.attr.state_selected}, {android.R.attr.state_pressed}, {android.R.attr.state_selected}, new int[0]};
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e162d34b3502b8d4362dc4bcbfe65db3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e162d34b3502b8d4362dc4bcbfe65db3", new Class[0], Void.TYPE);
            return;
        }
        setOrientation(VERTICAL);

        // getDimension returns the size as a float in pixels, which is the unit setCornerRadii
        // expects.
        float radii = getResources().getDimension(R.dimen.dp_2);
        topCornerRadii = new float[]{radii, radii, radii, radii, 0, 0, 0, 0};
        bottomCornerRadii = new float[]{0, 0, 0, 0, radii, radii, radii, radii};
        disabledColor = getResources().getColor(R.color.common_disable);

        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById lookups that follow can find them.
        inflate(getContext(), R.layout.payrefund_item_pay_type_entry, this);

        bgContainer = findViewById(R.id.payrefund_item_pay_type_entry_bg);
        iconView = findViewById(R.id.payrefund_item_pay_type_entry_icon);
        nameView = findViewById(R.id.payrefund_item_pay_type_entry_name);
    }

    public void setName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false, "c5745c35b95b502f2bb1e187ce0561f8", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect, false, "c5745c35b95b502f2bb1e187ce0561f8", new Class[]{String.class}, Void.TYPE);
            return;
        }

        nameView.setText(name);
    }

    /**
     * iconId is a drawable resource id, not a Drawable.
     */
    public void setIcon(int iconId) {
        if (PatchProxy.isSupport(new Object[]{iconId}, this, patchRedirect, false, "fe9884827fb87fbb94db648c8933d554", 4611686018427387904L, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iconId}, this, patchRedirect, false, "fe9884827fb87fbb94db648c8933d554", new Class[]{int.class}, Void.TYPE);
            return;
        }

        iconView.setImageResource(iconId);
    }

    public void setPayType(McashierPayTypeGroup payTypeGroup) {
        if (PatchProxy.isSupport(new Object[]{payTypeGroup}, this, patchRedirect, false, "6ab389589b18e0db31cd4c9b6f08f607", 4611686018427387904L, new Class[]{McashierPayTypeGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payTypeGroup}, this, patchRedirect, false, "6ab389589b18e0db31cd4c9b6f08f607", new Class[]{McashierPayTypeGroup.class}, Void.TYPE);
            return;
        }

        // PayTypeUtils.getColorRes yields a color resource id, which setBgColor turns into an
        // actual color.
        setBgColor(PayTypeUtils.getColorRes(payTypeGroup));
        setIcon(PayTypeUtils.getIconRes(payTypeGroup));
        // payTypeGroup is used directly here, so a null group fails.
        nameView.setText(payTypeGroup.getName());
    }

    /**
     * The color argument is a color resource id; at the line that resolves it, it is replaced with
     * the actual color value.
     */
    public void setBgColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, patchRedirect, false, "43993980f4180c33df89ca44364fae0a", 4611686018427387904L, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, patchRedirect, false, "43993980f4180c33df89ca44364fae0a", new Class[]{int.class}, Void.TYPE);
            return;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(topCornerRadii);
        color = getResources().getColor(color);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Traced by index: pressed+selected shows the pressed shade of the color; pressed
            // alone shows the pressed shade of disabledColor; selected shows the color; any other
            // state shows disabledColor. So an unselected tile looks disabled until it is
            // selected.
            gradientDrawable.setColor(new ColorStateList(
                    colorStates, new int[]{ViewUtils.getPressedColor(color), ViewUtils.getPressedColor(disabledColor), color, disabledColor}));
        } else {
            // Before Lollipop, GradientDrawable cannot take a ColorStateList, so the tile keeps
            // one plain color with no pressed or selected feedback.
            gradientDrawable.setColor(color);
        }
        bgContainer.setBackground(gradientDrawable);


        // A fresh drawable is needed here; reusing the one now set on bgContainer would change
        // both backgrounds at once.
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(bottomCornerRadii);
        // The label's tint comes from the resolved color alone, not from the state list, so it
        // stays the same whether the tile is pressed or selected.
        gradientDrawable.setColor(ViewUtils.withAlpha(color, 0.05f));
        nameView.setBackground(gradientDrawable);
    }
}
