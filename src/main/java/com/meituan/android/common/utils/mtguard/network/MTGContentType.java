/*
 * Payload kinds that MTGConfigs.getContentType turns into the request's media type.
 */
package com.meituan.android.common.utils.mtguard.network;

public enum MTGContentType {

    plain_text,
    application_json
}
