package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a version query: the base status fields plus a version string. It is written to a
 * Parcel as the four base fields and then version, and read back in that order by the private
 * constructor. toJson creates a new object for fillJson to fill.
 */
public class TTVersion extends TTResult {
  public String version;

  public static final JsonUtils.TypeToken<TTVersion> typeToken = new JsonUtils.TypeToken<TTVersion>() {
  };

  @Override
  public int describeContents() {
    // No file descriptors are flattened, so the content flags are 0.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(result);
    parcel.writeString(errorMsg);
    parcel.writeString(status);
    parcel.writeInt(errorCode);
    parcel.writeString(version);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      json.put("version", version);
    } catch(JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    fillJson(json);
    return json;
  }

  public TTVersion() {

  }

  private TTVersion(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    version = in.readString();
  }

  /**
   * Android looks up this public static CREATOR field by name to rebuild TTVersion objects from a
   * Parcel.
   */
  public static final Parcelable.Creator<TTVersion> CREATOR = new Parcelable.Creator<TTVersion>() {
    @Override
    public TTVersion createFromParcel(Parcel parcel) {
      return new TTVersion(parcel);
    }

    @Override
    public TTVersion[] newArray(int i) {
      return new TTVersion[i];
    }
  };
}
