/*
 * Declares the MVP pair for a keypad that picks codes: the presenter keeps a set of selected
 * numbers that it toggles, queries, joins and clears, and the view is told when the selection has
 * been emptied.
 */
package com.sankuai.erp.mcashier.commonmodule.business.common.view;

import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

public interface NumberKeyBoardContract {

    interface NumberKeyBoardView extends MvpView {
        /**
         * 所有选中的数字已被清空
         */
        void onSelectionCleared();
    }

    interface NumberKeyBoardPresenter extends MvpPresenter<NumberKeyBoardView> {
        /**
         * 点击一个数字：已选中则移除，未选中则加入
         */
        void toggleCode(int number);

        /**
         * 是否当前数字已经被选中
         */
        boolean isSelected(int number);

        /**
         * 获取所有被选中的数字,逗号分开
         */
        String getSelectedCodes();

        /**
         * 清空所有被选中的数字
         */
        void clearSelection();
    }
}
