/*
 * Records location fixes, together with nearby Wi-Fi and cell tower data, as JSON in offline.log
 * under the app's files directory, and uploads that log gzipped. The constructor fills the static
 * path and providers that the static methods rely on, so it must run with a non-null context
 * first. d adds one JSON object per call until the file reaches its size limit; uploadLog reads
 * the whole file with readLogFile and deletes it after an HTTP 200. readLogFile and writeFile are
 * synchronized on the class, so a read never interleaves with a write.
 */
package com.meituan.android.common.locate.offline;

import android.content.Context;
import android.location.Location;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.common.locate.provider.RadioInfoProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ReporterUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

public class OfflineLogUtils {
  private static final String TAG = "OfflineLogUtils ";
  private static File log;
  private static RadioInfoProvider radioInfoProvider;
  private static WifiInfoProvider wifiInfoProvider;
  private static String path = "";
  /**
   * The limit is checked before a record is written, so the file can end up larger than 50 KB by
   * up to one record.
   */
  private static final int MAX_FILE_SIZE = 50 * 1024;
  private static final String BASEURL = "https://api.mobile.example/locate/v2/sdk/error";

  public OfflineLogUtils(Context context) {
    if (context != null) {
      path = context.getFilesDir().getPath();
      log = new File(path + "/offline.log");
      // mkdirs creates the parent directory; offline.log itself is created on first write.
      if (!log.exists()) {
        log.getParentFile().mkdirs();
      }
      radioInfoProvider = new RadioInfoProvider(context);
      wifiInfoProvider = WifiInfoProvider.getSingleton(context);
    }
  }

  public static void d(Location location) {
    if (log == null) {
      log = new File(path + "/offline.log");
    }
    if (!log.exists()) {
      log.getParentFile().mkdirs();
    }
    if (log.length() >= MAX_FILE_SIZE) {
      LogUtils.d(TAG + "offline log file is full");
      return;
    }
    JsonObject json = new JsonObject();
    json.addProperty("lat", location.getLatitude());
    json.addProperty("lon", location.getLongitude());
    json.addProperty("accuracy", location.getAccuracy());
    json.addProperty("time", location.getTime());
    json.addProperty("address", location.getExtras().getString("address", ""));
    JsonObject wifiObj = new JsonObject();
    // Each provider fills a scratch object, and only its tower array is copied into the record. A
    // provider left null simply omits that key.
    if (wifiInfoProvider != null) {
      wifiInfoProvider.addWifiInfoForLocate(wifiObj);
      JsonArray array = wifiObj.getAsJsonArray("wifi_towers");
      json.add("wifi_towers", array);
    }

    JsonObject radioObj = new JsonObject();
    if (radioInfoProvider != null) {
      radioInfoProvider.addCellInfoForLocate(radioObj);
      JsonArray cellArray = radioObj.getAsJsonArray("cell_towers");
      json.add("cell_towers", cellArray);
    }
    // Append to the log when it already has content.
    boolean isNotEmpty = (log.length() != 0);
    // Records are written back to back with no separator between JSON objects.
    writeFile(log, json.toString().getBytes(Charset.forName("UTF-8")), isNotEmpty);
  }

  /**
   * The log is deleted as soon as the status is 200, whatever the body says; the "success" check
   * only affects logging. Any failure is caught and logged, and the file is kept for a later
   * attempt.
   */
  public static void uploadLog(HttpClient client) {
    try {
      HttpPost post = new HttpPost(BASEURL);
      post.addHeader("gzipped", "1");
      byte[] logContent = readLogFile();
      byte[] gzpedLog = ReporterUtils.gz(logContent);
      HttpEntity entity = new ByteArrayEntity(gzpedLog);
      post.setEntity(entity);
      HttpResponse response = client.execute(post);
      int code = response.getStatusLine().getStatusCode();
      if (code == HttpStatus.SC_OK) {
        log.delete();
        String content = EntityUtils.toString(response.getEntity(), "UTF-8");
        if (content.contains("success")) {
          LogUtils.d("CrashReporter report success");
        }
      }
    } catch (Throwable throwable) {
      LogUtils.d("uploadLog exception: " + throwable.getMessage());
    }
  }

  /**
   * Sizes the buffer from the file length cast to int and fills it with a single read call.
   * Returns null when opening, reading or allocating fails.
   */
  public static synchronized byte[] readLogFile() {
    byte[] temp = null;
    FileInputStream in = null;
    DataInputStream dis = null;
    BufferedInputStream bis = null;
    try {
      in = new FileInputStream(log);
      bis = new BufferedInputStream(in);
      dis = new DataInputStream(bis);
      temp = new byte[(int) log.length()];
      dis.read(temp);
      dis.close();
    } catch (OutOfMemoryError e) {
      System.gc();
      LogUtils.d("readLogFile OOM");
    } catch (Throwable t) {
      LogUtils.d("readLogFile exception: " + t.getMessage());
    } finally {
      if (dis != null) {
        try {
          dis.close();
        } catch (IOException e) {
          LogUtils.d("readLogFile exception: " + e.getMessage());
        }
      }
      if (bis != null) {
        try {
          bis.close();
        } catch (IOException e) {
          LogUtils.d("readLogFile exception: " + e.getMessage());
        }
      }
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          LogUtils.d("readLogFile exception: " + e.getMessage());
        }
      }
    }
    return temp;
  }

  /**
   * isNotEmpty selects append mode; when false the file is created or truncated. Returns true only
   * when the whole write succeeded.
   */
  public static synchronized boolean writeFile(File file,
      byte[] text, boolean isNotEmpty) {
    FileOutputStream out = null;
    DataOutputStream dos = null;
    try {
      out = new FileOutputStream(file, isNotEmpty);
      dos = new DataOutputStream(out);
      dos.write(text);
      dos.close();
      return true;
    } catch (Throwable e) {
      LogUtils.log(ReporterUtils.class, e);
    } finally {
      if (dos != null) {
        try {
          dos.close();
        } catch (IOException e) {
          LogUtils.log(ReporterUtils.class, e);
        }
      }
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          LogUtils.log(ReporterUtils.class, e);
        }
      }
    }
    return false;
  }
}
