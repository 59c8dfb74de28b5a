/*
 * Sends blocking HTTP or HTTPS GET and POST requests and returns the response body as one string.
 * Both get and post choose the connection type from the URL scheme through getConnection. Each
 * records the response code in the caller's Status, throws for any code of 300 or above, and
 * otherwise reads the body line by line. Charset, content type and connect timeout are static
 * fields, so the instance setters change them for every caller. post also reads the static debug
 * flag to decide whether to gzip the body.
 */
package com.meituan.android.common.performance.utils;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Utility class that do http(s) request and read data from
 * http(s) request.
 *
 */
public class HttpsUtil {
	
	/**
	 * Output holder filled by get and post; only mCode is written, with the HTTP response code. It
	 * is set before the code is checked, so a caller still sees the code when the method throws
	 * for 300 or above.
	 */
	public static class Status {
		public int mType;
		public int mCode;
	}

	private static String charset = "UTF-8";
	/**
	 * Milliseconds: 300 * 1000 = 300000, five minutes. get and post pass it to
	 * setConnectTimeout(int), which unboxes it, so it must be non-null when they run.
	 */
	private static Integer connectTimeout = 300 * 1000;
	private static Integer socketTimeout = null;
	private static String proxyHost = null;
	private static Integer proxyPort = null;
	private static String contentType = "application/json;charset=UTF-8";
	/**
	 * When true, post sends every body uncompressed with contentType, whatever its length.
	 */
	private static boolean isDebug = false;
	private Map<String, String> headers;

	/**
	 * https GET request
	 *
	 * @param strUrl
	 *            请求地址
	 * @return 响应数据
	 */
	public static String get(String strUrl, Status status) throws Exception {
		// An empty or null URL throws before any connection is opened, and status is left
		// untouched.
		if (TextUtils.isEmpty(strUrl)) {
			throw new Exception("url is null");
		}
		HttpURLConnection con  = (HttpURLConnection)getConnection(strUrl);
		con.setRequestMethod("GET");
		con.setRequestProperty("Accept-Charset", charset);
		con.setRequestProperty("Content-Type", contentType);
		con.setConnectTimeout(connectTimeout);
		BufferedReader buffer = null;
		InputStreamReader isr = null;
		InputStream es = null;
		StringBuilder result = new StringBuilder();
		// getResponseCode sends the request and waits for the reply headers. Because it runs
		// before the try block, an error code throws before any stream is opened.
		status.mCode = con.getResponseCode();
		if (con.getResponseCode() >= 300) {
			throw new Exception("HTTP Request is not success, Response code is " + con.getResponseCode());
		}
		try {
			es = con.getInputStream();
			
			// With no charset argument the reader decodes with the platform default, not the
			// charset field.
			isr = new InputStreamReader(es);
			buffer = new BufferedReader(isr);
			String line = null;
			// readLine strips line terminators, so a body "a\nb" is returned as "ab".
			while ((line = buffer.readLine()) != null) {
				result.append(line);
			}
		} finally {
			if (null != buffer) {
				buffer.close();
			}
			if (null != isr) {
				isr.close();
			}
			if (null != es) {
				es.close();
			}
		}
		return result.toString();
	}

	private static HttpURLConnection getConnection(String strUrl)
			throws KeyManagementException, NoSuchAlgorithmException,
			IOException {
		if (strUrl.toLowerCase().startsWith("https"))
			return getHttpsConnection(strUrl);
		return getHttpConnection(strUrl);
	}

	private Map<String, String> getHeaders() {
		return headers;
	}

	private static HttpURLConnection getHttpConnection(String strUrl)
			throws IOException {
		URL url = new URL(strUrl);
		return (HttpURLConnection) url.openConnection();
	}

