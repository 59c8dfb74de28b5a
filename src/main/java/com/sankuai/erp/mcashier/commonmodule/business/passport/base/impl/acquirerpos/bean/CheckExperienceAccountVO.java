/*
 * Holds the device serial number and device type ID for a device.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.bean;

public class CheckExperienceAccountVO {

    //pos机sn号
    public String sn;

    //pos机类型
    public int deviceTypeId;
}
