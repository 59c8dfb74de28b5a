/*
 * Static helpers that find, store, register and check a uuid across several places: the
 * "share_uuid" SharedPreferences, an encrypted IU.ud file in the app's files dir, a pair of files
 * in external storage (the encrypted value and its checksum) named after a derived device id, and
 * the content providers of other scanned packages. findUuid reads these places in order, and
 * saveUuidEverywhere and UuidSaver write to them. registerUuid asks the server for a uuid only
 * when UuidManager.uuidCache holds no valid one. Most helpers report exceptions through the
 * singleton's ErrorReporter and return false, "" or null rather than throw. A valid uuid is
 * exactly 64 uppercase hex characters.
 */
package com.meituan.uuid;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UuidManager2 {

    /**
     * Held around the cache check and the server request in registerUuid, so once one caller has
     * cached a valid uuid, callers waiting on the lock reuse it instead of sending another
     * request.
     */
    private static final Object registerLock = new Object();
    public static boolean enabled = true;

    private static UuidManager2 instance;

    /**
     * Receives every exception the static helpers swallow; getLogger puts a DefaultErrorReporter
     * here if it is null.
     */
    private ErrorReporter logger;

    public ErrorReporter getLogger() {
        if (logger == null) {
            logger = new DefaultErrorReporter();
        }
        return logger;
    }

    private UuidManager2(ErrorReporter logger) {
        this.logger = logger;
    }

    /**
     * Lazily created under the class lock; the static helpers use the instance only to reach the
     * logger.
     */
    public static synchronized UuidManager2 getInstance() {
        if (instance == null) {
            instance = new UuidManager2(new DefaultErrorReporter());
        }
        return instance;
    }

    /**
     * Writes to external storage only when the value read back differs. loadUuidFromStorage
     * returns null when read permission is missing, and that also counts as different, so a write
     * is then attempted and depends on the write permission.
     */
    static void syncUuid(Context context, String uuid) {
        if (!TextUtils.equals(uuid, loadUuidFromStorage(context))) {
            saveUuidToStorage(context, uuid);
        }
    }

    /* 保存uuid到SharedPreferences及内部文件 */
    static boolean saveUuid(Context context, String uuid) {
        try {
            // The && means the internal file is written only if the prefs write reports success,
            // which saveUuidToPrefs always does; any throwable is reported and gives false.
            return saveUuidToPrefs(context, uuid) && saveUuidToFile(context, uuid);
        } catch (Throwable e) {
            getInstance().getLogger().report(e);
        }
        return false;
    }

    /* 检测调用方是否合法 */
    static boolean verifyCaller(ContentProvider provider) {

        // The caller is accepted if it is this app, or if UuidStore.verifyUuid accepts its
        // package; an empty package name is rejected at once.
        String packageName = getCallingPackageName(provider);
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (TextUtils.equals(packageName, provider.getContext().getPackageName())) {
            return true;
        }
        return UuidStore.verifyUuid(provider.getContext(), packageName);
    }

    /**
     * From KITKAT on, the provider names the caller. On older releases, the Binder calling pid is
     * matched against running processes and that process name is used; with no match the result
     * stays "".
     */
    static String getCallingPackageName(ContentProvider provider) {
        String packageName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            packageName = provider.getCallingPackage();
        } else {
            try {
                int pid = Binder.getCallingPid();
                ActivityManager am = (ActivityManager) provider.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
                    if (processInfo.pid == pid) {
                        packageName = processInfo.processName;
                        break;
                    }
                }
            } catch (Exception e) {
                getInstance().getLogger().report(e);
            }
        }
        // A process name such as "com.a.b:remote" is cut at the first colon to "com.a.b", so
        // secondary processes resolve to their package.
        if (packageName.contains(":")) {
            packageName = packageName.split(":")[0];
        }
        return packageName;
    }

    /* 保存uuid */
    static void saveUuidEverywhere(Context context, String uuid) {
        saveUuid(context, uuid);
        saveUuidToExternal(context, uuid);
        saveUuidToOtherApps(context, uuid);
    }

    /**
     * updateProviderUuid sits before the &&, so a failure for one package does not skip the rest
     * but makes the overall result false; an empty package list returns true.
     */
    static boolean saveUuidToOtherApps(Context context, String uuid) {
        try {
            List<String> packages = PackageScanner.scanPackages(context);
            packages.remove(context.getPackageName());
            boolean bRet = true;
            for (String pkg : packages) {
                bRet = updateProviderUuid(context, pkg, uuid) && bRet;
            }
            return bRet;
        } catch (Throwable e) {
            getInstance().getLogger().report(e);
        }
        return false;
    }

    static void saveUuidToExternal(Context context, String uuid) {
        saveUuidToStorage(context, uuid);
    }

    static boolean saveUuidToPrefs(Context context, String uuid) {
        // apply() writes asynchronously, so true only means the edit was queued.
        context.getSharedPreferences("share_uuid", Context.MODE_MULTI_PROCESS).edit().putString("uuid", uuid).apply();
        return true;
    }

    /**
     * Returns null when no uuid has been stored under "uuid".
     */
    static String loadUuidFromPrefs(Context context) {
        return context.getSharedPreferences("share_uuid", Context.MODE_MULTI_PROCESS).getString("uuid", null);
    }

    /* 更新provider中的uuid值 */
    static boolean updateProviderUuid(Context context, String packageName, String uuid) {
        if (TextUtils.equals(packageName, context.getPackageName())) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        try {
            context.getContentResolver().update(MTCommonDataProvider.buildUri(packageName, 3),
                    values, null, null);
            return true;
        } catch (Exception e) {
            getInstance().getLogger().report(e);
        }
        return false;
    }

    /**
     * Writes two files under <external storage>/Android whose names end in generateDeviceId: the
     * encrypted uuid, and Checksum.compute of that encrypted text. loadUuidFromStorage needs both
     * to match and must derive the same device id to find them. Returns false without write
     * permission, when encryption gives "", or on any throwable.
     */
    static boolean saveUuidToStorage(Context context, String uuid) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            return false;
        }
        try {
            File rootDir = new File(Environment.getExternalStorageDirectory(), "Android");
            // The mkdirs result is ignored; if the directory is still missing, writeFile throws
            // and the catch below returns false.
            rootDir.mkdirs();
            String encryptedUuid = encrypt(uuid);
            if (!TextUtils.isEmpty(encryptedUuid)) {
                String deviceId = generateDeviceId(context);
                File uuidFile = new File(rootDir, ".7qC6FDBVeo4" + deviceId);
                writeFile(uuidFile, encryptedUuid);
                File checksumFile = new File(rootDir, ".e6D8V9FAfm0" + deviceId);
                writeFile(checksumFile, Checksum.compute(encryptedUuid));
                return true;
            }
        } catch (Throwable e) {
            getInstance().getLogger().report(e);
        }
        return false;
    }

    /**
     * Returns null without read permission. Otherwise the stored text is used only when the
     * trimmed checksum file equals the checksum of the encrypted text; any mismatch leaves uuid
     * null, which decrypt turns into "".
     */
    static String loadUuidFromStorage(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            return null;
        }
        String uuid = null;
        File rootDir = new File(Environment.getExternalStorageDirectory(), "Android");

        String deviceId = generateDeviceId(context);
        String encryptedUuid = readFile(new File(rootDir, ".7qC6FDBVeo4" + deviceId));
        String encryptedChecksum = readFile(new File(rootDir, ".e6D8V9FAfm0" + deviceId));
        if (encryptedUuid != null && encryptedChecksum != null &&
                encryptedChecksum.trim().equals(Checksum.compute(encryptedUuid).trim())) {
            uuid = encryptedUuid.trim();
        }
        return decrypt(uuid);
    }

    /**
     * Encrypts the uuid into IU.ud in the app's files dir and sets mode 644 (world-readable bits),
     * the same path loadUuidFromPackage reads for any package. An empty uuid, or an empty
     * encrypted value, returns false without writing.
     */
    static boolean saveUuidToFile(Context context, String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        File file = new File(context.getFilesDir(), "IU.ud");
        uuid = encrypt(uuid);
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        // An existing file is reset to 644 before it is overwritten; a failure here is only
        // reported and the write still goes ahead.
        if (file.exists()) {
            try {
                Runtime.getRuntime().exec("chmod 644 /data/data/" + context.getPackageName() + "/files/IU.ud").waitFor();
            } catch (Exception e) {
                getInstance().getLogger().report(e);
            }
        }
        int pid;
        try {
            writeFile(file, uuid);
            // Despite its name, pid holds the chmod exit status from waitFor; only status 0 gives
            // true.
            pid = Runtime.getRuntime().exec("chmod 644 /data/data/" + context.getPackageName() + "/files/IU.ud").waitFor();
            if (pid == 0) {
                return true;
            }
        } catch (Exception e2) {
            getInstance().getLogger().report(e2);
        }
        return false;
    }

    /**
     * A null or empty input gives "" without calling the cipher, so callers see "" instead of null
     * for a missing value.
     */
    static String decrypt(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return "";
        }
        return StringCipher.decrypt(uuid, "YOUR_KEY");
    }

    /**
     * Reads /data/data/<targetPackage>/files/IU.ud directly. A missing file gives "" and a read
     * error gives null, and decrypt turns both into "".
     */
    static String loadUuidFromPackage(String targetPackage) {
        return decrypt(readFile(new File("/data/data/" + targetPackage + "/files/IU.ud")));
    }

    /**
     * Reads the first column of the first row from targetPackage's provider (uri code 1). Returns
     * null when there is no row or on any throwable; the cursor is closed in every case.
     */
    static String queryUuidFromProvider(Context context, String targetPackage) {
        Cursor cursor = null;
        String uuid = null;
        try {
            cursor = context.getContentResolver().query(MTCommonDataProvider.buildUri(targetPackage, 1),
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                uuid = cursor.getString(0);
            }
        } catch (Throwable e) {
            getInstance().getLogger().report(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uuid;
    }


    /**
     * Returns "" if the file is absent and null if reading fails. Otherwise it returns every line
     * followed by '\n', so a file holding "abc" gives "abc\n". Exceptions are reported; other
     * throwables are rethrown after the reader is closed.
     */
    static String readFile(File file) {
        if (!file.exists()) {
            return "";
        }
        FileReader reader;
        BufferedReader bfr = null;
        String uuid = null;
        try {
            StringBuilder sb = new StringBuilder();
            reader = new FileReader(file);
            bfr = new BufferedReader(reader);
            while (true) {
                String line = bfr.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line).append('\n');
            }
            uuid = sb.toString();
            if (bfr != null) {
                try {
                    bfr.close();
                } catch (IOException e) {
                    getInstance().getLogger().report(e);
                }
            }
        } catch (Exception e2) {
            getInstance().getLogger().report(e2);
            if (bfr != null) {
                try {
                    bfr.close();
                } catch (IOException e3) {
                    getInstance().getLogger().report(e3);
                }
            }
        } catch (Throwable th) {
            if (bfr != null) {
                try {
                    bfr.close();
                } catch (IOException e4) {
                    getInstance().getLogger().report(e4);
                }
            }
            throw th;
        }
        return uuid;
    }

    /**
     * FileWriter truncates any existing content. A write error is reported and rethrown, and the
     * writer is closed in finally.
     */
    static void writeFile(File file, String content) throws IOException {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(content);
        } catch (IOException e) {
            getInstance().getLogger().report(e);
            throw e;
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /* 生成设备Id */
    static String generateDeviceId(Context context) {
        try {
            String temp;
            String deviceId = null;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    return deviceId.trim();
                }
            }
            // Each of the 13 Build fields adds one digit, its length modulo 10; for example a
            // BRAND of "google" (6 characters) adds "6", giving "35" followed by 13 digits.
            temp = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) +
                    (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                    (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10);
            deviceId = (String) null + temp + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String macAddress = null;
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                try {
                    macAddress = wm.getConnectionInfo().getMacAddress();
                } catch (Exception e) {
                    getInstance().getLogger().report(e);
                }
            }
            deviceId += macAddress;
            deviceId += (String) null;
            MessageDigest instance = null;
            try {
                instance = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e2) {
                getInstance().getLogger().report(e2);
            }
            instance.update(deviceId.getBytes(), 0, deviceId.length());
            byte[] md5 = instance.digest();
            String result = "";
            // Each byte becomes two hex digits, with a leading "0" for values up to 15; for
            // example byte 0x0A (10) gives "0" + "a", which is later uppercased to "0A".
            for (byte b : md5) {
                int i = b & 255;
                if (i <= 15) {
                    result = result + "0";
                }
                result = result + Integer.toHexString(i);
            }
            result = result.toUpperCase();
            // MD5 gives 16 bytes, which is 32 hex characters, so this cut to 15 always happens
            // here.
            if (result.length() > 15) {
                result = result.substring(0, 15);
            }
            return result.trim();
        } catch (Throwable e3) {
            getInstance().getLogger().report(e3);
            return "DeviceId0";
        }
    }

    /* 向服务器注册uuid */
    static String registerUuid(Context context) {
        if (!RegisterGate.isBlocked(context)) {
            SharedPreferences preferences = context.getSharedPreferences("register_uuid_" + RegisterGate.getKey(context), Context.MODE_PRIVATE);
            if (!preferences.getBoolean("has_skip", false)) {
                preferences.edit().putBoolean("has_skip", true).apply();
                return "";
            }
        }

        List<BasicNameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("devid", generateDeviceId(context)));
        parameters.add(new BasicNameValuePair("ctype", "android"));
        parameters.add(new BasicNameValuePair("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        parameters.add(new BasicNameValuePair("serial_number", Build.SERIAL));
        parameters.add(new BasicNameValuePair("brand", Build.BRAND));
        parameters.add(new BasicNameValuePair("model", Build.MODEL));
        UuidManager instance = UuidManager.getInstance();
        try {
            HttpPost httpPost = new HttpPost("http://api.uuid-service.example/uuid/v2/register");
            httpPost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
            String result = null;
            synchronized (UuidManager2.registerLock) {
                result = UuidManager.uuidCache;
                if (!isValidUuid(result)) {
                    // The request runs while registerLock is held, so other registering threads
                    // wait for it; only a result that passes isValidUuid is cached.
                    result = instance.httpClient.execute(httpPost, responseHandler);
                    if (isValidUuid(result)) {
                        UuidManager.uuidCache = result;
                    }
                }
            }
            return result;
        } catch (Exception e) {
            getInstance().getLogger().report(e);
        }
        return null;
    }

    /**
     * A non-200 status or a missing body gives null. A body that is not JSON becomes an
     * IOException, which registerUuid reports and returns null for. A JSON object without "uuid"
     * gives "" from optString.
     */
    static final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
        @Override
        public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
            return parseUuid(response);
        }

        public String parseUuid(HttpResponse response) throws ClientProtocolException, IOException {
            if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
                return null;
            }

            String json = EntityUtils.toString(response.getEntity());
            try {
                JSONObject jsonResult = new JSONObject(json);
                return jsonResult.optString("uuid");

            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    };

    /**
     * A null or empty uuid gives "", which saveUuidToFile and saveUuidToStorage treat as a
     * failure.
     */
    static String encrypt(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return "";
        }
        return StringCipher.encrypt(uuid, "YOUR_KEY");
    }

    /* 自动查找uuid */
    static String findUuid(Context context) {
        try {
            String uuid = loadUuidFromPrefs(context);
            if (!TextUtils.isEmpty(uuid)) {
                // The first hit while UuidManager's enabled flag is set is mirrored to external
                // storage; clearing the flag makes later lookups skip that read and compare.
                if (UuidManager.getInstance().enabled) {
                    syncUuid(context, uuid);
                    UuidManager.getInstance().enabled = false;
                }
                return uuid;
            }

            final String selfPackage = context.getPackageName();
            uuid = loadUuidFromPackage(selfPackage);
            if (!TextUtils.isEmpty(uuid)) {
                if (UuidManager.getInstance().enabled) {
                    syncUuid(context, uuid);
                    UuidManager.getInstance().enabled = false;
                }
                // A uuid found only in the internal file is copied back into prefs so the next
                // lookup stops at the first step.
                saveUuidToPrefs(context, uuid);
                return uuid;
            }

            List<String> packages = PackageScanner.filterPackages(context, PackageScanner.scanPackages(context));
            packages.remove(selfPackage);
            if (packages.size() == 0) {
                packages.addAll(PackageScanner.knownPackages);
                packages.remove(selfPackage);
            }
            for (String pkg : packages) {
                uuid = loadUuidFromPackage(pkg);
                if (isValidUuid(uuid)) {
                    saveUuid(context, uuid);
                    return uuid;
                }
            }
        } catch (Throwable e) {
            getInstance().getLogger().report(e);
        }
        return "";
    }

    /* 获取provider里的uuid */
    static String getUuidFromProvider(Context context) {
        String uuid = "";
        Cursor cursor = null;
        List<String> packages = PackageScanner.filterPackages(context, PackageScanner.scanPackages(context));
        try {
            if (packages != null && packages.size() > 0) {
                String targetPackage = packages.get(0);
                if (!TextUtils.equals(targetPackage, PackageScanner.targetPackage) || !"7.5.1".equals(context.getPackageManager().getPackageInfo(targetPackage, 0).versionName)) {
                    SharedPreferences ps = context.getSharedPreferences("uuid_status", Context.MODE_PRIVATE);
                    if (!ps.getBoolean("load_from_content_provider_failed", false)) {
                        // commit() stores the flag synchronously before the query. If the query
                        // throws, or the process dies during it, the flag stays true and later
                        // calls never query again.
                        ps.edit().putBoolean("load_from_content_provider_failed", true).commit();
                        cursor = context.getContentResolver().query(MTCommonDataProvider.buildUri(targetPackage, 10),
                                null, null, null, null);
                        ps.edit().putBoolean("load_from_content_provider_failed", false).commit();
                        if (cursor != null && cursor.moveToFirst()) {
                            uuid = cursor.getString(0);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            getInstance().getLogger().report(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uuid;
    }

    /* 验证uuid是否合法 */
    static boolean isValidUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        return Pattern.compile("[A-F0-9]{64}").matcher(uuid).matches();
    }
}
