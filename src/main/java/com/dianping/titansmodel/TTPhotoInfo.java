package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One uploaded photo: its size and its link.
 */
public class TTPhotoInfo extends TTResult {
  public int width;
  public int height;
  public String url;

  public static final JsonUtils.TypeToken<TTPhotoInfo> typeToken = new JsonUtils.TypeToken<TTPhotoInfo>() {
  };

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The write order must match the Parcel constructor's read order field for field: the four
   * TTResult fields first, then width, height and url.
   */
  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(result);
    parcel.writeString(errorMsg);
    parcel.writeString(status);
    parcel.writeInt(errorCode);
    parcel.writeInt(width);
    parcel.writeInt(height);
    parcel.writeString(url);
  }

  @Override
  public void fillJson(JSONObject json) {
    // A JSONException from put is only printed, so the object may come back with some keys
    // missing.
    try {
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      json.put("width", width);
      json.put("height", height);
      json.put("url", url);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    fillJson(json);
    return json;
  }

  public TTPhotoInfo() {
  }

  /**
   * Reads in exactly the order writeToParcel wrote; a new field has to go in at the same place in
   * both.
   */
  private TTPhotoInfo(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    width = in.readInt();
    height = in.readInt();
    url = in.readString();
  }

  public static final Parcelable.Creator<TTPhotoInfo> CREATOR = new Parcelable.Creator<TTPhotoInfo>() {
    @Override
    public TTPhotoInfo createFromParcel(Parcel parcel) {
      return new TTPhotoInfo(parcel);
    }

    @Override
    public TTPhotoInfo[] newArray(int i) {
      return new TTPhotoInfo[i];
    }
  };
}
