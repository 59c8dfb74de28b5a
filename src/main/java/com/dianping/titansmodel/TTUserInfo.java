package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a user-info call: the base status fields plus token, unionId and userId strings.
 * writeToParcel and the private Parcel constructor handle the seven fields in one shared order.
 * toJson builds a fresh JSONObject, and fillJson fills it with keys named after the fields.
 */
public class TTUserInfo extends TTResult {
  public String token;
  public String unionId;
  public String userId;

  public static final JsonUtils.TypeToken<TTUserInfo> typeToken = new JsonUtils.TypeToken<TTUserInfo>() {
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
    // The three id strings follow errorCode in the parcel; swapping any two here without changing
    // the constructor would silently exchange their values on read.
    parcel.writeString(token);
    parcel.writeString(unionId);
    parcel.writeString(userId);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      // Null ids are omitted from the JSON, since org.json drops keys put with null.
      json.put("token", token);
      json.put("unionId", unionId);
      json.put("userId", userId);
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

  public TTUserInfo() {

  }

  private TTUserInfo(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    token = in.readString();
    unionId = in.readString();
    userId = in.readString();
  }

  public static final Parcelable.Creator<TTUserInfo> CREATOR = new Parcelable.Creator<TTUserInfo>() {
    @Override
    public TTUserInfo createFromParcel(Parcel parcel) {
      return new TTUserInfo(parcel);
    }

    @Override
    public TTUserInfo[] newArray(int i) {
      return new TTUserInfo[i];
    }
  };
}
