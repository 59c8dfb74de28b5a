/*
 * Decodes a response body into the requested type. The body is read with the charset from its
 * Content-Type and parsed into a JSON tree. If the target type, or one of its type arguments,
 * implements ConverterData, that class is created by reflection and its convertData receives the
 * whole tree. Otherwise the tree is treated as an envelope: its "data" member is decoded as
 * typeOfT when code is 200 or success is true. Any other envelope becomes an HttpResponseException
 * carrying the code and the msg or error text. The stream and the body are closed on both paths,
 * whether decoding succeeds or throws.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.HttpResponseException;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    /**
     * Matches the leading type/subtype token, for example "application/json".
     */
    private static final Pattern TYPE_PATTERN = Pattern.compile(
        "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");
    /**
     * Matches one ";name=value" parameter, where group 2 holds a bare value and group 3 a quoted
     * one. The name and value are optional, so a lone ";" still matches, with a null name.
     */
    private static final Pattern PARAMETER_PATTERN = Pattern.compile(
        ";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Gson gson;
    private TypeAdapter<T> typeAdapter;
    private Type typeOfT;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter, Type type) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
        this.typeOfT = type;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        Class converterDataClass = findConverterDataClass(typeOfT);
        InputStream is = responseBody.source();
        InputStreamReader isReader = new InputStreamReader(is,
            parseCharset(responseBody.contentType()));
        // The whole body is parsed before the branch is chosen, so both paths work on the same
        // tree and only need to close the streams.
        JsonElement data = new JsonParser().parse(isReader);
        if (converterDataClass != null) { // data类有实现ConverterData接口
            try { // 调用converterDataClass.convertData()
                Method method = converterDataClass
                    .getDeclaredMethod("convertData", JsonElement.class);
                // newInstance needs an accessible no-arg constructor, and getDeclaredMethod finds
                // convertData only when that class itself declares it. The result is cast to T
                // without a check, so when the match came from a type argument, convertData must
                // itself return a T.
                return (T) method.invoke(converterDataClass.newInstance(), data);
            } catch (Exception e) {
                // Reflective failures, including exceptions thrown inside convertData (which
                // arrive wrapped in InvocationTargetException), surface as an IOException with the
                // original as its cause.
                IOException ioException = new IOException("ConvertData invoke exception");
                ioException.initCause(e);
                throw ioException;
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                }
                try {
                    responseBody.close();
                } catch (Exception ignored) {
                }
            }
        } else {
            try {
                return parseJsonElement(data);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    // Do nothing.
                }
                try {
                    responseBody.close();
                } catch (Exception ignored) {
                    // Do nothing.
                }
            }
        }
    }

    /**
     * For example, "application/json; charset=GBK" matches the type, then the parameter ";
     * charset=GBK" gives GBK. "application/json" with no parameters, or any parameter the pattern
     * rejects, falls back to UTF-8.
     */
    private Charset parseCharset(String contentType) {
        Matcher typeMatcher = TYPE_PATTERN.matcher(contentType);
        if (!typeMatcher.lookingAt()) {
            return UTF8;
        }
        String charset = null;
        Matcher parameterMatcher = PARAMETER_PATTERN.matcher(contentType);
        for (int s = typeMatcher.end(); s < contentType.length(); s = parameterMatcher.end()) {
            parameterMatcher.region(s, contentType.length());
            if (!parameterMatcher.lookingAt()) {
                return UTF8;
            }
            String name = parameterMatcher.group(1);
            // Parameters other than charset, and empty ";" segments, are skipped.
            if (name == null || !"charset".equalsIgnoreCase(name)) {
                continue;
            }
            String charsetParameter =
                parameterMatcher.group(2) != null ? parameterMatcher.group(2)
                    : parameterMatcher.group(3);
            // Repeating the same charset, compared case-insensitively, is allowed; two different
            // charsets are rejected.
            if (charset != null && !charsetParameter.equalsIgnoreCase(charset)) {
                throw new IllegalArgumentException("Multiple different charsets: " + contentType);
            }
            charset = charsetParameter;
        }
        // A quoted empty value such as charset="" also falls back to UTF-8.
        return TextUtils.isEmpty(charset) ? UTF8 : Charset.forName(charset);
    }

    /**
     * Type arguments are checked first, in declaration order, so for List<Foo> with Foo
     * implementing ConverterData, Foo is returned. The raw class is used only when no argument
     * matches.
     */
    private Class findConverterDataClass(Type type) {
        Class rawClass = $Gson$Types.getRawType(type);
        if (type instanceof ParameterizedType) {
            Type[] dataTypes = ((ParameterizedType) type).getActualTypeArguments();
            if (dataTypes.length > 0) {
                for (Type dataType : dataTypes) {
                    Class rawDataClass = $Gson$Types.getRawType(dataType);
                    if (ConverterData.class.isAssignableFrom(rawDataClass)) {
                        return rawDataClass;
                    }
                }
            }
        }
        if (ConverterData.class.isAssignableFrom(rawClass)) {
            return rawClass;
        }
        return null;
    }

    /*
     * code==200或success==true，则正常响应；否则，抛异常
     */
    public T parseJsonElement(JsonElement data) throws IOException {
        // An array, primitive or null root cannot hold code and data, so it fails before any field
        // lookup.
        if (!data.isJsonObject()) {
            IOException ioException = new IOException(
                "Parse exception converting JSON to object");
            ioException.initCause(new JsonParseException("Root is not JsonObject"));
            throw ioException;
        }

        JsonObject wrapperJson = data.getAsJsonObject();
        // -200 marks a missing code, which keeps the code==200 branch closed so only success:true
        // can accept the response. A non-numeric code makes getAsInt throw.
        int code = -200;
        if (wrapperJson.has("code")) {
            code = wrapperJson.get("code").getAsInt();
        }
        /*
         * code==200则是正常响应
         */
        if (wrapperJson.has("data") && code == 200) {
            JsonElement dataJson = wrapperJson.get("data");
            // data is decoded as typeOfT itself, so T names the payload type rather than the
            // envelope.
            return gson.fromJson(dataJson, typeOfT);
        }
        /*
         * code!=200，但是responseJson包含了success字段，若success==true，则是正常响应，否则异常
         */
        if (wrapperJson.has("data") && wrapperJson.has("success")
            && wrapperJson.get("success").getAsBoolean()) {
            // For example, {"code":500,"success":true,"data":{}} is still accepted. In either
            // accepting branch a missing "data" member falls through to the exception.
            JsonElement dataJson = wrapperJson.get("data");
            return gson.fromJson(dataJson, typeOfT);
        }
        String msg = "";
        if (wrapperJson.has("msg")) {
            msg = wrapperJson.get("msg").getAsString();
        }
        // For example, {"code":401,"error":"x"} with no msg produces HttpResponseException(401,
        // "x").
        if (TextUtils.isEmpty(msg)) {// 如果msg为空，检查error
            if (wrapperJson.has("error")) {
                msg = wrapperJson.get("error").getAsString();
            }
        }
        LogUtils2.warn("code=" + code + "  msg=" + msg);
        // ErrorUtils recovers this code and message by walking the cause chain; when code was
        // absent, the reported status is -200.
        throw new HttpResponseException(code, msg);
    }
}
