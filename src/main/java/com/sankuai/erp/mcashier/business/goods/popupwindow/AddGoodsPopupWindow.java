/*
 * Shows a popup offering four ways to add goods: quick add, manual entry, voice recording and menu
 * recognition. The constructor stores the listener and the quickAddEnabled flag. bindView uses the
 * flag to show either the quick-add row or the recognition image, never both. All four clickable
 * views share one debounced click listener. It marks the goods guidance task as done, closes the
 * popup, then calls the AddGoodsListener method that matches the clicked view's id.
 */
package com.sankuai.erp.mcashier.business.goods.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.GuidanceManager;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.entity.GuidanceTask;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.popupwindow.BasePopupWindow;

public class AddGoodsPopupWindow extends BasePopupWindow {

    private boolean quickAddEnabled;
    private AddGoodsListener listener;
    private TextView manualAddText;
    private TextView voiceAddText;
    private RelativeLayout menuRecognizeLayout;
    private RelativeLayout quickAddLayout;
    private ImageView menuRecognizeImage;
    //按钮去重
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Any of the four clicks marks the goods guidance task as executed, even when no
            // listener is set.
            GuidanceManager.getInstance().setTaskExecuted(GuidanceTask.GOODS.getTitle(), true);
            dismiss();
            // Each branch tests the listener for null, so without one a click only dismisses the
            // popup. An id not listed here does nothing after the dismiss.
            if (v.getId() == R.id.rl_quick_add_goods) {
                if (listener != null) {
                    listener.quickAddGoodsFromChoosePopupWindow();
                }
            } else if (v.getId() == R.id.tv_goods_manage_manual_add_goods) {
                if (listener != null) {
                    listener.manualAddGods();
                }
            } else if (v.getId() == R.id.tv_goods_manage_voice_add_goods) {
                if (listener != null) {
                    listener.voiceRecordGoods();
                }
            } else if (v.getId() == R.id.rl_menu_recognize) {
                if (listener != null) {
                    listener.menuAutoRecognizeGoods();
                }
            }
        }
    };

    public AddGoodsPopupWindow(Context context, AddGoodsListener listener, boolean quickAddEnabled) {
        super(context);
        this.listener = listener;
        this.quickAddEnabled = quickAddEnabled;
    }

    @Override
    public void initContent() {
        setLayout(R.layout.business_goods_choose_add_goods_pw)
                .setFocusable(true);
    }

    @Override
    public void bindView(View view) {
        quickAddLayout = view.findViewById(R.id.rl_quick_add_goods);
        menuRecognizeImage = view.findViewById(R.id.iv_menu_recognize_better);
        // When quick add is enabled the quick-add row is shown and the recognition image hidden;
        // otherwise the reverse.
        if (quickAddEnabled) {
            quickAddLayout.setVisibility(View.VISIBLE);
            menuRecognizeImage.setVisibility(View.GONE);
        } else {
            quickAddLayout.setVisibility(View.GONE);
            menuRecognizeImage.setVisibility(View.VISIBLE);
        }
        manualAddText = view.findViewById(R.id.tv_goods_manage_manual_add_goods);
        voiceAddText = view.findViewById(R.id.tv_goods_manage_voice_add_goods);
        menuRecognizeLayout = view.findViewById(R.id.rl_menu_recognize);
        // The menu-recognition row is wired on both paths, so it stays clickable either way.
        menuRecognizeLayout.setOnClickListener(clickListener);

        // The quick-add row gets the listener even when it is GONE. A GONE view receives no
        // touches, so this click only fires when the flag is on.
        quickAddLayout.setOnClickListener(clickListener);
        manualAddText.setOnClickListener(clickListener);
        voiceAddText.setOnClickListener(clickListener);
    }

    /**
     * 添加菜品的相关监听。
     */
    public interface AddGoodsListener {

        /**
         * 直接添加商品
         */
        void quickAddGoodsFromChoosePopupWindow();

        /**
         * 手动添加菜品
         */
        void manualAddGods();

        /**
         * 录音添加菜品
         */
        void voiceRecordGoods();

        /**
         * 菜单识别
         */
        void menuAutoRecognizeGoods();
    }

}
