/*
 * Writes a heap snapshot of the running process to a fixed file in the app's external files
 * directory, and later uploads that file from a background thread. Both steps do nothing unless
 * the Holmes context is set and the dump-memory preference is on. report also needs the file to
 * exist and a non-empty dump id. After a successful upload, the file is deleted, the preference is
 * turned off and the id is cleared, so report finds nothing more to send until both are set again.
 */
package com.meituan.android.common.holmes.scanner;

import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;

import com.meituan.android.common.holmes.Holmes;
import com.meituan.android.common.holmes.HolmesPreferences;
import com.meituan.android.common.holmes.Reporter;
import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.moon.function.upload.ReportFile;
import com.sankuai.common.utils.UploadUtils;

import java.io.File;

/**
 * 内存dump
 */

public class MemoryDump {

    /**
     * dump and report both resolve this name under getExternalFilesDir(null), so the two methods
     * must keep using the same name.
     */
    private static final String DUMP_NAME = "holmes_memory.hprof";

    public static void dump() {
        // Every Throwable is swallowed, including an IOException from the heap write or an
        // OutOfMemoryError, so callers get no signal that the dump failed.
        try {
            if (Holmes.getContext() == null) {
                return;
            }
            if (!HolmesPreferences.getInstance().getDumpMemoryEnable()) {
                return;
            }

            // When external storage is not mounted, the dump is skipped instead of being attempted
            // against an unavailable location.
            String status = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(status)) {
                //nothing to do
                return;
            }
            File file = Holmes.getContext().getExternalFilesDir(null);
            if (file == null) {
                return;
            }
            // success starts true so that an existing directory passes; only a failed mkdirs stops
            // the dump.
            boolean success = true;
            if (!file.exists()) {
                success = file.mkdirs();
            }
            if (!success) {
                //nothing to do
                return;
            }
            File dumpFileName = new File(file, DUMP_NAME);
            Debug.dumpHprofData(dumpFileName.getAbsolutePath());
        } catch (Throwable t) {
            //nothing to do
        }
    }

    public static void report() {
        if (Holmes.getContext() == null) {
            return;
        }
        if (!HolmesPreferences.getInstance().getDumpMemoryEnable()) {
            return;
        }
        // The upload runs on its own thread, so the caller is never blocked by file reads or
        // network work.
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!UploadUtils.canUpload(Holmes.getContext())) {
                    return;
                }

                File file = new File(Holmes.getContext().getExternalFilesDir(null), DUMP_NAME);
                if (!file.exists()) {
                    return;
                }
                // The id is sent with the report to label it; without an id nothing is uploaded,
                // even when the file exists.
                String id = HolmesPreferences.getInstance().getDumpMemoryId();
                if (TextUtils.isEmpty(id)) {
                    return;
                }

                Data data = new Data(id, "link");
                // On success, the returned URL is attached and reported, and the dump state is
                // reset. On failure, only the error is reported, and the file, preference and id
                // are kept, so a later report call uploads the same file again.
                ReportFile.reportFile(file.getAbsolutePath(), new ReportFile.CallBack() {
                    @Override
                    public void onSuccess(String url) {
                        data.addLink(url);
                        Reporter.reportData(data);
                        file.delete();
                        HolmesPreferences.getInstance().setDumpMemoryEnable(false);
                        HolmesPreferences.getInstance().setDumpMemoryId("");
                    }

                    @Override
                    public void onFailed(String e) {
                        data.addError(e);
                        Reporter.reportData(data);
                    }
                });
            }
        });
        mThread.start();
    }
}
