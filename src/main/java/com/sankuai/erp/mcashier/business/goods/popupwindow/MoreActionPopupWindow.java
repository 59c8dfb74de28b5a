/*
 * Shows a popup of five batch actions for goods management: sort, change category, put on sale,
 * take off sale and delete. bindView wires each of the five views to one shared debounced
 * listener. That listener closes the popup, then calls the BatchActionListener method matching the
 * clicked view's id. The ids checked in the dispatch are the same five wired in bindView.
 */
package com.sankuai.erp.mcashier.business.goods.popupwindow;

import android.content.Context;
import android.view.View;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.popupwindow.BasePopupWindow;

public class MoreActionPopupWindow extends BasePopupWindow {

    private BatchActionListener listener;

    //按钮去重
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Dismiss runs before the null check, so the popup closes even when no listener was
            // given.
            dismiss();
            if (listener != null) {
                // Only one branch runs per click; a view id outside these five leaves the listener
                // uncalled.
                if (v.getId() == R.id.tv_goods_manage_update_sort) {
                    listener.changeToBatchGoodsSort();
                } else if (v.getId() == R.id.tv_goods_manage_update_category) {
                    listener.changeToBatchUpdateCategory();
                } else if (v.getId() == R.id.tv_goods_manage_batch_sale_on) {
                    listener.changeToBatchSaleOn();
                } else if (v.getId() == R.id.tv_goods_manage_batch_sale_off) {
                    listener.changeToBatchSaleOff();
                } else if (v.getId() == R.id.tv_goods_manage_batch_delete) {
                    listener.changeToBatchDelete();
                }
            }
        }
    };

    public MoreActionPopupWindow(Context context, BatchActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void initContent() {
        // The window is made focusable along with its layout.
        setLayout(R.layout.business_goods_manage_more_action_pw)
                .setFocusable(true);
    }

    @Override
    public void bindView(View view) {
        // Each view here must have a branch in onSingleClick, or its click will only dismiss the
        // popup.
        findView(R.id.tv_goods_manage_update_sort).setOnClickListener(clickListener);
        findView(R.id.tv_goods_manage_update_category).setOnClickListener(clickListener);
        findView(R.id.tv_goods_manage_batch_sale_on).setOnClickListener(clickListener);
        findView(R.id.tv_goods_manage_batch_sale_off).setOnClickListener(clickListener);
        findView(R.id.tv_goods_manage_batch_delete).setOnClickListener(clickListener);

    }

    /**
     * 批量操作的相关监听。
     */
    public interface BatchActionListener {
        /**
         * 切换为排序模式
         */
        void changeToBatchGoodsSort();

        /**
         * 切换为修改分类模式
         */
        void changeToBatchUpdateCategory();

        /**
         * 切换到批量沽清的状态
         */
        void changeToBatchSaleOff();

        /**
         * 切换到批量复售的状态
         */
        void changeToBatchSaleOn();

        /**
         * 切换到批量删除的状态
         */
        void changeToBatchDelete();
    }

}
