/*
 * Tracks onboarding guidance state entirely in the default preferences: whether and when the
 * account was bound, which task model was chosen, and an executed flag for each task keyed by its
 * title. The expected flow is markAccountBound, then shouldShowGuidance returning true until
 * setGuideTaskModel stores a model, then setTaskExecuted marking tasks done. getGuidanceTasks
 * builds the task list for the stored model and fills in each task's executed state, and getBanner
 * and getUnexecutedTaskCount both count the pending tasks from that list. resetGuidance clears the
 * executed flags and the privacy approval of the current business account. No state is held in
 * memory, so the singleton is only a shared access point.
 */
package com.sankuai.erp.mcashier.commonmodule.business.guidance;

import android.content.Context;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.entity.Banner;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.entity.GuidanceTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public final class GuidanceManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads see
     * a fully constructed instance.
     */
    private static volatile GuidanceManager instance;

    /**
     * The constructor is public, but all state is read from preferences, so any separate instance
     * behaves the same as the singleton.
     */
    public GuidanceManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a7275c6f5ba4e9303b71c6210e9a262", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a7275c6f5ba4e9303b71c6210e9a262", new Class[0], Void.TYPE);
        }
    }

    public static GuidanceManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "87b1cb2dce316c50d9ad3cc213106245", 4611686018427387904L, new Class[0], GuidanceManager.class)) {
            return (GuidanceManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "87b1cb2dce316c50d9ad3cc213106245", new Class[0], GuidanceManager.class);
        }
        // The first null check avoids taking the lock once the instance exists, and the second
        // check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (GuidanceManager.class) {
                if (instance == null) {
                    instance = new GuidanceManager();
                }
            }
        }
        return instance;
    }

    public void markAccountBound() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "522756626642a1d1891b71a99469e13d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "522756626642a1d1891b71a99469e13d", new Class[0], Void.TYPE);
            return;
        }
        // The flag and the time are written in two separate commits, so a reader in between can
        // see the flag without the time; getBanner handles a missing time by treating it as now.
        PreferenceHelper.getDefaultPreferences().edit().putBoolean("account.bound", true).apply();
        PreferenceHelper.getDefaultPreferences().edit().putLong("account.bound.time", DateUtils.currentTime()).apply();
    }

    public boolean isAccountBound() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30c42807fff3e0e4a72410079d94ed49", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30c42807fff3e0e4a72410079d94ed49", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return PreferenceHelper.getDefaultPreferences().getBoolean("account.bound", false);
    }

    public boolean isTaskExecuted(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "28d49398934e1b15952043d4e4aac263", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "28d49398934e1b15952043d4e4aac263", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // The title is used directly as the preference key, so it shares one key space with
        // entries such as "account.bound".
        return PreferenceHelper.getDefaultPreferences().getBoolean(title, false);
    }

    public void setTaskExecuted(String title, boolean executed) {
        if (PatchProxy.isSupport(new Object[]{title, new Byte(executed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7a4edc252770be1f8e8fa46653656b51", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, new Byte(executed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7a4edc252770be1f8e8fa46653656b51", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            PreferenceHelper.getDefaultPreferences().edit().putBoolean(title, executed).apply();
        }
    }

    public void setGuideTaskModel(int model) {
        if (PatchProxy.isSupport(new Object[]{new Integer(model)}, this, changeQuickRedirect, false, "ab2bf5c9975c8f060cb00e2c7ef3ecec", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(model)}, this, changeQuickRedirect, false, "ab2bf5c9975c8f060cb00e2c7ef3ecec", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            PreferenceHelper.getDefaultPreferences().edit().putInt("guide.task.model", model).apply();
        }
    }

    public boolean hasGuideTaskModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d842a922ce8e46342101fd3f25e27a9", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d842a922ce8e46342101fd3f25e27a9", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // -1 is the "not chosen" sentinel, so storing -1 through setGuideTaskModel would read back
        // as no model.
        return PreferenceHelper.getDefaultPreferences().getInt("guide.task.model", -1) != -1;
    }

    public List<GuidanceTask> getGuidanceTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50839da7fd63dc587c3c506dc19f406f", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50839da7fd63dc587c3c506dc19f406f", new Class[0], List.class);
        }
        // Model 0 gives three tasks, model 1 adds TABLE for four, and any other value, including
        // the unset -1, gives an empty list.
        int model = PreferenceHelper.getDefaultPreferences().getInt("guide.task.model", -1);
        ArrayList arrayList = new ArrayList();
        if (model == 0) {
            arrayList.add(GuidanceTask.CASH);
            arrayList.add(GuidanceTask.GOODS);
            arrayList.add(GuidanceTask.PRINTER);
        } else if (model == 1) {
            arrayList.add(GuidanceTask.CASH);
            arrayList.add(GuidanceTask.GOODS);
            arrayList.add(GuidanceTask.TABLE);
            arrayList.add(GuidanceTask.PRINTER);
        }
        for (int i = 0; i < arrayList.size(); i++) {
            GuidanceTask guidanceTask = (GuidanceTask) arrayList.get(i);
            // setExecute is applied to the shared GuidanceTask objects, so their executed state is
            // refreshed from preferences on every call.
            guidanceTask.setExecute(isTaskExecuted(guidanceTask.getTitle()));
        }
        return arrayList;
    }

    public Banner getBanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99bb8de0fbad0ff96ba8ff3cace11ca9", 4611686018427387904L, new Class[0], Banner.class)) {
            return (Banner) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99bb8de0fbad0ff96ba8ff3cace11ca9", new Class[0], Banner.class);
        }
        // An unbound account never gets a banner.
        if (!isAccountBound()) {
            return null;
        }
        // If the bound time is missing, getLong falls back to currentTime, so the elapsed time is
        // 0 and the check passes; 2592000000 ms is 30 × 86,400,000 ms.
        long currentTime = DateUtils.currentTime();
        // the banner is shown for 30 days after the account was bound
        if (currentTime - PreferenceHelper.getDefaultPreferences().getLong("account.bound.time", currentTime) > 2592000000L) {
            return null;
        }
        List<GuidanceTask> guidanceTasks = getGuidanceTasks();
        StringBuilder sb = new StringBuilder();
        int pendingCount = 0;
        // Example: with model 1 and only CASH executed, the titles of GOODS, TABLE and PRINTER are
        // joined with a full-width comma and the pending count is 3.
        for (int i = 0; i < guidanceTasks.size(); i++) {
            GuidanceTask guidanceTask = guidanceTasks.get(i);
            if (!guidanceTask.isExecute()) {
                pendingCount++;
                if (sb.length() != 0) {
                    sb.append("，");
                }
                sb.append(guidanceTask.getTitle());
            }
        }
        // No banner when every task is executed or when no model is stored and the list is empty.
        if (pendingCount <= 0) {
            return null;
        }
        Banner banner = new Banner();
        // The banner title is the string resource formatted with the pending count, and the
        // content lists the pending titles.
        banner.setTitle(ResourceUtils.getString(R.string.common_guide_banner_title, new Object[]{Integer.valueOf(pendingCount)}));
        banner.setContent(sb.toString());
        banner.setRouteUrl("/guidance/task/list");
        return banner;
    }

    public int getUnexecutedTaskCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "027bc60a51a9963005cf10869ea51f9f", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "027bc60a51a9963005cf10869ea51f9f", new Class[0], Integer.TYPE)).intValue();
        }
        // Gives the same count as getBanner's pendingCount, but without the bound and 30-day
        // checks, so it can be non-zero when no banner is shown.
        List<GuidanceTask> guidanceTasks = getGuidanceTasks();
        int count = 0;
        for (int i = 0; i < guidanceTasks.size(); i++) {
            if (!guidanceTasks.get(i).isExecute()) {
                count++;
            }
        }
        return count;
    }

    public boolean shouldShowGuidance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecb9c1eaa0a3b47cf1785366a3650079", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecb9c1eaa0a3b47cf1785366a3650079", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True once the account is bound and until a task model is stored.
        return getInstance().isAccountBound() && !getInstance().hasGuideTaskModel();
    }

    public void resetGuidance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dafb9e2bb56aea211dc3d209d5ffc9e8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dafb9e2bb56aea211dc3d209d5ffc9e8", new Class[0], Void.TYPE);
            return;
        }
        // All four tasks are cleared whatever model is stored, so TABLE is also reset under model
        // 0.
        ArrayList arrayList = new ArrayList();
        arrayList.add(GuidanceTask.CASH);
        arrayList.add(GuidanceTask.GOODS);
        arrayList.add(GuidanceTask.TABLE);
        arrayList.add(GuidanceTask.PRINTER);
        for (int i = 0; i < arrayList.size(); i++) {
            setTaskExecuted(((GuidanceTask) arrayList.get(i)).getTitle(), false);
        }
        // Approval is kept in a separate "privacy_approval" file keyed by the business account id,
        // so only the current account is reset; the bound flag, the bound time and the model are
        // left as they are.
        ResourceUtils.getContext().getSharedPreferences("privacy_approval", Context.MODE_PRIVATE).edit().putBoolean(AccountDelegate.getInstance().getBizAccountId(), false).apply();
    }
}
