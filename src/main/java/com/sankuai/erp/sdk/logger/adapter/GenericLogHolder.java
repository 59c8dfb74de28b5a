/*
 * Empty generic class with one type parameter and no members.
 */
package com.sankuai.erp.sdk.logger.adapter;

public class GenericLogHolder<T> {
}
