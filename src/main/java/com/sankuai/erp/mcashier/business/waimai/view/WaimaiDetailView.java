/*
 * Stacks the sections of an order detail screen vertically, top to bottom: an overtime banner,
 * main info, delivery info, goods info and base info. init sets the vertical orientation and
 * builds all five children hidden. setOrderData then shows the sections and hands the order, and
 * for some sections the type, to each one; it keeps delivery info only for type 2 and decides the
 * banner. The banner appears only when the delivery time, converted from seconds to milliseconds,
 * is in the past and shouldShowOvertime agrees. Its text carries the whole minutes elapsed, from
 * getOvertimeMinutes.
 */
package com.sankuai.erp.mcashier.business.waimai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;

public class WaimaiDetailView extends LinearLayout {

    /**
     * Patch hook checked at the start of every method. A dispatched call skips the method's own
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private WaimaiDetailMainInfoView mainInfoView;
    private WaimaiDetailBaseInfoView baseInfoView;
    private WaimaiDetailGoodsInfoView goodsInfoView;
    private WaimaiDetailDeliveryInfoView deliveryInfoView;
    private View overtimeView;
    private TextView overtimeText;

    public WaimaiDetailView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "69fb6782247657d38bd1c971fe327ef1", 6917529027641081856L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "69fb6782247657d38bd1c971fe327ef1", new Class[]{Context.class}, void.class);
            return;
        }
        init();
    }

    public WaimaiDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "989a88b654a40c26b2b07296a1fc4424", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "989a88b654a40c26b2b07296a1fc4424", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
        init();
    }

    public WaimaiDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "2fc7b3cdb4d2e8a08613700997eebcd3", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "2fc7b3cdb4d2e8a08613700997eebcd3", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
            return;
        }
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5bf3d5a3e766b85e3ccfaa1560009907", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5bf3d5a3e766b85e3ccfaa1560009907", new Class[0], void.class);
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        createChildViews();
    }

    public void createChildViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5cbf90acf7e9405af51d9d97f7500b93", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5cbf90acf7e9405af51d9d97f7500b93", new Class[0], void.class);
            return;
        }
        // Inflated without a parent and added later with addView, so the XML root's own layout
        // size is not applied and this LinearLayout's default params are used instead.
        overtimeView = LayoutInflater.from(getContext()).inflate(R.layout.business_waimai_detail_view_overtime, null);
        overtimeText = (TextView) overtimeView.findViewById(R.id.tv_overtime);
        mainInfoView = new WaimaiDetailMainInfoView(getContext());
        baseInfoView = new WaimaiDetailBaseInfoView(getContext());
        goodsInfoView = new WaimaiDetailGoodsInfoView(getContext());
        deliveryInfoView = new WaimaiDetailDeliveryInfoView(getContext());
        // The addView order sets the top-to-bottom order on screen.
        addView(overtimeView);
        addView(mainInfoView);
        addView(deliveryInfoView);
        addView(goodsInfoView);
        addView(baseInfoView);

        // All five children start GONE, so nothing shows before setOrderData.
        overtimeView.setVisibility(GONE);
        mainInfoView.setVisibility(GONE);
        baseInfoView.setVisibility(GONE);
        goodsInfoView.setVisibility(GONE);
        deliveryInfoView.setVisibility(GONE);
    }

    public void setOrderData(WmOrderV1TO data, int type) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(type)}, this, patchRedirect, false, "712a75f6bdf62cb205e605d86cfb288e", 4611686018427387904L, new Class[]{WmOrderV1TO.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(type)}, this, patchRedirect, false, "712a75f6bdf62cb205e605d86cfb288e", new Class[]{WmOrderV1TO.class, int.class}, void.class);
            return;
        }
        // Each call makes the four sections visible again, so a view reused for another order
        // starts from the full set before any type-specific hiding.
        mainInfoView.setVisibility(VISIBLE);
        baseInfoView.setVisibility(VISIBLE);
        goodsInfoView.setVisibility(VISIBLE);
        deliveryInfoView.setVisibility(VISIBLE);
        mainInfoView.setOrderData(data, type);
        deliveryInfoView.setOrderData(data);
        baseInfoView.setOrderData(data, type);
        goodsInfoView.setOrderData(data);
        // Delivery info stays visible only for type 2, overriding the VISIBLE set above.
        if (type == 2) {
            deliveryInfoView.setVisibility(VISIBLE);
        } else {
            deliveryInfoView.setVisibility(GONE);
        }
        // data and data.extendInfo must be non-null here. The delivery time converts from seconds
        // to milliseconds; for example, 1,700,000,000 s becomes 1,700,000,000,000 ms, which can be
        // compared with currentTimeMillis. A zero or negative time never shows the banner.
        long arrivalTime = data.extendInfo.deliveryTime * 1000L;
        if (arrivalTime > 0 && arrivalTime < System.currentTimeMillis()) {
            if (shouldShowOvertime(data, type)) {
                overtimeView.setVisibility(VISIBLE);
                // The string resource takes the elapsed whole minutes as its format argument.
                overtimeText.setText(getContext().getResources().getString(R.string.business_waimai_detail_overtime_tip, getOvertimeMinutes(arrivalTime)));
            } else {
                overtimeView.setVisibility(GONE);
            }
        } else {
            overtimeView.setVisibility(GONE);
        }
    }

    /**
     * Called only after the delivery time has passed. Only type 2 with order.status 1100 or 1200
     * returns true. A null orderTO or orderTO.order returns false, as does every other type and
     * any type 2 status outside the four checked, which breaks out of the switch.
     */
    private boolean shouldShowOvertime(WmOrderV1TO orderTO, int type) {
        if (PatchProxy.isSupport(new Object[]{orderTO, new Integer(type)}, this, patchRedirect, false, "1cd4a571a49686e1a17174c46db9a2b3", 4611686018427387904L, new Class[]{WmOrderV1TO.class, int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orderTO, new Integer(type)}, this, patchRedirect, false, "1cd4a571a49686e1a17174c46db9a2b3", new Class[]{WmOrderV1TO.class, int.class}, boolean.class);
        }
        if (orderTO == null || orderTO.order == null) {
            return false;
        }
        switch (type) {
            case 1:
                // （如果到餐时间小于当前时间）/（不展示超时预警）
                return false;
            case 2:
                int status = orderTO.order.status;
                if (status == 1100) {
                    // （到餐时间小于当前时间）/ （展示超时）
                    return true;
                }
                if (status == 1200) {
                    // （到餐时间小于当前时间）/（展示超时预警）
                    return true;
                }
                if (status == 1300) {
                    // （到餐时间小于当前时间）/（不展示超时预警）
                    return false;
                }
                if (status == 1400) {
                    // （到餐时间小于当前时间）/（不展示超时预警）
                    return false;
                }
                break;
            case 3:
                // （如果到餐时间小于当前时间）/（不展示超时预警）
                return false;
            default:
                return false;
        }
        return false;
    }

    private int getOvertimeMinutes(long arriveTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(arriveTime)}, this, patchRedirect, false, "2bc43bd4a8886cd379ccf1f92b9b6358", 4611686018427387904L, new Class[]{long.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Long(arriveTime)}, this, patchRedirect, false, "2bc43bd4a8886cd379ccf1f92b9b6358", new Class[]{long.class}, int.class);
        }
        // Whole minutes since arriveTime, truncated. Being 90,000 ms late gives 1 and 59,000 ms
        // gives 0, so in the first minute after the delivery time the banner shows 0 minutes.
        return (int) ((System.currentTimeMillis() - arriveTime) / (1000L * 60));
    }
}
