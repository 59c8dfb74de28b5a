/*
 * Shows a welcome screen with one button that logs a click, routes to the privacy screen and
 * finishes. Because the back key is disabled, that button is the way forward from here.
 */
package com.sankuai.erp.mcashier.commonmodule.business.guidance.activity;

import android.os.Bundle;
import android.view.View;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.base.safe.SafeActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

@Route("/guidance/welcome")
public class WelcomeActivity extends SafeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_guidance_welcome_activity);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.onClick(WelcomeActivity.this, "b_80oerffn", null, "c_zqonlltm");
                Router.build("mcashier://erp.mcashier/passport/privacy_new").go(WelcomeActivity.this);
                // Finishing after routing keeps this screen off the back stack, so back from the
                // privacy screen does not return here.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    @Override
    public void onResume() {
        // Page tracking runs before super.onResume, as on the other guidance screens.
        StatisticsHelper.trackActivityPage(this, "c_zqonlltm");
        super.onResume();
    }
}
