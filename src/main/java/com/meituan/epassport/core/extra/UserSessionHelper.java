/*
 * Stores a logged-in user and appends its login to the saved login history, both through
 * AccountPrefs.
 */
package com.meituan.epassport.core.extra;

import android.content.Context;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.AccountPrefs;

public class UserSessionHelper {
    public static void saveUser(Context context, User user) {
        AccountPrefs.saveUser(context, user);
        AccountPrefs.addLoginHistory(context, user.getLogin());
    }
}
