package com.sankuai.erp.mcashier.commonmodule.service.upload.dto;

/**
 * The image service's answer to an upload: the link of the stored original and its size.
 */
public class UploadFileRes {

    private String originalLink;
    private int width;
    private int height;

    public String getOriginalLink() {
        return originalLink;
    }

    public void setOriginalLink(String originalLink) {
        this.originalLink = originalLink;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
