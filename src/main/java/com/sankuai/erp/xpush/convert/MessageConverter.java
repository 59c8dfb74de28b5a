/*
 * Transforms a message's extra string; XmdMessageProcessor chains all returned converters in
 * order.
 */
package com.sankuai.erp.xpush.convert;

public interface MessageConverter {
    String convert(String msg);
}
