package com.sankuai.erp.xpush.notification;

/**
 * 通知栏样式
 */
public class NotificationConfig {
    /**
     * A null or empty channel falls back to the channel "xpush" in NotificationHelper.
     */
    private final String channel;
    /**
     * Zero, the Builder default, makes NotificationHelper use the application icon.
     */
    private final int smallIcon;
    private final int largeIcon;
    private final int color;
    private final int priority;

    private NotificationConfig(Builder builder) {
        channel = builder.channel;
        smallIcon = builder.smallIcon;
        largeIcon = builder.largeIcon;
        color = builder.color;
        priority = builder.priority;
    }

    public String getChannel() {
        return channel;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public int getColor() {
        return color;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Fields left unset stay null or 0.
     */
    public static class Builder {
        private String channel;
        private int smallIcon;
        private int largeIcon;
        private int color;
        private int priority;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder setLargeIcon(int largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public NotificationConfig build() {
            return new NotificationConfig(this);
        }
    }
}
