/*
 * Gson-mapped response for one page of the message feed: the messages under "items" plus paging
 * totals under "page", which the repository reads to decide whether more pages remain.
 */
package com.sankuai.erp.mcashier.business.message.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushMessageList {
    public static class Page {
        @SerializedName("pageSize")
        @Expose
        public Integer pageSize;
        @SerializedName("totalCount")
        @Expose
        public Integer totalCount;
    }

    public static class Message {
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("content")
        @Expose
        public String content;
        @SerializedName("redirectUrl")
        @Expose
        public String redirectUrl;
        @SerializedName("id")
        @Expose
        public Long id;
        @SerializedName("type")
        @Expose
        public Integer type;
        /**
         * Defaults to 0, so a response that omits createdTime still leaves a non-null value.
         */
        @SerializedName("createdTime")
        @Expose
        public Long createdTime = 0L;
    }

    @SerializedName("items")
    @Expose
    public List<Message> messages;

    @SerializedName("page")
    @Expose
    public Page page;
}
