package com.sankuai.erp.mcashier.business.tables.activity;

import android.os.Bundle;
import android.view.View;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;

/**
 * How to bind a physical table card (QR stand) to the shop, reached from the table card screen.
 * The binding itself is made by scanning the card with the merchant account; this screen shows the
 * steps and closes when the user is done.
 */
@Route("mcashier://erp.mcashier/tablecardbind")
public class TableCardBindActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_tablecard_bind_activity);
        // Done only closes the screen; nothing is returned to the table card screen.
        findViewById(R.id.tv_bind_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        // The title comes from the base content parameters rather than from a call to setTitle.
        return super.getBaseContentParams().setTitle(R.string.business_tablecard_bind_title);
    }
}
