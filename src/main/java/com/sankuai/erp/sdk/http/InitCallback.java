/*
 * Has no methods. ApiHelper.Builder only requires a non-null instance before build succeeds.
 */
package com.sankuai.erp.sdk.http;

public interface InitCallback {

}
