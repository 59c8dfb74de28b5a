/*
 * Shows a help screen with two rows: a feedback web page and an online-service entry whose target
 * URL comes from the server. initHelpListView builds the rows and silently prefetches the service
 * URL; tapping the service row fetches it again with a loading dialog and opens it on success. The
 * row list is shared with MineSettingAdapter, and the fetched URL is written into the service row
 * as its route.
 */
package com.sankuai.erp.mcashier.business.setting;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.bean.MineSettingFunctionUiModel;
import com.sankuai.erp.mcashier.business.setting.adapter.MineSettingAdapter;
import com.sankuai.erp.mcashier.business.setting.api.SettingService;
import com.sankuai.erp.mcashier.business.setting.bean.SupportDto;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.ELog;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

@Route("mcashier://erp.mcashier/mine/help")
public class ErpHelpActivity extends BaseActivity {
    private List<MineSettingFunctionUiModel> settingList;
    private MineSettingAdapter mineSubSettingAdapter;
    private RecyclerView mRecycleView;
    /**
     * Online-service row. Its route starts null and is set only when a fetch returns a non-empty
     * URL.
     */
    private MineSettingFunctionUiModel mOnlineService;

    public ErpHelpActivity() {
        settingList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_mine_help_activity);
        setTitle(R.string.business_mine_help);
        initHelpListView();
        mRecycleView = (RecyclerView) findViewById(R.id.setting_list);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        mineSubSettingAdapter = new MineSettingAdapter(this, settingList, mRecycleView, pageInfoKey, "");
        mRecycleView.setAdapter(mineSubSettingAdapter);
    }

    private void initHelpListView() {
        MineSettingFunctionUiModel feedback = new MineSettingFunctionUiModel(getString(R.string.business_about_feed_back), WebRouter.buildWebUrlDefault("/feedback"));
        settingList.add(feedback);
        mOnlineService = new MineSettingFunctionUiModel(getString(R.string.business_home_online_service), null);
        settingList.add(mOnlineService);
        // Prefetch without a dialog or navigation, so the row has a route before it is tapped;
        // failures stay silent to the user.
        getSupportUrl(false);
        // Each tap fetches the URL again with a loading dialog and opens it when it arrives.
        mOnlineService.setClickListener(new DebouncedClickListener() {

            @Override
            public void onSingleClick(View v) {
                getSupportUrl(true);
            }
        });
    }

    /**
     * showLoading marks a user-triggered fetch: it shows the dialog, navigates on success and
     * shows a toast on failure. A false value only updates the row's route.
     */
    private void getSupportUrl(final boolean showLoading) {
        if (showLoading) {
            showProgressDialog(R.string.common_loading, true);
        }

        // Sends the platform name and the Android release version to the support-URL endpoint.
        new ObservableCall<>(SettingService.getInstance().getSettingApi().getSupportUrl("android", Build.VERSION.RELEASE))
                .setCallback(new ObservableCall.Callback<SupportDto>() {

                    @Override
                    public void onSuccess(SupportDto content) {
                        // The dialog is dismissed on every outcome, even when none was shown.
                        dismissProgressDialog();
                        // A null response or an empty URL leaves the previous route unchanged. For
                        // a tap, the dialog closes with no navigation and no message.
                        if (content == null || TextUtils.isEmpty(content.getUrl())) {
                            return;
                        }
                        String url = WebRouter.buildWebUrl(content.getUrl());
                        mOnlineService.setRoute(url);
                        if (showLoading) {
                            Router.build(String.valueOf(url)).go(ErpHelpActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        dismissProgressDialog();
                        if (showLoading) {
                            ToastUtils.show(ResourceUtils.getContext(), R.string.business_self_order_msg_network_error);
                        }
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int errorCode, String errorMsg) {
                        // Server-side errors are always logged and reported, but the server's
                        // message is shown only for a tapped fetch.
                        ELog.errorOf(throwable);
                        BusinessTypes.SnifferLogger.report("def_mine_support",
                                "def_business_error", errorMsg, throwable);
                        dismissProgressDialog();
                        if (showLoading) {
                            ToastUtils.showText(ResourceUtils.getContext(), errorMsg);
                        }
                    }


                }).execute();
    }

}
