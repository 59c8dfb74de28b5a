/*
 * Logs each non-null message and forwards only type-4105 messages, cast to SptMessage, to
 * onSptMessage. Other types and a null callback are ignored.
 */
package com.coloros.mcssdk.processor;

import android.content.Context;

import com.coloros.mcssdk.callback.MessageCallback;
import com.coloros.mcssdk.mode.BaseMessage;
import com.coloros.mcssdk.mode.SptMessage;
import com.coloros.mcssdk.util.Logger;

public final class SptMessageProcessor implements MessageProcessor {
    @Override
    public final void process(Context context, BaseMessage baseMessage, MessageCallback callback) {
        if (baseMessage != null) {
            Logger.log("process--SptMessageProcessor--message:".concat(String.valueOf(baseMessage)));
            // The cast assumes every message of type 4105 is an SptMessage; any other class would
            // throw ClassCastException.
            if (baseMessage.getType() == 4105) {
                SptMessage sptMessage = (SptMessage) baseMessage;
                if (callback != null) {
                    callback.onSptMessage(context, sptMessage);
                }
            }
        }
    }
}
