/*
 * Body for acquirerPosSettle: the shared settle fields plus login credentials, SMS code and phone,
 * with version and channel preset.
 */
package com.sankuai.erp.mcashier.settle.lib.settle.bean;

public class AcquirerPosSettleReq extends SettleReq {

    public String loginName;

    public String password;

    public String smscode;

    public String phone;

    public int version = 2;

    public int channel = 1301;
}
