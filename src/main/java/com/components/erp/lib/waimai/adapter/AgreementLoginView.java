/*
 * Extends the base login view so that tapping its hint text opens an agreement page in
 * StaticHtmlLoadActivity, started from the application context.
 */
package com.components.erp.lib.waimai.adapter;

import android.content.Intent;
import android.view.ViewGroup;

import com.components.erp.lib.passport.activity.StaticHtmlLoadActivity;
import com.components.erp.platform.util.AppUtils;
import com.meituan.epassport.component.waimailogin.WaimaiLoginView;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

public class AgreementLoginView extends WaimaiLoginView {

    public AgreementLoginView(BaseView<BizApiResponse<User>> vc, ViewGroup parent, int activeColorRes) {
        super(vc, parent, activeColorRes);
        // The listener is attached after super returns, so simpleHintView must already have been
        // created by the base constructor.
        simpleHintView.setOnClickListener(v->{
            Intent intent = new Intent();
            intent.putExtra(
                    "static_html_category",
                    "https://erp-admin.example/activity/agreement/waimai");
            intent.putExtra("static_html_title", "");
            intent.setClass(AppUtils.getApplication(), StaticHtmlLoadActivity.class);
            // NEW_TASK is needed because the activity is started from the Application context,
            // which has no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getApplication().startActivity(intent);
        });
    }
}
