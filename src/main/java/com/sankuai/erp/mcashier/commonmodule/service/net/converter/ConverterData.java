/*
 * Contract a response class implements to build itself from the whole parsed JSON response body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.converter;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;

import java.io.IOException;

@Keep // 给混淆用
public interface ConverterData<T> {

    T convertData(JsonElement data) throws IOException;
}
