/*
 * Shows the detail screen of a cancelled order using one layout that holds a base info block, a
 * goods block, a cancel info block and a comment text view. Order data arrives through
 * bindOrderDetail, which only stores it in the inherited orderDetail field. Nothing is drawn until
 * onContentViewReady looks up the blocks and hands the stored data to each of them. So
 * bindOrderDetail must run before the content view is ready, or the blocks receive whatever
 * orderDetail held at that moment.
 */
package com.sankuai.erp.mcashier.business.order.detail.cancel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseDetailGoodsInfoBlock;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseDetailInfoBlock;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseOrderDetailFragment;
import com.sankuai.erp.mcashier.business.order.detail.cancel.block.OrderCancelInfoBlock;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;

public class OrderCancelDetailFragment extends BaseOrderDetailFragment {
    /**
     * Patch hook read by every PatchProxy.isSupport check here; when a check returns true, the
     * call goes through accessDispatch and the rest of the method is skipped.
     */
    public static ChangeQuickRedirect redirectTarget;

    private TextView commentView;
    private BaseDetailInfoBlock baseInfoBlock;
    private BaseDetailGoodsInfoBlock goodsInfoBlock;
    private OrderCancelInfoBlock cancelInfoBlock;

    public OrderCancelDetailFragment() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "656a439375dd38c05e5b683f0b564ed9", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "656a439375dd38c05e5b683f0b564ed9", new Class[0], void.class);
        }
    }

    @Override
    public void bindOrderDetail(OrderDetailRetData orderDetail) {
        // Only stores the data and touches no views, so calling this after onContentViewReady does
        // not redraw the screen.
        this.orderDetail = orderDetail;
    }


    /**
     * Fills all three blocks and the comment from one order; data is dereferenced for its comment,
     * so it must be non-null when this is reached.
     */
    private void bindDetail(OrderDetailRetData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, redirectTarget, false, "59f867847b769a707cef4ec328ea21e7", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, redirectTarget, false, "59f867847b769a707cef4ec328ea21e7", new Class[]{OrderDetailRetData.class}, void.class);
            return;
        }

        // Keeps the base block's pay-time row hidden before that block binds the order.
        baseInfoBlock.setPayTimeVisible(false);
        baseInfoBlock.bindData(data);
        goodsInfoBlock.bindData(data);
        cancelInfoBlock.bindData(data);
        commentView.setText(data.getComment());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, redirectTarget, false, "6651e7ea12cc4cd3b2f660cd74db70cc", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, redirectTarget, false, "6651e7ea12cc4cd3b2f660cd74db70cc", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        // attachToRoot is false: the container only supplies layout params, and the view is
        // returned unattached.
        return inflater.inflate(R.layout.business_order_detail_cancel_activity, container, false);
    }

    @Override
    public void onContentViewReady(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, redirectTarget, false, "e675cbb6f35ba8d0270a50c2baa10f53", 4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, redirectTarget, false, "e675cbb6f35ba8d0270a50c2baa10f53", new Class[]{View.class}, void.class);
            return;
        }

        // These lookups must come before bindDetail, which writes into the fields; the ids belong
        // to the cancel detail layout inflated in createContentView.
        baseInfoBlock = contentView.findViewById(R.id.cancel_base_info_block);
        baseInfoBlock.setPayTimeVisible(false);
        goodsInfoBlock = contentView.findViewById(R.id.cancel_goods_info_block);
        cancelInfoBlock = contentView.findViewById(R.id.cancel_info_block);
        commentView = contentView.findViewById(R.id.cancel_comment_info);
        bindDetail(orderDetail);
    }


}
