package com.components.erp.lib.settle.bean;

/**
 * Third-party login token and open identity sent with a settlement request.
 */
public class ThirdParty {

    public String eLoginToken;
    public String openId;
    public int openType;

}
