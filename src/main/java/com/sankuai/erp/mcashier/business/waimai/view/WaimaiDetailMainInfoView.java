/*
 * Shows the main block of a delivery order's detail: the order sequence number, the status text, a
 * shortened recipient name, the phone, the address up to the first '@', a delivery time or an
 * "arrive now" text, and an optional refund or cancel reason. Each constructor inflates the layout
 * and caches the child views through initViews. After that, setOrderData fills those views and
 * stores the order. onClick reads the stored order again and posts a PhoneCallEvent with the
 * recipient phone to the default EventBus when the call icon is tapped, so setOrderData must run
 * before a tap can post anything.
 */
package com.sankuai.erp.mcashier.business.waimai.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.event.PhoneCallEvent;
import com.sankuai.erp.mcashier.business.waimai.helper.OrderStatusTexts;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiTimeFormat;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;

import org.greenrobot.eventbus.EventBus;

public class WaimaiDetailMainInfoView extends FrameLayout implements View.OnClickListener {

    /**
     * Patch hook shared by all instances. Every method first asks PatchProxy.isSupport with it.
     * When that returns true, the call goes to PatchProxy.accessDispatch and the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private TextView orderNoView;
    private TextView statusView;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView timeView;
    private TextView extraView;

    private View extraContainer;

    private ImageView callImage;

    /**
     * The last order given to setOrderData. It is null until then, and onClick reads it to get the
     * phone number.
     */
    private WmOrderV1TO orderData;

