/*
 * Declares an empty public class with no state and no behaviour.
 */
package com.sankuai.erp.mcashier.business.selforder.push;

public class SelfOrderPushPlaceholder {
}
