// Stand-in for the push SDK's settings accessor: the stand-in push service has no channel of its own, so it reports the app's channel back.
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;

public final class e {

    private e() {
    }

    /** The channel the push service was set up with. */
    public static String d(Context context) {
        return BaseConfig.channel;
    }
}
