package com.sankuai.erp.mcashier.business.push.bean;

import com.google.gson.JsonElement;

/**
 * 推送原始消息：{title, content, sound, url, extra:{businessType, msgPushType, data}}
 */
public class PushOriginalMessage {
    private String title;
    private String content;
    private String sound;
    private String url;
    /**
     * Kept as raw JSON because the shape of data inside depends on businessType. Any field is null
     * when absent from the message.
     */
    private JsonElement extra;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSound() {
        return sound;
    }

    public String getUrl() {
        return url;
    }

    public JsonElement getExtra() {
        return extra;
    }
}
