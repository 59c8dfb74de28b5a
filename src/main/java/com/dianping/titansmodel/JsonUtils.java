/*
 * Builds org.json arrays from string or JsonProvider arrays; a null or empty input gives an empty
 * array, never null.
 */
package com.dianping.titansmodel;

import org.json.JSONArray;

public class JsonUtils {
  public static interface TypeToken<T> {

  }

  public static JSONArray toJsonArray(String[] arr) {
    JSONArray result = new JSONArray();
    if (arr != null && arr.length > 0) {
      for (String str : arr) {
        result.put(str);
      }
    }
    return result;
  }

  public static JSONArray toJsonArray(JsonProvider[] arr) {
    JSONArray result = new JSONArray();
    if (arr != null && arr.length > 0) {
      for (JsonProvider item : arr) {
        // Null items are skipped, so [a, null, b] becomes a two-element array.
        if (item != null) {
          result.put(item.toJson());
        }
      }
    }
    return result;
  }
}
