/*
 * Asks a remote update service whether a newer app build exists, opens the update screen through
 * the router, and drives the download with progress notifications. fetchVersionInfo sends account
 * and device details to the update library. doCheckUpdate and queryUpdateStatus both cache the
 * returned VersionInfo in the shared singleton and save its force flag under forceUpdate in the
 * Updater preferences. A download starts only when setProgressListener is called after a fetch has
 * cached an available update. That call installs a DownloadCallback, which mirrors library events
 * into a notification and into the weakly held listener.
 */
package com.sankuai.erp.mcashier.commonmodule.business.update;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.android.uptodate.interfac.UpdateCallback;
import com.meituan.android.uptodate.interfac.UpdateListener;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LocatorSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.UuidHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.DeviceUtils;
import com.sankuai.erp.mcashier.platform.util.ELog;
import com.sankuai.erp.mcashier.platform.util.NumberParser;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class UpdateManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eager singleton that holds the application context from ResourceUtils; the lint suppression
     * covers keeping that context in a static field.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static UpdateManager instance;
    private Context context;
    /**
     * Formats the current day as yyyyMMdd in the default locale and time zone; hasCheckedToday
     * compares these strings, so a new day begins at local midnight.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Merged into every version request after the fixed keys, so an entry here replaces a fixed
     * parameter of the same name.
     */
    private Map<String, String> extraParams;
    /**
     * Held weakly so this manager does not keep a screen alive; once the caller drops its
     * listener, progress simply stops reaching it.
     */
    private WeakReference<ProgressListener> progressListenerRef;
    /**
     * Private Updater preferences holding the forceUpdate flag and lastCheckDay.
     */
    private SharedPreferences prefs;
    /**
     * Last VersionInfo returned by a fetch. It is null before any response, or after a null
     * response. queryUpdateStatus and setProgressListener both rely on it.
     */
    private VersionInfo versionInfo;
    private com.meituan.android.uptodate.UpdateManager updater;

    /**
     * Receives download progress as a whole percentage; DownloadCallback also sends 100 to mark
     * completion.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Answers whether an update is available; queryUpdateStatus calls it once per query.
     */
    public interface UpdateStatusCallback {
        void onResult(boolean hasUpdate);
    }

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "484d9e3d79212a60292497dc4f086cdd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "484d9e3d79212a60292497dc4f086cdd", new Class[0], Void.TYPE);
        } else {
            // Created when the class loads; if a patch takes over this initializer, instance stays
            // null unless the patch sets it.
            instance = new UpdateManager();
        }
    }

    public UpdateManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fbb80611bbe47f68660f7a54348a5cb9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fbb80611bbe47f68660f7a54348a5cb9", new Class[0], Void.TYPE);
            return;
        }
        this.dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        this.context = ResourceUtils.getContext();
        this.versionInfo = null;
        this.progressListenerRef = new WeakReference<>(null);
        this.extraParams = new HashMap<>();
        this.prefs = this.context.getSharedPreferences("Updater", Context.MODE_PRIVATE);
        this.updater = com.meituan.android.uptodate.UpdateManager.getInstance(this.context);
        this.updater.setUseHttps(false);
        // Only this second call decides the scheme, since it overwrites the false set just before.
        this.updater.setUseHttps(ResourceUtils.isUseHttps());
    }

    public static UpdateManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fe3fd48dc5a1d1c4d6c1a756c5f4adea", 4611686018427387904L, new Class[0], UpdateManager.class)) {
            return (UpdateManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fe3fd48dc5a1d1c4d6c1a756c5f4adea", new Class[0], UpdateManager.class);
        }
        return instance;
    }

    public void checkUpdate(boolean silent) {
        if (PatchProxy.isSupport(new Object[]{new Byte(silent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0fda2dcf0be42848213d8c372988a43b", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(silent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0fda2dcf0be42848213d8c372988a43b", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A manual check: any available update opens the update screen. When silent is false, the
        // user is told if there is no update.
        doCheckUpdate(silent, false);
    }

    public void checkUpdateDaily() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9de1dc708151c747fb3af6b88a1db2d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9de1dc708151c747fb3af6b88a1db2d", new Class[0], Void.TYPE);
            return;
        }
        // Daily checks are always silent, so finding no update shows nothing.
        doCheckUpdate(true, true);
    }

    private void doCheckUpdate(final boolean silent, final boolean daily) {
        if (PatchProxy.isSupport(new Object[]{new Byte(silent ? (byte) 1 : (byte) 0), new Byte(daily ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "539a5d1fec1e1c5776da2e38430f20b7", 4611686018427387904L, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(silent ? (byte) 1 : (byte) 0), new Byte(daily ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "539a5d1fec1e1c5776da2e38430f20b7", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        ELog.debug("checkUpdate silent: " + silent + ", daily: " + daily);
        fetchVersionInfo(new UpdateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onVersionInfo(VersionInfo versionInfo) {
                boolean isForceUpdate = true;
                if (PatchProxy.isSupport(new Object[]{versionInfo}, this, changeQuickRedirect, false, "4ac0ecb1b45f5150f8a8f10705101d58", 4611686018427387904L, new Class[]{VersionInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{versionInfo}, this, changeQuickRedirect, false, "4ac0ecb1b45f5150f8a8f10705101d58", new Class[]{VersionInfo.class}, Void.TYPE);
                    return;
                }
                // The cache is replaced even when the result is null or has no update, so later
                // queryUpdateStatus calls answer from this result.
                UpdateManager.this.versionInfo = versionInfo;
                // A null result is handled like "no update": the only effect is the
                // already-up-to-date toast, shown when not silent.
                if (versionInfo == null || !versionInfo.isUpdated) {
                    if (!silent) {
                        ToastUtils.show(ResourceUtils.getContext(), R.string.common_update_already_new, new Object[0]);
                    }
                    return;
                }
                // Only forceupdate equal to 1 counts as forced; any other value makes the update
                // optional.
                if (versionInfo.forceupdate != 1) {
                    isForceUpdate = false;
                }
                // Saved before deciding whether to show the screen, so the flag is current even
                // when the daily limit skips it.
                UpdateManager.this.prefs.edit().putBoolean("forceUpdate", isForceUpdate).apply();
                // Optional updates found by the daily check are shown at most once a day
                if (isForceUpdate || !daily || !UpdateManager.this.hasCheckedToday()) {
                    // Because of short-circuiting, hasCheckedToday, which records the day, runs
                    // only for an optional update found by the daily check. For example, the first
                    // such check of a day records the day and opens the screen, and a second one
                    // that day opens nothing. Manual checks and forced updates open the screen
                    // without touching lastCheckDay, and the route bypasses router interceptors.
                    Router.build("mcashier://erp.mcashier/update").with("forceUpdate", Boolean.valueOf(isForceUpdate)).with("changeLog", versionInfo.changeLog).skipInterceptors().go(UpdateManager.this.context);
                }
            }
        });
    }

    /**
     * A null callback is ignored. With a cached versionInfo, the answer is given on the caller's
     * thread and no request is made, so a cached result is reused until another fetch replaces it.
     */
    public void queryUpdateStatus(final UpdateStatusCallback cb) {
        if (PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, false, "3fbb5b2da4d723910d704c2fc85fc28d", 4611686018427387904L, new Class[]{UpdateStatusCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, false, "3fbb5b2da4d723910d704c2fc85fc28d", new Class[]{UpdateStatusCallback.class}, Void.TYPE);
        } else if (cb == null) {
        } else {
            if (this.versionInfo != null) {
                cb.onResult(this.versionInfo.isUpdated);
            } else {
                // Without a cached result it fetches, and the answer is posted to the main thread
                // through ResourceUtils.postToMainThread.
                fetchVersionInfo(new UpdateCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onVersionInfo(final VersionInfo versionInfo) {
                        if (PatchProxy.isSupport(new Object[]{versionInfo}, this, changeQuickRedirect, false, "dffa6a53e08b30a795b44455da5d3e96", 4611686018427387904L, new Class[]{VersionInfo.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{versionInfo}, this, changeQuickRedirect, false, "dffa6a53e08b30a795b44455da5d3e96", new Class[]{VersionInfo.class}, Void.TYPE);
                            return;
                        }
                        // Cached before the post, so a query that arrives before the posted task
                        // runs already answers from the cache.
                        UpdateManager.this.versionInfo = versionInfo;
                        ResourceUtils.postToMainThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                boolean forceUpdate = false;
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47a86e1327f7837197db56d22d898076", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47a86e1327f7837197db56d22d898076", new Class[0], Void.TYPE);
                                } else if (versionInfo != null) {
                                    if (versionInfo.forceupdate == 1) {
                                        forceUpdate = true;
                                    }
                                    UpdateManager.this.prefs.edit().putBoolean("forceUpdate", forceUpdate).apply();
                                    cb.onResult(versionInfo.isUpdated);
                                } else {
                                    cb.onResult(false);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    // Returns true if a check already happened today; otherwise records today as checked.
    private boolean hasCheckedToday() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c5d818494bd07e296d1cdb99ed76d09", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c5d818494bd07e296d1cdb99ed76d09", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Calling this has a side effect: a false result also marks the day as checked, so any
        // extra caller would use up that day's single display.
        String today = this.dateFormat.format(new Date());
        String lastCheckDay = this.prefs.getString("lastCheckDay", "");
        if (TextUtils.equals(today, lastCheckDay)) {
            return true;
        }
        this.prefs.edit().putString("lastCheckDay", today).apply();
        return false;
    }

    public void fetchVersionInfo(UpdateCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "9a6033c9ff27f1264492c15b360ab811", 4611686018427387904L, new Class[]{UpdateCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "9a6033c9ff27f1264492c15b360ab811", new Class[]{UpdateCallback.class}, Void.TYPE);
            return;
        }
        // A missing or unparsable second part key gives tenant 0, which is sent both as tenant_num
        // and as the tenant argument of startDownload.
        Long tenantId = NumberParser.parseLong(AccountDelegate.getInstance().getPartKey2(), 0L);
        long locatorId = LocatorSingleton.getLocator().getId();
        String poiId = AccountDelegate.getInstance().getPoiId();
        String serialNumber = DeviceUtils.serialNumber();
        // Empty model or brand strings are sent as "unknown".
        String model = TextUtils.isEmpty(Build.MODEL) ? "unknown" : Build.MODEL;
        String brand = TextUtils.isEmpty(Build.BRAND) ? "unknown" : Build.BRAND;
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("tenant_num", String.valueOf(tenantId));
        requestParams.put("poi_id", poiId);
        requestParams.put("sn", serialNumber);
        requestParams.put("uuid", UuidHelper.getUuid());
        requestParams.put("device_model", model);
        requestParams.put("device_brand", brand);
        requestParams.put("device_flavor", "common");
        requestParams.put("logo_flavor", "sj");
        requestParams.putAll(this.extraParams);
        // This library call makes the version request; its result reaches callback, which the two
        // callers use to cache versionInfo.
        this.updater.startDownload(BaseConfig.timeoutMillis, BaseConfig.extraInfo, "erp_mcashier_android", tenantId.longValue(), locatorId, false, requestParams, callback);
    }

    public void setProgressListener(ProgressListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "aed6a53796db14a96599f57418c129f8", 4611686018427387904L, new Class[]{ProgressListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "aed6a53796db14a96599f57418c129f8", new Class[]{ProgressListener.class}, Void.TYPE);
            return;
        }
        // The reference is replaced on every call, so only the latest listener receives progress.
        this.progressListenerRef = new WeakReference<>(listener);
        // Nothing is downloaded unless an earlier fetch cached an update. Each qualifying call
        // installs a fresh DownloadCallback, and with it a new notification id, before handing the
        // version info and BaseConfig.imsi to the library.
        if (this.versionInfo != null && this.versionInfo.isUpdated) {
            this.updater.setListener(new DownloadCallback());
            this.updater.handleVersionInfo(this.versionInfo, BaseConfig.imsi);
        }
    }

    /**
     * Receives status and progress events from the update library for one download, shows them in
     * a notification on the erp_mcashierupdate channel, and forwards progress to the weakly held
     * listener.
     */
    private class DownloadCallback implements UpdateListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * installAfterDownload and silent start false, and nothing in this class changes them.
         * Both are passed to the library in the status 3 branch, and installAfterDownload also
         * controls the local-update check in status 5.
         */
        public boolean installAfterDownload;
        public NotificationCompat.Builder notificationBuilder;
        public int notificationId;
        public NotificationManager notificationManager;
        public boolean silent;

        @Override
        public boolean shouldNotify() {
            // Always asks the library to notify.
            return true;
        }

        public DownloadCallback() {
            if (PatchProxy.isSupport(new Object[]{UpdateManager.this}, this, changeQuickRedirect, false, "83c52abfeb05fc943955db7d40db676b", 6917529027641081856L, new Class[]{UpdateManager.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{UpdateManager.this}, this, changeQuickRedirect, false, "83c52abfeb05fc943955db7d40db676b", new Class[]{UpdateManager.class}, Void.TYPE);
                return;
            }
            // The current time in milliseconds narrowed to int keeps only its low 32 bits, giving
            // each callback its own notification slot in practice.
            this.notificationId = (int) System.currentTimeMillis();
            this.silent = false;
            this.installAfterDownload = false;
            this.notificationManager = (NotificationManager) ResourceUtils.getSystemService("notification");
            // Channels exist only from API 26. The channel has default importance, and vibration,
            // lights and sound are turned off so progress updates stay quiet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    NotificationChannel channel = new NotificationChannel("erp_mcashierupdate", UpdateManager.this.context.getString(R.string.common_update_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
                    channel.enableVibration(false);
                    channel.enableLights(false);
                    channel.setSound(null, null);
                    this.notificationManager.createNotificationChannel(channel);
                } catch (Exception e) {
                    LogUtils2.verbose(e);
                }
            }
            // Uses the same channel id as the channel created above; on API 26 and later, posting
            // needs that channel, and on older versions the id is ignored.
            this.notificationBuilder = new NotificationCompat.Builder(UpdateManager.this.context, "erp_mcashierupdate");
            this.notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(ResourceUtils.getResources(), ViewUtils.largeIconRes)).setSmallIcon(ViewUtils.smallIconRes);
        }

        @Override
        public void onStatusChanged(int status, VersionInfo versionInfo) {
            if (PatchProxy.isSupport(new Object[]{new Integer(status), versionInfo}, this, changeQuickRedirect, false, "e9f1d0de256163061c65dc58384a634d", 4611686018427387904L, new Class[]{Integer.TYPE, VersionInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(status), versionInfo}, this, changeQuickRedirect, false, "e9f1d0de256163061c65dc58384a634d", new Class[]{Integer.TYPE, VersionInfo.class}, Void.TYPE);
                return;
            }
            // Reacts only to library status codes 2, 3, 4 and 5; every other status is ignored.
            switch (status) {
                case 2:
                    // Status 2 asks the library to check for a locally available update and
                    // reports 100 to the listener, without touching the notification.
                    UpdateManager.this.updater.checkLocalUpdate(UpdateManager.this.context);
                    notifyListenerFinished();
                    return;
                case 3:
                    // Status 3 hands off to the library's checkUpdate with this callback's flags
                    // and the session key; no UI is shown here.
                    UpdateManager.this.updater.checkUpdate(this.silent, BaseConfig.sessionKey, this.installAfterDownload);
                    return;
                case 4:
                    // Status 4 shows a long "Downloading..." toast and posts the notification with
                    // the title "Update" and the text "Downloading".
                    Toast.makeText(UpdateManager.this.context, "下载中...", Toast.LENGTH_LONG).show();
                    this.notificationBuilder.setContentTitle("更新").setContentText("正在下载");
                    this.notificationManager.notify(this.notificationId, this.notificationBuilder.build());
                    return;
                case 5:
                    // Status 5 removes the progress bar with setProgress(0, 0, false) and sets the
                    // text "Download complete". After the optional local-update check, the
                    // notification is cancelled and the listener gets 100.
                    this.notificationBuilder.setContentText("下载完成").setProgress(0, 0, false);
                    this.notificationManager.notify(this.notificationId, this.notificationBuilder.build());
                    if (this.installAfterDownload) {
                        UpdateManager.this.updater.checkLocalUpdate(UpdateManager.this.context);
                    }
                    this.notificationManager.cancel(this.notificationId);
                    notifyListenerFinished();
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onDownloadProgress(long currentLength, long totalLength) {
            if (PatchProxy.isSupport(new Object[]{new Long(currentLength), new Long(totalLength)}, this, changeQuickRedirect, false, "f5fdf4e56c41a11ff83209d7ad8bdc5e", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(currentLength), new Long(totalLength)}, this, changeQuickRedirect, false, "f5fdf4e56c41a11ff83209d7ad8bdc5e", new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            // The percentage comes from the ratio as a double, truncated: 2,500,000 of 10,000,000
            // bytes gives 25. With totalLength 0 the ratio is NaN (for 0 of 0) or Infinity, which
            // the int cast turns into 0 or Integer.MAX_VALUE.
            int progress = (int) ((((double) currentLength) / ((double) totalLength)) * 100.0d);
            // Lengths are narrowed to int for the progress bar, so sizes beyond Integer.MAX_VALUE
            // bytes wrap; the text reads "Downloaded N%".
            this.notificationBuilder.setContentText(new StringBuilder().append("已下载 ").append(String.valueOf(progress)).append("%").toString()).setProgress((int) totalLength, (int) currentLength, false);
            this.notificationManager.notify(this.notificationId, this.notificationBuilder.build());
            // If the listener was never set or has been collected, progress goes only to the
            // notification.
            ProgressListener progressListener = (ProgressListener) UpdateManager.this.progressListenerRef.get();
            if (progressListener != null) {
                progressListener.onProgress(progress);
            }
        }

        private void notifyListenerFinished() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c322f00261541ab9e0ba8cfd9263081c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c322f00261541ab9e0ba8cfd9263081c", new Class[0], Void.TYPE);
                return;
            }
            // Sends 100 as the completion signal, since ProgressListener has no separate finish
            // method.
            ProgressListener progressListener = (ProgressListener) UpdateManager.this.progressListenerRef.get();
            if (progressListener != null) {
                progressListener.onProgress(100);
            }
        }
    }
}
