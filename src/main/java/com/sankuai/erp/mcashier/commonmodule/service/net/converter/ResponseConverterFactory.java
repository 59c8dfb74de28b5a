package com.sankuai.erp.mcashier.commonmodule.service.net.converter;

import com.google.gson.Gson;
import com.sankuai.meituan.retrofit2.Converter;

/**
 * The converter factory of every app Retrofit (RetrofitManager): requests as plain JSON, answers
 * in the {code, msg, data} envelope unwrapped to data (code==200 or success==true), anything else
 * an HttpResponseException with the envelope's code and msg. That is GsonConverterFactory2's
 * work, so this hands out one.
 */
public final class ResponseConverterFactory {

    private ResponseConverterFactory() {
    }

    public static Converter.Factory create() {
        // Every call builds a new factory around a default Gson, with no custom type adapters.
        return GsonConverterFactory2.create(new Gson());
    }
}
