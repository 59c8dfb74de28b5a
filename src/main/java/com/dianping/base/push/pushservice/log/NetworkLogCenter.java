/*
 * Buffers push log lines into one file per day and uploads a day's file, gzipped, when asked and
 * when the current network is allowed. Callers enqueue WRITE or SEND tasks on a shared concurrent
 * queue and wake a single writer thread, which drains the tasks in order. Writes append to the
 * file named after local midnight in epoch millis; sends compress that file and hand it to a
 * separate upload thread. Lazy init, run under the class lock from the entry points, resolves the
 * log directory, device fields and preferences and starts the writer. A send that cannot run on
 * the current network, or whose upload reports failure, is stored in preferences and re-queued at
 * the next init.
 */
package com.dianping.base.push.pushservice.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

import com.dianping.base.push.pushservice.PushServiceHelper;
import com.dianping.logreportswitcher.LogReportSwitcher;
import com.meituan.metrics.traffic.hurl.TrafficConnectionFactory;

public class NetworkLogCenter {

    private static String TAG = "PushLogCenter";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile NetworkLogCenter instance;
    private Context context;
    private LogWriterThread writerThread;
    /**
     * Work queue shared by caller threads and the writer thread. writeLog caps its size, while
     * sendLog and enqueueSend add without a limit.
     */
    private ConcurrentLinkedQueue<LogTask> pendingTasks = new ConcurrentLinkedQueue();
    /**
     * SimpleDateFormat is not thread-safe, so every use of both formats is wrapped in synchronized
     * on the format object.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Empty until init assigns it. Every write and send path returns early while it is empty, so
     * logging does nothing without it.
     */
    private String logDir;
    private NetworkInfoHelper networkHelper;
    private boolean initialized;
    private String deviceModel, osVersion;
    private int appVersion;
    private SharedPreferences prefs;

    private NetworkLogCenter() {
    }

