/*
 * Base result for the TT model classes: a result string, an error message, a status and a numeric
 * error code. It is Parcelable, with matching write and read order. It converts to JSON by having
 * toJson create an empty object that fillJson fills; the subclasses shown override both methods to
 * add their own keys.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTResult implements Parcelable, JsonProvider {
  public static final JsonUtils.TypeToken<TTResult> typeToken = new JsonUtils.TypeToken<TTResult>() {
  };
  public String result;
  public String errorMsg;
  public String status;
  public int errorCode;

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
  }

  public void fillJson(JSONObject json) {
    try {
      // With org.json, putting a null value removes the key, so unset strings are absent from the
      // output rather than present as null.
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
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

  public TTResult() {

  }

  private TTResult(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
  }

  public static final Parcelable.Creator<TTResult> CREATOR = new Parcelable.Creator<TTResult>() {
    @Override
    public TTResult createFromParcel(Parcel parcel) {
      return new TTResult(parcel);
    }

    @Override
    public TTResult[] newArray(int i) {
      return new TTResult[i];
    }
  };
}
