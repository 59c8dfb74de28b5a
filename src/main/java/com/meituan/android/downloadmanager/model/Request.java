/*
 * Parcelable description of one download that is handed to the download service: key, save path,
 * headers, network settings, notification intent and report data. The parcel constructor and
 * writeToParcel must handle the same fields in the same order. title, tip, icon, showNotification
 * and status are not carried, so they come out at their defaults on the receiving side. headers,
 * networkType, wifiOnly, notifyIntent, reportUrl, rawUrl and flags have no setters and only get
 * values from a parcel.
 */
package com.meituan.android.downloadmanager.model;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Request implements Parcelable {
    private int flags;
    private String fileName;
    private int priority;
    private String key;
    private String savePath;
    private String userAgent;
    private String reportUrl;
    private String rawUrl;
    private int networkType = 1;
    private boolean wifiOnly = false;
    private Map<String, String> headers;
    private PendingIntent notifyIntent;
    private String source;
    private String tag;
    private String title;
    private String tip;
    private int icon;
    private boolean showNotification;
    /** Service-side state: 1 queued, 2 waiting for Wi-Fi, 3 running, 4 paused, 5 done, 6 failed. */
    private int status;

    /**
     * Reads in exactly the order writeToParcel writes; reordering only one side shifts every later
     * field.
     */
    protected Request(Parcel in) {
        fileName = in.readString();
        savePath = in.readString();
        key = in.readString();
        priority = in.readInt();
        userAgent = in.readString();
        // A null map written by writeMap comes back as null here.
        headers = in.readHashMap(HashMap.class.getClassLoader());
        networkType = in.readInt();
        // wifiOnly travels as a single byte: 1 for true, 0 for false.
        wifiOnly = in.readByte() != 0;
        notifyIntent = in.readParcelable(Intent.class.getClassLoader());
        reportUrl = in.readString();
        rawUrl = in.readString();
        flags = in.readInt();
        source = in.readString();
        tag = in.readString();
    }


    /**
     * Required by Parcelable so the service side can rebuild single Requests and arrays of them.
     */
    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    /**
     * Only key is set here; networkType starts at 1, wifiOnly at false, and every other field at
     * its Java default.
     */
    public Request(String key) {
        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(savePath);
        dest.writeString(key);
        dest.writeInt(priority);
        dest.writeString(userAgent);
        dest.writeMap(headers);
        dest.writeInt(networkType);
        dest.writeByte((byte) (wifiOnly ? 1 : 0));
        dest.writeParcelable(notifyIntent, flags);
        dest.writeString(reportUrl);
        dest.writeString(rawUrl);
        dest.writeInt(this.flags);
        dest.writeString(source);
        dest.writeString(tag);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getKey() {
        return key;
    }


    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Unlike the other setters, it returns this so calls can be chained.
     */
    public Request setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getRawUrl() { return rawUrl; }

    public int getNetworkType() {
        return networkType;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public PendingIntent getNotifyIntent() {
        return notifyIntent;
    }

    public int getFlags() {
        return flags;
    }

    /** The key the service keeps this request under; the key is the download URL. */
    public String getUniqId() {
        // Returns the same value as getKey.
        return key;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** 0: Wi-Fi only; otherwise any network. */
    public int getNetworkPolicy() {
        // Example: a fresh Request has wifiOnly false, so this returns the default networkType of
        // 1; with wifiOnly true it returns 0 whatever networkType holds.
        return wifiOnly ? 0 : networkType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isShowNotification() {
        return showNotification;
    }
}
