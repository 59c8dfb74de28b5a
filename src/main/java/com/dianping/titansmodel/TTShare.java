package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a share call: the base status fields plus an integer channel. Fields cross processes
 * through Parcel in the order result, errorMsg, status, errorCode, channel, which the private
 * constructor must mirror. toJson builds a new object, and fillJson puts the same five keys into
 * it.
 */
public class TTShare extends TTResult {
  public int channel;

  public static final JsonUtils.TypeToken<TTShare> typeToken = new JsonUtils.TypeToken<TTShare>() {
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
    // channel is a primitive int, so an unset value is written, and published in JSON, as 0 rather
    // than omitted.
    parcel.writeInt(channel);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      json.put("channel", channel);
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

  public TTShare() {

  }

  private TTShare(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    channel = in.readInt();
  }

  public static final Parcelable.Creator<TTShare> CREATOR = new Parcelable.Creator<TTShare>() {
    @Override
    public TTShare createFromParcel(Parcel parcel) {
      return new TTShare(parcel);
    }

    @Override
    public TTShare[] newArray(int i) {
      // newArray only allocates an array of the requested length; its slots start as null.
      return new TTShare[i];
    }
  };
}
