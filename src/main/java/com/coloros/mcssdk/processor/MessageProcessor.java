/*
 * Contract for handlers that take a received message and, when they accept it, hand it to the
 * matching MessageCallback method.
 */
package com.coloros.mcssdk.processor;

import android.content.Context;

import com.coloros.mcssdk.callback.MessageCallback;
import com.coloros.mcssdk.mode.BaseMessage;

public interface MessageProcessor {
    void process(Context context, BaseMessage baseMessage, MessageCallback messageCallback);
}
