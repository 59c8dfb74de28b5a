package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of downloading an image.
 */
public class TTDownloadImage extends TTResult {
  public String localId;

  /**
   * The anonymous subclass keeps TTDownloadImage as its type argument at run time.
   */
  public static final JsonUtils.TypeToken<TTDownloadImage> typeToken = new JsonUtils.TypeToken<TTDownloadImage>() {
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // This write order must match the read order in the private constructor; a mismatch shifts
    // every later field.
    parcel.writeString(result);
    parcel.writeString(errorMsg);
    parcel.writeString(status);
    parcel.writeInt(errorCode);
    parcel.writeString(localId);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      // If localId is null the key is left out of the JSON; errorCode, an int, is always written.
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      json.put("localId", localId);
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

  public TTDownloadImage() {
  }

  private TTDownloadImage(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    localId = in.readString();
  }

  public static final Parcelable.Creator<TTDownloadImage> CREATOR = new Parcelable.Creator<TTDownloadImage>() {
    @Override
    public TTDownloadImage createFromParcel(Parcel parcel) {
      return new TTDownloadImage(parcel);
    }

    @Override
    public TTDownloadImage[] newArray(int i) {
      return new TTDownloadImage[i];
    }
  };
}
