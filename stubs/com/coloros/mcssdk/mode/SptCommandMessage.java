// Stand-in for the OPPO push SDK: a command message (its content).
package com.coloros.mcssdk.mode;

public class SptCommandMessage extends BaseMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getType() {
        return 4103;
    }

    @Override
    public String toString() {
        return "SptCommandMessage{" + content + "}";
    }
}
