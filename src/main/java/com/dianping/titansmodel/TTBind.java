package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of binding a third-party account.
 */
public class TTBind extends TTResult {
  public String type;

  /**
   * The empty braces create an anonymous subclass, so TTBind stays readable as its type argument
   * at run time.
   */
  public static final JsonUtils.TypeToken<TTBind> typeToken = new JsonUtils.TypeToken<TTBind>() {
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Fields are written in this order and the private constructor reads them in the same order;
    // change both together.
    parcel.writeString(result);
    parcel.writeString(errorMsg);
    parcel.writeString(status);
    parcel.writeInt(errorCode);
    parcel.writeString(type);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      // org.json drops a key whose value is null, so unset strings are left out; errorCode is
      // always present.
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      json.put("type", type);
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

  public TTBind() {
  }

  private TTBind(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    type = in.readString();
  }

  public static final Parcelable.Creator<TTBind> CREATOR = new Parcelable.Creator<TTBind>() {
    @Override
    public TTBind createFromParcel(Parcel parcel) {
      return new TTBind(parcel);
    }

    @Override
    public TTBind[] newArray(int i) {
      return new TTBind[i];
    }
  };
}
