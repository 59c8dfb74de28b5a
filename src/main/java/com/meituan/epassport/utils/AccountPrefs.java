/*
 * Persists the logged-in account, its tokens, the login history and remembered passwords in one
 * private SharedPreferences file, "account_manager_sp". saveUser and saveRefreshToken write the
 * account and token keys that loadUser and the getters read back. The access token is kept
 * encrypted under account_token_encrypt, and a plain account_token left in the file is migrated on
 * first read. Token lifetimes are stored as absolute epoch seconds. Passwords are pruned against
 * the login history, so addLoginHistory must record a login before savePasswordHistory can keep
 * its password, and a stored version code decides which password format getSavingInfo reads.
 */
package com.meituan.epassport.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.AccountSavingInfo;
import com.meituan.epassport.modules.login.model.RefreshToken;
import com.meituan.epassport.modules.login.model.User;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AccountPrefs {

    /**
     * Does nothing for a null user. All writes share one editor that is applied at the end, so the
     * fields land together. The whole user is also stored as JSON, which is how loadUser restores
     * the login, contact and name fields that have no key of their own.
     */
    public static void saveUser(Context context, User user) {
        if (user == null) return;
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("key_sensetive_info", JsonUtils.toJson(user));
        editor.putInt("account_id", user.getBizAcctId());
        editor.putInt("part_type", user.getPartType());
        editor.putString("part_key", user.getPartKey());
        editor.putString("account_login", user.getLogin());
        // Writing the encrypted key and removing the plain account_token in the same edit leaves a
        // single copy of the token. encryptString turns an empty encryption result into an empty
        // string.
        editor.putString("account_token_encrypt", encryptString(user.getAccessToken()))
                .remove("account_token");
        editor.putInt("account_isWeakPassword", user.getIsWeakPassword());
        editor.putString("refresh_token", user.getRefreshToken());
        // The stored value is an absolute deadline in epoch seconds: with expireIn 7200 and the
        // clock at 1,000,000 s it becomes 1,007,200. A zero lifetime skips the write and leaves
        // any earlier deadline in place.
        if (user.getExpireIn() != 0) {
            editor.putInt("expire_in",
                    (int) (user.getExpireIn() + System.currentTimeMillis() / 1000));
        }
        if (user.getRefreshIn() != 0) {
            editor.putInt("refresh_in",
                    (int) (user.getRefreshIn() + System.currentTimeMillis() / 1000));
        }
        // Only in ERP mode is the part key remembered as the last tenant; saveBindedTenantId later
        // copies that value.
        if (AccountGlobal.INSTANCE.isERP()) {
            editor.putString("last_tenant_id", user.getPartKey());
        }

        editor.apply();
    }

    /**
     * Unlike saveUser, this writes both deadlines unconditionally, so a zero lifetime stores the
     * current time. refreshToken must be non-null, as its getters are called without a check.
     */
    public static void saveRefreshToken(Context context, RefreshToken refreshToken) {
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("account_token_encrypt", encryptString(refreshToken.getAccessToken()))
                .remove("account_token");
        editor.putString("refresh_token", refreshToken.getRefreshToken());

        editor.putInt("expire_in", (int) (refreshToken.getExpireIn() +
                System.currentTimeMillis() / 1000));
        editor.putInt("refresh_in", (int) (refreshToken.getRefreshIn() +
                System.currentTimeMillis() / 1000));
        editor.apply();
    }

    public static void saveLogin(Context context, String login) {
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("account_login", login);
        editor.apply();
    }

    public static void saveWeakPasswordFlag(Context context, int isWeaskPassword) {
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("account_isWeakPassword", isWeaskPassword);
        editor.apply();
    }

    /**
     * Rebuilds a User from the separate keys, using 0 or empty-string defaults when nothing is
     * saved, so it never returns null. The token goes through readAccountToken, which may migrate
     * a plain token as a side effect. If the JSON snapshot from saveUser parses, its login
     * replaces the one read from account_login and its contact and name fields are copied over.
     * All other fields of the snapshot are ignored.
     */
    public static User loadUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        User user = new User(
                sp.getInt("account_id", 0),
                sp.getInt("part_type", 0),
                sp.getString("part_key", ""),
                readAccountToken(sp),
                sp.getString("account_login", ""),
                sp.getInt("account_isWeakPassword", 0)
        );

        user.setRefreshToken(getRefreshToken(context));
        String sensetiveInfoString = sp.getString("key_sensetive_info", "");
        if (!TextUtils.isEmpty(sensetiveInfoString)) {
            User sensetiveInfo = JsonUtils.fromJson(sensetiveInfoString, User.class);
            if (sensetiveInfo != null) {
                user.setLoginSensitive(sensetiveInfo.getLoginSensitive());
                user.setLogin(sensetiveInfo.getLogin());
                user.setContactSensitive(sensetiveInfo.getContactSensitive());
                user.setContact(sensetiveInfo.getContact());
                user.setName(sensetiveInfo.getName());
                user.setNameSensitive(sensetiveInfo.getNameSensitive());
            }
        }
        return user;
    }

    /**
     * May also rewrite the file: a plain token found here is encrypted and moved before it is
     * returned.
     */
    public static String getAccountToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        return readAccountToken(sp);
    }

    public static String getLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        return sp.getString("account_login", "");
    }

    public static int getWeakPasswordFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        return sp.getInt("account_isWeakPassword", 0);
    }

    public static String getLastTenantId(Context context) {
        return context.getSharedPreferences(
                "account_manager_sp", Context.MODE_PRIVATE)
                .getString("last_tenant_id", "");
    }

    /**
     * A null context is ignored. Only the account and token keys are removed; the login history,
     * saved passwords, both tenant ids and the version code survive.
     */
    public static void clearUser(Context context) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        sp.edit()
                .remove("account_id")
                .remove("part_type")
                .remove("part_key")
                .remove("account_login")
                .remove("account_token")
                .remove("account_token_encrypt")
                .remove("refresh_token")
                .remove("refresh_in")
                .remove("expire_in")
                .remove("account_isWeakPassword")
                .remove("key_sensetive_info")
                .apply();
    }

    /**
     * Copies last_tenant_id, which saveUser writes only in ERP mode; when none is stored, the copy
     * is an empty string.
     */
    public static void saveBindedTenantId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("binded_tenant_id", AccountPrefs.getLastTenantId(context));
        editor.apply();
    }

    public static String getBindedTenantId(Context context) {
        return context.getSharedPreferences(
                "account_manager_sp", Context.MODE_PRIVATE)
                .getString("binded_tenant_id", "");
    }

    public static int getExpireIn(Context context) {
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        return sp.getInt("expire_in", 0);
    }

    public static int getRefreshIn(Context context) {
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        return sp.getInt("refresh_in", 0);
    }

    public static String getRefreshToken(Context context) {
        return context.getSharedPreferences(
                "account_manager_sp", Context.MODE_PRIVATE)
                .getString("refresh_token", "");
    }

    public static void clearBindedTenantId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        sp.edit()
                .remove("binded_tenant_id")
                .apply();
    }

    /**
     * Keeps at most five logins, most recent first, with no duplicates. An empty stored string
     * parses to null and starts a new list. Example: with [a, b, c, d, e] stored, adding c gives
     * [c, a, b, d, e], and adding f gives [f, a, b, c, d]. Any parse or write error is logged and
     * the stored list is left unchanged.
     */
    public static void addLoginHistory(Context context, String login) {
        if (TextUtils.isEmpty(login)) return;
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        String historyJsonString = sp.getString("history_list", "");
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        try {
            List<String> historyList = gson.fromJson(historyJsonString, type);
            if (historyList == null) {
                historyList = new LinkedList<>();
            }
            if (historyList.contains(login)) {
                historyList.remove(login);
            }
            historyList.add(0, login);
            // The list is trimmed only when it is serialized, so the sixth entry is dropped here
            // rather than removed from the in-memory list.
            String finalJsonString =
                    gson.toJson(historyList.size() > 5 ?
                            historyList.subList(0, 5) : historyList);

            SharedPreferences.Editor editor = sp.edit();
            editor.putString("history_list", finalJsonString);
            editor.apply();
        } catch (Exception e) {
            LogUtils.error("BizUtil", "JsonSyntaxException", e);
        }
    }

    /**
     * Returns null, not an empty list, when nothing is stored or the JSON is malformed.
     * savePasswordHistory treats null as having no history.
     */
    public static List<String> getLoginHistory(Context context) {
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        String historyJsonString = sp.getString("history_list", "");
        if (TextUtils.isEmpty(historyJsonString)) return null;
        Type type = new TypeToken<List<String>>() {
        }.getType();
        try {
            return new Gson().fromJson(historyJsonString, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * A stored version code below 2120 clears the old password history first; this includes the
     * default of 1 in a file that never had a code. The code is then set to 5605, so later calls
     * skip the clearing and getSavingInfo reads the newer format.
     */
    public static void saveLoginInfo(Context context, AccountLoginInfo accountSavingInfo) {
        // password history saved before version 2120 uses another format and is dropped
        if (getVersionCode(context) < 2120) {
            SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
            sp.edit()
                    .remove("password_history_list")
                    .apply();
        }
        savePasswordHistory(context, accountSavingInfo);
        saveVersionCode(context, 5605);
    }

    /**
     * Does nothing for null info or for an empty login or password. The password is encrypted only
     * when rememberPwd is non-zero; otherwise an empty password is stored with the flag.
     */
    public static void savePasswordHistory(Context context, AccountLoginInfo accountSavingInfo) {
        if (accountSavingInfo == null) return;
        int rememberPwd = accountSavingInfo.getRememberPwd();
        // getLogin and getPassword must return non-null values, because toString is called on them
        // directly.
        String login = accountSavingInfo.getLogin().toString();
        String passwd = accountSavingInfo.getPassword().toString();
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(passwd)) {
            String encryptPaassword;
            if (rememberPwd != 0) {
                encryptPaassword = AesUtil.encrypt(AesUtil.secret, passwd);
            } else {
                encryptPaassword = "";
            }
            AccountSavingInfo loginSavingInfo = new AccountSavingInfo(encryptPaassword, rememberPwd);
            SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
            String historyJsonString = sp.getString("password_history_list", "");
            Gson gson = new Gson();
            //需要带上泛型信息
            Type type = new TypeToken<Map<String, AccountSavingInfo>>() {
            }.getType();
            try {
                Map<String, AccountSavingInfo> passwordHistoryList = gson.fromJson(historyJsonString, type);
                if (passwordHistoryList == null) {
                    passwordHistoryList = new HashMap<>();
                }
                if (passwordHistoryList.containsKey(login)) {
                    passwordHistoryList.remove(login);
                }
                // Removing first and then putting replaces any earlier entry for this login.
                passwordHistoryList.put(login, loginSavingInfo);
                // The map is filtered against the login history, so only logins still in that list
                // keep a password. Example: history [b, a] with entries for a and x keeps only a.
                // If there is no history, or none of its logins has an entry, the method returns
                // without writing, and the new entry is not stored.
                List<String> loginHistoryList = getLoginHistory(context);
                if (loginHistoryList == null) {
                    return;
                }
                Map<String, AccountSavingInfo> finalMap = new HashMap<>();
                for (String loginHistory : loginHistoryList) {
                    if (passwordHistoryList.containsKey(loginHistory)) {
                        finalMap.put(loginHistory, passwordHistoryList.get(loginHistory));
                    }
                }
                if (finalMap.isEmpty()) {
                    return;
                }
                String finalJsonString = gson.toJson(finalMap);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("password_history_list", finalJsonString);
                editor.apply();
            } catch (Exception e) {
                LogUtils.error("BizUtil", "JsonSyntaxException", e);
            }
        }
    }

    /**
     * Picks a reader by the stored version code. Below 2120, the history is read as a map from
     * login to encrypted string, and the remember flag comes from the global keep_password_status.
     * Otherwise the per-login object format is read. The older path never returns null, while the
     * newer one may.
     */
    public static AccountSavingInfo getSavingInfo(Context context, String login) {
        if (getVersionCode(context) < 2120) {
            String encryptPaassword = AccountPrefs.getDecryptedPassword(context, login);
            int remeberPwd = getKeepPasswordStatus(context) ? 1 : 0;
            return new AccountSavingInfo(encryptPaassword, remeberPwd);
        } else {
            return AccountPrefs.getSavedPasswordInfo(context, login);
        }
    }

    /**
     * Returns an empty string for an empty login, no stored history, an unknown login, malformed
     * JSON or an empty decryption result.
     */
    public static String getDecryptedPassword(Context context, String login) {
        if (TextUtils.isEmpty(login)) return "";
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        String historyJsonString = sp.getString("password_history_list", "");
        if (TextUtils.isEmpty(historyJsonString)) return "";
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        try {
            Map<String, String> passwordHistoryList = new Gson().fromJson(historyJsonString, type);
            if (passwordHistoryList.containsKey(login)) {
                String encryptPassword = passwordHistoryList.get(login);
                String decryptPassword = AesUtil.decrypt(AesUtil.secret, encryptPassword);
                if (TextUtils.isEmpty(decryptPassword)) {
                    return "";
                }
                return decryptPassword;
            }
        } catch (JsonSyntaxException e) {
            return "";
        }
        return "";
    }

    /**
     * Returns null for an empty login, no history, an unknown login or malformed JSON. A found
     * entry comes back as a new object that holds the decrypted password, or an empty password
     * when rememberPwd is 0.
     */
    public static AccountSavingInfo getSavedPasswordInfo(Context context, String login) {
        if (TextUtils.isEmpty(login)) return null;
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        String historyJsonString = sp.getString("password_history_list", "");
        if (TextUtils.isEmpty(historyJsonString)) return null;
        Type type = new TypeToken<Map<String, AccountSavingInfo>>() {
        }.getType();
        try {
            Map<String, AccountSavingInfo> passwordHistoryList = new Gson().fromJson(historyJsonString, type);
            if (passwordHistoryList.containsKey(login)) {
                AccountSavingInfo loginSavingInfo = passwordHistoryList.get(login);
                String decryptPassword = loginSavingInfo.getRememberPwd() != 0
                        ? AesUtil.decrypt(AesUtil.secret, loginSavingInfo.getPassword())
                        : "";
                return new AccountSavingInfo(decryptPassword, loginSavingInfo.getRememberPwd());
            }
        } catch (JsonSyntaxException e) {
            return null;
        }
        return null;
    }

    public static Boolean getKeepPasswordStatus(Context context) {
        return context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE)
                .getBoolean("keep_password_status", false);
    }

    private static void saveVersionCode(Context context, int versionCode) {
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("key_version_code", versionCode);
        editor.apply();
    }

    /**
     * Defaults to 1 when the code was never written, which is below 2120 and so selects the older
     * format.
     */
    private static int getVersionCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("account_manager_sp", Context.MODE_PRIVATE);
        return sp.getInt("key_version_code", 1);
    }

    private static String encryptString(String token) {
        String enc = AesUtil.encrypt(AesUtil.secret, token);
        return TextUtils.isEmpty(enc) ? "" : enc;
    }

    private static String decryptString(String encToken) {
        String dec = AesUtil.decrypt(AesUtil.secret, encToken);
        return TextUtils.isEmpty(dec) ? "" : dec;
    }

    /**
     * Reading migrates storage: a plain account_token is encrypted into account_token_encrypt and
     * removed, and the plain value is returned. Without one, the encrypted copy is decrypted, and
     * an empty decryption result yields an empty string.
     */
    private static String readAccountToken(SharedPreferences sp) {
        String token = sp.getString("account_token", "");
        if (!TextUtils.isEmpty(token)) {
            sp.edit().putString("account_token_encrypt", encryptString(token))
                    .remove("account_token")
                    .apply();
        } else {
            token = sp.getString("account_token_encrypt", "");
            token = decryptString(token);
        }
        return token;
    }
}