    public WaimaiDetailMainInfoView(Context context) {
        super(context);
        // When a patch takes over here, initViews is skipped, so no child view is cached and the
        // fields stay null.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "a9405d9699419f56e4adc4bd95d9550f", 6917529027641081856L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "a9405d9699419f56e4adc4bd95d9550f", new Class[]{Context.class}, void.class);
            return;
        }
        initViews();
    }

    public WaimaiDetailMainInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "b1414d1e6e3b2efd7781aff61916e362", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "b1414d1e6e3b2efd7781aff61916e362", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
        initViews();
    }

    public WaimaiDetailMainInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "4c420a60ed1d7f263ccf3db33eac65c8", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "4c420a60ed1d7f263ccf3db33eac65c8", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
            return;
        }
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "936f6138282525c0ac1948e6894d8ac6", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "936f6138282525c0ac1948e6894d8ac6", new Class[0], void.class);
            return;
        }
        // Inflating with this as the root attaches the layout's views to this FrameLayout, which
        // is why the findViewById calls below can find them. Each id must exist in the layout, or
        // its field stays null.
        LayoutInflater.from(getContext()).inflate(R.layout.business_waimai_detail_view_main_info, this);
        orderNoView = (TextView) findViewById(R.id.tv_no);
        statusView = (TextView) findViewById(R.id.tv_status);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone_number);
        addressView = (TextView) findViewById(R.id.tv_address);
        timeView = (TextView) findViewById(R.id.tv_time);
        extraView = (TextView) findViewById(R.id.tv_extra);
        extraContainer = findViewById(R.id.view_extra);
        callImage = (ImageView) findViewById(R.id.image_call);
        // Taps on the call icon come back to onClick below.
        callImage.setOnClickListener(this);
    }

    public void setOrderData(WmOrderV1TO orderData, int type) {
        if (PatchProxy.isSupport(new Object[]{orderData, new Integer(type)}, this, patchRedirect, false, "f8d758b838cdede91aa36460c28ba6c7", 4611686018427387904L, new Class[]{WmOrderV1TO.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{orderData, new Integer(type)}, this, patchRedirect, false, "f8d758b838cdede91aa36460c28ba6c7", new Class[]{WmOrderV1TO.class, int.class}, void.class);
            return;
        }
        // Stored before the try so that onClick can use this order even if filling a view below
        // throws.
        this.orderData = orderData;
        // All the steps share one try. An exception in any step leaves every later view showing
        // what it had before, and the catch ignores it.
        try {
            orderNoView.setText(this.orderData.extendInfo.wmOrderSeq);
            statusView.setText(OrderStatusTexts.getStatusText(this.orderData, type, getContext()));
            nameView.setText(getShortName(this.orderData));
            phoneView.setText(this.orderData.extendInfo.recipientPhone);
            addressView.setText(getShortAddress(this.orderData));
            // deliveryTime is in seconds; the detail view multiplies it by 1000 and compares it
            // with System.currentTimeMillis. Zero means no set time, so the "arrive now" string is
            // shown instead.
            if (this.orderData.extendInfo.deliveryTime != 0L) {
                timeView.setText(WaimaiTimeFormat.formatDateTime(this.orderData.extendInfo.deliveryTime * 1000));
            } else {
                timeView.setText(getContext().getResources().getString(R.string.business_waimai_detail_arrival_time_now));
            }
            // Refund takes precedence over cancel. Type 3 or any non-null refundInfo shows the
            // refund reason, and the cancel reason is used only when neither holds.
            if (type == 3 || orderData.refundInfo != null) {
                extraContainer.setVisibility(View.VISIBLE);
                extraView.setText(orderData.refundInfo.reason);
            } else if (orderData.cancelInfo != null) {
                extraContainer.setVisibility(View.VISIBLE);
                // reason code 1301 shows the generic "other reason" text
                if (orderData.cancelInfo.reasonCode == 1301) {
                    extraView.setText(getContext().getResources().getString(R.string.business_waimai_detail_cancel_reason_other_reason));
                } else {
                    extraView.setText(this.orderData.cancelInfo.reason);
                }
            } else {
                // With no refund or cancel data, the reason row is removed from the layout rather
                // than only made invisible.
                extraContainer.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Returns "" when the order or its extendInfo is missing. For example, "Room 5@note" gives
     * "Room 5", and an address with no '@' comes back whole. An address of "@" alone splits to an
     * empty array, because String.split drops trailing empty strings; dts[0] then throws and the
     * method returns "@" unchanged. A null address throws in split, so null is returned.
     */
    private String getShortAddress(WmOrderV1TO item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "6d8bca9959edc26600562304aeba5575", 4611686018427387904L, new Class[]{WmOrderV1TO.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "6d8bca9959edc26600562304aeba5575", new Class[]{WmOrderV1TO.class}, String.class);
        }
        if (item == null || item.extendInfo == null) {
            return "";
        }
        try {
            // only the part before the first '@' is shown
            String[] dts = item.extendInfo.recipientAddress.split("@");
            return dts[0];
        } catch (Exception exception) {
            // ignore
        }
        return item.extendInfo.recipientAddress;
    }

    /**
     * Returns "" for a missing order or extendInfo, or for a null or empty name. Length counts
     * UTF-16 chars, so "Alexander" (9) becomes "Alex..." while a name of exactly four chars comes
     * back unchanged.
     */
    private String getShortName(WmOrderV1TO item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "46bdb82f0de87f51fb7ab4ee7d7ca814", 4611686018427387904L, new Class[]{WmOrderV1TO.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "46bdb82f0de87f51fb7ab4ee7d7ca814", new Class[]{WmOrderV1TO.class}, String.class);
        }
        if (item == null || item.extendInfo == null || TextUtils.isEmpty(item.extendInfo.recipientName)) {
            return "";
        }
        // names longer than four characters are truncated
        if (item.extendInfo.recipientName.length() > 4) {
            return item.extendInfo.recipientName.substring(0, 4) + "...";
        }
        return item.extendInfo.recipientName;
    }

    @Override
    public void onClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "3a937043f25fce8b0a860824c50e8c11", 4611686018427387906L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "3a937043f25fce8b0a860824c50e8c11", new Class[]{View.class}, void.class);
            return;
        }
        // The id check means only the call icon can start a call, whichever views share this
        // listener.
        int id = v.getId();
        if (R.id.image_call == id) {
            // If setOrderData has not run, orderData is null. The resulting NullPointerException
            // is swallowed and nothing is posted.
            try {
                String number = orderData.extendInfo.recipientPhone;
                EventBus.getDefault().post(new PhoneCallEvent(number, 0));
            } catch (Exception e) {
            }
        }
    }
}
