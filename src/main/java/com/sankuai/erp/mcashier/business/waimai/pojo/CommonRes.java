package com.sankuai.erp.mcashier.business.waimai.pojo;

import java.io.Serializable;

/**
 * Plain result of a takeout call: code 0 is success, msg the server's message otherwise.
 */
public class CommonRes implements Serializable {
    /**
     * Defaults to 0 when it is never set, so an empty instance reads as success.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
