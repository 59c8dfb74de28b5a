// Stand-in for the OPPO push SDK: a push message and its type code.
package com.coloros.mcssdk.mode;

public abstract class BaseMessage {
    public abstract int getType();
}
