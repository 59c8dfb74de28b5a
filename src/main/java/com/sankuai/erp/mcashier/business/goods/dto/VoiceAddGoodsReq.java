package com.sankuai.erp.mcashier.business.goods.dto;

/**
 * 语音录入商品（api/v1/items/voice-adding）：识别出的一句话，服务端从中解析商品名和价格，加入指定分类。
 */
public class VoiceAddGoodsReq {
    private String content;
    private Long categoryId;

    /**
     * Leaves content and categoryId null; fill them through the setters.
     */
    public VoiceAddGoodsReq() {
    }

    public VoiceAddGoodsReq(String content, Long categoryId) {
        this.content = content;
        this.categoryId = categoryId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }
}
