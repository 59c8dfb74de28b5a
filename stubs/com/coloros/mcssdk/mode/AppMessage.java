// Stand-in for the OPPO push SDK: an app message (its content).
package com.coloros.mcssdk.mode;

public class AppMessage extends BaseMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getType() {
        return 4098;
    }

    @Override
    public String toString() {
        return "AppMessage{" + content + "}";
    }
}
