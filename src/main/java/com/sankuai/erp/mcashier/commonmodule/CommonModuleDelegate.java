/*
 * When the application is created, this module hook initializes MTGuard, starts a TaskScheduler
 * built on the application context, and clears posted notifications. The scheduler is kept in a
 * field so onTerminate can stop its tasks and configuration changes can be forwarded to it, so
 * onApplicationCreate must run before those callbacks. Every method except getDependencies and
 * getPriority first offers the call to PatchProxy and skips its own body when a patch handles it.
 */
package com.sankuai.erp.mcashier.commonmodule;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.init.TaskScheduler;
import com.sankuai.erp.mcashier.platform.delegate.AppDelegate;
import com.sankuai.erp.mcashier.platform.util.ELog;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public class CommonModuleDelegate extends AppDelegate {
  public static ChangeQuickRedirect quickRedirect;

  /**
   * Assigned only in onApplicationCreate and null until then, so the two later callbacks that
   * dereference it depend on that call having happened.
   */
  private TaskScheduler initializer;

  /**
   * An empty array, so this delegate names no other delegate classes it depends on.
   */
  @Override
  public Class[] getDependencies() {
    return new Class[0];
  }

  public CommonModuleDelegate() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
        "838aff18ceff4ef307ce5bf101af0625", 6917529027641081856L, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
          "838aff18ceff4ef307ce5bf101af0625", new Class[0], void.class);
      return;
    }
  }

  @Override
  public void onApplicationCreate() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
        "5dee58be2699e14d92e4f2c1fa10f701", 4611686018427387904L, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
          "5dee58be2699e14d92e4f2c1fa10f701", new Class[0], void.class);
      return;
    }
    MTGuard.init(getContext());
    // The cast requires getContext() to return an Application; any other Context throws
    // ClassCastException here before any task starts.
    initializer = new TaskScheduler((Application) getContext());
    initializer.startTasks();
    cancelNotifications();
  }

  @Override
  public void onTerminate() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
        "1c7f5fe1d18976ee4f3496d9ce4093e5", 4611686018427387904L, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
          "1c7f5fe1d18976ee4f3496d9ce4093e5", new Class[0], void.class);
      return;
    }
    super.onTerminate();
    // The parent's terminate handling runs first, and then the scheduler started in
    // onApplicationCreate is stopped.
    initializer.stopTasks();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (PatchProxy.isSupport(new Object[] {newConfig}, this, quickRedirect, false,
        "817a6e89f2be6268782400e8807f6f0e", 4611686018427387904L,
        new Class[] {Configuration.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {newConfig}, this, quickRedirect, false,
          "817a6e89f2be6268782400e8807f6f0e", new Class[] {Configuration.class}, void.class);
      return;
    }
    super.onConfigurationChanged(newConfig);
    initializer.dispatchConfigurationChanged(newConfig);
  }

  @Override
  public final int getPriority() {
    return 0;
  }

  /**
   * 清除所有的 notification
   */
  private void cancelNotifications() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
        "8ebe41531f228dc742df6d686e0a2388", 4611686018427387904L, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
          "8ebe41531f228dc742df6d686e0a2388", new Class[0], void.class);
      return;
    }
    // If ResourceUtils is not ready, the notifications are left in place. Any exception from the
    // service lookup or cancelAll is logged and swallowed, so application startup continues.
    if (!ResourceUtils.isInitialized()) {
      return;
    }
    try {
      final NotificationManager notificationManager = (NotificationManager) ResourceUtils.getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.cancelAll();
    } catch (Exception e) {
      ELog.errorOf(e);
    }
  }


}
