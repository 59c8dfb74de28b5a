package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a payment.
 */
public class TTPay extends TTResult {
  public String payResult;

  /**
   * The anonymous subclass keeps TTPay as its type argument at run time.
   */
  public static final JsonUtils.TypeToken<TTPay> typeToken = new JsonUtils.TypeToken<TTPay>() {
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // This write order must match the read order in the private constructor; a mismatch shifts
    // every later field.
    parcel.writeString(result);
    parcel.writeString(errorMsg);
    parcel.writeString(status);
    parcel.writeInt(errorCode);
    parcel.writeString(payResult);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      // A null payResult is left out of the JSON, because org.json drops keys put with null.
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      json.put("payResult", payResult);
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

  public TTPay() {
  }

  private TTPay(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    payResult = in.readString();
  }

  public static final Parcelable.Creator<TTPay> CREATOR = new Parcelable.Creator<TTPay>() {
    @Override
    public TTPay createFromParcel(Parcel parcel) {
      return new TTPay(parcel);
    }

    @Override
    public TTPay[] newArray(int i) {
      return new TTPay[i];
    }
  };
}