	private static HttpsURLConnection getHttpsConnection(String strUrl)
			throws IOException, NoSuchAlgorithmException,
			KeyManagementException {
		URL url = new URL(strUrl);
		// The cast holds because getConnection only routes URLs starting with https here.
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

		// default trust managers and hostname verification
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, null, null);
		SSLSocketFactory ssf = ctx.getSocketFactory();
		// A new SSLContext and factory are built on every call and set on this connection only.
		conn.setSSLSocketFactory(ssf);
		return conn;
	}

	public static boolean isDebug() {
		return isDebug;
	}

	/**
	 * https POST request
	 *
	 * @param strUrl
	 *            请求地址
	 * @param requestBody
	 *            请求数据
	 * @return 响应数据
	 */
	public static String post(String strUrl, String requestBody, Status status) throws Exception {
		// Both URL and body must be non-empty; an empty body is rejected rather than sent as a
		// zero-length POST.
		if (TextUtils.isEmpty(requestBody) || TextUtils.isEmpty(strUrl)) {
			throw new Exception("requestBody is null or url is null");
		}
		HttpURLConnection con  = (HttpURLConnection)getConnection(strUrl);
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Accept-Charset", charset);
		byte[] postData;
		// The limit counts chars, not bytes. For example, a 2000-char body is gzipped and sent as
		// application/octet-stream, while a 500-char body, or any body in debug mode, is sent as
		// plain bytes with contentType.
		if(requestBody.length() > 1024 && !isDebug){
			con.setRequestProperty("Content-Type", "application/octet-stream");
			con.setRequestProperty("Accept-Encoding", "gzip");
			postData = stringToGzipData(requestBody, null);
		}else{
			con.setRequestProperty("Content-Type", contentType);
			// getBytes() with no argument encodes with the platform default charset.
			postData = requestBody.getBytes();
		}
		
		con.setConnectTimeout(connectTimeout);
		BufferedReader buffer = null;
		InputStreamReader isr = null;
		InputStream es = null;
		OutputStream output = null;
		BufferedOutputStream bufferedOut = null;
		StringBuilder result = new StringBuilder();
		try {
			// getOutputStream opens the connection. The body must be written and flushed before
			// getResponseCode, which then waits for the server's answer.
			output = con.getOutputStream();
			bufferedOut = new BufferedOutputStream(
					output);
			bufferedOut.write(postData);
			bufferedOut.flush();
			status.mCode = con.getResponseCode();
			if (con.getResponseCode() >= 300) {
				throw new Exception("HTTP Request is not success, Response code is " + con.getResponseCode());
			}
			es = con.getInputStream();
			isr = new InputStreamReader(es);
			buffer = new BufferedReader(isr);
			String line = null;
			while ((line = buffer.readLine()) != null) {
				result.append(line);
			}
		} finally {
			if (null != output) {
				output.close();
			}
			if (bufferedOut != null) {
				bufferedOut.close();
			}
			if (null != es) {
				es.close();
			}
			if (null != isr) {
				isr.close();
			}
			if (null != buffer) {
				buffer.close();
			}
		}
		return result.toString();
	}

	private void renderRequest(URLConnection con) {
		if (connectTimeout != null) {
			con.setConnectTimeout(connectTimeout);
		}
		// Each timeout is applied only when set, so a null socketTimeout leaves the connection's
		// own read timeout in place.
		if (socketTimeout != null) {
			con.setReadTimeout(socketTimeout);
		}
	}

	public static void setDebug(boolean debug) {
		isDebug = debug;
	}

	/**
	 * Compresses the text with GZIP; returns null for empty text or on failure.
	 */
	public static byte[] stringToGzipData(String plaintext, String charsetEncoding) {
		// Empty text returns null rather than an empty gzip stream. A null or empty charset falls
		// back to UTF-8, which is what post gets by passing null.
		if (TextUtils.isEmpty(plaintext))
			return null;
		if (TextUtils.isEmpty(charsetEncoding))
			charsetEncoding = "UTF-8";
		byte[] result = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		GZIPOutputStream gzipOutputStream = null; 
		try {
			gzipOutputStream = new GZIPOutputStream(
					byteArrayOutputStream);
			gzipOutputStream.write(plaintext.getBytes(charsetEncoding));
			gzipOutputStream.flush();
			byteArrayOutputStream.close();
			// Closing the GZIPOutputStream finishes the deflater and writes the gzip trailer, so
			// the bytes are taken from the buffer only after it. Closing a ByteArrayOutputStream
			// has no effect, so closing it first loses nothing.
			gzipOutputStream.close();
			result = byteArrayOutputStream.toByteArray();
		} catch (IOException e) {
		} catch (Throwable e) {
		} finally {
			// Any exception above leaves result null. Closing either stream a second time here
			// does no harm.
			try {
				if (byteArrayOutputStream != null)
					byteArrayOutputStream.close();
				if (gzipOutputStream != null)
					gzipOutputStream.close();
			} catch (IOException e) {
			}
		}
		return result;
	}
	
	public String getCharset() {
		return charset;
	}

	public Integer getConnectTimeout() {
		return connectTimeout;
	}

	public String getContentType() {
		return contentType;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public Integer getProxyPort() {
		return proxyPort;
	}

	public Integer getSocketTimeout() {
		return socketTimeout;
	}

	/**
	 * Writes the static field, so the new charset applies to later requests from every caller, not
	 * just this instance.
	 */
	public void setCharset(String charset) {
		HttpsUtil.charset = charset;
	}

	public void setConnectTimeout(Integer connectTimeout) {
		HttpsUtil.connectTimeout = connectTimeout;
	}

	public void setContentType(String contentType) {
		HttpsUtil.contentType = contentType;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setProxyHost(String proxyHost) {
		HttpsUtil.proxyHost = proxyHost;
	}

	public void setProxyPort(Integer proxyPort) {
		HttpsUtil.proxyPort = proxyPort;
	}

	public void setSocketTimeout(Integer socketTimeout) {
		HttpsUtil.socketTimeout = socketTimeout;
	}
}
