/*
 * Wraps one private SharedPreferences file, named by the subclass's path, with string and long
 * reads and writes. Writes are serialized on the instance lock and saved with apply. Reads return
 * null or -1 when a key is missing.
 */
package com.meituan.android.common.dfingerprint.store;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseFileStore {
    private String               mPath      = null;
    private SharedPreferences    settings   = null;
    protected Context mContext = null;

    /**
     * context must be non-null: mContext is only set when it is, and getSharedPreferences is then
     * called on it. The file is opened with the raw path argument even when that argument is null
     * or empty.
     */
    protected BaseFileStore(Context context, String path) {
        if (context != null) {
            mContext = context;
        }

        if (path != null && !path.equals("")) {
            mPath = path;
        }
        settings = mContext.getSharedPreferences(path, Context.MODE_PRIVATE);
    }


    protected synchronized void writeString(String key, String value){
        if (settings == null) {
            return;
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // apply makes the value visible to later reads at once and writes it to disk in the
        // background.
        editor.apply();
    }

    protected synchronized void writeLong(String key, Long value) {
        if (settings == null) {
            return;
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    protected String readString(String key) {
        if (settings == null)
            return null;
        return settings.getString(key, null);
    }

    protected long readLong(String key) {
        if (settings == null)
            return -1;
        // -1 also serves as the missing marker, so a stored -1 cannot be told apart from no value.
        return settings.getLong(key, -1);
    }


}
