/*
 * Uploads stored crash, ANR and caught-exception records and batched performance data, with each
 * job posted to the ThreadManager report queue. startCrashReport runs three passes in order.
 * Stored crashes go out as separate form-encoded HTTP posts through NetReport, while ANR and
 * caught-exception rows become Babel log entries. Each pass reads its DAO table, sends the records
 * and then clears that table, except that the crash table is cleared only from the HTTP callback.
 * startSerialize groups PerfData by map key into one JSON body per key, each carrying the shared
 * environment, and release closes the shared CacheDBHelper that the DAOs use.
 */
package com.meituan.android.common.performance.serialize;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.report.PerfData;
import com.meituan.android.common.performance.statistics.anr.AnrEntity;
import com.meituan.android.common.performance.statistics.crash.CrashEntity;
import com.meituan.android.common.performance.thread.Task;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.android.common.performance.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetSerializeManager {

    /**
     * Merges ANR records that have a trace file with those that don't, drops duplicates, logs each
     * remaining record to Babel under the tag "anr", and then clears the ANR table. It does
     * nothing if the context or the environment is missing.
     */
    private void reportAnr() {
        Context context = PerformanceManager.getContext();
        Environment env = PerformanceManager.getEnvironment();
        if (context == null || env == null) {
            return;
        }
        // An empty table skips the whole body, including the delete at the end.
        List<AnrEntity> entities = AnrDao.getAnrData();
        if (entities.size() > 0) {
            List<AnrEntity> dbList = new ArrayList<AnrEntity>();
            List<AnrEntity> realList = new ArrayList<AnrEntity>();
            for (int i = 0; i < entities.size(); i++) {
                AnrEntity entity = entities.get(i);
                if (entity != null) {
                    // Records without a trace file go to dbList, and records with one go to
                    // realList as the primary copy.
                    if (TextUtils.isEmpty(entity.getTraceFile())) {
                        dbList.add(entity);
                    } else {
                        realList.add(entity);
                    }
                }
            }
            // With no traced records, every untraced record is reported as is.
            if (realList.size() <= 0) {
                realList.addAll(dbList);
            } else {
                // len is fixed before anything is appended, so untraced records are compared only
                // against traced ones and never against each other.
                int len = realList.size();
                for (int i = 0; i < dbList.size(); i++) {
                    AnrEntity dbEntity = dbList.get(i);
                    boolean correct = true;
                    for (int j = 0; j < len; j++) {
                        AnrEntity realEntity = realList.get(j);
                        long mills = Math.abs(realEntity.getTimestamp() - dbEntity.getTimestamp());
                        // An untraced record is a duplicate when a traced one lies within 5000 ms
                        // of it and has the same short message. For example, a traced record at
                        // 10000 and an untraced one at 13000, both with message X, differ by 3000,
                        // so the untraced one is dropped; an untraced one at 16000 is 6000 apart
                        // and is kept.
                        if (mills <= (5 * 1000)) {
                            if (TextUtils.equals(realEntity.getShortMst(), dbEntity.getShortMst())) {
                                correct = false;
                            }
                        }
                    }
                    if (correct) {
                        realList.add(dbEntity);
                    }
                }
            }
            for (int i = 0; i < realList.size(); i++) {
                AnrEntity entity = realList.get(i);
                // The log body is the activity and the main-thread stack on two lines; the other
                // fields go into the optional map.
                Log.Builder builder = new Log.Builder(
                        entity.getActivity() + "\n" + entity.getMainThread());
                builder.tag("anr").ts(entity.getTimestamp());
                Map<String, Object> opt = new HashMap<String, Object>();
                opt.put("otherThread", entity.getOtherThread());
                opt.put("tracesInfo", entity.getTraceFile());
                opt.put("guid", entity.getGuid());
                opt.put("activity", entity.getActivity());
                opt.put("c_activity_name", entity.getcActivity());
                opt.put("anrVersion", entity.getAnrVersion());
                opt.put("errorInfo", entity.getErrorMsg());
                opt.put("desc", entity.getShortMst());
                opt.put("ch", entity.getCh());
                // City is sent as a string here, while reportStoreCrash puts the raw value.
                opt.put("cityid", String.valueOf(entity.getCity()));
                opt.put("net", entity.getNet());
                builder.optional(opt);
                Babel.log(builder.build());
            }
            // The table is cleared right after the entries are handed to Babel, with no result to
            // wait on.
            AnrDao.deleteAnrData();
        }
    }

    /**
     * Sends each stored crash as its own HTTP request. The crash table is cleared only once every
     * request has answered 200, so rows whose own request fails are kept for a later run.
     */
    private void reportCrash() {
        LogUtil.d("PerformanceManager", "crash数据上报开始");
        final List<CrashEntity> crashEntities = CrashDao.getCrashData();
        // A one-element array gives the anonymous callback a counter it can change; it counts 200
        // replies across all requests in this run.
        final int[] sent = new int[1];
        if (crashEntities == null || crashEntities.size() == 0) {
            LogUtil.d("PerformanceManager", "crash数据不存在");
            return;
        }
        Environment env = PerformanceManager.getEnvironment();
        // appnm goes into every request body, so without it nothing is sent and the table is kept.
        if (env == null || TextUtils.isEmpty(env.getAppnm())) {
            return;
        }
        if (crashEntities == null || crashEntities.size() == 0) {
            return;
        }
        for (int i = 0; i < crashEntities.size(); i++) {
            CrashEntity entity = crashEntities.get(i);
            if (entity != null) {
                // Each non-null entity becomes {nm:"crash", tm, val:{log, guid, c_activity_name,
                // crashVersion, option}}, and option is added only when it is non-empty.
                JSONObject crash = null;
                try {
                    crash = new JSONObject();
                    crash.put("nm", "crash");
                    crash.put("tm", entity.getTs());
                    JSONObject val = new JSONObject();
                    val.put("log", entity.getLog());
                    val.put("guid", entity.getGuid());
                    val.put("c_activity_name", entity.getCrashActivityName());
                    val.put("crashVersion", entity.getcVersion());
                    if (!TextUtils.isEmpty(entity.getOption())) {
                        val.put("option", entity.getOption());
                    }
                    crash.put("val", val);
                } catch (JSONException e) {
                } finally {
                    // a partially built event is still reported
                    if (crash != null) {
                        // Each request carries an evs array with this single event, plus device
                        // and app fields taken from the entity and the environment.
                        JSONArray eventsJson = new JSONArray();
                        eventsJson.put(crash);
                        JSONObject content = null;
                        try {
                            content = new JSONObject();
                            content.put("evs", eventsJson);
                        } catch (JSONException ignored) {
                        }
                        try {
                            content.put("ch", entity.getCh());
                            content.put("ct", "android");
                            content.put("dm", env.getDeviceType());
                            content.put("sc", env.getSc());
                            content.put("cityid", entity.getCity());
                            String uuid = entity.getUuid();
                            // uuid falls back from the entity's value to the environment's and
                            // then to an empty string, so the field is present even when neither
                            // is set.
                            if (TextUtils.isEmpty(uuid)) {
                                if (env.getUuid() != null) {
                                    uuid = env.getUuid();
                                } else {
                                    uuid = "";
                                }
                            }
                            content.put("uuid", uuid);
                            content.put("app", env.getAppVersion());
                            content.put("net", entity.getNet());
                            content.put("os", entity.getOs());
                            content.put("appnm", env.getAppnm());
                            content.put("brand", env.getDeviceProvider());
                            content.put("model", env.getDeviceType());
                            content.put("did", env.getDeviceId());
                            content.put("uid", env.getUid());
                        } catch (JSONException ignored) {
                        }
                        // The body is form-encoded as type=stat&content= followed by the UTF-8
                        // URL-encoded JSON, so braces and quotes arrive as percent escapes.
                        StringBuilder builder = new StringBuilder();
                        builder.append("type=stat");
                        builder.append("&content=");
                        String encoded = "";
                        try {
                            encoded = URLEncoder.encode(content.toString(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Returning here ends the whole method, so later entities in the list are
                        // not sent in this run.
                        if (TextUtils.isEmpty(encoded)) {
                            return;
                        }
                        builder.append(encoded);
                        final String data = builder.toString();
                        LogUtil.d("PerformanceManager", "crash数据为:" + content.toString());
                        NetReport.crashReport("http://report.example/data/collect.json",
                                data, new NetCallback() {
                                    @Override
                                    public void onLoadFinish(int code) {
                                        // The last of all-200 replies deletes the stored crash rows.
                                        if (code == 200 && ++sent[0] == crashEntities.size()) {
                                            CrashDao.deleteCrashData();
                                        }
                                    }
                                });
                    }
                }
            }
        }
        LogUtil.d("PerformanceManager", "crash数据上报完毕");
    }

    /**
     * Sends each caught-exception row as a Babel log tagged "catchexception", with the stored log
     * text as its body, then clears the table. It does nothing if the context or the environment
     * is missing.
     */
    private void reportStoreCrash() {
        Context context = PerformanceManager.getContext();
        Environment env = PerformanceManager.getEnvironment();
        if (context == null || env == null) {
            return;
        }
        List<CrashEntity> entities = StoreCrashDao.getCrashData();
        for (int i = 0; i < entities.size(); i++) {
            CrashEntity entity = entities.get(i);
            if (entity != null) {
                Log.Builder builder = new Log.Builder(entity.getLog());
                builder.tag("catchexception").ts(entity.getTs());
                Map<String, Object> opt = new HashMap<String, Object>();
                opt.put("guid", entity.getGuid());
                opt.put("c_activity_name", entity.getCrashActivityName());
                opt.put("crashVersion", entity.getcVersion());
                opt.put("ch", entity.getCh());
                opt.put("cityid", entity.getCity());
                opt.put("net", entity.getNet());
                if (!TextUtils.isEmpty(entity.getOption())) {
                    opt.put("option", entity.getOption());
                }
                builder.optional(opt);
                Babel.log(builder.build());
            }
        }
        // Runs after the loop and deletes every row, including any inserted between the read and
        // this call.
        StoreCrashDao.deleteCrashData();
    }

    /**
     * Closes the shared database and drops the helper instance; the DAO classes still hold the
     * CacheDBHelper reference they took when they were loaded.
     */
    public void release() {
        CacheDBHelper.getInstance().close();
        CacheDBHelper.release();
    }

    /**
     * Runs the three stored-error passes in order on one report task: HTTP crashes first, then
     * ANRs, then caught exceptions.
     */
    public void startCrashReport() {
        ThreadManager.getInstance().postReport(new Task() {
            @Override
            public void schedule() {
                reportCrash();
                reportAnr();
                reportStoreCrash();
            }
        });
    }

    /**
     * datas is read when the task runs, not when this method is called, so its contents at that
     * later time are what get sent.
     */
    public void startSerialize(final Map<String, ArrayList<PerfData>> datas) {
        ThreadManager.getInstance().postReport(new Task() {
            @Override
            public void schedule() {
                LogUtil.d("PerformanceManager", "启动统计数据上报");
                JSONObject finalObject;
                JSONArray tsds;
                JSONArray logs;
                Environment env = PerformanceManager.getEnvironment();
                if (env == null) {
                    return;
                }
                // The same environment object is put into every per-key body.
                JSONObject environment = env.getEnvironment();
                Set<String> keys = datas.keySet();
                for (String key : keys) {
                    finalObject = new JSONObject();
                    tsds = new JSONArray();
                    logs = new JSONArray();
                    ArrayList<PerfData> perfDatas = datas.get(key);
                    for (PerfData perfData : perfDatas) {
                        for (int i = 0; i < perfData.mData.length(); i++) {
                            try {
                                // mIsLog picks the target array; each element of mData is copied
                                // one by one, and an element that isn't a JSON object is skipped.
                                if (perfData.mIsLog) {
                                    logs.put(perfData.mData.getJSONObject(i));
                                } else {
                                    tsds.put(perfData.mData.getJSONObject(i));
                                }
                            } catch (JSONException ignored) {
                            }
                        }
                    }
                    try {
                        if (tsds.length() > 0) {
                            finalObject.put("tsd", tsds);
                        }
                        // env is in every body, while the tsd and logs keys appear only when their
                        // arrays are non-empty.
                        finalObject.put("env", environment);
                        if (logs.length() > 0) {
                            finalObject.put("logs", logs);
                        }
                    } catch (JSONException ignored) {
                    }
                    // A key with no entries is not sent. The key itself is passed as
                    // NetReport.report's first argument, the same slot where SessionManager passes
                    // a collect URL.
                    if (tsds.length() > 0 || logs.length() > 0) {
                        NetReport.report(key, finalObject.toString());
                    }
                }
            }
        });
    }
}
