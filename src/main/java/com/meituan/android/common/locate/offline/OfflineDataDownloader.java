/*
 * Downloads offline positioning data for the geohash cell around a reported fix and for its
 * neighbouring cells, saving each response as a .bin file in the app's "offline" files directory.
 * onLocationGot turns the fix into a geohash, and downloadByClient then checks for Wi-Fi and a
 * daily download quota before queuing one background request per cell and network type through
 * post. Each successful response goes to writeBinToFile, which enforces a directory size cap and
 * deletes any file that fails checkFileComplete. The "offline" SharedPreferences hold the last
 * download time and the running byte count, and every request updates them.
 */
package com.meituan.android.common.locate.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.meituan.android.common.locate.reporter.CollectorJarDownloader;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class OfflineDataDownloader {
    private static final String TAG = "OfflineDataDownloader ";
    private String Url = "https://api.mobile.example/locate/v2/sdk/station?";
    private Context context;
    private HttpClient httpClient;
    private HashMap<String, Integer> map = new HashMap<String, Integer>();

    private static SharedPreferences preferences;
    private static OfflineDataDownloader instance;

    /**
     * Daily download quota of 2 MB; the count of downloaded bytes is compared against it in
     * reachDownloadMax.
     */
    private static final long DOWNLOAD_DATA_LIMIT = 2 * 1024 * 1024;
    /**
     * Cap of 10 MB on all files under the offline directory; writeBinToFile stops writing once the
     * directory total reaches it.
     */
    private static final long STORAGE_DATA_LIMIT = 10 * 1024 * 1024;
    private static final int CHECK_HEAD_RESULT = 5 * 2088;

    /**
     * Only the first call's context and client are kept; arguments on later calls are ignored.
     */
    public static synchronized OfflineDataDownloader getInstance(Context context, HttpClient httpClient){
        if(instance == null){
            instance = new OfflineDataDownloader(context, httpClient);
        }
        return instance;
    }

    private OfflineDataDownloader(Context context, HttpClient httpClient) {
        // With a null context no fields are set, so preferences and httpClient stay unassigned.
        if(context == null){
            LogUtils.d(TAG + "context is null");
            return;
        }
        this.context = context;
        this.httpClient = httpClient;
        preferences = this.context.getSharedPreferences("offline", Context.MODE_PRIVATE);
    }

    public synchronized void onLocationGot(Location location, String networkInfo){
        if (location == null){
            return;
        }
        // Encodes the fix as a geohash string at precision 6, which downloadByClient decodes again
        // to find neighbouring cells.
        String offlinekey = Geohash.from(location.getLatitude(), location.getLongitude(), 6).toBase32String();
        downloadByClient(this.httpClient, networkInfo, offlinekey);
    }

    /**
     * Reads the "DownloadedData" key, to which downloads add their sizes.
     */
    private synchronized boolean reachDownloadMax(){
        long data = preferences.getLong("DownloadedData", 0);
        return data >= DOWNLOAD_DATA_LIMIT;
    }

    private void downloadByClient(HttpClient client, String networkInfo, String geoHash){
        if (client == null){
            LogUtils.d(TAG + "client is null");
            return;
        }
        // The byte counter is reset when the last download was on another day, so the quota
        // applies per calendar day. lastDownTime itself is only updated in post after a response
        // arrives.
        long lastDataDownloadTime = preferences.getLong("lastDownTime", 0);
        if (!LocationUtils.isSameDay(lastDataDownloadTime, System.currentTimeMillis())){
            preferences.edit().putLong("DownloadedData", 0).commit();
        }
        if (!LocationUtils.isWifiConnected(context)){
            LogUtils.d(TAG + "wifi unconnected");
            return;
        }
        if (reachDownloadMax()){
            LogUtils.d(TAG + "reachDownloadMax");
            return;
        }
        // Slot 0 holds the fix's own cell and the following slots hold its adjacent cells, in the
        // order getAdjacent returns them.
        Geohash hash = Geohash.from(geoHash);
        Geohash[] hashes = new Geohash[9];
        hashes[0] = hash;
        Geohash[] adjacents = hash.getAdjacent();
        for (int i = 0; i < adjacents.length; i++){
            hashes[i+1] = adjacents[i];
        }
        // Each cell gets a request for the caller's network type when one is given, and always a
        // "wifi" request. For example, with "gsm" a cell gets a gsm request and a wifi request;
        // with "wifi" it gets two identical wifi requests.
        for (int index = 0; index < hashes.length; index++){
            Geohash geohash = hashes[index];
            if (!TextUtils.isEmpty(networkInfo)) {
                post(client, geohash.toBase32String(), networkInfo);
            }
            post(client, geohash.toBase32String(), "wifi");
        }
    }

    /**
     * synchronized only covers queuing the task; the request itself runs later on a
     * LocateThreadPool thread, after this method has returned.
     */
    private synchronized void post(final HttpClient client, final String geoHash, final String networkInfo) {
        LocateThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try{
                    StringBuffer sb = new StringBuffer();
                    sb.append(Url);
                    Geohash hash = Geohash.from(geoHash);
                    Coordinate coordinate = hash.getCenter();
                    // The cell centre is sent with its fractional part cut, not rounded, to at
                    // most six digits. For example, 39.9152832031 becomes 39.915283 and 116.4
                    // stays as is.
                    String lat = coordinate.getLatitude() + "";
                    String lon = coordinate.getLongitude() + "";
                    String[] tempLats = lat.split("\\.");
                    String[] tempLons = lon.split("\\.");
                    if (tempLats.length > 1){
                        String temp = tempLats[1].length() > 6 ? tempLats[1].substring(0, 6) : tempLats[1];
                        lat = tempLats[0] + "." + temp;
                    }
                    if (tempLons.length > 1){
                        String temp = tempLons[1].length() > 6 ? tempLons[1].substring(0, 6) : tempLons[1];
                        lon = tempLons[0] + "." + temp;
                    }
                    sb.append("location=");
                    sb.append(lat);
                    sb.append(",");
                    sb.append(lon);
                    if (!TextUtils.isEmpty(networkInfo)) {
                        // Network types map to type codes gsm=1, cdma=2 and wifi=3. Any other
                        // value adds no type parameter, but it is still used in the stored file
                        // name.
                        if ("gsm".equals(networkInfo)) {
                            sb.append("&type=");
                            sb.append("1");
                        } else if ("cdma".equals(networkInfo)) {
                            sb.append("&type=");
                            sb.append("2");
                        } else if ("wifi".equals(networkInfo)) {
                            sb.append("&type=");
                            sb.append("3");
                        }
                    }
                    // When a stored file exists, its train time is sent so the server can compare
                    // it; the path used here is the stored file for this cell and network type in
                    // the offline subdirectory.
                    if (isFileExist(geoHash + "." + networkInfo)) {
                        sb.append("&traintime=");
                        sb.append(OfflineSeek.getTrainTime(new File(new File(context.getFilesDir(), "offline"), geoHash + "." + networkInfo + ".bin").getAbsolutePath()));
                    }

                    CollectorJarDownloader.LocationSDKInfos locationSDKInfos = new CollectorJarDownloader.LocationSDKInfos(context);

                    // The package name and app version are joined with no separator between them.
                    sb.append("&client_source=").append(locationSDKInfos.getAppPackageName() + locationSDKInfos.getAppVersion());
                    HttpGet get = new HttpGet(sb.toString());
                    get.addHeader("X-Stream-Response", "1");
                    try {
                        HttpResponse response = client.execute(get);
                        for (Header header: response.getAllHeaders()){
                            LogUtils.d(TAG + " header name :" + header.getName() + "header value: " + header.getValue());
                        }
                        // Only a 200 response is written to disk. The timestamp and byte counter
                        // below are updated for every response that reaches this point, using the
                        // entity's declared content length rather than the bytes actually written.
                        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                            LogUtils.d(TAG + "download offline data success " + geoHash + " " + networkInfo);
                            InputStream in = response.getEntity().getContent();
                            writeBinToFile(in, geoHash, networkInfo);
                        } else {
                            LogUtils.d(TAG + "download offline data failed");
                        }
                        long length = response.getEntity().getContentLength();
                        preferences.edit().putLong("lastDownTime", System.currentTimeMillis()).commit();
                        long data = preferences.getLong("DownloadedData", 0) + length;
                        preferences.edit().putLong("DownloadedData", data).commit();
                    } catch (IOException e) {
                        LogUtils.d(TAG +"download exception: " + e.getMessage());
                    }
                } catch (Throwable throwable) {
                    LogUtils.d(TAG + "post exception: " + throwable.getMessage());
                }
            }
        });
    }

    private void writeBinToFile(InputStream in, String geoHash, String netWorkInfo){
        File file = new File(context.getFilesDir(), "offline");
        // The size cap is checked only when the offline directory already exists. When the cap is
        // reached, the method returns without reading the response stream.
        if (file != null && file.exists()){
            long totalSize = getTotalSizeOfFilesInDir(file);
            if(totalSize >= STORAGE_DATA_LIMIT){
                LogUtils.d( TAG + "offline data has reached max");
                return;
            }
            File bin = new File(file.getAbsolutePath() + "\\" + geoHash + "." + netWorkInfo + ".bin");
            if (bin.exists() && bin.length() != 0){
                bin.delete();
            }
        }
        try {
            // getBinFile creates the directory and an empty file if needed, and FileOutputStream
            // then truncates any older content.
            OutputStream out = new FileOutputStream(getBinFile(geoHash, netWorkInfo));
            byte[] buffer = new byte[4096];
            int bytes;
            while ((bytes = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, bytes);
            }
            out.close();
            in.close();
        }catch (Exception e){
            LogUtils.d("Write Bin to file error");
        }
        // Validation also runs when writing threw part way, so a partial or empty file is removed
        // here rather than kept.
        if (!checkFileComplete(geoHash, netWorkInfo)){
            getBinFile(geoHash, netWorkInfo).delete();
        }
    }

    /**
     * The argument is the whole file name without ".bin", for example a geohash plus ".wifi", not
     * a bare geohash.
     */
    private boolean isFileExist(String geoHash) {
        if (TextUtils.isEmpty(geoHash)) {
            LogUtils.d(TAG + "getFile type is null");
            return false;
        }
        File file = new File(context.getFilesDir(), "offline");
        File binFile = new File(file, geoHash + ".bin");
        return binFile.exists();
    }

    // A downloaded file is complete when its first four bytes hold the header marker
    // and its last four bytes hold Integer.MAX_VALUE.
    private boolean checkFileComplete(String geoHash, String netWorkInfo){
        File binFile = getBinFile(geoHash, netWorkInfo);
        if(binFile != null && binFile.exists()){
            byte[] resultCheckSum = new byte[4];
            byte[] lastFourBa = new byte[4];

            RandomAccessFile file = null;
            try {
                file = new RandomAccessFile(binFile, "r");
                file.read(resultCheckSum, 0, resultCheckSum.length);
                // A file shorter than four bytes makes the seek offset negative, which throws and
                // is caught below as a failed check.
                file.seek(binFile.length() - 4);
                file.readFully(lastFourBa);
                boolean isPart1True = (CHECK_HEAD_RESULT == LocationUtils.getIntFrom4Ba(resultCheckSum));
                boolean isPart2True = (Integer.MAX_VALUE == LocationUtils.getIntFrom4Ba(lastFourBa));

                if(!isPart1True || !isPart2True){
                    return false;
                }
            } catch (Throwable e){
                LogUtils.d(TAG + "checkFileComplete exception: " + e.getMessage() + "file name: " + binFile.getName());
                return false;
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Sums file sizes recursively. A directory whose listFiles returns null adds nothing to the
     * total.
     */
    private long getTotalSizeOfFilesInDir(final File file){
        if (file.isFile()){
            return file.length();
        }
        final File[] children = file.listFiles();
        long total = 0;
        if (children != null){
            for(final File child: children){
                total += getTotalSizeOfFilesInDir(child);
            }
        }
        return total;
    }

    /**
     * Has side effects: it creates the offline directory and an empty .bin file, so the file
     * exists before any data is written. It returns null for an empty geohash.
     */
    private File getBinFile(String geoHash, String netWorkInfo) {
        if (TextUtils.isEmpty(geoHash)) {
            LogUtils.d(TAG + "getFile type is null");
            return null;
        }
        File file = new File(context.getFilesDir(), "offline");
        if (!file.exists()){
            file.mkdir();
        }
        File binFile = new File(file, geoHash + "." + netWorkInfo + ".bin");
        if(!binFile.exists()){
            try {
                binFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return binFile;
    }

    /**
     * Returns a new map ordered by value from highest to lowest; LinkedHashMap keeps that
     * insertion order. For example, {a=1, b=5} becomes {b=5, a=1}, and a null or empty input gives
     * an empty map.
     */
    public LinkedHashMap<String, Integer> sortMapByValue(Map<String, Integer> oldMap) {
        LinkedHashMap<String, Integer> sortedMap = new LinkedHashMap<>();
        if (oldMap == null || oldMap.isEmpty()) {
            return sortedMap;
        }
        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(oldMap.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> e1, Map.Entry<String, Integer> e2) {
                int v1 = 0;
                int v2 = 0;
                try {
                    v1 = e1.getValue().intValue();
                    v2 = e2.getValue().intValue();
                } catch (NumberFormatException e) {
                    v1 = 0;
                }
                return v2 - v1;
            }
        });
        Iterator<java.util.Map.Entry<String, Integer>> iter = entryList.iterator();
        java.util.Map.Entry<String, Integer> tmpEntry = null;
        while (iter.hasNext()) {
            tmpEntry = iter.next();
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
        }
        return sortedMap;
    }

}
