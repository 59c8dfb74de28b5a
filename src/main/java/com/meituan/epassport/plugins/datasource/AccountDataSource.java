/*
 * Singleton facade over account storage. The current user lives in AccountPrefs, and every saved
 * account lives in an SQLite table through AccountDatabaseHelper. loadAllUsers merges the two
 * before reading.
 */
package com.meituan.epassport.plugins.datasource;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.AccountPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 账户持久层
 */
public class AccountDataSource {

    private static final AccountDataSource instance = new AccountDataSource();
    /**
     * Both fields initialise when the class loads, so EPassportSDK must already hold its context
     * before getInstance is first called.
     */
    private Context context = EPassportSDK.getInstance().getContext();
    private AccountDatabaseHelper dbHelper = new AccountDatabaseHelper(context);

    private AccountDataSource() {
    }

    public static AccountDataSource getInstance() {
        return instance;
    }

    public boolean saveUser(User user) {
        // Accounts without a login are rejected before any write, and a null user throws here.
        if (TextUtils.isEmpty(user.getLogin())) {
            return false;
        }

        // Turns relative lifetimes in seconds into absolute epoch seconds and writes them back
        // into the caller's User. For example, expireIn 7200 at now 1,000,000 s stores 1,007,200.
        // Saving the same object twice adds the offset twice, and the int cast truncates the sum.
        user.setExpireIn((int) (user.getExpireIn() + System.currentTimeMillis() / 1000));
        user.setRefreshIn((int) (user.getRefreshIn() + System.currentTimeMillis() / 1000));
        return dbHelper.upsertUser(user);
    }

    public boolean saveCurrentUser(User user) {
        // Always reports true, since AccountPrefs.saveUser gives no result here.
        AccountPrefs.saveUser(context,user);
        return true;
    }

    public List<User> loadAllUsers() {
        List<User> result = new ArrayList<>();
        User currentUser = AccountPrefs.loadUser(context);
        // Only a prefs user with both a login and an access token is merged into the table. That
        // user then appears in the list even if saveUser never stored it.
        boolean hasCurrentUser = !TextUtils.isEmpty(currentUser.getLogin()) && !TextUtils.isEmpty(currentUser.getAccessToken());
        if (hasCurrentUser) {
            dbHelper.upsertUser(currentUser);
        }
        result.addAll(dbHelper.queryAllUsers());
        return result;
    }

    public boolean clearAccounts(Context context) {
        return dbHelper.deleteAllUsers();
    }
}
