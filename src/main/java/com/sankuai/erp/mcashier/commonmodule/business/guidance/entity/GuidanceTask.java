package com.sankuai.erp.mcashier.commonmodule.business.guidance.entity;

import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * The set-up tasks the onboarding guide lists: cashier settings, goods, tables, printer. The title
 * also names the task in the done-flags GuidanceManager stores; execute is that flag, refreshed
 * by GuidanceManager.getGuidanceTasks().
 */
public enum GuidanceTask {
    /**
     * value numbers the tasks 1 to 4. The string ids are resolved on every getter call, not cached
     * here.
     */
    CASH(1, R.string.common_guide_task_cash_title, R.string.common_guide_task_cash_subhead,
            R.string.common_guide_task_cash_more, R.drawable.common_guide_task_cash),
    GOODS(2, R.string.common_guide_task_goods_title, R.string.common_guide_task_goods_subhead,
            R.string.common_guide_task_goods_more, R.drawable.common_guide_task_goods),
    TABLE(3, R.string.common_guide_task_table_title, R.string.common_guide_task_table_subhead,
            R.string.common_guide_task_table_more, R.drawable.common_guide_task_table),
    PRINTER(4, R.string.common_guide_task_printer_title, R.string.common_guide_task_printer_subhead,
            R.string.common_guide_task_printer_more, R.drawable.common_guide_task_printer);

    private final int value;
    private final int titleRes;
    private final int subheadRes;
    private final int moreSettingRes;
    private final int iconId;
    /**
     * This is mutable state on a shared enum constant: one flag per task for the whole process,
     * gone after a restart. GuidanceManager refreshes it from its stored flags.
     */
    private boolean execute;

    GuidanceTask(int value, int titleRes, int subheadRes, int moreSettingRes, int iconId) {
        this.value = value;
        this.titleRes = titleRes;
        this.subheadRes = subheadRes;
        this.moreSettingRes = moreSettingRes;
        this.iconId = iconId;
    }

    public int getValue() {
        return value;
    }

    /**
     * The title also keys the stored done-flag. Changing this string resource changes which stored
     * flag is read.
     */
    public String getTitle() {
        return ResourceUtils.getString(titleRes);
    }

    public String getSubhead() {
        return ResourceUtils.getString(subheadRes);
    }

    public String getMoreSetting() {
        return ResourceUtils.getString(moreSettingRes);
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isExecute() {
        return execute;
    }

    public void setExecute(boolean execute) {
        this.execute = execute;
    }
}
