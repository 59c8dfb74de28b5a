/*
 * Lets the user pick fast service, table service or both, saves that choice through the guidance
 * API, then opens the task list screen. Taps with neither box checked do nothing beyond logging.
 * After a successful save, the chosen model goes into the shared GuidanceManager before routing,
 * and a package-scoped broadcast is sent. The back key is disabled, so this screen is closed by a
 * local broadcast receiver when GuideTasksActivity sends INTENT_ACTION_NEXT_SET. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.sankuai.erp.mcashier.commonmodule.business.guidance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.components.erp.platform.util.AppUtils;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.GuidanceManager;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.api.GuidanceApiHolder;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.entity.SaveBusinessModelDto;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

import java.util.ArrayList;

@Route("/guidance/choose/model")
public class ChooseModelActivity extends BaseActivity {
    private CheckBox mCbFast;
    private CheckBox mCbTable;
    /**
     * Stays -1 until a save succeeds. It then becomes 1 when table is checked and 0 when only fast
     * is checked.
     */
    private int mSelectType = -1;

    /**
     * Finishes this screen once the task list signals the next step, so the user does not return
     * here after leaving the task list.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_guidance_choose_model_activity);
        // Registered for the whole life of the activity; the matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(GuideTasksActivity.INTENT_ACTION_NEXT_SET));

        mCbFast = findViewById(R.id.cb_fast);
        mCbTable = findViewById(R.id.cb_table);
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.onClick(ChooseModelActivity.this, "b_ktp2b2ab", null, "c_lqt8hcd9");
                // With both boxes unchecked the tap only logs and no request is sent.
                if (mCbFast.isChecked() || mCbTable.isChecked()) {
                    saveBusinessModel();
                }
            }
        });
    }

    @Override
    public void onResume() {
        StatisticsHelper.trackActivityPage(this, "c_lqt8hcd9");
        super.onResume();
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams().setShowTitleBar(false);
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    /**
     * Builds the request so that poiBusinesses holds 2 for table and 1 for fast, and
     * showTableEntry is 2 with table checked, otherwise 1. Example: both checked gives
     * poiBusinesses [2, 1] and showTableEntry 2; fast only gives [1] and 1.
     */
    private void saveBusinessModel() {
        showProgressDialog("");
        SaveBusinessModelDto saveBusinessModelDto = new SaveBusinessModelDto();
        saveBusinessModelDto.poiBusinesses = new ArrayList<>();
        if (mCbTable.isChecked()) {
            saveBusinessModelDto.poiBusinesses.add(2);
            saveBusinessModelDto.showTableEntry = 2;
        } else {
            saveBusinessModelDto.showTableEntry = 1;
        }
        if (mCbFast.isChecked()) {
            saveBusinessModelDto.poiBusinesses.add(1);
        }
        // Each of the three callbacks dismisses the progress dialog shown at the start of this
        // method.
        new ObservableCall<>(GuidanceApiHolder.getGuidanceApi().saveBusinessModel(saveBusinessModelDto))
                .bindActivity(this)
                .setCallback(new ObservableCall.Callback<String>() {
                    @Override
                    public void onSuccess(String task) {
                        dismissProgressDialog();
                        // Table takes precedence, so both boxes checked yields mSelectType 1. The
                        // boxes are read again here, at callback time.
                        if (mCbTable.isChecked()) {
                            mSelectType = 1;
                        } else if (mCbFast.isChecked()) {
                            mSelectType = 0;
                        }
                        Intent intent = new Intent("knb.action.change");
                        // Setting the package limits delivery to receivers inside this app's own
                        // package.
                        intent.setPackage(AppUtils.getPackageName());
                        AppUtils.getApplication().sendBroadcast(intent);
                        // Stored before routing so the model is already recorded when the task
                        // list opens.
                        GuidanceManager.getInstance().setGuideTaskModel(mSelectType);
                        Router.build("/guidance/task/list").go(ChooseModelActivity.this);
                    }

                    // Transport failures close the dialog silently; only API failures below show
                    // the server message.
                    @Override
                    public void onFailure(Throwable throwable) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int code, String msg) {
                        dismissProgressDialog();
                        ToastUtils.show(AppUtils.getApplication(), msg);
                    }
                }).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
