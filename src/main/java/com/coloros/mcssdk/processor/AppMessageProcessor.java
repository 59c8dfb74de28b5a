/*
 * Logs each non-null message, then forwards it to the callback's onAppMessage only when its type
 * is 4098. Other types, a null message or a null callback end without a call.
 */
package com.coloros.mcssdk.processor;

import android.content.Context;

import com.coloros.mcssdk.callback.MessageCallback;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.BaseMessage;
import com.coloros.mcssdk.util.Logger;

public final class AppMessageProcessor implements MessageProcessor {
    @Override
    public final void process(Context context, BaseMessage baseMessage, MessageCallback callback) {
        if (baseMessage != null) {
            Logger.log("process--AppMessageProcessor--message:".concat(String.valueOf(baseMessage)));
            // The cast below relies on every type-4098 message being an AppMessage; any other
            // class would throw ClassCastException.
            if (baseMessage.getType() == 4098) {
                AppMessage appMessage = (AppMessage) baseMessage;
                if (callback != null) {
                    callback.onAppMessage(context, appMessage);
                }
            }
        }
    }
}
