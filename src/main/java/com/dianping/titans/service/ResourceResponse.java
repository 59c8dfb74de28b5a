package com.dianping.titans.service;

import java.io.InputStream;
import java.util.Map;

/**
 * A value holder filled directly by classes in this package. Only the getters are public, and
 * reason has none.
 */
public class ResourceResponse {

  String url;
  int statusCode;

  /** The status reason phrase associated with the status code. */
  String reason;

  /** Response MIME type, for example "text/html"
   */
  String mimeType;

  /** Response encoding (example: UTF-8)
   */
  String encoding;

  /**
   * Response stream
   */
  InputStream stream;

  long length;

  Map<String, String> headers;


  public String getMimeType() {
    return mimeType;
  }

  public String getEncoding() {
    return encoding;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getUrl() {
    return url;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public InputStream getStream() {
    return stream;
  }

  public long getLength() {
    return length;
  }
}
