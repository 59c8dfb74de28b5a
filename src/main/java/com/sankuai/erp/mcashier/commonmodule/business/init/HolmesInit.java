package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;
import com.meituan.android.common.holmes.Holmes;
import com.meituan.android.common.horn.Horn;

/**
 * Holmes (remote diagnosis) start step, main process only: its command table comes from the Horn config.
 */
public class HolmesInit extends BaseInitializer {

    public HolmesInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        // Horn comes first, since Holmes takes its command table from the Horn config.
        Horn.init(application);
        Holmes.init(application);
    }
}
