/*
 * Keeps the selected codes as decimal strings in an ArrayList, in the order they were first
 * chosen. toggleCode adds or removes a number, isSelected and getSelectedCodes read the list, and
 * clearSelection empties it and notifies the attached view.
 */
package com.sankuai.erp.mcashier.commonmodule.business.common.view;

import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;

import java.util.ArrayList;

public class NumberKeyBoardPresenterImpl extends BasePresenter<NumberKeyBoardContract.NumberKeyBoardView> implements NumberKeyBoardContract.NumberKeyBoardPresenter {
    //已选中的数字
    private ArrayList<String> selectedCodes;


    public NumberKeyBoardPresenterImpl(){
        selectedCodes = new ArrayList<>();
    }
    /**
     * 切换数字的选中状态
     */
    @Override
    public void toggleCode(int number) {
        String s = String.valueOf(number);
        // 之前没有选，直接选中
        if (CollectionUtils.isAnyEmpty(selectedCodes)){
            selectedCodes.add(s);
            return;
        }
        toggleValue(s);
    }

    @Override
    public String getSelectedCodes() {
        if (CollectionUtils.isAnyEmpty(selectedCodes)){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int size = selectedCodes.size();
        // 拼接，中间加入逗号
        for (int i = 0; i < size; i++) {
            sb.append(selectedCodes.get(i));
            // No comma after the last code: selecting 3 then 5 gives "3,5".
            if (i!=size - 1){
                sb.append(",");
            }
        }
        return sb.toString();
    }

    @Override
    public boolean isSelected(int number) {
        //是否已经被选中
        String s = String.valueOf(number);
        for (String code : selectedCodes) {
            // Codes are digit strings from String.valueOf, so ignoring case has the same effect as
            // plain equals.
            if (code.equalsIgnoreCase(s)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearSelection() {
        selectedCodes.clear();
        // The view is called through getView() with no null check, so clearing needs an attached
        // view.
        this.getView().onSelectionCleared();
    }

    /**
     * 切换数字的选中状态
     */
    private void toggleValue(String s) {
        //如果已包含该数字,则不添加，并且删除掉,否则添加
        int size = selectedCodes.size();
        boolean hasContained = false;
        // Rebuilds the list without s, then appends s if it was absent: ["3","7"] toggled with 7
        // gives ["3"], and with 5 gives ["3","7","5"].
        ArrayList<String> newArr = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String code = selectedCodes.get(i);
            if (s.equalsIgnoreCase(code)) {
                hasContained = true;
            } else {
                newArr.add(code);
            }
        }
        if (!hasContained) {
            newArr.add(s);
        }
        //改变指向
        selectedCodes.clear();
        selectedCodes = newArr;
    }
}
