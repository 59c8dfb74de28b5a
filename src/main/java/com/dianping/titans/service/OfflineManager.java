/*
 * Stores offline-resource rules per URL-prefix scope in the s_config SQLite table and picks the
 * rule that applies to a resource request. init builds one process-wide instance from the first
 * non-null context. It sets up an HTTP client and a worker pool, then starts an asynchronous
 * download of the rules kept under the GlobalConfig scope. Each WebView is mapped to its own
 * OfflineResourceHandler in a weak map guarded by lock. Handler registrations reach
 * fetchAndRegister, which downloads rules on the pool and replaces the scope's rows through
 * saveConfigs. matchConfig reads those rows back from the database on every lookup.
 */
package com.dianping.titans.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.meituan.android.time.ServerTimeUtil;
import com.sankuai.meituan.android.knb.DebugSwitch;
import com.sankuai.meituan.android.knb.SwitchConfig;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class OfflineManager {
    /**
     * Read once when the class loads; it gates all logging here and in OfflineResourceHandler.
     */
    public static final boolean DEBUG = DebugSwitch.isDebug();

    private static volatile OfflineManager instance;
    /**
     * Weak keys let a WebView that never reaches release be dropped once it is garbage collected.
     * WeakHashMap is not thread-safe, so every access holds lock.
     */
    private final Map<WebView, OfflineResourceHandler> webViewManagers = new WeakHashMap<>();
    private final Object lock = new Object();
    private Context context;
    private Retrofit retrofit;
    private ExecutorService executor;

    /**
     * Column names for queryConfigs, matching the keys written by toContentValues; a new array is
     * built on each call.
     */
    private static String[] getColumns() {
        String[] s = new String[9];
        s[0] = "scope";
        s[1] = "url";
        s[2] = "file";
        s[3] = "mime";
        s[4] = "headers";
        s[5] = "maxAge";
        s[6] = "exclude";
        s[7] = "noQuery";
        s[8] = "hash";
        return s;
    }

    /**
     * Only the application context is kept, so the long-lived singleton holds no Activity. The
     * pool has one thread per available processor, for example 8 threads on an 8-core device,
     * named with a counter starting at 1.
     */
    private OfflineManager(Context context) {
        this.context = context.getApplicationContext();
        retrofit = new Retrofit.Builder()
                .baseUrl("http://i.shop.example")
                .callFactory(UrlConnectionCallFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonHolder.getGson()))
                .build();

        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "sw #" + threadCounter.getAndIncrement());
                t.setPriority(Thread.NORM_PRIORITY);
                return t;
            }
        });
    }

    /**
     * Double-checked locking on the volatile instance. The first call with a non-null context
     * creates the manager and starts the global config load exactly once. Calls with a null
     * context before that return false; once the instance exists, the context is ignored and true
     * is returned.
     */
    static boolean init(Context context) {
        if (instance == null) {
            synchronized (OfflineManager.class) {
                if (instance == null && context != null) {
                    instance = new OfflineManager(context);
                    instance.loadGlobalConfig();
                }
            }
        }

        return instance != null;
    }

    /**
     * Returns null until init has succeeded.
     */
    static OfflineManager getInstance() {
        return instance;
    }

    /**
     * Initializes the manager from the WebView's context if needed. It then returns the handler
     * already mapped to this WebView, or creates and stores one, so repeated calls for one WebView
     * share its mainDocUrl. Returns null for a null WebView or a failed init.
     */
    public static OfflineResourceHandler getManager(WebView webView) {
        if (webView == null || !init(webView.getContext())) {
            if (DEBUG) Log.e("knb_sw", "state error", new Exception());
            return null;
        }

        OfflineManager mgr = getInstance();
        synchronized (mgr.lock) {
            OfflineResourceHandler handler = mgr.webViewManagers.get(webView);
            if (handler != null) {
                return handler;
            }
            handler = new OfflineResourceHandler();
            mgr.webViewManagers.put(webView, handler);
            return handler;
        }
    }

    /**
     * Flushes scope usage and cleans the bundle cache before unmapping the WebView. A later
     * getManager for the same WebView creates a fresh handler with no mainDocUrl.
     */
    public static void release(WebView webView) {
        if (webView == null) {
            return;
        }

        OfflineManager mgr = getInstance();
        if (mgr == null) {
            return;
        }

        CacheStore.getInstance().persistScopeUsage();
        OffBundleUpdater.cleanCache(mgr.getContext());

        synchronized (mgr.lock) {
            mgr.webViewManagers.remove(webView);
        }
    }

    /**
     * The global rules arrive asynchronously; until onResponse stores them, matchConfig uses
     * whatever GlobalConfig rows were saved earlier. A null response body goes to updateConfigs,
     * which then deletes all GlobalConfig rows and inserts none.
     */
    private void loadGlobalConfig() {
        ServerTimeUtil.init(context);
        retrofit.create(Api.class)
                .getServiceConfig("http://portal.shop.example/knb/sw/global")
                .enqueue(new Callback<List<ServiceConfig>>() {
                    @Override
                    public void onResponse(Call<List<ServiceConfig>> call, Response<List<ServiceConfig>> response) {
                        try {
                            updateConfigs("GlobalConfig", response.body());
                        } catch (Exception e) {
                            if (DEBUG) Log.e("knb_sw", "swm global onResponse", e);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ServiceConfig>> call, Throwable t) {
                        if (DEBUG) Log.e("knb_sw", "swm onFailure", t);
                    }
                });
        // Runs right after the request is queued, not after its response.
        OffBundleUpdater.cleanCache(context);
    }

    /**
     * Replaces every stored rule of registerScope with configs; a null list just clears the scope.
     * Returns false when switch_using_offline is off (default on) or the scope is empty. Any
     * throwable is rethrown in debug builds and turned into false otherwise.
     */
    public boolean updateConfigs(String registerScope, List<ServiceConfig> configs) {
        try {
            if (!SwitchConfig.getBoolean("switch_using_offline", true)) {
                return false;
            }

            if (DEBUG) {
                Log.d("knb_sw", "rg: " + registerScope + " - " + configs, new Exception());
            }

            if (TextUtils.isEmpty(registerScope)) {
                return false;
            }

            return saveConfigs(registerScope, configs);
        } catch (Throwable e) {
            if (DebugSwitch.isDebug()) {
                throw e;
            }
            return false;
        }
    }

    /**
     * Runs the blocking config download on the pool and reports through callback: 4 for a null
     * body, 0 once updateConfigs has run whatever it returned, and -1 with the exception message
     * on failure.
     */
    void fetchAndRegister(final String scope, final String configUrl, final OfflineResourceHandler.RegisterCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ServiceConfig> configs = retrofit.create(Api.class)
                            .getServiceConfig(configUrl).execute().body();
                    if (configs == null) {
                        if (callback != null) {
                            callback.onResult(scope, 4, "no config found");
                        }
                        return;
                    }

                    updateConfigs(scope, configs);

                    if (callback != null) {
                        callback.onResult(scope, 0, "succeed");
                    }

                } catch (Exception e) {
                    if (DEBUG) Log.e("knb_sw", "register.run, ", e);
                    if (callback != null) {
                        callback.onResult(scope, -1, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Clears the scope's rules, then its cache records, then its bundle files. Any throwable
     * yields false.
     */
    public boolean unregister(String scope) {
        try {
            if (!SwitchConfig.getBoolean("switch_using_offline", true)) {
                return false;
            }

            if (DEBUG) {
                Log.d("knb_sw", "ur: " + scope, new Exception());
            }

            if (TextUtils.isEmpty(scope)) {
                return false;
            }

            saveConfigs(scope, null);
            CacheStore.getInstance().deleteScope(scope);
            OffBundleUpdater.cleanBundle(scope);

            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    Retrofit getRetrofit() {
        return retrofit;
    }

    Context getContext() {
        return context;
    }

    ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Distinct scopes in descending string order, so a scope sorts before any shorter scope that
     * is its prefix, e.g. 'ab' before 'a'. matchConfig relies on this to try the most specific
     * scope first. The empty list returned for a null cursor is immutable, but matchConfig never
     * removes from an empty list.
     */
    private List<String> queryScopes() {
        SQLiteDatabase db = CacheDbHelper.getInstance().getReadableDatabase();

        Cursor c = db.query(true, "s_config", new String[]{"scope"},
                null, null, null, null, "scope" + " DESC", null);
        if (c == null) {
            return Collections.emptyList();
        }

        List<String> res = new LinkedList<>();
        int idx_scope = c.getColumnIndex("scope");
        while (c.moveToNext()) {
            String _scope = c.getString(idx_scope);
            res.add(_scope);
        }
        c.close();

        if (DEBUG) {
            Log.d("knb_sw", "ssl: " + res);
        }

        return res;
    }

    /**
     * Rebuilds ServiceConfig objects from each row of the scope, ordered by file descending.
     * matchConfig returns the first matching rule, so this order decides which overlapping rule
     * wins. Stored 0/1 integers become the exclude and noQuery flags, and headers are parsed back
     * from JSON.
     */
    private List<ServiceConfig> queryConfigs(String scope) {
        SQLiteDatabase db = CacheDbHelper.getInstance().getReadableDatabase();

        Cursor c = db.query("s_config", getColumns(), "scope=?", new String[]{scope},
                null, null, "file" + " DESC", null);
        if (c == null) {
            return Collections.emptyList();
        }

        List<ServiceConfig> res = new LinkedList<>();

        int idx_scope = c.getColumnIndex("scope");
        int idx_url = c.getColumnIndex("url");
        int idx_file = c.getColumnIndex("file");
        int idx_mime = c.getColumnIndex("mime");
        int idx_headers = c.getColumnIndex("headers");
        int idx_maxage = c.getColumnIndex("maxAge");
        int idx_exclude = c.getColumnIndex("exclude");
        int idx_noquery = c.getColumnIndex("noQuery");
        int idx_hash = c.getColumnIndex("hash");

        while (c.moveToNext()) {
            ServiceConfig cfg = new ServiceConfig();
            cfg.scope = c.getString(idx_scope);
            cfg.urlRegular = c.getString(idx_url);
            cfg.file = c.getString(idx_file);
            cfg.mime = c.getString(idx_mime);
            cfg.headers = HttpUtils.fromJson(c.getString(idx_headers), Map.class);
            cfg.maxAge = c.getInt(idx_maxage);
            cfg.exclude = c.getInt(idx_exclude) != 0;
            cfg.noQuery = c.getInt(idx_noquery) != 0;
            cfg.hash = c.getString(idx_hash);
            res.add(cfg);
        }
        c.close();

        if (DEBUG) {
            Log.d("knb_sw", "ssc: " + res);
        }

        return res;
    }

    /**
     * Inverse of the row mapping in queryConfigs: booleans are stored as 1 or 0 and headers as
     * JSON.
     */
    private ContentValues toContentValues(ServiceConfig serviceConfig) {
        ContentValues values = new ContentValues();
        values.put("scope", serviceConfig.scope);
        values.put("url", serviceConfig.urlRegular);
        values.put("file", serviceConfig.file);
        values.put("mime", serviceConfig.mime);
        values.put("headers", HttpUtils.toJson(serviceConfig.headers));
        values.put("maxAge", serviceConfig.maxAge);
        values.put("exclude", serviceConfig.exclude ? 1 : 0);
        values.put("noQuery", serviceConfig.noQuery ? 1 : 0);
        values.put("hash", serviceConfig.hash);
        return values;
    }

    /**
     * Deletes and inserts inside one transaction, so readers never see a half-replaced scope. An
     * error before setTransactionSuccessful rolls back to the old rows. Rules without their own
     * scope take the registering scope; this mutates the passed objects.
     */
    private boolean saveConfigs(String scope, List<ServiceConfig> configs) {
        if (DEBUG) Log.d("knb_sw", "usc: " + scope + "\n" + configs);
        SQLiteDatabase db = CacheDbHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("s_config", "scope=?", new String[]{scope});
            if (configs != null) {
                for (ServiceConfig sc : configs) {
                    if (TextUtils.isEmpty(sc.scope)) {
                        sc.scope = scope;
                    }
                    db.insert("s_config", null, toContentValues(sc));
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Throwable e) {
            if (DEBUG) Log.e("knb_sw", null, e);
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Finds the rule for a resource url on the page at mainDocUrl. It tries scopes that prefix
     * mainDocUrl, most specific first, and falls back to GlobalConfig. Example: with scopes 'ab'
     * and 'a' and mainDocUrl 'abc', rules of 'ab' are tried before those of 'a'. Returns the scope
     * with the first matching rule, or null. Each call runs one query per kept scope plus the
     * scope list and global queries.
     */
    Pair<String, ServiceConfig> matchConfig(String url, String mainDocUrl) {
        List<String> scopes = queryScopes();

        // 只保留作为mainDocUrl前缀的scope，顺序保持查询时的scope降序
        int last = scopes.size() - 1;
        // Walks backwards so removing index i does not shift entries not yet checked.
        for (int i = last; i >= 0; i--) {
            if (!mainDocUrl.startsWith(scopes.get(i))) {
                scopes.remove(i);
            }
        }

        for (String scope : scopes) {
            for (ServiceConfig config : queryConfigs(scope)) {
                if (config.match(url)) {
                    return Pair.create(scope, config);
                }
            }
        }

        for (ServiceConfig config : queryConfigs("GlobalConfig")) {
            if (config.match(url)) {
                return Pair.create("GlobalConfig", config);
            }
        }

        return null;
    }
}
