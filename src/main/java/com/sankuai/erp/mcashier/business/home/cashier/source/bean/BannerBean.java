package com.sankuai.erp.mcashier.business.home.cashier.source.bean;

import java.util.List;

/**
 * 首页公告（/api/v1/appconfig/notice）。
 */
public class BannerBean {
    /**
     * Null when the response has no notices; readers must check.
     */
    private List<Notice> notices;

    public List<Notice> getNotices() {
        return notices;
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
    }

    /**
     * 一条公告；routeType：0 路由，1 网页路由，2 网页，3 不带参数的网页路由。
     */
    public static class Notice {
        private String title;
        private String content;
        /**
         * Only 0 to 3 are listed for this field above.
         */
        private int routeType;
        private String routeUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getRouteType() {
            return routeType;
        }

        public void setRouteType(int routeType) {
            this.routeType = routeType;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }
    }
}
