// Stand-in for the OPPO push SDK: a pass-through message (its content).
package com.coloros.mcssdk.mode;

public class SptMessage extends BaseMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getType() {
        return 4105;
    }

    @Override
    public String toString() {
        return "SptMessage{" + content + "}";
    }
}
