package com.sankuai.erp.mcashier.business.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 处理网页（KNB 容器）回传的数据变化：物料申请、资质提交之后，首页需要重新按新的状态展示。
 * refresh 系列记下发生了变化，check 系列在有变化时通知收银页重建功能入口。
 */
public class KnbRouter {
    private static final String ACTION_SHOW_STOCK = "a_k_s_t";

    /**
     * Static, so changes recorded through any instance are seen by every check(). Both flags are
     * guarded by the class lock.
     */
    private static boolean materielChanged;
    private static boolean qualificationsChanged;

    /**
     * 物料数据有变化。
     */
    public void refresh(Context context) {
        synchronized (KnbRouter.class) {
            materielChanged = true;
        }
    }

    /**
     * 资质数据有变化。
     */
    public void refreshWithContext(Context context) {
        synchronized (KnbRouter.class) {
            qualificationsChanged = true;
        }
    }

    /**
     * 物料申请后立即检查。
     */
    public void checkWithContext(Context context) {
        check(context);
    }

    /**
     * 有未处理的变化时通知收银页刷新，然后清除标记。
     */
    public void check(Context context) {
        boolean changed;
        // Read and cleared under one lock, so a change recorded at the same time is either sent
        // now or kept for the next check, never lost.
        synchronized (KnbRouter.class) {
            changed = materielChanged || qualificationsChanged;
            materielChanged = false;
            qualificationsChanged = false;
        }
        if (changed && context != null) {
            // Uses the application context so the broadcast does not depend on the caller's
            // activity. A local broadcast stays inside this process.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(ACTION_SHOW_STOCK));
        }
    }
}
