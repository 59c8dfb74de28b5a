package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result carrying the device fingerprint.
 */
public class TTFingerprint extends TTResult {
  public String fingerprint;

  /**
   * The anonymous subclass keeps TTFingerprint as its type argument at run time.
   */
  public static final JsonUtils.TypeToken<TTFingerprint> typeToken = new JsonUtils.TypeToken<TTFingerprint>() {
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
    parcel.writeString(fingerprint);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      // A null fingerprint is left out of the JSON, because org.json drops keys put with null.
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      json.put("fingerprint", fingerprint);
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

  public TTFingerprint() {
  }

  private TTFingerprint(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    fingerprint = in.readString();
  }

  public static final Parcelable.Creator<TTFingerprint> CREATOR = new Parcelable.Creator<TTFingerprint>() {
    @Override
    public TTFingerprint createFromParcel(Parcel parcel) {
      return new TTFingerprint(parcel);
    }

    @Override
    public TTFingerprint[] newArray(int i) {
      return new TTFingerprint[i];
    }
  };
}
