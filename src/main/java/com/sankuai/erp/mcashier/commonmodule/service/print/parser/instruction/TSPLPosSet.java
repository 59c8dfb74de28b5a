package com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction;

/**
 * TSPL 标签打印排版设置：对齐方式与字体
 */
public class TSPLPosSet {

    public enum Align {
        LEFT,
        CENTER
    }

    public enum Font {
        DEFAULT,
        HEIGHT,
        WIDTH,
        HUGE
    }
}
