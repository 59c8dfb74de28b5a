/*
 * Turns crash reports into CrashEntity records and saves them. start builds an exception handler
 * whose report callback forwards each report's text and GUID to storeCrash. CrashStatisticsManager
 * reaches the same storeCrash path for throwables it is given. storeCrash copies the
 * PerformanceManager environment into a new entity and writes it through StoreCrashDao or
 * CrashDao, either on the calling thread or as a task posted to ThreadManager. exceptionHandler is
 * only assigned in start, and stop passes whatever it holds to e.b.
 */
package com.meituan.android.common.performance.statistics.crash;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.serialize.CrashDao;
import com.meituan.android.common.performance.serialize.Environment;
import com.meituan.android.common.performance.serialize.StoreCrashDao;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.android.common.performance.utils.ActivityUtil;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.snare.d;
import com.meituan.snare.e;
import com.meituan.snare.f;
import com.meituan.snare.g;

import java.util.UUID;

import org.json.JSONObject;

public class CrashStatistics {
    private static final String TAG = "CrashStatistics";
    private Context mContext;
    /**
     * Built by start and handed to stop; null until start has run.
     */
    private d exceptionHandler;

    public CrashStatistics(Context context) {
        mContext = context;
    }


    public d getExceptionHandler() {
        return exceptionHandler;
    }

    public boolean start() {
        d.a_2 builder = new
                d.a_2(mContext, new g() {
                    @Override
                    public void report(f report) {
                        // sync true writes the record before the callback returns, and isStored
                        // false sends it to CrashDao. pageInfo null makes storeCrash fall back to
                        // ActivityUtil._currentAcitivity.
                        storeCrash(
                                report.a(),
                                PerformanceManager.getEnvironment(),
                                null,
                                report.b(),
                                true,
                                false
                        );
                    }
                });
        builder.a("performance");
        builder.a(PerformanceManager.getStrategy());
        exceptionHandler = builder.a();
        e.a(exceptionHandler);
        // Always returns true; no failure is reported from here.
        return true;
    }

    public boolean stop() {
        e.b(exceptionHandler);
        return true;
    }

    /**
     * Overload without a GUID, so storeCrash gives the entity a random UUID.
     */
    public void storeCrash(final String infoStr, final Environment environment, final String pageInfo, final boolean sync, final boolean isStored) {
        storeCrash(infoStr, environment, pageInfo, null, sync, isStored);
    }

    public void storeCrash(final String infoStr, final Environment environment, final String pageInfo, final String crashGuid, final boolean sync, final boolean isStored) {
        // Without an environment nothing is built or stored, and the call returns silently.
        if (environment != null) {
            final CrashEntity entity = new CrashEntity();

            // Integer division drops the milliseconds, e.g. 12345 ms becomes 12.
            long timeStamp = System.currentTimeMillis() / 1000;

            entity.setTs(timeStamp);
            entity.setLog(infoStr);

            if (TextUtils.isEmpty(crashGuid)) {
                entity.setGuid(UUID.randomUUID().toString());
            } else {
                entity.setGuid(crashGuid);
            }
            entity.setcVersion(environment.getAppVersion());
            // A null environment UUID is stored as an empty string, so this field is never null.
            entity.setUuid(environment.getUuid() == null ? "" : environment.getUuid());
            StringBuilder pageInfos = new StringBuilder();
            // The action history and the page text are joined with no separator, e.g. "X" and "Y"
            // give "XY".
            pageInfos.append(ActivityUtil.getActions());
            if (TextUtils.isEmpty(pageInfo)) {
                pageInfos.append(ActivityUtil._currentAcitivity);
            } else {
                pageInfos.append(pageInfo);
            }
            entity.setCrashActivityName(pageInfos.toString());
            String apkHash = environment.getApkHash();
            JSONObject envirObj = null;
            // The crash option is rebuilt as JSON only when an apk hash exists; otherwise the raw
            // option string is stored unchanged.
            if (!TextUtils.isEmpty(apkHash)) {
                try {
                    // If the crash option is null or not valid JSON, an empty object is used
                    // instead. The apk hash is still recorded, but the old option contents are
                    // lost.
                    envirObj = new JSONObject(environment.getCrashOption());
                } catch (Throwable th) {
                    envirObj = new JSONObject();
                }

                try {
                    // A failing put is ignored, and the object is still serialized below.
                    envirObj.put("apkHash", apkHash);
                } catch (Throwable th2) {

                }
            }
            if (envirObj != null) {
                entity.setOption(envirObj.toString());
            } else {
                entity.setOption(environment.getCrashOption());
            }
            entity.setCh(environment.getCh());
            entity.setCity(environment.getCityId());
            entity.setOs(environment.getOsVersion());
            entity.setNet(environment.getNet());

            LogUtil.d(TAG, entity.toString());

            // sync writes on the calling thread; otherwise the write is posted to ThreadManager.
            // isStored chooses StoreCrashDao over CrashDao in both branches.
            if (sync) {
                if (isStored) {
                    StoreCrashDao.addCrashData(entity);
                } else {
                    CrashDao.addCrashData(entity);
                }
            } else {
                // entity is final and fully built before posting, so the queued task only reads
                // it.
                ThreadManager.getInstance().postIONotSafe(new Runnable() {
                    @Override
                    public void run() {
                        if (isStored) {
                            StoreCrashDao.addCrashData(entity);
                        } else {
                            CrashDao.addCrashData(entity);
                        }
                    }
                });
            }
        }

    }
}
