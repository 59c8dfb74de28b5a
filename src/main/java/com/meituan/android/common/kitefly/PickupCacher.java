/*
 * Uploads on-disk log files from the kitefly_pickup folder in the app's files directory, and
 * applies remote tuning flags. Each upload first copies the source to a sibling "_tobe" file, then
 * hands the copy to an upload class loaded by reflection. On success the callback reports the file
 * URL as a log through LogProcessor and deletes the copy once that log is accepted; on failure it
 * caches a crash log. flush(String) chooses what to send from a "pick" JSON config, while deploy
 * copies "direct" JSON settings into static fields of LogProcessor and LostRatioStatistics.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.fileuploader.PickupUploadCallback;
import com.meituan.android.common.kitefly.utils.CommonUtils;
import com.meituan.android.common.kitefly.utils.Logw;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PickupCacher {

    private final Context mContext;

    private final LogProcessor mLogProcessor;

    /**
     * Relative to getFilesDir(); daily files are named yyyy_MM_dd followed by v2.txt.
     */
    private static final String PARENT_DIR = "/kitefly_pickup";

    PickupCacher(Context context, LogProcessor logProcessor) {
        mContext = context;
        mLogProcessor = logProcessor;
    }

    /**
     * Uploads a copy of every file in the pickup directory, except earlier "_tobe" copies, with
     * id 900 on any network; a name without ".txt" throws and stops the loop.
     */
    void flush() {
        try {
            File parent = new File(mContext.getFilesDir() + PARENT_DIR);

            if(!parent.exists()){
                return;
            }

            File[] files = parent.listFiles();

            if(files == null){
                return;
            }

            for(File file : files){
                String name = file.getName();
                if(name.endsWith("_tobe.txt")){
                    continue;
                }
                String substring = name.substring(0, name.indexOf(".txt"));
                File tobe = new File(parent, substring + "_tobe.txt");
                // The upload reads the copy, so the source file stays in place.
                copyToFileOrThrow(file,tobe);
                FlushConfig config = new FlushConfig();
                config.net = 1;
                config.id = 900;
                uploadFile(tobe,config);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Uploads today's file with id 902 on any network.
     */
    void flushToday(){
        flushInner(0);
    }

    /**
     * passDay shifts only the date stored in the config; the file chosen is always today's.
     */
    private void flushInner(int passDay){
        try {
            File parent = new File(mContext.getFilesDir() + PARENT_DIR);

            if(!parent.exists()){
                return;
            }

            // Locale.CHINA sets only the formatting locale. The date itself comes from the
            // device's default time zone.
            String currntTime = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA).format(new Date());
            Logw.i("FLY_DEBUG","current time " + currntTime);

            File file = new File(parent, currntTime + "v2.txt");
            if(!file.exists()){
                return;
            }
            File tobe = new File(parent, currntTime + "v2_tobe.txt");
            copyToFileOrThrow(file,tobe);
            FlushConfig config = new FlushConfig();
            config.net = 1;
            config.id = 902;
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.add(Calendar.DATE, passDay);
            config.dates.add(calendar);
            uploadFile(tobe,config);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    void flush(String pickupConfigJson){


        // Stays null if the JSON itself fails to parse. The second block's NullPointerException is
        // then caught, and nothing is uploaded.
        FlushConfig config = null;

        try{
            if(TextUtils.isEmpty(pickupConfigJson) ){
                return;
            }


            JSONObject jsonObject = new JSONObject(pickupConfigJson);
            JSONObject pick = jsonObject.optJSONObject("pick");

            config = new FlushConfig();

            // A missing "pick" object throws here after config exists, which leaves pickup false
            // so the second block returns. Missing keys read as 0 or false.
            config.net = pick.optInt("net");
            config.id = pick.optInt("id");
            config.pickup = pick.optBoolean("pickup");
            config.dates.clear();

            JSONArray datesArray = pick.optJSONArray("dates");

            if(datesArray != null){
                int length = datesArray.length();

                for(int i=0; i < length; i++){
                    // A date that fails to parse ends the loop; dates parsed before it are kept.
                    String time = datesArray.getString(i);

                    SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA);
                    Calendar instance = Calendar.getInstance(Locale.CHINA);
                    instance.setTime(format.parse(time));
                    config.dates.add(instance);
                }
            }
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }

        try{
            if(!config.pickup){
                return;
            }

            // net 0 means Wi-Fi only; any other value allows any network.
            if(config.net == 0){
                if(!CommonUtils.isWifiConnected(mContext)){
                    return;
                }
            }

            // An empty date list means today's file only.
            if(config.dates.size() == 0){

                File parent = new File(mContext.getFilesDir() + PARENT_DIR);

                if(!parent.exists()){
                    return;
                }

                String currntTime = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA).format(new Date());
                Logw.i("FLY_DEBUG","current time " + currntTime);

                File file = new File(parent, currntTime + "v2.txt");
                if(!file.exists()){
                    return;
                }
                File tobe = new File(parent, currntTime + "v2_tobe.txt");
                copyToFileOrThrow(file,tobe);
                uploadFile(tobe, config);
                return;
            } else {

                SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA);

                for (Calendar calendar : config.dates) {
                    Date time = calendar.getTime();

                    String currntTime;
                    if(time == null){
                        currntTime =  format.format(new Date());
                    } else {
                        currntTime = format.format(time);
                    }

                    File file = new File(mContext.getFilesDir() + PARENT_DIR, currntTime + "v2.txt");
                    if (!file.exists()) {
                        // A missing file for any date stops the whole loop, so later dates are not
                        // uploaded.
                        return;
                    }
                    File tobe = new File(mContext.getFilesDir() + PARENT_DIR, currntTime + "v2_tobe.txt");
                    copyToFileOrThrow(file, tobe);
                    uploadFile(tobe, config);
                }
            }
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Replaces destFile with a byte copy of srcFile and syncs it to disk, ignoring sync failures.
     * The destination is opened before the source, so if srcFile cannot be read, an empty destFile
     * is left behind and the IOException propagates.
     */
    private void copyToFileOrThrow(File srcFile, File destFile) throws IOException {
        if (destFile.exists()) {
            destFile.delete();
        }
        FileOutputStream out = new FileOutputStream(destFile);
        try {
            byte[] buf = new byte[4096];
            int len;
            InputStream in = new FileInputStream(srcFile);
            try {
                while ((len = in.read(buf)) >= 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
        } finally {
            out.flush();
            try {
                out.getFD().sync();
            } catch (IOException e) {
            }
            out.close();
        }
    }

    /**
     * Missing keys read as 0 or false and overwrite the current values. A missing "direct" object
     * throws before anything is set.
     */
    void deploy(String directConfigJson){
        try{
            if(TextUtils.isEmpty(directConfigJson) ){
                return;
            }


            JSONObject jsonObject = new JSONObject(directConfigJson);
            JSONObject direct = jsonObject.optJSONObject("direct");

            KiteflyConfig config = new KiteflyConfig();

            config.threshold = direct.optInt("report_threshold");
            LogProcessor.REQUEST_THRESHOLD = config.threshold;
            config.gap = direct.optInt("report_gap");
            LogProcessor.REQUEST_GAP = config.gap;
            config.calculate_index = direct.optBoolean("calculate_index");
            LogProcessor.CALCULATE_INDEX = config.calculate_index;
            config.calculate_loss = direct.optBoolean("calculate_loss");
            LostRatioStatistics.ISNEED = config.calculate_loss;

        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Loads PickupUploader by name, then calls its static init and its fileUpload with this file
     * and a callback. If the class is absent or any call fails, the error is only printed and no
     * upload happens.
     */
    private void uploadFile(File file, FlushConfig config){
            try {
                Class<?> uploaderClass = Class.forName("com.meituan.android.common.fileuploader.PickupUploader");
                Method initMethod = uploaderClass.getMethod("init");
                initMethod.invoke(null);
                Class<?> uploadCallbackClass = Class.forName("com.meituan.android.common.fileuploader.PickupUploadCallback");
                Method uploaderMethod = uploaderClass.getMethod("fileUpload",File.class, uploadCallbackClass);
                uploaderMethod.invoke(null, file, new CustomerPickupUploadCallback(file, mLogProcessor, config));

            } catch (Throwable throwable){
                throwable.printStackTrace();
            }
    }

    /**
     * Settings for one upload. On success, id and net are copied into the URL log.
     */
    private static class FlushConfig {
        int net;
        int id;
        boolean pickup;
        List<Calendar> dates = new ArrayList<>();
    }

    private static class KiteflyConfig {
        int threshold;
        int gap;
        boolean calculate_index;
        boolean calculate_loss;
    }

    /**
     * Bridges the uploader's result back to LogProcessor for one copied file.
     */
    private static class CustomerPickupUploadCallback implements PickupUploadCallback {

        private final File mFile;

        private final LogProcessor mLogProcessor;

        private final FlushConfig mConfig;

        CustomerPickupUploadCallback(File file, LogProcessor logProcessor, FlushConfig config){
            mFile = file;
            mLogProcessor = logProcessor;
            mConfig = config;
        }

        /**
         * Errors while reporting the URL are cached locally as crash logs, the same as upload
         * failures.
         */
        @Override
        public void onSuccess(URL url) {
            try {
                reportFileUrl(mFile, url.toString());
            } catch (Throwable throwable){
                mLogProcessor.justcachingInDB(LogUtils.reportLocalCrash(throwable));
            }
        }

        @Override
        public void onFailed(Throwable throwable) {
            mLogProcessor.justcachingInDB(LogUtils.reportLocalCrash(throwable));
        }

        /**
         * Runs on LogProcessor's executor. An empty URL sends nothing and keeps the copy. The copy
         * is deleted only when process accepts the log; otherwise it stays until a later copy of
         * the same name replaces it.
         */
        private void reportFileUrl(final File file, final String url) {
            LogProcessor.mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(url)) {
                        Map<String, Object> optional = new HashMap<>();
                        optional.put("babelUploaderId", mConfig.id);
                        optional.put("net", mConfig.net);
                        Log log = new Log.Builder(url).status(0).tag("babelUploader").optional(optional).build();
                        if (mLogProcessor.process(log)) {
                            file.delete();
                        }
                    }
                }
            });
        }
    }

}
