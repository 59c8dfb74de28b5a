package com.sankuai.erp.mcashier.commonmodule.service.print.parser.element;

import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.TSPLPosBuilder;

import org.w3c.dom.Element;

/**
 * Each implementation handles one element tag, named by getFlag. Both doParser overloads receive
 * the builder they append to and return a builder for the caller to continue with.
 */
public interface ParserModule {
    /**
     * <p>获取函数的flag,flag代表元素类</p>
     *
     * <p>eg: br标签对应的类 {@link BrParserModule}</p>
     * <p>其flag为br,所以getFlag需要返回br</p>
     *
     * @return String
     */
    String getFlag();

    /**
     * 获取模块名
     *
     * @return 模块名
     */
    String getModuleName();

    /**
     * 解析DOM树 生成 EscPosBuilder
     *
     * @param posPrinter    打印机
     * @param element       DOM节点
     * @param escPosBuilder 打印类
     * @return EscPosBuilder
     */
    EscPosBuilder doParser(PosPrinter posPrinter, Element element, EscPosBuilder escPosBuilder);

    /**
     * 解析DOM树 生成 TSPL
     *
     * @param posPrinter    打印机
     * @param element       DOM节点
     * @param escPosBuilder 打印类
     * @return TSPLPosBuilder
     */
    TSPLPosBuilder doParser(PosPrinter posPrinter, Element element, TSPLPosBuilder escPosBuilder);
}
