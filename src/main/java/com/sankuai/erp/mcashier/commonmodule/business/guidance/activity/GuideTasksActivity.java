/*
 * Lists the guidance tasks from GuidanceManager that are not yet executed, one inflated row per
 * task, with the task's value kept in the row tag. Tapping a row logs a click and routes to that
 * task's setup screen. The list is rebuilt on every onResume, so returning from a setup screen
 * re-reads task state. When no unexecuted task remains, or the user taps next, the activity sends
 * INTENT_ACTION_NEXT_SET by local broadcast and finishes. ChooseModelActivity listens for that
 * broadcast to finish as well.
 */
package com.sankuai.erp.mcashier.commonmodule.business.guidance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.GuidanceManager;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.entity.GuidanceTask;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

import java.util.List;

@Route("/guidance/task/list")
public class GuideTasksActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Shared action string: sent from here and received by ChooseModelActivity's receiver.
     */
    public final static String INTENT_ACTION_NEXT_SET = "intent.action.next.set";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_guidance_guide_tasks_activity);
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View v) {
                StatisticsHelper.onClick(GuideTasksActivity.this, "b_5o4y7iw2", null, "c_x4fr3pcr");
                // Back goes through onBackPressed, not finish, so any override in the inherited
                // chain still applies.
                onBackPressed();
            }
        });
        findViewById(R.id.tv_next_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.onClick(GuideTasksActivity.this, "b_il8wpyu3", null, "c_x4fr3pcr");
                // Broadcast before finish so the model chooser underneath closes too, and the
                // guidance flow moves past both screens.
                LocalBroadcastManager.getInstance(GuideTasksActivity.this).sendBroadcast(new Intent(INTENT_ACTION_NEXT_SET));
                finish();
            }
        });
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams().setShowTitleBar(false);
    }

    @Override
    public void onResume() {
        StatisticsHelper.trackActivityPage(this, "c_x4fr3pcr");
        super.onResume();
        // Runs after super.onResume on each resume, so task state changed on a setup screen shows
        // up when the user comes back.
        initTaskList();
    }

    private void initTaskList() {
        List<GuidanceTask> guidanceTasks = GuidanceManager.getInstance().getGuidanceTasks();

        LinearLayout viewListRoot = findViewById(R.id.view_list_root);
        // Clearing first keeps repeated resumes from stacking duplicate rows.
        viewListRoot.removeAllViews();
        for (int i = 0; i < guidanceTasks.size(); i++) {
            GuidanceTask task = guidanceTasks.get(i);
            if (!task.isExecute()) {
                // Inflated with a null parent, so layout attributes on the item's root are not
                // applied from a parent; the row is attached by addView below.
                View view = LayoutInflater.from(this).inflate(R.layout.common_guidance_guide_task_item, null);
                ImageView ivIcon = view.findViewById(R.id.iv_task_icon);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                TextView tvSubhead = view.findViewById(R.id.tv_subhead);
                TextView tvMoreSetting = view.findViewById(R.id.tv_more_setting);
                ivIcon.setImageResource(task.getIconId());
                tvTitle.setText(task.getTitle());
                tvSubhead.setText(task.getSubhead());
                tvMoreSetting.setText(task.getMoreSetting());
                // The tag carries the task value that onClick unboxes to pick a route.
                view.setTag(task.getValue());
                view.setOnClickListener(this);
                viewListRoot.addView(view);
            }
        }
        // 所有任务都已完成时直接进入下一步
        if (viewListRoot.getChildCount() == 0) {
            // Same signal and finish as the next button, so a resume with nothing pending closes
            // both this screen and the model chooser without user action.
            LocalBroadcastManager.getInstance(GuideTasksActivity.this).sendBroadcast(new Intent(INTENT_ACTION_NEXT_SET));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the value stored on the row in initTaskList; rows are the only views given this
        // listener.
        int value = (int) v.getTag();
        if (value == GuidanceTask.CASH.getValue()) {
            StatisticsHelper.onClick(GuideTasksActivity.this, "b_ra2ajflk", null, "c_x4fr3pcr");
            Router.build("mcashier://erp.mcashier/mine/cashier_setting").go(this);
        } else if (value == GuidanceTask.GOODS.getValue()) {
            StatisticsHelper.onClick(GuideTasksActivity.this, "b_hlc5zcdy", null, "c_x4fr3pcr");
            Router.build("mcashier://erp.mcashier/goods/GoodsManageActivity").go(this);
        } else if (value == GuidanceTask.TABLE.getValue()) {
            StatisticsHelper.onClick(GuideTasksActivity.this, "b_qf6acd41", null, "c_x4fr3pcr");
            WebRouter.openRoute("/tableManage/list", this);
            // Only this branch marks a task executed in this class, keyed by title, at tap time,
            // so the table row disappears on the next resume. The other branches leave task state
            // unchanged here.
            GuidanceManager.getInstance().setTaskExecuted(GuidanceTask.TABLE.getTitle(), true);
        } else if (value == GuidanceTask.PRINTER.getValue()) {
            StatisticsHelper.onClick(GuideTasksActivity.this, "b_j8sed8mp", null, "c_x4fr3pcr");
            Router.build("/printer/manage").go(this);
        }
    }
}
