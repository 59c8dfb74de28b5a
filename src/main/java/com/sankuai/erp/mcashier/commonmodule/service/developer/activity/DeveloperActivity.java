package com.sankuai.erp.mcashier.commonmodule.service.developer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.developer.api.DeveloperApi;
import com.sankuai.erp.mcashier.commonmodule.service.developer.bean.SwimLaneItem;
import com.sankuai.erp.mcashier.commonmodule.service.developer.dialog.EnvDialog;
import com.sankuai.erp.mcashier.commonmodule.service.developer.dialog.SwimLaneDialog;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;

import java.util.List;

/**
 * Developer screen: shows the current server environment and swim lane, and opens the
 * environment chooser (EnvDialog) and the swim-lane chooser (SwimLaneDialog, lanes from
 * GET get_domain).
 */
@Route("mcashier://erp.mcashier/developer/DeveloperActivity")
public class DeveloperActivity extends Activity {

    /** The platform the swim-lane list is asked for. */
    static final String PLATFORM = "android";

    private TextView envText;
    private TextView swimLaneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_developer_activity);
        envText = (TextView) findViewById(R.id.developer_current_env);
        swimLaneText = (TextView) findViewById(R.id.developer_current_swim_lane);
        findViewById(R.id.developer_choose_env).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EnvDialog(DeveloperActivity.this).show();
            }
        });
        findViewById(R.id.developer_choose_swim_lane).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSwimLanes();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCurrent();
    }

    private void showCurrent() {
        envText.setText(ApiHostConfig.getHostName());
        swimLaneText.setText(PreferenceHelper.getGlobalPreferences().getString("current_swim_lane", ""));
    }

    private void loadSwimLanes() {
        String host = ApiHostConfig.getApiHost();
        if (host == null) {
            Toast.makeText(this, R.string.common_developer_no_api_host, Toast.LENGTH_SHORT).show();
            return;
        }
        DeveloperApi api = RetrofitManager.get(host).create(DeveloperApi.class);
        new ObservableCall<>(api.getSwimLaneData(PLATFORM)).setCallback(new ObservableCall.Callback<List<SwimLaneItem>>() {
            @Override
            public void onSuccess(List<SwimLaneItem> swimLaneItems) {
                if (isFinishing()) {
                    return;
                }
                new SwimLaneDialog(DeveloperActivity.this, swimLaneItems).show();
            }

            @Override
            public void onFailure(Throwable throwable) {
                showError(String.valueOf(throwable.getMessage()));
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                showError(message);
            }
        }).execute();
    }

    private void showError(String message) {
        if (!isFinishing()) {
            Toast.makeText(this, getString(R.string.common_developer_load_failed, message), Toast.LENGTH_SHORT).show();
        }
    }
}
