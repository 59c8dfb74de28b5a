package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a contact-list upload: the base status fields plus an authorized flag and a data
 * string. Parcel output is result, errorMsg, status, errorCode, the flag as an int, and then data,
 * read back in the same order by the private constructor. toJson gathers the same fields into a
 * new JSONObject via fillJson.
 */
public class TTUploadContactList extends TTResult {
  public boolean authorized;
  public String data;

  public static final JsonUtils.TypeToken<TTUploadContactList> typeToken = new JsonUtils.TypeToken<TTUploadContactList>() {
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
    // The flag is encoded as 1 for true and 0 for false; the reader treats only 1 as true, so any
    // other int decodes as false.
    parcel.writeInt(authorized ? 1 : 0);
    parcel.writeString(data);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      // Unlike the parcel form, the JSON form keeps authorized as a real boolean.
      json.put("authorized", authorized);
      json.put("data", data);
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

  public TTUploadContactList() {

  }

  private TTUploadContactList(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    authorized = in.readInt() == 1;
    data = in.readString();
  }

  public static final Parcelable.Creator<TTUploadContactList> CREATOR = new Parcelable.Creator<TTUploadContactList>() {
    @Override
    public TTUploadContactList createFromParcel(Parcel parcel) {
      return new TTUploadContactList(parcel);
    }

    @Override
    public TTUploadContactList[] newArray(int i) {
      return new TTUploadContactList[i];
    }
  };
}
