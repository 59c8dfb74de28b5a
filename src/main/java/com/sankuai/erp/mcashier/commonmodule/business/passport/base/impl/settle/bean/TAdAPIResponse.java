/*
 * One administrative area returned by getLocationInfo for a coordinate pair. It carries the area's
 * names in original and Chinese form with pinyin variants, an adCode, a level, and a parentId that
 * links it to the enclosing area. isLeaf and status are ints, so their meaning comes from the
 * values the server sends.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 地址实体（区域,街道,地址级别等）
 */
public class TAdAPIResponse {
    /**
     * Static hook that PatchProxy checks; this class has no methods that consult it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 编号
     */
    public int id;
    /**
     * 当前行政区域中文全称
     */
    public String chineseFullName;
    /**
     * 中文全称拼音
     */
    public String chineseFullNamePinYin;
    /**
     * 中文全称简拼
     */
    public String chineseFullNamePinYinAbbr;
    /**
     * 当前行政区域中文名称
     */
    public String chineseName;
    /**
     * 当前行政区域中文名称拼音
     */
    public String chineseNamePinYin;
    /**
     * 当前行政区域中文名称简拼
     */
    public String chineseNamePinYinAbbr;
    /**
     * 当前行政区域原文全称
     */
    public String originalFullName;
    /**
     * 当前行政区域原文名称
     */
    public String originalName;
    /**
     * 语言代码
     */
    public String languageCode;
    /**
     * 行政编码
     */
    public String adCode;
    /**
     * 父区域编号
     */
    public int parentId;
    /**
     * 数据类型
     */
    public int dataType;
    /**
     * 区域级别
     */
    public int level;
    /**
     * 是否为叶子节点
     */
    public int isLeaf;
    /**
     * 状态
     */
    public int status;
    /**
     * 更新时间
     */
    public long updateTime;
}
