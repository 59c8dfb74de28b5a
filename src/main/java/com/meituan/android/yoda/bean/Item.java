/*
 * Gson-mapped holder of five strings, each bound to the JSON key of the same name; @Keep keeps
 * shrinkers from renaming them and breaking that mapping.
 */
package com.meituan.android.yoda.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Item {

  @SerializedName("dealid")
  public String dealid;

  @SerializedName("couponTitle")
  public String couponTitle;

  @SerializedName("imageUrl")
  public String imageUrl;

  @SerializedName("locationDesc")
  public String locationDesc;

  @SerializedName("geohash")
  public String geohash;
}
