/*
 * Builds a row made of title text, content text, a trailing arrow inside an area that can take a
 * click listener, and header and footer dividers, all inflated from one layout into this
 * FrameLayout. The constructor reads the initial text, title color and which parts show from the
 * OrderDetailItemView styleable attributes, and the setters change single parts afterward. The
 * color setters skip 0 and pass any other value to ResourceUtils.getColor, the same call the
 * constructor feeds a color resource id. Each method first offers the call to a PatchProxy
 * replacement and runs its own body only when none is installed.
 */
package com.sankuai.erp.mcashier.business.order.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public class DetailItemView extends FrameLayout {

	public static ChangeQuickRedirect quickRedirect;
	private View dividerHeaderView;
	private View dividerFooterView;
	private TextView titleView;
	private TextView contentView;
	private View moreView;
	private View arrowView;

	public DetailItemView(Context context) {
		this(context, null);
		// By the time this PatchProxy check runs, the chained three-argument constructor has
		// already inflated the layout.
		if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "dc52ba921331f57f8fd896b5b46b1d5a", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "dc52ba921331f57f8fd896b5b46b1d5a", new Class[]{Context.class}, Void.TYPE);
		}
	}

	public DetailItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		// As with the one-argument form, chaining to the three-argument constructor happens first,
		// so the attributes are already applied here.
		if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "15ce660a4d25a78f6a3f7b10c58248d3", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "15ce660a4d25a78f6a3f7b10c58248d3", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
		}
	}

	public DetailItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, quickRedirect, false, "4648f0f189a157823e10f1811781a09e", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, quickRedirect, false, "4648f0f189a157823e10f1811781a09e", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
		} else {
			// When an attribute is absent, these defaults apply: header divider hidden, footer
			// divider shown, arrow shown, arrow not forced gone, and title color
			// business_text_333.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderDetailItemView);
			boolean showHeaderDivider = typedArray.getBoolean(R.styleable.OrderDetailItemView_showHeaderDivider, false);
			boolean showFooterDivider = typedArray.getBoolean(R.styleable.OrderDetailItemView_showFooterDivider, true);
			String title = typedArray.getString(R.styleable.OrderDetailItemView_title);
			String content = typedArray.getString(R.styleable.OrderDetailItemView_content);
			boolean showMore = typedArray.getBoolean(R.styleable.OrderDetailItemView_showMore, true);
			boolean moreGone = typedArray.getBoolean(R.styleable.OrderDetailItemView_isArrowGone, false);
			int titleColor = typedArray.getResourceId(R.styleable.OrderDetailItemView_titleColor, R.color.business_text_333);
			// Every value is copied into locals before recycle, because a TypedArray must not be
			// read after it is recycled.
			typedArray.recycle();

			// With attachToRoot true, inflate returns this view itself, so the lookups below
			// search the children it has just added.
			View rootView = LayoutInflater.from(context).inflate(R.layout.business_order_detail_item_view, this, true);
			this.dividerHeaderView = rootView.findViewById(R.id.dividerHeader);
			this.dividerFooterView = rootView.findViewById(R.id.dividerFooter);
			this.titleView = (TextView) rootView.findViewById(R.id.title);
			this.contentView = (TextView) rootView.findViewById(R.id.content);
			this.moreView = rootView.findViewById(R.id.layout_more);
			this.arrowView = rootView.findViewById(R.id.iv_arrow);
			dividerHeaderView.setVisibility(showHeaderDivider ? VISIBLE : GONE);
			dividerFooterView.setVisibility(showFooterDivider ? VISIBLE : GONE);

			// An empty or missing title leaves whatever text the layout defines. Content is always
			// set, so a missing content attribute leaves the content view empty.
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
			}

			contentView.setText(content);

			// isArrowGone is applied after showMore, so it wins: with both true the arrow ends up
			// GONE. With showMore false, the arrow keeps the visibility and background that the
			// layout gives it.
			if (showMore) {
				arrowView.setBackgroundResource(R.drawable.payrefund_order_arrow_down);
				arrowView.setVisibility(View.VISIBLE);
			}
			if (moreGone) {
				arrowView.setVisibility(View.GONE);
			}
			// titleColor holds a color resource id from getResourceId, which is resolved to an
			// actual color here.
			titleView.setTextColor(ResourceUtils.getColor(titleColor));
		}
	}

	public void setTitle(String title) {
		if (PatchProxy.isSupport(new Object[]{title}, this, quickRedirect, false, "ebe3f08da4d8e7e209ffa84c288fe151", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{title}, this, quickRedirect, false, "ebe3f08da4d8e7e209ffa84c288fe151", new Class[]{String.class}, Void.TYPE);
		} else {
			titleView.setText(title);
		}
	}

	/**
	 * unit is a TypedValue complex unit; for example, TypedValue.COMPLEX_UNIT_SP with size 14
	 * gives 14sp title text.
	 */
	public void setTitileTextSize(int unit, float size) {
		if (PatchProxy.isSupport(new Object[]{new Integer(unit), new Float(size)}, this, quickRedirect, false, "f2696fba63b710f17787d58fe1591280", 4611686018427387904L, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(unit), new Float(size)}, this, quickRedirect, false, "f2696fba63b710f17787d58fe1591280", new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE);
		} else {
			titleView.setTextSize(unit, size);
		}
	}

	public void setTitleTextColor(int color) {
		// A value of 0 leaves the current color; any other value goes through
		// ResourceUtils.getColor, as the constructor's titleColor does.
		if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, quickRedirect, false, "513cd3038e4a68305051a101f703022c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, quickRedirect, false, "513cd3038e4a68305051a101f703022c", new Class[]{Integer.TYPE}, Void.TYPE);
		} else if (color != 0) {
			titleView.setTextColor(ResourceUtils.getColor(color));
		}
	}

	public void setContent(String content) {
		if (PatchProxy.isSupport(new Object[]{content}, this, quickRedirect, false, "da4420763b61c8222ea339652e442eca", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{content}, this, quickRedirect, false, "da4420763b61c8222ea339652e442eca", new Class[]{String.class}, Void.TYPE);
		} else {
			contentView.setText(content);
		}
	}

	public void setContentTextColor(int color) {
		// Follows the same rule as setTitleTextColor, but for the content text only.
		if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, quickRedirect, false, "9dfb857d45c368e3e97717791413955a", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, quickRedirect, false, "9dfb857d45c368e3e97717791413955a", new Class[]{Integer.TYPE}, Void.TYPE);
		} else if (color != 0) {
			contentView.setTextColor(ResourceUtils.getColor(color));
		}
	}

	public void setTextColor(int color) {
		// Applies one color to both title and content; 0 changes neither.
		if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, quickRedirect, false, "97bb53739a51c3745c5fbf2e5682317d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, quickRedirect, false, "97bb53739a51c3745c5fbf2e5682317d", new Class[]{Integer.TYPE}, Void.TYPE);
		} else if (color != 0) {
			titleView.setTextColor(ResourceUtils.getColor(color));
			contentView.setTextColor(ResourceUtils.getColor(color));
		}
	}

	public TextView getContentView() {
		// Returns the live content TextView, so changes made through it bypass this class's
		// setters.
		return this.contentView;
	}

	public void setContentTextSize(int unit, float size) {
		if (PatchProxy.isSupport(new Object[]{new Integer(unit), new Float(size)}, this, quickRedirect, false, "907c14547e71a6a81a410b5ef7466748", 4611686018427387904L, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(unit), new Float(size)}, this, quickRedirect, false, "907c14547e71a6a81a410b5ef7466748", new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE);
		} else {
			contentView.setTextSize(unit, size);
		}
	}

	public void setTextSize(int unit, float size) {
		// Sets title and content to the same size in the given unit.
		if (PatchProxy.isSupport(new Object[]{new Integer(unit), new Float(size)}, this, quickRedirect, false, "98114e43f3d6841cdf27bc6759c5383e", 4611686018427387904L, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(unit), new Float(size)}, this, quickRedirect, false, "98114e43f3d6841cdf27bc6759c5383e", new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE);
		} else {
			titleView.setTextSize(unit, size);
			contentView.setTextSize(unit, size);
		}
	}

	public void setContentTextFlag(int flag) {
		if (PatchProxy.isSupport(new Object[]{new Integer(flag)}, this, quickRedirect, false, "48eb56837a6c90afe3fc84f2ba759a98", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(flag)}, this, quickRedirect, false, "48eb56837a6c90afe3fc84f2ba759a98", new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			// Paint.setFlags replaces the whole flag set, so passing only
			// Paint.STRIKE_THRU_TEXT_FLAG also clears other flags the paint had, such as
			// anti-aliasing.
			contentView.getPaint().setFlags(flag);
		}
	}

	public void setMoreViewClickListenr(View.OnClickListener clickListener) {
		if (PatchProxy.isSupport(new Object[]{clickListener}, this, quickRedirect, false, "272a19ac50564ed2cec7d3937302efaa", 4611686018427387904L, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{clickListener}, this, quickRedirect, false, "272a19ac50564ed2cec7d3937302efaa", new Class[]{View.OnClickListener.class}, Void.TYPE);
		} else if (moreView != null) {
			moreView.setOnClickListener(clickListener);
		}
	}

	public void setMoreViewSrc(int resId) {
		if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, quickRedirect, false, "df9e92bfbf207cefb1b1ca17a931fbf8", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, quickRedirect, false, "df9e92bfbf207cefb1b1ca17a931fbf8", new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			// Only the arrow's background image changes; its visibility stays as it was, so a
			// hidden arrow remains hidden.
			arrowView.setBackgroundResource(resId);
		}
	}

	public void setArrowGone() {
		if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4174788c34d4a5b317d51fbb4ea64ffd", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4174788c34d4a5b317d51fbb4ea64ffd", new Class[0], Void.TYPE);
		} else {
			// GONE frees the arrow's space, and no method in this class makes the arrow visible
			// again after construction.
			arrowView.setVisibility(GONE);
		}
	}
}
