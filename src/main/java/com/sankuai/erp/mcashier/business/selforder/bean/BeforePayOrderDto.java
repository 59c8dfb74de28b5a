/*
 * Wraps one string, supplied through the constructor or setter; there is no no-argument
 * constructor, so callers must pass it.
 */
package com.sankuai.erp.mcashier.business.selforder.bean;

public class BeforePayOrderDto {
    private String content;
    public BeforePayOrderDto(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
