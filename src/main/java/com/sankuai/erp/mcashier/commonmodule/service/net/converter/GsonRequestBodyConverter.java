/*
 * Serializes a request value to JSON through the given Gson type adapter and wraps the resulting
 * UTF-8 bytes as an application/json request body. The Gson instance only configures the
 * JsonWriter, such as its null and pretty-printing settings, while the adapter decides the JSON
 * shape.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okio.Buffer;

/**
 * 网络请求转换器
 */
public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Gson gson;
    private TypeAdapter<T> typeAdapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        typeAdapter.write(jsonWriter, value);
        // Closing flushes both the JsonWriter and the OutputStreamWriter into the buffer, so
        // reading the bytes before this step could lose characters still held in the writers.
        jsonWriter.close();
        return RequestBodyBuilder
            .build(buffer.readByteArray(), "application/json; charset=UTF-8");
    }
}
