package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the result of a prompt call: the base status fields plus a success flag and the entered
 * text. It travels by Parcel, whose write order and read order must match, and renders to JSON
 * through toJson and fillJson.
 */
public class TTPrompt extends TTResult {
  public boolean success;
  public String text;

  public static final JsonUtils.TypeToken<TTPrompt> typeToken = new JsonUtils.TypeToken<TTPrompt>() {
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
    // The flag goes out as the int 1 or 0, and the constructor restores it by comparing with 1.
    parcel.writeInt(success ? 1 : 0);
    parcel.writeString(text);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      // In JSON the success flag is published under the key ret, not success.
      json.put("ret", success);
      json.put("text", text);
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

  public TTPrompt() {

  }

  private TTPrompt(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    success = in.readInt() == 1;
    text = in.readString();
  }

  public static final Parcelable.Creator<TTPrompt> CREATOR = new Parcelable.Creator<TTPrompt>() {
    @Override
    public TTPrompt createFromParcel(Parcel parcel) {
      return new TTPrompt(parcel);
    }

    @Override
    public TTPrompt[] newArray(int i) {
      return new TTPrompt[i];
    }
  };
}
