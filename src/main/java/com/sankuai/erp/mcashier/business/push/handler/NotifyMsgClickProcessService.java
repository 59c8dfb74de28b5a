/*
 * Started service that opens the page for a clicked notification, taking the target from the url
 * extra of the start intent. If the app is in the foreground or still alive, it routes straight to
 * that url. Otherwise it builds a back stack of the main page, the message center and the target,
 * and starts them together. It returns null from onBind, so it works only when started, not when
 * bound.
 */
package com.sankuai.erp.mcashier.business.push.handler;

import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public class NotifyMsgClickProcessService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NotifyMsgClickProcessService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9c9b25e3b097f5b02cffef5a0540c07", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9c9b25e3b097f5b02cffef5a0540c07", new Class[0], Void.TYPE);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "ff3373bfb234c051a3f1b827a85fbc3c", 4611686018427387904L, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "ff3373bfb234c051a3f1b827a85fbc3c", new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (intent != null) {
            String url = intent.getStringExtra("url");
            // While the app is running no back stack is built, and an empty or missing url leads
            // to no navigation at all.
            if (ResourceUtils.isAppForeground() || ResourceUtils.isAppAlive()) {
                if (!TextUtils.isEmpty(url)) {
                    Router.build(url).go(this);
                }
            } else {
                // When the app is not running, the main page goes into the stack first, so going
                // back from the target ends on the main page.
                TaskStackBuilder builder = TaskStackBuilder.create(ResourceUtils.getContext());
                Intent mainIntent = Router.build("mcashier://erp.mcashier/main").skipInterceptors().getIntent(this);
                builder.addNextIntentWithParentStack(mainIntent);
                if (!TextUtils.isEmpty(url)) {
                    if (!TextUtils.equals(Uri.parse(url).getPath(), Uri.parse("mcashier://erp.mcashier/messages").getPath())) {
                        //保证消息中心在任务栈内
                        Intent messageIntent = Router.build("mcashier://erp.mcashier/messages").skipInterceptors().getIntent(this);
                        builder.addNextIntentWithParentStack(messageIntent);
                    }
                    Intent targetIntent = Router.build(url).skipInterceptors().getIntent(this);
                    builder.addNextIntentWithParentStack(targetIntent);
                }
                // With an empty url, only the main page is started.
                builder.startActivities();
            }
        }
        // START_NOT_STICKY tells the system not to recreate this service after killing it, so no
        // restart repeats or replaces the click intent.
        return START_NOT_STICKY;
    }
}
