/*
 * Multi-select filter row for order source, with an all-sources chip and a self-help chip. Each
 * chip's view id is mapped to an OrderBusinessSourceEnum code through a static table handed to the
 * base block. Taps go through onClick, which keeps the all-sources code apart from the specific
 * source before the base class handles the tap. getSelectState reads the presenter's selected
 * codes back out. The self-help chip's visibility follows OrderConfigManager's manual-merchant
 * flag, both when the layout is built and through a listener registered there.
 */
package com.sankuai.erp.mcashier.business.order.filter.block;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.OrderConfigListener;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.commonmodule.business.common.view.BaseMvpMultiSelectBlock;
import com.sankuai.erp.mcashier.commonmodule.business.common.view.NumberKeyBoardContract;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessSourceEnum;

/**
 * 订单来源选择组件（全部来源以及自点餐）
 */
public class OrderSourceFilterBlock extends BaseMvpMultiSelectBlock {
    /**
     * 全部来源以及自点餐来源对应Map
     */
    private static final SparseIntArray selectTypeMap = new SparseIntArray();
    /**
     * Both chip views are assigned only in initLayout, so resetSelectState and onClick need it to
     * have run first.
     */
    private TextView allSourceView;
    private TextView selfHelpView;

    static {
        // Filled once at class load and shared by every instance, so all blocks use the same
        // id-to-code table whose keys are the chip ids bound in initLayout.
        selectTypeMap.put(R.id.tv_source_all, OrderBusinessSourceEnum.SOURCE_ALL.getValue());
        selectTypeMap.put(R.id.tv_source_self_help, OrderBusinessSourceEnum.SOURCE_SELF_HELP.getValue());
    }

    public OrderSourceFilterBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers the shared id-to-code table with the base block before any tap can reach
        // onClick.
        setSelectTypeMap(selectTypeMap);
    }

    /**
     * Clears only the two views' selected flags and leaves the presenter's selected codes
     * untouched.
     */
    public void resetSelectState() {
        allSourceView.setSelected(false);
        selfHelpView.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Tapping all-sources while it is not yet selected first clears every other code, so no
        // specific source stays selected beside it; a tap on an already selected all-sources skips
        // the clear.
        if (v.getId() == R.id.tv_source_all) {
            if (!((NumberKeyBoardContract.NumberKeyBoardPresenter) getPresenter()).isSelected(OrderBusinessSourceEnum.SOURCE_ALL.getValue())) {
                ((NumberKeyBoardContract.NumberKeyBoardPresenter) getPresenter()).clearSelection();
            }
        } else {
            // A specific-source tap while all-sources is selected drops all-sources from both the
            // view and the presenter first; for example, selection {ALL} plus a self-help tap
            // removes ALL before the base class handles self-help.
            if (((NumberKeyBoardContract.NumberKeyBoardPresenter) getPresenter()).isSelected(OrderBusinessSourceEnum.SOURCE_ALL.getValue())) {
                allSourceView.setSelected(false);
                ((NumberKeyBoardContract.NumberKeyBoardPresenter) getPresenter()).toggleCode(OrderBusinessSourceEnum.SOURCE_ALL.getValue());
            }
        }
        // Runs after the adjustments above, so the base handling sees the already corrected
        // selection.
        super.onClick(v);
    }

    @Override
    public String getSelectState() {
        String result = ((NumberKeyBoardContract.NumberKeyBoardPresenter) getPresenter()).getSelectedCodes();
        // A selection made of the all-sources code alone is reported as an empty string, while any
        // other selection string is returned unchanged.
        if (String.valueOf(OrderBusinessSourceEnum.SOURCE_ALL.getValue()).equals(result)) {
            return "";
        }
        return result;
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.business_order_source_filter, this);
        allSourceView = (TextView) findViewById(R.id.tv_source_all);
        allSourceView.setOnClickListener(this);
        selfHelpView = (TextView) findViewById(R.id.tv_source_self_help);
        // 根据是否手动接单修改其可见状态
        if (!OrderConfigManager.getInstance().isManualMerchant()){
            showSelfHelpView();
        } else {
            selfHelpView.setVisibility(GONE);
        }
        // Later manual-mode changes re-apply the same show or hide rule while the block is alive.
        OrderConfigManager.getInstance().addListener(new OrderConfigListener() {
            @Override
            public void onManualModeChanged(boolean isManual) {
                if (isManual) {
                    hideSelfHelpView();
                } else {
                    showSelfHelpView();
                }
            }
        });
    }

    private void hideSelfHelpView() {
        selfHelpView.setVisibility(GONE);
        // Detaching the listener keeps a hidden self-help chip from feeding taps into onClick.
        selfHelpView.setOnClickListener(null);
    }

    private void showSelfHelpView() {
        // 设置可见
        selfHelpView.setVisibility(VISIBLE);
        // 设置点击事件
        selfHelpView.setOnClickListener(this);
    }

    /**
     * The presenter cleared every selection: the chips are shown unselected.
     */
    @Override
    public void onSelectionCleared() {
        resetSelectState();
    }
}
