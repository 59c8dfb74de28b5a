package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a subscribe call, adding an action string to the base status fields; it is also the
 * parent of TTSubscribeResize. Its Parcel write order matches the private constructor's read
 * order, and toJson builds a new JSONObject that fillJson fills.
 */
public class TTSubscribe extends TTResult {

  public String action;

  public static final JsonUtils.TypeToken<TTSubscribe> typeToken = new JsonUtils.TypeToken<TTSubscribe>() {
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // TTSubscribeResize replaces this method entirely and writes action itself, so a change to
    // this field order must be repeated there.
    parcel.writeString(result);
    parcel.writeString(errorMsg);
    parcel.writeString(status);
    parcel.writeInt(errorCode);
    parcel.writeString(action);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      // A null action leaves the key out, since org.json removes a key put with null.
      json.put("action", action);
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

  public TTSubscribe() {

  }

  private TTSubscribe(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    action = in.readString();
  }

  public static final Parcelable.Creator<TTSubscribe> CREATOR = new Parcelable.Creator<TTSubscribe>() {
    @Override
    public TTSubscribe createFromParcel(Parcel parcel) {
      return new TTSubscribe(parcel);
    }

    @Override
    public TTSubscribe[] newArray(int i) {
      return new TTSubscribe[i];
    }
  };
}
