/*
 * Buffers log entries and upload requests in a queue that one background writer thread drains. The
 * writer appends each entry as one JSON line to a per-day file named by that day's midnight
 * milliseconds, and hands files to short-lived upload threads. Callers add WRITE, SEND and FLUSH
 * tasks through recordLog, enqueueSendTasks and flush; each call wakes the writer, which polls the
 * queue under its lock and waits when the queue is empty. init must run first: it sets logDir, the
 * key and the file writer and starts the writer thread, and every enqueue method does nothing
 * while logDir is empty. A main-looper handler passes upload results to LogConfig and triggers a
 * flush 30 seconds after a write.
 */
package com.dianping.networklog;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.time.ServerTimeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose queue, logDir and flush flag are shared by caller threads, the writer thread and
 * the upload threads.
 */
public class NetworkLogCenter {
    /**
     * Fallback 16-character key, used when initDeviceKey cannot derive a 16-character key from the
     * device id.
     */
    private static final String defaultKey = new String(new char[]{'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '0'});
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile NetworkLogCenter sInstance = null;
    private static String logTag = "NetworkLogCenter";
    /**
     * Shared pool of read buffers, obtained with size 1024 by the upload, MD5 and copy loops.
     */
    private static final BytePool bufferPool = new BytePool(1024);
    /**
     * Day-granularity pattern: formatting a timestamp and parsing it back drops the time of day,
     * and the resulting midnight millis name each day file.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private boolean initialized;
    /**
     * The queue itself is unbounded; only recordLog checks LogConfig.MAX_QUEUE_SIZE, while SEND
     * and FLUSH tasks are always added.
     */
    private ConcurrentLinkedQueue<LogTask> pendingTasks = new ConcurrentLinkedQueue();
    private LogWriterThread writeThread;
    private Context appContext;
    private NetworkStatusProvider networkStatus;
    /**
     * Empty until init succeeds, and while it is empty recordLog, enqueueSendTasks and flush
     * return without queuing anything.
     */
    String logDir;
    /**
     * Set by initDeviceKey, passed to LogFileWriter.create, and sent as the key header on each
     * file upload.
     */
    private static String encryptionKey;
    /**
     * Set by the first write that posts a delayed flush and cleared by flush, so at most one 274
     * message is pending per window.
     */
    private AtomicBoolean flushScheduled = new AtomicBoolean(false);
    private LogFileWriter logWriter;
    // 273: upload result callback, 274: delayed flush
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread, so LogConfig receives upload results there even though they are
        // produced on upload threads.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 273) {
                int code = msg.arg1;
                String date = (String)msg.obj;
                // arg1 carries one of the -101 to -104 codes set in UploadThread.run, and obj
                // carries the date string of the file sent.
                LogConfig.notifyUploadResult(date, code);
            } else if(msg.what == 274 && NetworkLogCenter.this.flushScheduled.get()) {
                // The flag is checked because flush clears it and removes pending 274 messages, so
                // a message that is already being handled does nothing after an explicit flush.
                NetworkLogCenter.this.flush();
            }

        }
    };

    /**
     * The unsynchronized check skips locking once the instance exists; the second check inside the
     * lock stops two racing threads from each building an instance.
     */
    public static NetworkLogCenter getInstance() {
        if(sInstance == null) {
            synchronized(NetworkLogCenter.class) {
                if(sInstance == null) {
                    sInstance = new NetworkLogCenter();
                }
            }
        }

        return sInstance;
    }

    private NetworkLogCenter() {
    }

    /**
     * Takes the first 16 characters of the hash of ANDROID_ID plus a fixed suffix. A null
     * resolver, an exception or a digest shorter than 16 characters selects defaultKey, and a null
     * context leaves encryptionKey unchanged.
     */
    private void initDeviceKey(Context context) {
        if(context != null) {
            String key = "";
            ContentResolver resolver = context.getContentResolver();
            if(resolver != null) {
                try {
                    // String concatenation turns a null id into the text null, so a seed is still
                    // produced and hashed.
                    String seed = Settings.Secure.getString(resolver, "android_id") + "LOGAN";
                    if(!TextUtils.isEmpty(seed)) {
                        String digest = HashUtil.hash(seed.getBytes());
                        if(!TextUtils.isEmpty(digest) && digest.length() >= 16) {
                            key = digest.substring(0, 16);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(!TextUtils.isEmpty(key) && key.length() == 16) {
                encryptionKey = key;
            } else {
                encryptionKey = defaultKey;
            }
        }

    }

    /**
     * Truncates server time to local midnight by formatting as yyyy-MM-dd and parsing back, so any
     * moment in one day maps to the same value, which is that day's file name. Returns 0 if
     * parsing throws.
     */
    public long getTodayMillis() {
        long now = ServerTimeUtil.currentTimeMillis();
        long todayMillis = 0L;

        try {
            String today = this.dateFormat.format(new Date(now));
            todayMillis = this.dateFormat.parse(today).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return todayMillis;
    }

    /**
     * True only for a regular file directly inside logDir; false when logDir is empty.
     */
    private boolean isLogFileExists(String fileName) {
        boolean result = false;
        if(!TextUtils.isEmpty(this.logDir)) {
            File file = new File(this.logDir + File.separator + fileName);
            if(file != null && file.exists() && file.isFile()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Turns a yyyy-MM-dd string into midnight millis in the default time zone; returns 0 on a
     * ParseException, which enqueueSendTasks treats as an invalid date.
     */
    public long dateStringToMillis(String date) {
        long millis = 0L;

        try {
            Date parsed = this.dateFormat.parse(date);
            millis = parsed.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millis;
    }

    /**
     * Captures the caller's thread name, id and main-looper status plus both the server and the
     * local clock, then queues a WRITE task. The entry is dropped without notice when logDir or
     * tag is empty or the queue has reached MAX_QUEUE_SIZE.
     */
    void recordLog(String tag, int flag, int reporterType, String extra) {
        if(!TextUtils.isEmpty(this.logDir) && !TextUtils.isEmpty(tag)) {
            LogTask log = new LogTask();
            log.action = Action.WRITE;
            LogEntry entry = new LogEntry();
            String threadName = Thread.currentThread().getName();
            long id = Thread.currentThread().getId();
            // myLooper returns null on a thread without a looper, so such threads are recorded as
            // not main.
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            entry.category = tag;
            entry.serverTime = ServerTimeUtil.currentTimeMillis();
            entry.localTime = System.currentTimeMillis();
            entry.flags = flag;
            entry.logType = reporterType;
            entry.extra = extra;
            entry.isMainThread = isMainThread;
            entry.threadId = id;
            entry.threadName = threadName;
            log.entry = entry;
            // Over the cap the entry is dropped rather than blocking the caller.
            if(this.pendingTasks.size() < LogConfig.MAX_QUEUE_SIZE) {
                this.pendingTasks.add(log);
                if(this.writeThread != null) {
                    this.writeThread.wakeUp();
                }
            }
        }

    }

    /**
     * Queues one SEND task per date that parses. fileName is the date's midnight millis as decimal
     * text, which matches the name writeEntry gives that day's file. Empty or unparsable dates are
     * skipped, and a null or empty dates array queues nothing.
     */
    void enqueueSendTasks(String[] dates, String taskId, boolean isResumable, int resumeOffset, int type) {
        if(!TextUtils.isEmpty(this.logDir) && !TextUtils.isEmpty(taskId)) {
            if(dates != null) {
                if(dates.length > 0) {
                    for(String date : dates) {
                        if(!TextUtils.isEmpty(date)) {
                            long dateMillis = this.dateStringToMillis(date);
                            if(dateMillis > 0L) {
                                LogTask task = new LogTask();
                                SendTask sendTask = new SendTask();
                                // unionId and taskId both receive the caller's taskId, so either
                                // header the upload sends carries the same value.
                                sendTask.unionId = taskId;
                                sendTask.fileName = dateMillis + "";
                                sendTask.taskId = taskId;
                                sendTask.type = type;
                                sendTask.resumeOffset = resumeOffset;
                                sendTask.isResumable = isResumable;
                                sendTask.dateString = date;
                                task.action = Action.SEND;
                                task.sendTask = sendTask;
                                this.pendingTasks.add(task);
                                // Woken after each task so the writer can start sending while the
                                // rest of the dates are still being queued.
                                if(this.writeThread != null) {
                                    this.writeThread.wakeUp();
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs its work at most once per process, and only when LogConfig has a context and
     * LogEnabledChecker allows logging. The writer thread is started only when external storage is
     * mounted; otherwise logDir stays empty and all enqueue calls are no-ops.
     */
    void init() {
        synchronized(NetworkLogCenter.class) {
            Context ctx = LogConfig.getContext();
            if(!this.initialized && ctx != null) {
                try {
                    // Set before any work, so an exception later in the block leaves the center
                    // marked initialized but possibly without logDir, and init is not retried.
                    this.initialized = true;
                    this.appContext = ctx.getApplicationContext();
                    if(TextUtils.isEmpty(this.logDir) && LogEnabledChecker.isEnabled(ctx)) {
                        this.networkStatus = new NetworkStatusProvider(this.appContext);
                        this.initDeviceKey(this.appContext);
                        // initDeviceKey must run first because the writer is created with
                        // encryptionKey.
                        this.logWriter = LogFileWriter.create(encryptionKey);
                        String state = Environment.getExternalStorageState();
                        if("mounted".equals(state)) {
                            File cacheDir = ctx.getExternalFilesDir(null);
                            if(cacheDir != null && !TextUtils.isEmpty(cacheDir.getAbsolutePath())) {
                                // Logs live in a networklog_v2 folder under the app's external
                                // files directory.
                                this.logDir = (new StringBuilder(cacheDir.getAbsolutePath())).append(File.separator).append("networklog_v2").toString();
                                if(!TextUtils.isEmpty(this.logDir)) {
                                    File logDir = new File(this.logDir);
                                    if(!logDir.exists() && !logDir.isDirectory()) {
                                        logDir.mkdirs();
                                    }
                                }
                            }

                            // Started whenever storage is mounted, even if no directory could be
                            // set; in that case no tasks reach it because every enqueue method
                            // checks logDir.
                            if(this.writeThread == null) {
                                this.writeThread = new LogWriterThread();
                                this.writeThread.start();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Queues a FLUSH task and cancels any pending delayed flush. Clearing flushScheduled lets the
     * next write schedule a new 30-second flush.
     */
    public void flush() {
        if(!TextUtils.isEmpty(this.logDir)) {
            LogTask task = new LogTask();
            task.action = Action.FLUSH;
            this.pendingTasks.add(task);
            if(this.writeThread != null) {
                this.writeThread.wakeUp();
            }

            this.handler.removeMessages(274);
            this.flushScheduled.set(false);
        }

    }

    /**
     * The three task kinds that LogWriterThread.dispatch routes to writeEntry, sendTask and
     * flushStream.
     */
    private static enum Action {
        WRITE,
        SEND,
        FLUSH;
    }

    /**
     * The first fields are filled by enqueueSendTasks. filePath is set by the writer in sendTask,
     * and md5, isWifi, fileSize, kickCode and isUpload are set by UploadThread.
     */
    private class SendTask {
        private String unionId;
        private String taskId;
        private String fileName;
        private String dateString;
        private boolean isResumable;
        private int resumeOffset;
        private int type;
        private String filePath;
        private String md5;
        private int kickCode;
        private boolean isUpload;
        private boolean isWifi;
        private long fileSize;

        private SendTask() {
        }

        /**
         * Requires fileName and dateString plus at least one of taskId and unionId.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(this.fileName) && !TextUtils.isEmpty(this.dateString) && (!TextUtils.isEmpty(this.taskId) || !TextUtils.isEmpty(this.unionId));
        }
    }

    /**
     * One thread per SEND task: hashes the file at filePath, then either uploads it directly or
     * reports to the kick endpoint and optionally uploads, posting result codes to the handler
     * when LogConfig.DEBUG_CALLBACK is set.
     */
    private class UploadThread extends Thread {
        private NetworkLogCenter.SendTask sendTask;

        public UploadThread(NetworkLogCenter.SendTask sendTask) {
            this.sendTask = sendTask;
        }

        /**
         * False when appContext is null; otherwise true when the provider reports a network type
         * equal to wifi, ignoring case.
         */
        private boolean isWifiNetwork() {
            return NetworkLogCenter.this.appContext !=null ? "wifi".equalsIgnoreCase(NetworkLogCenter.this.networkStatus.getNetworkType()) : false;
        }

        /**
         * POSTs the stream as the body with the given headers and 15-second connect and read
         * timeouts. Returns the response body only for HTTP 200; any other status or any exception
         * returns null. The finally block closes the caller's inputStream and returns the buffer
         * to the pool.
         */
        private byte[] postRequest(String urlString, InputStream inputStream, Map<String, String> headers) {
            HttpURLConnection conn = null;
            OutputStream out = null;
            InputStream in = null;
            byte[] result = null;
            byte[] buffer = NetworkLogCenter.bufferPool.obtain(1024);

            try {
                URL url = new URL(urlString);
                conn = (HttpURLConnection)url.openConnection();

                for(Map.Entry<String, String> header : headers.entrySet()) {
                    conn.addRequestProperty(header.getKey(), header.getValue());
                }

                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                out = conn.getOutputStream();

                int readCount;
                // The same pooled buffer serves the request body and later the response, so only
                // one buffer is borrowed per call.
                while((readCount = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, readCount);
                }

                out.flush();
                // A non-200 response skips reading the body and falls through to return null.
                if(conn.getResponseCode() == 200) {
                    ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
                    in = conn.getInputStream();

                    while((readCount = in.read(buffer)) != -1) {
                        responseStream.write(buffer, 0, readCount);
                    }

                    result = responseStream.toByteArray();
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            } finally {
                NetworkLogCenter.bufferPool.recycle(buffer);
                if(out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(conn != null) {
                    conn.disconnect();
                }

            }

            return result;
        }

        /**
         * Sends a form-encoded report of the task's state. fileSize is sent in whole KiB,
         * truncated: 5000 bytes gives 5000 / 1024 = 4. Returns the JSON success flag, and false
         * for a null, empty or unparsable response.
         */
        private boolean reportKick() {
            boolean result = false;
            int fileSizeShort = (int)(this.sendTask.fileSize / 1024L);
            StringBuilder sb = new StringBuilder("");
            sb.append("taskId=").append(this.sendTask.taskId).append("&fileSize=").append(fileSizeShort).append("&upload=").append(this.sendTask.isUpload).append("&isWifi=").append(this.sendTask.isWifi).append("&client=").append("android").append("&kickCode=").append(this.sendTask.kickCode);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(sb.toString().getBytes());
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            byte[] response = this.postRequest("https://logs.example/logger/kick.json", inputStream, headers);
            if(response != null) {
                try {
                    String body = new String(response);
                    if(!TextUtils.isEmpty(body)) {
                        JSONObject jsonObject = new JSONObject(body);
                        result = jsonObject.optBoolean("success", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        /**
         * Upload used for type 1: sends the file with appId and without taskId, and returns the
         * server's success flag. postRequest closes the file stream.
         */
        private boolean uploadFileWithoutTask() {
            boolean result = false;

            try {
                FileInputStream fileStream = new FileInputStream(this.sendTask.filePath);
                HashMap headers = new HashMap();
                headers.put("Content-Type", "binary/octet-stream");
                headers.put("unionId", this.sendTask.unionId);
                headers.put("fileDate", this.sendTask.dateString);
                headers.put("client", "android");
                headers.put("md5", this.sendTask.md5);
                headers.put("version", "2");
                headers.put("appId", LogConfig.APP_ID + "");
                headers.put("key", NetworkLogCenter.encryptionKey);
                byte[] response = this.postRequest("https://logs.example/logger/upload.file", fileStream, headers);
                if(response != null) {
                    String jsonString = new String(response);
                    if(!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        result = jsonObject.optBoolean("success", false);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Upload used for type 2: sends taskId and omits appId, otherwise the same headers as
         * uploadFileWithoutTask.
         */
        private boolean uploadFile() {
            boolean result = false;

            try {
                FileInputStream fileStream = new FileInputStream(this.sendTask.filePath);
                HashMap headers = new HashMap();
                headers.put("Content-Type", "binary/octet-stream");
                headers.put("unionId", this.sendTask.unionId);
                headers.put("fileDate", this.sendTask.dateString);
                headers.put("client", "android");
                headers.put("taskId", this.sendTask.taskId);
                headers.put("md5", this.sendTask.md5);
                headers.put("version", "2");
                headers.put("key", NetworkLogCenter.encryptionKey);
                byte[] response = this.postRequest("https://logs.example/logger/upload.file", fileStream, headers);
                if(response != null) {
                    String jsonString = new String(response);
                    if(!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        result = jsonObject.optBoolean("success", false);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Stores the MD5 of the file as hex text in sendTask.md5 and returns true. A missing file
         * or any exception returns false and leaves md5 untouched.
         */
        public boolean computeMd5(String path) {
            boolean result = false;
            FileInputStream fis = null;
            byte[] buffer = NetworkLogCenter.bufferPool.obtain(1024);

            try {
                int readCount = 0;
                File file = new File(path);
                if(file.exists() && file.isFile()) {
                    fis = new FileInputStream(file);
                    MessageDigest digest = MessageDigest.getInstance("MD5");

                    while((readCount = fis.read(buffer)) != -1) {
                        digest.update(buffer, 0, readCount);
                    }

                    byte[] bytes = digest.digest();
                    // Signum 1 makes the digest a non-negative number, so the hex text has no
                    // minus sign.
                    BigInteger bigInt = new BigInteger(1, bytes);
                    this.sendTask.md5 = bigInt.toString(16);
                    result = true;
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                NetworkLogCenter.bufferPool.recycle(buffer);
                if(fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            return result;
        }

        @Override
        public void run() {
            super.run();
            // A task with an empty logDir is ignored entirely.
            if(this.sendTask != null && !TextUtils.isEmpty(this.sendTask.fileName + "") && !TextUtils.isEmpty(NetworkLogCenter.this.logDir)) {
                if(!TextUtils.isEmpty(this.sendTask.filePath)) {
                    File file = new File(this.sendTask.filePath);
                    // A missing file or a failed hash ends the task without any report or
                    // callback.
                    if(!file.exists() || !file.isFile() || !this.computeMd5(this.sendTask.filePath) || TextUtils.isEmpty(this.sendTask.md5)) {
                        return;
                    }

                    // Codes used here: -101 kick accepted, -102 kick not accepted, -103 upload
                    // succeeded, -104 upload failed.
                    int code = -103;
                    // Type 1 uploads straight away and posts a single callback.
                    if(this.sendTask.type == 1) {
                        if(this.uploadFileWithoutTask()) {
                            code = -103;
                        } else {
                            code = -104;
                        }

                        if(LogConfig.DEBUG_CALLBACK) {
                            Message msg = NetworkLogCenter.this.handler.obtainMessage();
                            msg.what = 273;
                            msg.arg1 = code;
                            msg.obj = this.sendTask.dateString;
                            NetworkLogCenter.this.handler.sendMessage(msg);
                        }


                    } else if(this.sendTask.type == 2) {
                        // Type 2 records network type and size, reports to the kick endpoint and
                        // may then upload, posting up to three callbacks.
                        this.sendTask.isWifi = this.isWifiNetwork();
                        this.sendTask.fileSize = file.length();
                        // kickCode is 200 in every branch; isUpload is false only for a resumable
                        // task whose resumeOffset is below fileSize. For example, offset 0 with a
                        // 10240-byte file gives no upload.
                        if(this.sendTask.isResumable) {
                            if(this.sendTask.resumeOffset < this.sendTask.fileSize) {
                                this.sendTask.kickCode = 200;
                                this.sendTask.isUpload = false;
                            } else {
                                this.sendTask.kickCode = 200;
                                this.sendTask.isUpload = true;
                            }
                        } else {
                            this.sendTask.kickCode = 200;
                            this.sendTask.isUpload = true;
                        }

                        if(this.reportKick()) {
                            code = -101;
                        } else {
                            code = -102;
                        }

                        if(LogConfig.DEBUG_CALLBACK) {
                            Message msg = NetworkLogCenter.this.handler.obtainMessage();
                            msg.what = 273;
                            msg.arg1 = code;
                            msg.obj = this.sendTask.dateString;
                            NetworkLogCenter.this.handler.sendMessage(msg);
                        }


                        if(this.sendTask.isUpload) {
                            if(this.uploadFile()) {
                                code = -103;
                            } else {
                                code = -104;
                            }
                        }

                        // With isUpload false, code still holds the kick result, so this message
                        // repeats the previous callback's code.
                        if(LogConfig.DEBUG_CALLBACK) {
                            Message msg = NetworkLogCenter.this.handler.obtainMessage();
                            msg.what = 273;
                            msg.arg1 = code;
                            msg.obj = this.sendTask.dateString;
                            NetworkLogCenter.this.handler.sendMessage(msg);
                        }

                    }

                    // For today's file, filePath points at the .copy made by the writer's
                    // sendTask, so the copy is deleted and the live day file is untouched; files
                    // of earlier days stay until the expiry sweep.
                    if(this.sendTask.fileName.equals(NetworkLogCenter.this.getTodayMillis() + "")) {
                        file.delete();
                    }

                } else if(this.sendTask.type == 2) {
                    // A type 2 task with no filePath (file missing or copy failed) reports
                    // kickCode 401 with isUpload false and fileSize 0; the result is ignored and
                    // no callback is posted.
                    this.sendTask.isUpload = false;
                    this.sendTask.isWifi = this.isWifiNetwork();
                    this.sendTask.kickCode = 401;
                    this.reportKick();
                }
            }
        }
    }

    /**
     * The single consumer of pendingTasks. It alone touches currentStream and currentDay, so day
     * files are written only from this thread, while uploads run on their own threads.
     */
    private class LogWriterThread extends Thread {
        private boolean running = true;
        /**
         * True while the loop is polling or dispatching; wakeUp uses it to skip notify when the
         * loop will poll again anyway.
         */
        private boolean busy;
        private OutputStream currentStream;
        /**
         * Midnight millis of the day whose file is open; starts at 0, so the first write always
         * performs the rollover steps.
         */
        private long currentDay;
        private final Object lock = new Object();
        private File logDirFile;

        private LogWriterThread() {
        }

        /**
         * Notify needs the lock; when busy, the loop polls again after its current task and sees
         * the new one before it waits.
         */
        private void wakeUp() {
            if(!this.busy) {
                synchronized(this.lock) {
                    this.lock.notify();
                }
            }

        }

        /**
         * Invalid tasks, including null, are dropped without notice.
         */
        private void dispatch(NetworkLogCenter.LogTask task) {
            if(task != null && task.isValid()) {
                if(task.action == NetworkLogCenter.Action.WRITE) {
                    this.writeEntry(task.entry);
                } else if(task.action == NetworkLogCenter.Action.SEND) {
                    this.sendTask(task.sendTask);
                } else if(task.action == NetworkLogCenter.Action.FLUSH) {
                    this.flushStream();
                }

            }
        }

        /**
         * Today's file is flushed and copied to a .copy file, so the upload reads a fixed snapshot
         * while writing continues; earlier days are uploaded in place. If the file does not exist,
         * filePath stays null and UploadThread reports 401 for type 2.
         */
        private void sendTask(NetworkLogCenter.SendTask task) {
            Log.d(NetworkLogCenter.logTag, "doSendLog2Net");
            if(!TextUtils.isEmpty(NetworkLogCenter.this.logDir) && task != null && task.isValid()) {
                String filePath = NetworkLogCenter.this.logDir + File.separator + task.fileName;
                if(NetworkLogCenter.this.isLogFileExists(task.fileName)) {
                    if(task.fileName.equals(NetworkLogCenter.this.getTodayMillis() + "")) {
                        // Flushing first puts everything written so far into the copy.
                        this.flushStream();
                        String destFile = NetworkLogCenter.this.logDir + File.separator + task.fileName + ".copy";
                        if(this.copyFile(filePath, destFile)) {
                            task.filePath = destFile;
                        }
                    } else {
                        task.filePath = filePath;
                    }
                }

                // A new thread per send keeps network time off the writer loop.
                UploadThread thread = NetworkLogCenter.this.new UploadThread(task);
                thread.start();
            }
        }

        /**
         * Builds the entry's JSON, handles a change of day, reopens the day file in append mode,
         * and writes the line if the size and free-space checks pass. The first write in a window
         * posts a flush 30 seconds later.
         */
        private void writeEntry(NetworkLogCenter.LogEntry entry) {
            if(this.logDirFile == null && !TextUtils.isEmpty(NetworkLogCenter.this.logDir)) {
                this.logDirFile = new File(NetworkLogCenter.this.logDir);
            }

            entry.buildJson();
            if(!TextUtils.isEmpty(entry.json)) {
                String json = entry.json;
                long today = NetworkLogCenter.this.getTodayMillis();
                // A change of day also covers the first write after start, since currentDay starts
                // at 0.
                if(this.currentDay != today) {
                    // on day change, delete plain day files older than the retention window
                    long expireTime = today - LogConfig.EXPIRE_DAYS;
                    File logDir = new File(NetworkLogCenter.this.logDir);
                    if(logDir.isDirectory()) {
                        String[] logs = logDir.list();
                        if(logs != null) {
                            for(String log : logs) {
                                try {
                                    if(!TextUtils.isEmpty(log)) {
                                        // A plain day file such as 1234 splits into one part and
                                        // is deleted when old enough; a name with a dot such as
                                        // 1234.copy has two parts and is kept. A name that is not
                                        // a number throws, and the exception is ignored.
                                        String[] arrLog = log.split("\\.");
                                        if(arrLog != null && (new Long(arrLog[0])).longValue() <= expireTime && arrLog.length == 1) {
                                            (new File(NetworkLogCenter.this.logDir, log)).delete();
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }

                    // Closing the old stream after setting the new day makes the following code
                    // open the new day's file.
                    this.currentDay = today;
                    this.closeStream();
                }

                try {
                    File logFile = new File(NetworkLogCenter.this.logDir, this.currentDay + "");
                    // If the day file was removed while open, the stream is closed so a fresh file
                    // is created instead of writing to the removed one.
                    if(!logFile.exists() && this.currentStream != null) {
                        this.currentStream.close();
                        this.currentStream = null;
                    }

                    if(this.currentStream == null) {
                        // Append mode lets a restarted writer continue the same day's file.
                        this.currentStream = new FileOutputStream(logFile, true);
                    }

                    // Entries are dropped once the file exceeds LogConfig.MAX_FILE_SIZE or free
                    // space is not above LogConfig.MIN_FREE_SPACE. A path that is not yet a file
                    // passes the size check.
                    if((!logFile.isFile() || logFile.length() <= LogConfig.MAX_FILE_SIZE) && this.hasDiskSpace()) {
                        if(this.currentStream != null) {
                            // The false form takes the line's bytes; the true form with null is
                            // the call flushStream and closeStream make.
                            NetworkLogCenter.this.logWriter.write(false, this.currentStream, (new StringBuilder()).append(json).append("\n").toString().getBytes());
                        }

                        // Only the first write after a flush posts message 274; later writes in
                        // the same 30-second window see the flag and post nothing.
                        if(!NetworkLogCenter.this.flushScheduled.get()) {
                            NetworkLogCenter.this.flushScheduled.set(true);
                            NetworkLogCenter.this.handler.sendEmptyMessageDelayed(274, 30000L);
                        }

                        // When the file is still empty after the write, the flush form is issued
                        // at once rather than waiting for the delayed flush.
                        if(logFile.length() == 0L) {
                            NetworkLogCenter.this.logWriter.write(true, this.currentStream, (byte[])null);
                        }

                    }
                } catch (Exception e) {
                    // On any error the stream and the file writer are closed, and currentStream is
                    // cleared so the next write opens a new stream.
                    e.printStackTrace();
                    if(this.currentStream != null) {
                        try {
                            this.currentStream.close();
                            NetworkLogCenter.this.logWriter.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }

                        this.currentStream = null;
                    }
                }

            }
        }

        /**
         * Copies src to dest byte for byte, overwriting dest and flushing each chunk. Returns true
         * only when the whole copy finished; a missing source or an I/O error returns false.
         */
        private boolean copyFile(String src, String dest) {
            boolean result = false;
            FileInputStream fis = null;
            FileOutputStream fos = null;

            try {
                fis = new FileInputStream(new File(src));
                fos = new FileOutputStream(new File(dest));
                byte[] buffer = NetworkLogCenter.bufferPool.obtain(1024);

                int readCount;
                while((readCount = fis.read(buffer)) >= 0) {
                    fos.write(buffer, 0, readCount);
                    fos.flush();
                }

                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if(fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return result;
        }

        /**
         * No-op while no day file is open.
         */
        private void flushStream() {
            if(this.currentStream != null) {
                NetworkLogCenter.this.logWriter.write(true, this.currentStream, (byte[])null);
            }

        }

        /**
         * Flushes through the file writer, then closes; currentStream is cleared even when closing
         * throws.
         */
        private void closeStream() {
            try {
                if(this.currentStream != null) {
                    NetworkLogCenter.this.logWriter.write(true, this.currentStream, (byte[])null);
                    this.currentStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.currentStream = null;
        }

        /**
         * Free space is block size times available blocks, for example 4096 × 1000 = 4096000
         * bytes, compared with LogConfig.MIN_FREE_SPACE. False when LogConfig has no context,
         * storage is not mounted, logDir is empty, or StatFs throws IllegalArgumentException.
         */
        private boolean hasDiskSpace() {
            boolean hasSpace = false;
            if(LogConfig.getContext() == null) {
                return false;
            } else {
                try {
                    String state = Environment.getExternalStorageState();
                    if("mounted".equals(state) && !TextUtils.isEmpty(NetworkLogCenter.this.logDir)) {
                        StatFs statFs = new StatFs(NetworkLogCenter.this.logDir);
                        long freeBytes = (long)statFs.getBlockSize() * statFs.getAvailableBlocks();
                        hasSpace = freeBytes > LogConfig.MIN_FREE_SPACE;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                return hasSpace;
            }
        }

        /**
         * Each iteration polls and dispatches while holding the lock; wait releases it, so wakeUp
         * can notify. Most exceptions are printed and the loop continues. An
         * InterruptedIOException stops this thread and starts a replacement that keeps draining
         * the same queue.
         */
        public void run() {
            super.run();

            while(this.running) {
                synchronized(this.lock) {
                    this.busy = true;

                    try {
                        NetworkLogCenter.LogTask task = (NetworkLogCenter.LogTask)NetworkLogCenter.this.pendingTasks.poll();
                        if(task == null) {
                            this.busy = false;
                            this.lock.wait();
                            this.busy = true;
                        } else {
                            this.dispatch(task);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(e instanceof InterruptedIOException) {
                            this.running = false;
                            this.busy = false;
                            // The replacement is stored in writeThread so later wakeUp calls reach
                            // it; it starts with no open stream and currentDay 0.
                            NetworkLogCenter.this.writeThread = NetworkLogCenter.this.new LogWriterThread();
                            NetworkLogCenter.this.writeThread.start();
                        }
                    }
                }
            }

        }
    }

    /**
     * Queue element; action decides which of entry and sendTask is used.
     */
    private class LogTask {
        private NetworkLogCenter.Action action;
        private NetworkLogCenter.LogEntry entry;
        private NetworkLogCenter.SendTask sendTask;

        private LogTask() {
        }

        /**
         * SEND needs a valid SendTask, WRITE needs an entry with a category, and FLUSH needs no
         * payload.
         */
        private boolean isValid() {
            return this.action != null && (this.action == NetworkLogCenter.Action.SEND && this.sendTask != null && this.sendTask.isValid() || this.action == NetworkLogCenter.Action.WRITE && this.entry != null && this.entry.hasCategory() || this.action == NetworkLogCenter.Action.FLUSH);
        }
    }

    private class LogEntry {
        private int flags;
        private int logType;
        private String category;
        private boolean isMainThread;
        private long threadId;
        private String threadName;
        private long serverTime;
        private long localTime;
        private String extra;
        private String json = "";

        private LogEntry() {
        }

        /**
         * Builds the JSON once with short keys: c category, f flags, d server time, l local time,
         * n thread name, i thread id, m main thread. extra goes under e for logType 2 and under s
         * for logType 3 and is left out for any other type. If put throws, json stays empty and
         * writeEntry skips the entry.
         */
        private void buildJson() {
            boolean buildJson = TextUtils.isEmpty(this.json);

            try {
                if(buildJson) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("c", this.category);
                    jsonObject.put("f", this.flags);
                    jsonObject.put("d", this.serverTime);
                    jsonObject.put("l", this.localTime);
                    jsonObject.put("n", this.threadName);
                    jsonObject.put("i", this.threadId);
                    jsonObject.put("m", this.isMainThread);
                    if(this.logType == 2) {
                        jsonObject.put("e", this.extra);
                    } else if(this.logType == 3) {
                        jsonObject.put("s", this.extra);
                    }

                    this.json = jsonObject.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * WRITE tasks without a category fail LogTask.isValid and are dropped.
         */
        private boolean hasCategory() {
            return !TextUtils.isEmpty(this.category);
        }
    }
}
