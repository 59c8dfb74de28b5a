package com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction;

/**
 * ESC/POS 排版设置：对齐方式与字体
 */
public class EscPosSet {

    public enum Align {
        LEFT,
        CENTER,
        RIGHT
    }

    /**
     * D 默认，B 加粗，H 倍高，W 倍宽，组合后加 _EMPHASIZED 为加粗；CUSTOM 为自定义放大
     */
    public enum Font {
        DEFAULT,
        EMPHASIZED,
        DH,
        DH_EMPHASIZED,
        DW,
        DW_EMPHASIZED,
        DWDH,
        DWDH_EMPHASIZED,
        CUSTOM
    }
}
