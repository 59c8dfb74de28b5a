/*
 * Holds one process-wide set of collected device attributes as plain strings, with one field per
 * attribute and a getter and setter for each. Every field starts as the empty string, so callers
 * can test isEmpty() on a getter's result to spot an unset slot without a null check. The single
 * instance comes from getInstance. No method is synchronized, so values set on one thread are read
 * on others without any locking.
 */
package com.meituan.android.common.dfingerprint.store;

public class DataStore {
    /**
     * Accessed through data() and setData rather than a get/set pair like the other fields.
     */
    private String DATA                    = "";
    private String nonSysteAppInfos        = "";
    private String systeAppInfos           = "";
    private String musicHash               = "";
    private String photoHash               = "";
    private String appCache                = "";

    private String account="";

    private String availableMemory         = "";
    private String availableSD             = "";
    private String availableSystem         = "";
    private String baseStation             = "";
    private String ip                     = "";
    private String coordinates             = "";
    private String currentWifi             = "";
    private String fingerprint             = "";
    private String id                     = "";
    private String IMEI                    = "";
    private String dpi                     = "";
    private String IMSI                    = "";
    private String isVPN                   = "";
    private String nearbyBaseStation       = "";
    private String networkCountryIso       = "";
    private String networkOperator         = "";
    private String phoneType               = "";
    private String radio                   = "";
    private String resolution               = "";
    private String rooted                 = "";
    private String runningList             = "";
    private String sensorList             = "";
    private String simCountryIso           = "";
    private String simSerialNumber         = "";
    private String startupTime             = "";
    private String timeZone               = "";
    private String totalMemory             = "";
    private String totalSD                 = "";
    private String totalSystem             = "";
    private String type                   = "";
    private String uevent                 = "";
    private String userAgent               = "";
    private String version                 = "";
    private String voiceMailNumber         = "";
    private String wifiList               = "";
    private String wifiMacAddress           = "";
    private String app_dection           = "";
    private String cpu_core   ="";
    private String installtime  ="";
    private String prop  ="";
    private String bluetooth ="";
    private String telephony ="";

    /**
     * Holder-class idiom: the instance is built when DataHolder is first loaded, which the JVM
     * does once and thread-safely on the first getInstance call.
     */
    private static class DataHolder{
        private static DataStore instance = new DataStore();
    }

    /**
     * Private so that getInstance is the only way to reach a DataStore.
     */
    private DataStore(){};

    /**
     * Every caller receives the same object, so a value set anywhere is seen by every reader in
     * the process.
     */
    public static DataStore getInstance(){
        return DataHolder.instance;
    }

    public String data() {
        return DATA;
    }

    /**
     * Stores the argument as given; a null argument replaces the empty default and makes a later
     * isEmpty() on data() throw.
     */
    public void setData(String data) {
        DATA= data;
    }


    public String getMusicHash() {
        return musicHash;
    }

    /**
     * Like every setter here, it stores the argument unchanged with no validation, trimming or
     * copying of the text.
     */
    public void setMusicHash(String musicHash) {
        this.musicHash = musicHash;
    }

    public String getPhotoHash() {
        return photoHash;
    }

    public void setPhotoHash(String photoHash) {
        this.photoHash = photoHash;
    }

    public String getNonSysteAppInfos() {
        return nonSysteAppInfos;
    }

    public void setNonSysteAppInfos(String nonSysteAppInfos) {
        this.nonSysteAppInfos = nonSysteAppInfos;
    }

    public String getSysteAppInfos() {
        return systeAppInfos;
    }

    public void setSysteAppInfos(String systeAppInfos) {
        this.systeAppInfos = systeAppInfos;
    }

