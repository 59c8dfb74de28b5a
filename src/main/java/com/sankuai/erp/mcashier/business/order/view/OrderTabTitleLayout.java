/*
 * Displays one tab header, a title over an underline inflated from a layout, and shows selection
 * with fake-bold title text and a visible underline. setSelected keeps the state in this class's
 * own field and isSelected reads it back from there, not from the superclass's selection flag.
 */
package com.sankuai.erp.mcashier.business.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;

public class OrderTabTitleLayout extends FrameLayout {

	public static ChangeQuickRedirect quickRedirect;
	private TextView titleView;
	private View lineView;
	
	public OrderTabTitleLayout(Context context) {
		this(context, null);
		if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "26132cd769f327da7ecc42897a70bd03", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "26132cd769f327da7ecc42897a70bd03", new Class[]{Context.class}, Void.TYPE);
		}
	}

	public OrderTabTitleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "8c08134522b87501f9c7980d4ad4354e", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "8c08134522b87501f9c7980d4ad4354e", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
		}
	}

	public OrderTabTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, quickRedirect, false, "13ed72391dc4bd03c72f7604219c8f56", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, quickRedirect, false, "13ed72391dc4bd03c72f7604219c8f56", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		// The tab starts unselected; the field is declared further down but is in scope throughout
		// the class.
		selected = false;
		// Because the root is non-null, the two-argument inflate attaches the layout to this view
		// and returns this view.
		View rootView = LayoutInflater.from(context).inflate(R.layout.business_order_tab_title_layout, this);
		this.titleView = (TextView) rootView.findViewById(R.id.tv_title);
		this.lineView = rootView.findViewById(R.id.view_line);
	}

	public void setTitle(String title) {
		// Replaces the title text; null shows an empty title.
		if (PatchProxy.isSupport(new Object[]{title}, this, quickRedirect, false, "093bda0f1f503ef2eab15837bf874edd", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{title}, this, quickRedirect, false, "093bda0f1f503ef2eab15837bf874edd", new Class[]{String.class}, Void.TYPE);
		} else {
			titleView.setText(title);
		}
	}
	
	/**
	 * Holds the state for setSelected and isSelected, kept here rather than in the superclass.
	 */
	private boolean selected;

	@Override
	public void setSelected(boolean selected) {
		if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "e3f420648342b58534658c9979c1d972", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "e3f420648342b58534658c9979c1d972", new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		// setFakeBoldText changes only the paint, which does not redraw the text by itself, so
		// invalidate follows.
		this.titleView.getPaint().setFakeBoldText(selected);
		this.titleView.invalidate();
		// INVISIBLE rather than GONE keeps the underline's space, so the title does not shift when
		// selection changes.
		lineView.setVisibility(selected ? VISIBLE : INVISIBLE);
		this.selected = selected;
	}

	@Override
	public boolean isSelected() {
		// Reports the value last passed to setSelected, or false until then.
		return selected;
	}
}
