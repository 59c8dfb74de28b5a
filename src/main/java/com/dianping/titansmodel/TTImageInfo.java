package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One image of a choose-image result: its size and its local id (a file URI or base64 data).
 */
public class TTImageInfo extends TTResult {
  /**
   * Both sizes default to 0 and 0 is written to JSON, while null strings are left out.
   */
  public int height;
  public int width;
  public String localId;

  public static final JsonUtils.TypeToken<TTImageInfo> typeToken = new JsonUtils.TypeToken<TTImageInfo>() {
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(result);
    parcel.writeString(errorMsg);
    parcel.writeString(status);
    parcel.writeInt(errorCode);
    // Height is written before width, and the constructor reads them in that order. Swapping
    // either side swaps the image's size without any error.
    parcel.writeInt(height);
    parcel.writeInt(width);
    parcel.writeString(localId);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      json.put("height", height);
      json.put("width", width);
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

  public TTImageInfo() {
  }

  private TTImageInfo(Parcel in) {
    // Fields are read in the order writeToParcel writes them: four result fields, then height,
    // width, localId.
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    height = in.readInt();
    width = in.readInt();
    localId = in.readString();
  }

  public static final Parcelable.Creator<TTImageInfo> CREATOR = new Parcelable.Creator<TTImageInfo>() {
    @Override
    public TTImageInfo createFromParcel(Parcel parcel) {
      return new TTImageInfo(parcel);
    }

    @Override
    public TTImageInfo[] newArray(int i) {
      return new TTImageInfo[i];
    }
  };
}
