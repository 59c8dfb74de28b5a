package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a retrieve call: the base status fields plus one string value. Parcel serialization
 * writes the four base fields and then value, and the private constructor reads them back in that
 * same order. toJson creates a new JSONObject, and fillJson adds the keys.
 */
public class TTRetrieve extends TTResult {

  public String value;

  public static final JsonUtils.TypeToken<TTRetrieve> typeToken = new JsonUtils.TypeToken<TTRetrieve>() {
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
    // Parcel string writes accept null, and readString returns null for it, so an unset value
    // survives the round trip.
    parcel.writeString(value);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      json.put("value", value);
    } catch(JSONException e) {
      // A JSONException is only printed, so the caller receives whatever keys were added before
      // it.
      e.printStackTrace();
    }
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    fillJson(json);
    return json;
  }

  public TTRetrieve() {

  }

  private TTRetrieve(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    value = in.readString();
  }

  public static final Parcelable.Creator<TTRetrieve> CREATOR = new Parcelable.Creator<TTRetrieve>() {
    @Override
    public TTRetrieve createFromParcel(Parcel parcel) {
      return new TTRetrieve(parcel);
    }

    @Override
    public TTRetrieve[] newArray(int i) {
      return new TTRetrieve[i];
    }
  };
}
