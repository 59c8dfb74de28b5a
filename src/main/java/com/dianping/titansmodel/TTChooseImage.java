package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of choosing images: the images chosen.
 */
public class TTChooseImage extends TTResult {
  public TTImageInfo[] images;

  /**
   * The empty braces create a subclass that keeps the type argument at run time.
   */
  public static final JsonUtils.TypeToken<TTChooseImage> typeToken = new JsonUtils.TypeToken<TTChooseImage>() {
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
    // The flags are passed on to each image's own writeToParcel.
    parcel.writeParcelableArray(images, i);
  }

  @Override
  public void fillJson(JSONObject json) {
    try {
      json.put("result", result);
      json.put("errorMsg", errorMsg);
      json.put("status", status);
      json.put("errorCode", errorCode);
      // The images go out under the key "photos", not "images".
      json.put("photos", JsonUtils.toJsonArray(images));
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

  public TTChooseImage() {
  }

  private TTChooseImage(Parcel in) {
    result = in.readString();
    errorMsg = in.readString();
    status = in.readString();
    errorCode = in.readInt();
    // Values are read in the order writeToParcel writes them.
    Parcelable[] imagesParcelables = in.readParcelableArray(new SingleClassLoader(TTImageInfo.class));
    // readParcelableArray returns Parcelable[]. copyOf into TTImageInfo[].class makes a typed
    // array and throws if an element is another class. A null array stays null.
    images = imagesParcelables == null ? null : Arrays.copyOf(imagesParcelables, imagesParcelables.length, TTImageInfo[].class);
  }

  public static final Parcelable.Creator<TTChooseImage> CREATOR = new Parcelable.Creator<TTChooseImage>() {
    @Override
    public TTChooseImage createFromParcel(Parcel parcel) {
      return new TTChooseImage(parcel);
    }

    @Override
    public TTChooseImage[] newArray(int i) {
      return new TTChooseImage[i];
    }
  };
}
