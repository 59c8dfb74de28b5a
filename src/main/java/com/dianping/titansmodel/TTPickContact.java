/*
 * Holds the result of a contact-pick call: the base status fields plus a phone number and a name.
 * Objects cross process boundaries through Parcel, where writeToParcel and the private Parcel
 * constructor must use the same field order. They are turned into JSON by toJson, which builds a
 * fresh object and lets fillJson add the keys.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPickContact extends TTResult {

  public String phoneNumber;
  public String name;

  public static final JsonUtils.TypeToken<TTPickContact> typeToken = new JsonUtils.TypeToken<TTPickContact>() {
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Base fields are written here directly instead of via super, so any field added to TTResult
    // must also be added here and in the Parcel constructor.
    parcel.writeString(result);
    parcel.writeString(errorMsg);
    parcel.writeString(status);
    parcel.writeInt(errorCode);
    parcel.writeString(phoneNumber);
    parcel.writeString(name);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      json.put("phoneNumber", phoneNumber);
      json.put("name", name);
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

  public TTPickContact() {

  }

  private TTPickContact(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    phoneNumber = in.readString();
    name = in.readString();

  }

  public static final Parcelable.Creator<TTPickContact> CREATOR = new Parcelable.Creator<TTPickContact>() {
    @Override
    public TTPickContact createFromParcel(Parcel parcel) {
      return new TTPickContact(parcel);
    }

    @Override
    public TTPickContact[] newArray(int i) {
      return new TTPickContact[i];
    }
  };
}
