package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Result of a photo upload: the base status fields plus an array of TTPhotoInfo objects. The array
 * is parceled as a Parcelable array, read back through a SingleClassLoader bound to TTPhotoInfo,
 * and then retyped. In JSON it appears under the key ret, built by JsonUtils.toJsonArray.
 */
public class TTUploadPhoto extends TTResult {
  public TTPhotoInfo[] photos;

  public static final JsonUtils.TypeToken<TTUploadPhoto> typeToken = new JsonUtils.TypeToken<TTUploadPhoto>() {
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
    parcel.writeParcelableArray(photos, i);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      // A null photos array becomes an empty JSON array, and null entries are skipped, so three
      // photos with one null give two elements.
      json.put("ret", JsonUtils.toJsonArray(photos));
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

  public TTUploadPhoto() {

  }

  private TTUploadPhoto(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    // the parcel hands back a plain Parcelable[], so copy it into the typed array
    Parcelable[] parcelables = in.readParcelableArray(new SingleClassLoader(TTPhotoInfo.class));
    // Copying into TTPhotoInfo[] throws ArrayStoreException if any element is of another type.
    photos = parcelables == null ? null : Arrays.copyOf(parcelables, parcelables.length, TTPhotoInfo[].class);
  }

  public static final Parcelable.Creator<TTUploadPhoto> CREATOR = new Parcelable.Creator<TTUploadPhoto>() {
    @Override
    public TTUploadPhoto createFromParcel(Parcel parcel) {
      return new TTUploadPhoto(parcel);
    }

    @Override
    public TTUploadPhoto[] newArray(int i) {
      return new TTUploadPhoto[i];
    }
  };
}
