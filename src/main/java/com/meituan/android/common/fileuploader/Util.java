/*
 * Holds the I/O helpers behind an upload: zipping one file, POSTing a JSON object and reading the
 * reply as text, and PUTting a file's bytes. Each helper handles its own errors by returning false
 * or null instead of throwing, and closes its streams and connection in finally blocks. Both
 * network helpers pass their connection through a traffic wrapper factory and apply the same
 * ten-second connect and read timeouts.
 */
package com.meituan.android.common.fileuploader;

import android.text.TextUtils;

import com.meituan.metrics.traffic.hurl.TrafficConnectionFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class Util {

    private static final int TIME_OUT = 10 * 1000; // 10 seconds

    Util() {
    }

    /**
     * 压缩文件
     *
     * @param srcFileName 待压缩文件路径
     * @param destZipFile 压缩路径
     * @return 是否压缩成功
     */
    static boolean compress(String srcFileName, String destZipFile) {
        if (TextUtils.isEmpty(srcFileName) || TextUtils.isEmpty(destZipFile)) {
            return false;
        }
        File file = new File(srcFileName);
        if (!file.exists()) {
            return false;
        }
        File zipFile = new File(destZipFile);
        // Any existing destination is deleted first, so the archive is written fresh.
        if (zipFile.exists()) {
            zipFile.delete();
        }

        ZipOutputStream out = null;
        ZipEntry zipEntry = null;
        FileInputStream in = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(destZipFile));
            // The archive holds one entry named after the source file alone, without its
            // directories, e.g. /data/app/log.txt gives entry log.txt.
            zipEntry = new ZipEntry(file.getName());
            out.putNextEntry(zipEntry);
            in = new FileInputStream(file);
            int len;
            // Copies in 8 KiB chunks until read returns -1 at end of file.
            byte[] buffer = new byte[8192];
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    // Finishes the entry, then close writes the archive's central directory and
                    // closes the underlying file stream.
                    out.closeEntry();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * post json data
     *
     * @param reqUrl 请求url
     * @param params json参数
     * @return 响应内容，失败时为null
     */
    static String request(String reqUrl, Map<String, String> params) {
        String result = null;
        URL url = null;
        InputStream input = null;
        DataOutputStream output = null;
        HttpURLConnection connection = null;
        try {
            url = new URL(reqUrl);
            connection = (HttpURLConnection) TrafficConnectionFactory.wrap(url.openConnection());
            connection.setReadTimeout(TIME_OUT);
            connection.setConnectTimeout(TIME_OUT);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            // The body is sent as JSON; a charset header is added, but the bytes come from
            // getBytes with the platform default charset.
            connection.setRequestProperty("Content-Type", "application/json");

            output = new DataOutputStream(connection.getOutputStream());
            // With null params the output stream is still opened, and the POST goes out with an
            // empty body.
            if (params != null) {
                JSONObject jsonParam = new JSONObject();
                // Entries with a null or empty key or value are skipped, e.g.
                // {contentType=application/zip, uuid=} sends only
                // {"contentType":"application/zip"}.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    jsonParam.put(entry.getKey(), entry.getValue());
                }
                if (!TextUtils.isEmpty(jsonParam.toString())) {
                    output.write(jsonParam.toString().getBytes());
                }
            }

            // Reading the response code completes the request. A non-200 reply is still read from
            // the error stream, so callers get the server's body and must inspect it themselves;
            // if there is no error body the stream is null and the result is null.
            int code = connection.getResponseCode();
            if (code == 200) {
                input = connection.getInputStream();
            } else {
                input = connection.getErrorStream();
            }

            result = streamToString(input);
        } catch (Throwable e) {
            // Any failure, including a timeout or a malformed URL, leaves result null.
            e.printStackTrace();
        } finally {
            // close outPutStream
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // release connection
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    /**
     * 文件上传
     *
     * @param velaReportUrl 上传地址
     * @param reportFilePath 待上传文件
     * @return 是否上传成功
     */
    static boolean reportFile(String velaReportUrl, String reportFilePath) {
        // Path checks happen before any connection is opened, so a missing file returns false
        // without network traffic.
        if (TextUtils.isEmpty(reportFilePath)) {
            return false;
        }
        File file = new File(reportFilePath);
        if (!file.exists()) {
            return false;
        }

        DataOutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL lizardReportUrl = new URL(velaReportUrl);
            connection = (HttpURLConnection) TrafficConnectionFactory.wrap(lizardReportUrl.openConnection());
            connection.setReadTimeout(TIME_OUT);
            connection.setConnectTimeout(TIME_OUT);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Sends the zip as the raw request body with a PUT, not as a multipart form.
            connection.setRequestMethod("PUT");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("content-type", "application/zip");
            output = new DataOutputStream(connection.getOutputStream());

            FileInputStream fileInputStream = new FileInputStream(file);
            // Streams the file in 4 KiB chunks rather than loading it whole.
            byte[] bytes = new byte[4096];
            int len;
            while ((len = fileInputStream.read(bytes)) != -1) {
                output.write(bytes, 0, len);
            }
            fileInputStream.close();
            // Flushing before getResponseCode makes sure all buffered bytes are sent before the
            // reply is awaited.
            output.flush();

            int code = connection.getResponseCode();
            // Only status 200 counts as success; any other status, such as 201 or 204, returns
            // false.
            if (code == 200) {
                return true;
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // close outPutStream
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // release connection
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * @param is 输入流
     * @return 流内容，读取失败时为null
     */
    private static String streamToString(InputStream is) {
        try {
            // Buffers the whole stream in memory and decodes it with the platform default charset;
            // a null stream throws inside the try and yields null. The stream is closed here on
            // success, and request closes it again in its finally block.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            return new String(byteArray);
        } catch (Exception e) {
            return null;
        }
    }
}
