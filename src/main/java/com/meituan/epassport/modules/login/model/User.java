/*
 * Carries the account and tokens produced by a login. Gson maps snake-case JSON keys onto fields
 * through @SerializedName, while name, login, password, contact and the three sensitivity ints
 * match keys by their field names. Three constructors build it by hand with growing field sets,
 * and the last one chains to the nine-argument one. Every field is an int or a String, so default
 * Java serialization covers them all.
 */
package com.meituan.epassport.modules.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There is no no-argument constructor, so Gson creates a User without running any constructor and
 * sets only the fields whose keys appear in the JSON.
 */
public class User implements Serializable {

    @SerializedName("bizacctid")
    private int bizAcctId;
    @SerializedName("part_type")
    private int partType;
    @SerializedName("part_key")
    private String partKey;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * expireIn and refreshIn are kept as raw ints; this class applies no unit or clock to them.
     */
    @SerializedName("expire_in")
    private int expireIn;
    @SerializedName("refresh_in")
    private int refreshIn;
    private String name;
    private String login;
    @SerializedName("isweakpassword")
    private int isWeakPassword;
    private String password;
    private String contact;
    /**
     * None of the constructors set the three sensitivity ints, so they stay 0 unless JSON or a
     * setter supplies them.
     */
    private int nameSensitive;
    private int loginSensitive;
    private int contactSensitive;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getLoginSensitive() {
        return loginSensitive;
    }

    public void setLoginSensitive(int loginSensitive) {
        this.loginSensitive = loginSensitive;
    }

    public int getNameSensitive() {
        return nameSensitive;
    }

    public void setNameSensitive(int nameSensitive) {
        this.nameSensitive = nameSensitive;
    }

    public int getContactSensitive() {
        return contactSensitive;
    }

    public void setContactSensitive(int contactSensitive) {
        this.contactSensitive = contactSensitive;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Puts the access token before the login account, unlike the other two constructors. It leaves
     * refreshToken, password, name and contact null, and expireIn and refreshIn at 0.
     */
    public User(int bizAcctId, int partType, String partKey, String access_token, String loginAccount, int isweakpassword) {
        this.bizAcctId = bizAcctId;
        this.partType = partType;
        this.partKey = partKey;
        this.accessToken = access_token;
        this.login = loginAccount;
        this.isWeakPassword = isweakpassword;
    }

    /**
     * Takes the login account and weak flag before the tokens; name, contact, password and the
     * sensitivity ints stay unset.
     */
    public User(int bizAcctId,
                int partType,
                String partKey,
                String loginAccount,
                int isWeakPassword,
                String access_token,
                String refresh_token,
                int expire_in,
                int refresh_in) {
        this.bizAcctId = bizAcctId;
        this.partType = partType;
        this.partKey = partKey;
        this.login = loginAccount;
        this.isWeakPassword = isWeakPassword;

        this.accessToken = access_token;
        this.refreshToken = refresh_token;
        this.expireIn = expire_in;
        this.refreshIn = refresh_in;
    }
    
    public User(int bizAcctId,
                int partType,
                String partKey,
                String loginAccount,
                int isWeakPassword,
                String access_token,
                String refresh_token,
                int expire_in,
                int refresh_in,
                String password) {
        // Delegates to the nine-argument constructor and then adds password, so both stay in step
        // if that constructor changes.
        this(bizAcctId, partType, partKey, loginAccount, isWeakPassword,
                access_token, refresh_token, expire_in, refresh_in);
        this.password = password;
    }

    public int getBizAcctId() {
        return bizAcctId;
    }

    public void setBizAcctId(int bizAcctId) {
        this.bizAcctId = bizAcctId;
    }

    public String getPartKey() {
        return partKey;
    }

    public void setPartKey(String partKey) {
        this.partKey = partKey;
    }

    public int getPartType() {
        return partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String access_token) {
        this.accessToken = access_token;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String loginAccount) {
        this.login = loginAccount;
    }

    public int getIsWeakPassword() {
        return isWeakPassword;
    }

    public void setIsWeakPassword(int isweakpassword) {
        this.isWeakPassword = isweakpassword;
    }

    /**
     * Only exactly 1 counts as weak: getIsWeakPassword() of 1 gives true, while 0, 2 or -1 give
     * false.
     */
    public boolean isWeakPassword() {
        return isWeakPassword == 1;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refresh_token) {
        this.refreshToken = refresh_token;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(int expire_in) {
        this.expireIn = expire_in;
    }

    public int getRefreshIn() {
        return refreshIn;
    }

    public void setRefreshIn(int refresh_in) {
        this.refreshIn = refresh_in;
    }

    public String getContact() {
        return contact;
    }
}
