/*
 * Request body for bind and unbind calls, serialized to JSON by Gson.
 */
package com.sankuai.erp.xpush.api;

public class BindRequest {
    public String token;
    public String poiId;
}
