/*
 * Renders the cashier's payment-method buttons into a horizontal LinearLayout and routes taps on
 * them. observePayTypes subscribes to the pay-type LiveData from PayTypeHelper and passes each
 * emission to renderPayTypes. renderPayTypes clears the container and rebuilds one weighted item
 * per non-null group. With more than four groups, the fourth slot becomes a "more" button whose
 * tag is the overflow list. One PayTypeClickHandler per observePayTypes call serves every render
 * and picks its action from each view's tag and selected state: the listener, a setup screen, or a
 * popup.
 */
package com.sankuai.erp.mcashier.business.billing.utils;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.dialog.PayTypePopupWindow;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.business.payrefund.widget.PayTyeView;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.sankuai.erp.mcashier.commonmodule.business.zerorate.ZeroRateManager;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class PayTypeViewUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag for the LogUtils2 calls in both the renderer and the click handler; it is set to the
     * class name in the static block below.
     */
    private static String logTag;

    static {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,"99f80e20548f637b0380fc20c826ebec",4611686018427387904L,new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,"99f80e20548f637b0380fc20c826ebec",new Class[0], Void.TYPE);
        }else {
            logTag=PayTypeViewUtils.class.getName();
        }
    }

    public PayTypeViewUtils(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,"1f8f00200f75a0079da4c7d3ea2ff2e1",6917529027641081856L,new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,"1f8f00200f75a0079da4c7d3ea2ff2e1",new Class[0], Void.TYPE);
            return;
        }
    }

    public static void observePayTypes(final BaseActivity activity ,final LinearLayout container,final PayTypeSelectListener l){
        // Each method first asks PatchProxy whether a replacement is registered for it; if so, the
        // call goes to accessDispatch and the body below is skipped.
        if(PatchProxy.isSupport(new Object[]{ activity,container, l}, null, changeQuickRedirect, true,"b83ad46e88afc4f38e806dc94c5c47c9",4611686018427387904L,new Class[] {BaseActivity.class,LinearLayout.class, PayTypeSelectListener.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{ activity,container, l}, null, changeQuickRedirect, true,"b83ad46e88afc4f38e806dc94c5c47c9",new Class[] {BaseActivity.class,LinearLayout.class, PayTypeSelectListener.class}, Void.TYPE);
            return;
        }

        // Created once per subscription, so every re-render shares this handler, its listener and
        // its container reference; the popup later reads the container's current last child.
        final PayTypeClickHandler clickHandler=new PayTypeClickHandler(l,container,activity);
        // The observer is bound to the activity's lifecycle and is removed when it is destroyed.
        PayTypeHelper.getInstance().loadPayTypes(true,true).observe(activity, new Observer<List<McashierPayTypeGroup>>() {
            @Override
            public void onChanged(List<McashierPayTypeGroup> t) {
                onPayTypesChanged(t);
            }

            public void onPayTypesChanged(List<McashierPayTypeGroup> payTypes){
                if(PatchProxy.isSupport(new Object[]{payTypes}, this, changeQuickRedirect, false,"e90b7c1666a95ca480b6f2dfac3f4d88",4611686018427387904L,new Class[] {List.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{payTypes}, this, changeQuickRedirect, false,"e90b7c1666a95ca480b6f2dfac3f4d88",new Class[] {List.class}, Void.TYPE);
                    return;
                }
                renderPayTypes(activity,container,payTypes,clickHandler);
            }
        });
    }

    /**
     * Rebuilds the whole row from payTypes, which must not be null because size() is called on it;
     * items get their listener, tag and selected state here, and the click handler relies on all
     * three.
     */
    private static void renderPayTypes(BaseActivity activity, LinearLayout container, List<McashierPayTypeGroup> payTypes, PayTypeClickHandler clickHandler) {

        if(PatchProxy.isSupport(new Object[]{ activity, container, payTypes,clickHandler}, null, changeQuickRedirect, true,"a1748fe840d2ae20da795a495c289095",4611686018427387904L,new Class[] { BaseActivity.class, LinearLayout.class, List.class,PayTypeClickHandler.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{ activity, container, payTypes,clickHandler}, null, changeQuickRedirect, true,"a1748fe840d2ae20da795a495c289095",new Class[] { BaseActivity.class, LinearLayout.class, List.class,PayTypeClickHandler.class}, Void.TYPE);
            return;
        }
        // Clearing first keeps repeated LiveData emissions from stacking a second set of buttons
        // after the first.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The same list object becomes the "more" button's tag at index 3 and keeps growing after
        // that, so with six types it ends up holding indices 3, 4 and 5.
        List<McashierPayTypeGroup> moreTypes = new ArrayList<>();
        for(int i = 0;i < payTypes.size();i++) {
            McashierPayTypeGroup payType=payTypes.get(i);

            // Null groups are skipped but still use up an index, so they count toward the
            // four-item threshold and the position of the "more" slot.
            if(payType==null){
                continue;
            }

            // Inflated without a parent, so the layout's root params are dropped and the weighted
            // params passed to addView decide the item's size.
            View itemView=inflater.inflate(R.layout.payrefund_item_pay_type_with_badge,null);
            PayTyeView view= itemView.findViewById(R.id.pay_type);
            ImageView badgeIv=itemView.findViewById(R.id.badge);

            // Example: with five types, indices 0 to 2 get their own buttons and index 3 becomes
            // "more" over types 3 and 4; with exactly four, all four are shown individually.
            if (payTypes.size() > 4 && i >= 3) {
                //大于四个支付方式，将排在后面的收缩在更多中
                moreTypes.add(payType);
                view.setOnClickListener(clickHandler);
                if(i==3){
                    // Drawn in the selected state, but its click is recognised by the List tag,
                    // not by selection, because the handler tests the tag type first.
                    view.setSelected(true);
                    view.setBgColor(R.color.payrefund_pay_type_more);
                    view.setIcon(R.drawable.payrefund_pay_type_more);
                    view.setName(ResourceUtils.getString(R.string.business_cashier_receive_more));
                    view.setTag(moreTypes);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    container.addView(itemView,params);
                }

            }else {

                LogUtils2.info(logTag,"onGetPaymentTypes: 1");

                // A width of 0 with weight 1 splits the row's width equally among all added items,
                // the "more" button included.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight=1;
                container.addView(itemView,params);

                view.setPayType(payType);
                view.setOnClickListener(clickHandler);
                view.setTag(payType);
                /**
                 * 支付方式是否可用
                 */
                if(PayTypeHelper.getInstance().isPayTypeAvailable(payType)) {
                    // Selected doubles as the availability flag: onSingleClick passes selected
                    // types to the listener and sends unselected ones to a setup flow.
                    view.setName(payType.getName());
                    view.setSelected(true);
                    LogUtils2.info(logTag,"onGetPaymentTypes: 2");
                }else {
                    view.setBgColor(R.color.business_receive_color_1);
                    view.setSelected(false);
                    view.setName(ResourceUtils.getString(R.string.business_tablecard_account_status_notice3));
                    LogUtils2.info(logTag,"onGetPaymentTypes: 3");
                }

                // The badge appears only on the SCAN type, and only while ZeroRateManager asks for
                // tips; every other item hides it. Types are matched by their codes.
                if(payType.getCode()==McashierPayTypeGroup.SCAN.getCode() && ZeroRateManager.getInstance().shouldShowTips()){
                    badgeIv.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)badgeIv.getLayoutParams();
                    // A negative top margin of dp_10 moves the badge upward past the item's top
                    // edge.
                    layoutParams.topMargin=-ViewUtils.getDimenOffset(R.dimen.dp_10);
                }else {
                    badgeIv.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Receives the group behind a tapped item that is shown as available.
     */
    public interface PayTypeSelectListener{
        void onClick(McashierPayTypeGroup payType);
    }

    /**
     * Debounced handler shared by every item and also handed to the more popup; it branches on the
     * tag type that renderPayTypes set on the view.
     */
    protected static class PayTypeClickHandler extends DebouncedClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        private PayTypeSelectListener listener;
        private LinearLayout container;
        /**
         * The activity passed to observePayTypes; it is used for routing and click statistics.
         */
        private Context context;

        public PayTypeClickHandler(PayTypeSelectListener listener,LinearLayout container,Context activity){

            if(PatchProxy.isSupport(new Object[]{listener, container,activity}, this, changeQuickRedirect, false,"b712cdfc9fe6f0123750b729fd5dc138",6917529027641081856L,new Class[] {PayTypeSelectListener.class,LinearLayout.class,Context.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{listener, container,activity}, this, changeQuickRedirect, false,"b712cdfc9fe6f0123750b729fd5dc138",new Class[] {PayTypeSelectListener.class,LinearLayout.class,Context.class}, Void.TYPE);
                return;
            }

            this.listener=listener;
            this.container=container;
            this.context=activity;
        }

        @Override
        public void onSingleClick(View v) {
            if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,"6b740bdc8fbceef61c57f9ff92e4309d",4611686018427387904L,new Class[] {View.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,"6b740bdc8fbceef61c57f9ff92e4309d",new Class[] {View.class}, Void.TYPE);
                return;
            }
            // A McashierPayTypeGroup tag marks a regular item; the List tag, checked afterwards,
            // marks the "more" button. A view with neither tag does nothing.
            if (v.getTag() != null && v.getTag() instanceof McashierPayTypeGroup) {
                McashierPayTypeGroup payType = (McashierPayTypeGroup) v.getTag();
                if (v.isSelected()) {

                    if(listener!=null) {
                        listener.onClick(payType);
                    }
                }else {
                    // An unselected item is one that is not yet available; without this permission
                    // the user only gets a toast and nothing opens.
                    if(!PermissionManager.hasPermission(34920489298034687L)) {
                        ToastUtils.show(ResourceUtils.getContext(),R.string.payrefund_cashier_open_pay_type);
                        return;
                    }
                    // QR_CODE opens the table-card screen through Router; every other unavailable
                    // type opens the /cashCount/check web route. Each path logs its own click
                    // event.
                    if(payType.getCode()==McashierPayTypeGroup.QR_CODE.getCode()){
                        LogUtils2.info(logTag,"onNoDoubleClick: 1");
                        Router.build("mcashier://erp.mcashier/tablecard").go(context);
                        StatisticsHelper.onClick(context,"b_mi5vpj2e","c_5444wvub");
                    }else {
                        LogUtils2.info(logTag,"onNoDoubleClick: 2");
                        WebRouter.openRoute("/cashCount/check",context);
                        StatisticsHelper.onClick(context,"b_dlpj8ntv","c_5444wvub");
                    }
                }

            }else if(v.getTag() != null && v.getTag() instanceof List) {
                LogUtils2.info(logTag,"onNoDoubleClick: 3");
                // Unchecked cast; renderPayTypes only stores lists of McashierPayTypeGroup as
                // tags.
                List<McashierPayTypeGroup> moreTypes = (List<McashierPayTypeGroup>) v.getTag();
                // The "more" button is always the last child, since no view is added after it.
                // The popup's x offset is one eighth of that button's measured width.
                View moreTypeView=container.getChildAt(container.getChildCount()-1);
                // Anchored to the container's bottom-right corner. Example: a 240px-wide "more"
                // button gives an x offset of 30px.
                PayTypePopupWindow.create(context, moreTypes,this,container).showAtLocation(container, Gravity.RIGHT|Gravity.BOTTOM, moreTypeView.getMeasuredWidth()/8, 0);
            }
        }
    }
}
