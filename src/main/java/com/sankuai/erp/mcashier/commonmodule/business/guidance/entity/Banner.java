package com.sankuai.erp.mcashier.commonmodule.business.guidance.entity;

/**
 * The reminder of the pending set-up tasks: title, the tasks' names, and where it leads.
 */
public class Banner {
    private String title;
    /**
     * The pending tasks' names are held as one string, not a list.
     */
    private String content;
    /**
     * The target to open. Null until it is set.
     */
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

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }
}
