package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result carrying the selected and the located city.
 */
public class TTCityInfo extends TTResult {
  public String cityName;
  public String cityId;
  public String locCityName;
  public String locCityId;
  public String type;

  public static final JsonUtils.TypeToken<TTCityInfo> typeToken = new JsonUtils.TypeToken<TTCityInfo>() {
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Nine values go out in this order and the private constructor reads them back in the same
    // order. Swapping two strings still reads without error but mixes up the values.
    parcel.writeString(result);
    parcel.writeString(errorMsg);
    parcel.writeString(status);
    parcel.writeInt(errorCode);
    parcel.writeString(cityName);
    parcel.writeString(cityId);
    parcel.writeString(locCityName);
    parcel.writeString(locCityId);
    parcel.writeString(type);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      // A null city field is left out of the JSON, because org.json removes a key put with null.
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      json.put("cityName", cityName);
      json.put("cityId", cityId);
      json.put("locCityName", locCityName);
      json.put("locCityId", locCityId);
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

  public TTCityInfo() {
  }

  private TTCityInfo(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    // The selected city comes before the located one, name before id, matching writeToParcel.
    cityName = in.readString();
    cityId = in.readString();
    locCityName = in.readString();
    locCityId = in.readString();
    type = in.readString();
  }

  public static final Parcelable.Creator<TTCityInfo> CREATOR = new Parcelable.Creator<TTCityInfo>() {
    @Override
    public TTCityInfo createFromParcel(Parcel parcel) {
      return new TTCityInfo(parcel);
    }

    @Override
    public TTCityInfo[] newArray(int i) {
      return new TTCityInfo[i];
    }
  };
}
