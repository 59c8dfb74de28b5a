package com.sankuai.erp.xpush.notification;

/**
 * 通知栏消息内容
 */
public class NotificationInfo {
    public String title;
    public String content;
    public String sound;
    /**
     * Empty or null means tapping only dismisses the notification.
     */
    public String url;
}
