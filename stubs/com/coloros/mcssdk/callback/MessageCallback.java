// Stand-in for the OPPO push SDK: told of each message by kind.
package com.coloros.mcssdk.callback;

import android.content.Context;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.SptCommandMessage;
import com.coloros.mcssdk.mode.SptMessage;

public interface MessageCallback {
    void onAppMessage(Context context, AppMessage message);

    void onSptMessage(Context context, SptMessage message);

    void onSptCommandMessage(Context context, SptCommandMessage message);
}
