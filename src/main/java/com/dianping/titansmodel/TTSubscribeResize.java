package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resize-subscription result: the subscribe fields plus from and to strings. It overrides each
 * serialization method without calling super. It writes and reads result, errorMsg, status,
 * errorCode, action, from and to in one fixed order, and its own CREATOR rebuilds it from a
 * Parcel.
 */
public class TTSubscribeResize extends TTSubscribe {
  public String from;
  public String to;

  public static final JsonUtils.TypeToken<TTSubscribeResize> typeToken = new JsonUtils.TypeToken<TTSubscribeResize>() {
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // The inherited fields are written inline rather than through super. The constructor below
    // reads them field by field, since the parent's Parcel constructor is private.
    parcel.writeString(result);
    parcel.writeString(errorMsg);
    parcel.writeString(status);
    parcel.writeInt(errorCode);
    parcel.writeString(action);
    parcel.writeString(from);
    parcel.writeString(to);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      json.put("action", action);
      json.put("from", from);
      json.put("to", to);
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

  public TTSubscribeResize() {

  }

  private TTSubscribeResize(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    action = in.readString();
    from = in.readString();
    to = in.readString();
  }

  public static final Parcelable.Creator<TTSubscribeResize> CREATOR = new Parcelable.Creator<TTSubscribeResize>() {
    @Override
    public TTSubscribeResize createFromParcel(Parcel parcel) {
      // Unmarshalling must go through this CREATOR; TTSubscribe.CREATOR would build a TTSubscribe
      // and leave from and to unread.
      return new TTSubscribeResize(parcel);
    }

    @Override
    public TTSubscribeResize[] newArray(int i) {
      return new TTSubscribeResize[i];
    }
  };
}
