/*
 * Logs each non-null message and passes only type-4103 messages, cast to SptCommandMessage, to the
 * callback's onSptCommandMessage. Any other type, or a null callback, ends without a call.
 */
package com.coloros.mcssdk.processor;

import android.content.Context;

import com.coloros.mcssdk.callback.MessageCallback;
import com.coloros.mcssdk.mode.BaseMessage;
import com.coloros.mcssdk.mode.SptCommandMessage;
import com.coloros.mcssdk.util.Logger;

public final class SptCommandProcessor implements MessageProcessor {
    @Override
    public final void process(Context context, BaseMessage baseMessage, MessageCallback callback) {
        if (baseMessage != null) {
            Logger.log("process--SptMessageProcessor--message:".concat(String.valueOf(baseMessage)));
            // A type-4103 message that is not a SptCommandMessage would throw ClassCastException
            // at the cast.
            if (baseMessage.getType() == 4103) {
                SptCommandMessage sptCommandMessage = (SptCommandMessage) baseMessage;
                if (callback != null) {
                    callback.onSptCommandMessage(context, sptCommandMessage);
                }
            }
        }
    }
}
