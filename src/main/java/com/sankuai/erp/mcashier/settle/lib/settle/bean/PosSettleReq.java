/*
 * Body for posSettle: the shared settle fields plus adAreaId and adAreaName, with channel preset
 * to 1300.
 */
package com.sankuai.erp.mcashier.settle.lib.settle.bean;

public class PosSettleReq extends SettleReq {

    public int adAreaId;
    public String adAreaName;

    public int channel = 1300;
}