    public static NetworkLogCenter getInstance() {
        if (instance == null) {
            synchronized (NetworkLogCenter.class) {
                if (instance == null) {
                    instance = new NetworkLogCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Fills the lazily set fields and starts the writer thread; callers hold the class lock. It
     * returns early when no Context is known yet, leaving initialized false so the next log call
     * retries, or when it has already run with a directory set.
     */
    private void init() {
        if (context == null) {
            context = LogSettings.getContext();
        }

        if (initialized && logDir != null || context == null) {
            return;
        }

        try {
            networkHelper = new NetworkInfoHelper(context);
            initDeviceInfo(context);

            prefs = context.getSharedPreferences("PUSH_FILE_NAME", Context.MODE_PRIVATE);
            if (TextUtils.isEmpty(logDir)) {
                // logDir is assigned only when external storage is mounted and reports a files
                // dir, and the path itself is built under the internal files dir. Otherwise logDir
                // stays empty.
                if (Environment.MEDIA_MOUNTED
                        .equals(Environment.getExternalStorageState())) {
                    File externalDir = context.getExternalFilesDir(null);
                    if (externalDir != null &&
                            !TextUtils.isEmpty(externalDir.getAbsolutePath())) {
                        logDir = context.getFilesDir().getPath()
                                + File.separator + "pushlog";
                        if (!TextUtils.isEmpty(logDir)) {
                            File dir = new File(logDir);
                            if (!dir.exists() && !dir.isDirectory()) {
                                dir.mkdirs();
                            }
                        }
                        //恢复上次发送失败时缓存的发送记录
                        restoreSendState();
                    }
                }
            }

            //日志写入线程启动
            if (writerThread == null) {
                // A nested init triggered by restoreSendState may already have created the thread;
                // the null check prevents a second one.
                writerThread = new LogWriterThread("Push-NetworkLogThread");
                writerThread.start();
            }
            // Once this is set, writeLog, sendLog and enqueueSend no longer call init. A logDir
            // left empty here therefore stays empty for the life of the process.
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDeviceInfo(Context context) {
        deviceModel = android.os.Build.MODEL;
        osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        appVersion = LogUtils.getVersionCode(context);
    }

    /**
     * 拼接设置上报信息
     */
    private String buildPushInfo(String unionId) {
        // Builds the one-line JSON header that writeToFile puts at the top of each new day file.
        // It stays empty if a put throws, so the header becomes a bare newline.
        String pushInfo = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("model", deviceModel);
            jsonObject.put("os", osVersion);
            jsonObject.put("version", appVersion);
            jsonObject.put("PushToken", unionId);
            jsonObject.put("PhoneType", "1");
            jsonObject.put("SdkVersion", PushServiceHelper.sdkVersion);
            jsonObject.put("AppName", context.getPackageName());

            pushInfo = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushInfo;
    }


    /**
     * Drops the line when LogReportSwitcher reports "push" disabled, when LogSettings is disabled
     * (also clearing queued tasks), or when no log directory exists. Otherwise it timestamps the
     * line and queues a WRITE task.
     */
    public void writeLog(final String loginfo) {
        if (!LogReportSwitcher.getInstance().isEnabled("push")){
            return;
        }

        if (!LogSettings.isEnabled()) {
            if(!pendingTasks.isEmpty()){    //关闭时清空
                pendingTasks.clear();
            }
            return;
        }

        // The unlocked check is cheap; init repeats its own guard under the class lock, so
        // concurrent first calls run the setup once.
        if (!initialized) {
            synchronized (NetworkLogCenter.class) {
                init();
            }
        }

        if (TextUtils.isEmpty(logDir)) {
            return;
        }

        final LogTask task = new LogTask();
        task.action = Action.WRITE;
        WriteRecord writeRecord = new WriteRecord();
        writeRecord.content = formatLogLine(loginfo);
        task.writeRecord = writeRecord;

        //队列未满50条时才加入
        if (pendingTasks.size() < 50) {
            pendingTasks.add(task);
            // 唤醒写线程
            if (writerThread != null) {
                // Without this wake-up, a writer parked in lock.wait() would not see the new task
                // until some later notify.
                writerThread.notifyWriter();
            }
        }
    }

    /**
     * Produces the timestamp in yyyy-MM-dd HH:mm:ss.SSS form, a tab, then the caller's text.
     */
    private String formatLogLine(String content) {
        return currentTimeString() + "\t" + content;
    }

    private String currentTimeString() {
        synchronized (timeFormat) {
            return timeFormat.format(new Date(System.currentTimeMillis()));
        }
    }

    /**
     * Takes a name relative to logDir and returns true only for an existing regular file.
     */
    private boolean logFileExists(String fileName) {
        if (!TextUtils.isEmpty(logDir)) {
            File file = new File(logDir +
                    File.separator + fileName);
            if (file != null && file.exists() && file.isFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queues an upload of the day named by today, which must be in yyyy-MM-dd form. Its midnight
     * millis become record.date, the same name writeToFile gives that day's file. networkList is a
     * comma-separated list of labels from getNetworkType2, such as "wifi,4g". Nothing is queued
     * without a log directory or a non-empty union id.
     */
    public void sendLog(String today, String pushInfo, String networkList) {
        if (!LogSettings.isEnabled()) {
            if(!pendingTasks.isEmpty()){    //关闭时清空
                pendingTasks.clear();
            }
            return;
        }

        if (!initialized) {
            synchronized (NetworkLogCenter.class) {
                init();
            }
        }

        String pushToken = LogSettings.getUnionId();

        if (TextUtils.isEmpty(logDir) ||
                TextUtils.isEmpty(pushToken)) {
            return;
        }

        // parseDateMillis returns 0 for text it cannot parse, and the check below rejects that.
        long date = parseDateMillis(today);
        //非法日志日期
        if (date <= 0) {
            return;
        }

        final LogTask task = new LogTask();
        SendRecord record = new SendRecord();
        record.unionId = pushToken;
        record.date = date + "";
        record.sendDate = today;
        record.networkList = networkList;

        task.action = Action.SEND;
        task.sendRecord = record;

        // Unlike writeLog, send tasks are queued regardless of queue length.
        pendingTasks.add(task);
        // 唤醒写线程
        if (writerThread != null) {
            writerThread.notifyWriter();
        }
    }

    /**
     * Applies the same gating as sendLog but takes an already built record; it is used to replay a
     * send restored from preferences.
     */
    private void enqueueSend(final SendRecord record) {
        if (!LogSettings.isEnabled()) {
            if(!pendingTasks.isEmpty()){    //关闭时清空
                pendingTasks.clear();
            }
            return;
        }

        if (!initialized) {
            synchronized (NetworkLogCenter.class) {
                init();
            }
        }

        if (TextUtils.isEmpty(logDir) || record == null || !record.isValid()) {
            return;
        }

        LogTask task = new LogTask();
        task.action = Action.SEND;
        task.sendRecord = record;

        pendingTasks.add(task);
        if (writerThread != null) {
            writerThread.notifyWriter();
        }
    }

    /**
     * Parses a yyyy-MM-dd string to the epoch millis of that day's local midnight and returns 0
     * when the text does not parse. todayMillis also uses it to truncate the current time.
     */
    public long parseDateMillis(String date) {
        long loginMillis = 0;
        try {
            Date loginDate = null;
            synchronized (dateFormat) {
                loginDate = dateFormat.parse(date);
            }
            loginMillis = loginDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return loginMillis;
    }

    /**
     * Gzips logDir/logName into a sibling named logName + ".gzip" through LogUtils.gzip, deleting
     * the plain file only when deleteOri is true. doSendLog2Net passes false so that the file
     * still being appended to survives; the rollover in writeToFile passes true for past days.
     */
    private void compressLogFile(String logName, boolean deleteOri) {
        if (TextUtils.isEmpty(logDir) ||
                TextUtils.isEmpty(logName)) {
            return;
        }

        File oriFile = new File(logDir + File.separator + logName);
        if (oriFile.exists() && oriFile.isFile()) {
            String gzipPath = logDir + File.separator + logName + ".gzip";

            //已经压缩过且需删除时  只删除老文件
            if (logFileExists(gzipPath) && deleteOri) {
                oriFile.delete();
                return;
            }


            if (LogUtils.gzip(logDir + File.separator + logName, gzipPath)) {
                if (deleteOri) {
                    oriFile.delete();
                }
            }
        }
    }

    /**
     * Truncates the current time to local midnight by formatting it as yyyy-MM-dd and parsing it
     * back. Every moment of a day therefore yields the same value, and so the same log file name.
     */
    public long todayMillis() {
        String today;
        synchronized (dateFormat) {
            today = dateFormat.format(new Date(System.currentTimeMillis()));
        }
        return parseDateMillis(today);
    }

    //网络判断，符合上传要求则上传，否则保存
    private void doSendLog2Net(SendRecord record) {
        // Runs on the writer thread, so compression happens in order with the pending writes. The
        // upload itself runs on a new LogUploadThread, so the writer is not held up by network
        // I/O.
        Log.d(TAG, "doSendLog2Net");
        if (TextUtils.isEmpty(logDir) ||
                record == null || !record.isValid()) {
            return;
        }
        String oriPath = logDir + File.separator + record.date;
        String gzipPath = oriPath + ".gzip";

        String networkStream = record.networkList;
        // Labels are matched case-insensitively. For example, "wifi,4g" while on 3g matches
        // nothing, so the record goes to saveSendState and is replayed at the next init.
        String[] networkList = networkStream.split(",");
        if (networkList.length > 0) {
            //判断日志的网络上传要求
            String netType = networkHelper.getNetworkType2();
            boolean isNetSuccess = false;
            for (int i = 0; i < networkList.length; i++) {
                if (netType.equalsIgnoreCase(networkList[i])) {
                    isNetSuccess = true;
                    break;
                }
            }

            if (isNetSuccess) {
                File gzipFile = new File(gzipPath);
                // Compresses the plain file without deleting it. After a rollover, a past day may
                // exist only as .gzip, and then this step is skipped.
                if (logFileExists(record.date)) {
                    compressLogFile(record.date, false);
                }

                //确保日志存在
                if (gzipFile.exists() && gzipFile.isFile()) {
                    new LogUploadThread(record).start();
                }
            } else {
                saveSendState(record);
            }
        }
    }

    private enum Action {
        WRITE,
        SEND
    }

    /**
     * Queue entry whose action selects which record applies. The enqueue methods set only the
     * matching record, and isValid checks that pairing before the writer acts.
     */
    private class LogTask {

        private Action action;
        //日志内容
        private WriteRecord writeRecord;
        //发送日志请求
        private SendRecord sendRecord;

        private boolean isValid() {
            boolean result = false;
            if (action != null) {
                if ((action == Action.SEND && sendRecord != null && sendRecord.isValid()) ||
                        (action == Action.WRITE && writeRecord != null && writeRecord.isValid())) {
                    result = true;
                }
            }
            return result;
        }
    }

    private class WriteRecord {
        private String content;

        private boolean isValid() {
            return !TextUtils.isEmpty(content);
        }
    }

    /**
     * Pending upload request. isValid ignores networkList.
     */
    private class SendRecord {
        //日志日期  format 1512480000000
        private String date;
        //被读日志日期 format 2017-12-05
        private String sendDate;
        //pushtoken
        private String unionId;
        //网络传输限制
        private String networkList;

        public boolean isValid() {
            return !TextUtils.isEmpty(date) &&
                    !TextUtils.isEmpty(sendDate) &&
                    !TextUtils.isEmpty(unionId);
        }
    }

    /**
     * Requires more than 52428800 bytes (50 MiB) free on external storage. No Context, unmounted
     * storage or a StatFs exception all count as not enough, and then writes are skipped.
     */
    private boolean hasEnoughStorage() {
        Context context = LogSettings.getContext();
        if (context != null) {
            try {
                if (Environment.MEDIA_MOUNTED
                        .equals(Environment.getExternalStorageState())) {
                    File externalDir = Environment.getExternalStorageDirectory();
                    if (externalDir != null) {
                        StatFs stat = new StatFs(externalDir.getPath());
                        long blockSize = stat.getBlockSize();
                        long availableBlocks = stat.getAvailableBlocks();
                        return blockSize * availableBlocks > 52428800L;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The thread that consumes pendingTasks. It waits on lock while the queue is empty, and
     * notifyWriter skips the notify while busy because the loop polls again after each task. It
     * owns writer, the FileWriter for the current day's file, and lastWriteDate, the midnight
     * millis that file is named after.
     */
    private class LogWriterThread extends Thread {

        private FileWriter writer;
        private Object lock = new Object();
        private boolean busy;
        private boolean running = true;
        private long lastWriteDate;

        LogWriterThread(String name) {
            super(name);
        }

        private void notifyWriter() {
            if (!busy) {
                synchronized (lock) {
                    lock.notify();
                }
            }
        }

        @Override
        public void run() {
            super.run();
            // Holding lock from the poll through the wait means a notify from notifyWriter cannot
            // slip in between an empty poll and the wait.
            while (running) {
                synchronized (lock) {
                    try {
                        LogTask task = pendingTasks.poll();
                        // A task polled while logDir is empty goes to the else branch and is
                        // discarded.
                        if (task != null && !TextUtils.isEmpty(logDir)) {
                            busy = true;
                            handleTask(task);
                        } else {
                            busy = false;
                            lock.wait();
                        }
                    } catch (Exception e) {
                        //thread error  recreate thread
                        e.printStackTrace();
                        // The replacement thread takes over the shared queue, and this one ends
                        // when the loop sees running false.
                        writerThread = new LogWriterThread("Push-NetworkLogThread");
                        writerThread.start();
                        running = false;
                        busy = false;
                    }
                }
            }
        }

        private void handleTask(LogTask task) {
            if (TextUtils.isEmpty(logDir)) {
                return;
            }
            if (task.isValid()) {
                if (task.action == Action.WRITE) {
                    writeToFile(task.writeRecord.content);
                } else if (task.action == Action.SEND) {
                    doSendLog2Net(task.sendRecord);
                }
            }
        }

        /**
         * Appends one line to the current day's file. On the first write of a new day it first
         * prunes logDir and drops the old writer, so the next open targets the new day's file.
         */
        private void writeToFile(String content) {
            Log.d(TAG, "doWriteLog2File");
            long today = todayMillis();
            boolean createFlag = false;
            //缓存日期仍然不是今天
            if (lastWriteDate < today) {
                //处理日志超过一定期限
                long weekAgo = todayMillis() - 604800000L;
                //删除一个星期以前的日志
                File file = new File(logDir);
                if (file.isDirectory()) {
                    String[] children = file.list();
                    if (children != null) {
                        for (String name : children) {
                            try {
                                if (!TextUtils.isEmpty(name)) {
                                    // Names are midnight millis, optionally followed by .gzip. A
                                    // name that is not a number makes the Long parsing throw, and
                                    // the catch below skips that name.
                                    String[] split = name.split("\\.");
                                    if (split != null) { //日志格式:1512144000000  压缩:1512144000000.gzip
                                        long logname = new Long(split[0]);
                                        // With weekAgo set to today minus 7 days, the file from
                                        // exactly seven days ago is deleted (<=). A newer plain
                                        // name (split length 1) other than today's is gzipped with
                                        // deleteOri true. A .gzip name splits into two parts, so
                                        // it is never recompressed.
                                        if (logname <= weekAgo) {
                                            new File(logDir + File.separator + name).delete();
                                        } else if (split.length == 1 && logname != todayMillis()) {
                                            //压缩非今天的日志
                                            compressLogFile(name, true);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                //ignore
                            }
                        }
                    }
                }


                // Advancing lastWriteDate here limits the pruning to once per day for this thread.
                lastWriteDate = todayMillis();

                try {
                    //关闭流操作
                    if (writer != null) {
                        writer.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer = null;
            }

            try {
                File logFile = new File(logDir +
                        File.separator + lastWriteDate);
                // When the file is missing: create it, drop any writer left over from an earlier
                // file, and flag that the JSON header must go first.
                if (!logFile.exists() && !logFile.isFile()) {
                    logFile.createNewFile();
                    //关闭原先的流  换新文件
                    if (writer != null) {
                        writer.close();
                    }
                    writer = null;
                    createFlag = true;
                }

                // The writer is reopened lazily after a day change, after a new file is created,
                // or when this thread replaced a failed one.
                if (writer == null) {
                    //默认是追加
                    writer = new FileWriter(logFile, true);
                }

                // The length check keeps the header off a file that already has content.
                if (createFlag && logFile.length() == 0) {
                    String pushInfo = buildPushInfo(LogSettings.getUnionId());
                    writer.write(pushInfo + "\n");
                }

                // Once the day's file passes 5242880 bytes (5 MiB), further lines for that day are
                // dropped until the date rolls over.
                if (logFile.exists() && logFile.isFile() && logFile.length() > 5242880L) {
                    return;
                }

                //磁盘空间不足
                if (!hasEnoughStorage()) {
                    return;
                }

                if (writer != null) {
                    writer.write(content + "\n");
                    // Flushing each line keeps the on-disk file complete for compressLogFile,
                    // which reads it while this writer stays open.
                    writer.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts one day's gzip file to the log endpoint on its own thread and, if upload returns
     * false, stores the record for a later retry.
     */
    private class LogUploadThread extends Thread {

        private SendRecord sendRecord;
        private String gzipPath;
        private byte[] buffer = new byte[1024];
        private int retryCount = 0;

        public LogUploadThread(SendRecord record) {
            if (!TextUtils.isEmpty(logDir)) {
                sendRecord = record;
            }
            gzipPath = new String(logDir +
                    File.separator + record.date + ".gzip");
        }

        /**
         * Each call counts as one attempt, and retryCount is incremented first. On a non-success
         * status or an exception, the method calls itself while the count is at most 3, giving at
         * most four attempts. Only a 200 response whose JSON status is "success" sets uploadSuc in
         * that call; a non-200 code ends the attempts without a retry.
         */
        private boolean upload() {
            OutputStream outputStream = null;
            InputStream inputStream = null;
            HttpURLConnection conn = null;
            boolean uploadSuc = false;
            try {
                retryCount++;
                String url;
                // Overseas installs post to a separate endpoint.
                if(PushServiceHelper.isOverseas(context)){
                    url = "https://push-test.example/sdklog/sdklogrpt";
                }else{
                    url = "https://push.example/sdklog/sdklogrpt";
                }
                URL loginfoUrl =new URL(url);
                conn = (HttpURLConnection) TrafficConnectionFactory.wrap(loginfoUrl.openConnection());
                conn.addRequestProperty("Content-Type", "binary/octet-stream");
                // Metadata travels in request headers; the body is only the raw gzip bytes.
                conn.addRequestProperty("PushToken", sendRecord.unionId);
                conn.addRequestProperty("logdate", sendRecord.sendDate);
                conn.addRequestProperty("PhoneType", "1");
                conn.addRequestProperty("SdkVersion", PushServiceHelper.sdkVersion);
                conn.addRequestProperty("AppName", context.getPackageName());
                conn.addRequestProperty("networkType", networkHelper.getNetworkType2());

                // Chunked mode with the default chunk size streams the file without knowing its
                // length up front.
                conn.setChunkedStreamingMode(0);
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");

                outputStream = conn.getOutputStream();


                FileInputStream gzipStream = null;
                gzipStream = new FileInputStream(gzipPath);
                if (gzipStream != null) {
                    int len;
                    while ((len = gzipStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();
                    gzipStream.close();
                }


                int responseCode = conn.getResponseCode();
                if (responseCode == 200) {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    inputStream = conn.getInputStream();
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    // The body is decoded with the platform default charset and parsed as a JSON
                    // object. A non-JSON body throws and takes the retry path below.
                    String res = new String(os.toByteArray());
                    JSONObject re = new JSONObject(res);
                    if ("success".equals(re.optString("status"))) {
                        uploadSuc = true;
                    } else if (retryCount <= 3) {
                        upload();
                    }
                }
                Log.d(TAG, "upload log : response code :" + responseCode);
            } catch (Exception e) {
                //失败重试,最多3次
                if (retryCount <= 3) {
                    upload();
                }
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return uploadSuc;
        }

        @Override
        public void run() {
            super.run();
            // sendRecord stays null when logDir was empty at construction, and nothing is sent
            // then.
            if (sendRecord != null && !TextUtils.isEmpty("" + sendRecord.date) &&
                    !TextUtils.isEmpty(logDir)) {
                File file = new File(gzipPath);
                if (file.exists() && file.isFile()) {
                    boolean sucess = upload();

                    if (!sucess) {
                        // A false result saves the record to preferences, replacing any earlier
                        // saved one.
                        saveSendState(sendRecord);
                    }
                }

            }
        }
    }


    /*********************上次发送日志失败,保存发送状态*******************/

    private void saveSendState(SendRecord record) {
        // Persists a single pending send as JSON under one preferences key, so a later save
        // overwrites it and only the most recent record is kept. prefs is null before init, and
        // then nothing is saved.
        if (prefs != null) {
            if (record != null && record.isValid()) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("date", record.date);
                    object.put("unionId", record.unionId);
                    object.put("sendDate", record.sendDate);
                    object.put("uploadNetwork", record.networkList);

                    prefs.edit().putString("PUSH_FILE_KEY", object.toString()).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Called from init before initialized is set, so enqueueSend re-enters init under the same
     * reentrant class lock. logDir is already set by then, so the nested call only creates and
     * starts the writer thread and sets initialized before the record is queued. The key is
     * removed afterwards, so each saved record is replayed once. optString turns missing fields
     * into "", which isValid rejects.
     */
    private void restoreSendState() {
        try {
            if (prefs != null) {
                String content = prefs.getString("PUSH_FILE_KEY", null);
                if (!TextUtils.isEmpty(content)) {
                    JSONObject object = new JSONObject(content);

                    SendRecord record = new SendRecord();
                    record.date = object.optString("date");
                    record.sendDate = object.optString("sendDate");
                    record.unionId = object.optString("unionId");
                    record.networkList = object.optString("uploadNetwork");

                    enqueueSend(record);

                    prefs.edit().remove("PUSH_FILE_KEY").apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