    public String getDpi() {
        return dpi;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    /**
     * Holds whatever form the caller chose to store; the getter returns it unchanged.
     */
    public String getIMSI() {
        return IMSI;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public String getAvailableMemory() {
        return availableMemory;
    }

    public void setAvailableMemory(String availableMemory) {
        this.availableMemory = availableMemory;
    }

    public String getAvailableSD() {
        return availableSD;
    }

    public void setAvailableSD(String availableSD) {
        this.availableSD = availableSD;
    }

    public String getAvailableSystem() {
        return availableSystem;
    }

    public void setAvailableSystem(String availableSystem) {
        this.availableSystem = availableSystem;
    }

    public String getBaseStation() {
        return baseStation;
    }

    public void setBaseStation(String baseStation) {
        this.baseStation = baseStation;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getCurrentWifi() {
        return currentWifi;
    }

    public void setCurrentWifi(String currentWifi) {
        this.currentWifi = currentWifi;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIMEI() {
        return IMEI;
    }

    /**
     * Setting the empty string puts the slot back in its unset state, so a reader that treats an
     * empty slot as not yet collected will gather it again.
     */
    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getIsVPN() {
        return isVPN;
    }

    public void setIsVPN(String isVPN) {
        this.isVPN = isVPN;
    }

    public String getNearbyBaseStation() {
        return nearbyBaseStation;
    }

    public void setNearbyBaseStation(String nearbyBaseStation) {
        this.nearbyBaseStation = nearbyBaseStation;
    }

    public String getNetworkCountryIso() {
        return networkCountryIso;
    }

    /**
     * No check is made for a repeated value; a second call simply overwrites the first.
     */
    public void setNetworkCountryIso(String networkCountryIso) {
        this.networkCountryIso = networkCountryIso;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getRadio() {
        return radio;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getRooted() {
        return rooted;
    }

    public void setRooted(String rooted) {
        this.rooted = rooted;
    }

    public String getRunningList() {
        return runningList;
    }

    public void setRunningList(String runningList) {
        this.runningList = runningList;
    }

    public String getSensorList() {
        return sensorList;
    }

    public void setSensorList(String sensorList) {
        this.sensorList = sensorList;
    }

    public String getSimCountryIso() {
        return simCountryIso;
    }

    /**
     * Accepts any string, including null; null removes the guarantee that the getter returns a
     * non-null value.
     */
    public void setSimCountryIso(String simCountryIso) {
        this.simCountryIso = simCountryIso;
    }

    public String getSimSerialNumber() {
        return simSerialNumber;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    public String getStartupTime() {
        return startupTime;
    }

    public void setStartupTime(String startupTime) {
        this.startupTime = startupTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public String getTotalSD() {
        return totalSD;
    }

    public void setTotalSD(String totalSD) {
        this.totalSD = totalSD;
    }

    public String getTotalSystem() {
        return totalSystem;
    }

    public void setTotalSystem(String totalSystem) {
        this.totalSystem = totalSystem;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUevent() {
        return uevent;
    }

    public void setUevent(String uevent) {
        this.uevent = uevent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVoiceMailNumber() {
        return voiceMailNumber;
    }

    public void setVoiceMailNumber(String voiceMailNumber) {
        this.voiceMailNumber = voiceMailNumber;
    }

    public String getWifiList() {
        return wifiList;
    }

    /**
     * Setters and getters are plain field accesses, so one thread writing while another reads may
     * see either the old or the new value.
     */
    public void setWifiList(String wifiList) {
        this.wifiList = wifiList;
    }

    public String getWifiMacAddress() {
        return wifiMacAddress;
    }

    public void setWifiMacAddress(String wifiMacAddress) {
        this.wifiMacAddress = wifiMacAddress;
    }

    public String getApp_dection() {
        return app_dection;
    }

    public void setApp_dection(String app_dection) {
        this.app_dection = app_dection;
    }

    public String getCpu_core() {
        return cpu_core;
    }

    public void setCpu_core(String cpu_core) {
        this.cpu_core = cpu_core;
    }

    public String getInstalltime() {
        return installtime;
    }

    public void setInstalltime(String installtime) {
        this.installtime = installtime;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getTelephony() {
        return telephony;
    }

    public void setTelephony(String telephony) {
        this.telephony = telephony;
    }

    public String getAppCache() {
        return appCache;
    }

    public void setAppCache(String appCache) {
        this.appCache = appCache;
    }
    /**
     * Defaults to the empty string like every other field until setAccount is called.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
