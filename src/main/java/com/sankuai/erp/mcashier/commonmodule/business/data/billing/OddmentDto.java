package com.sankuai.erp.mcashier.commonmodule.business.data.billing;

import java.io.Serializable;

/**
 * Description：订单计算时应用的抹分规则, 列表是抹为几分 (个十百千万)
 */
public class OddmentDto implements Serializable {

    /**
     * Values for type; the default TYPE_NO leaves the amount unchanged.
     */
    public static final int TYPE_NO = 1;      //不抹零
    public static final int TYPE_CENT = 2;    //抹分
    public static final int TYPE_10CENT = 3;  //抹角
    public static final int TYPE_ROUND = 4;   //全免
    public int type = TYPE_NO;   //抹分规则
    public int oddment; // 美分(根据type会自动转换为分或角）

}
