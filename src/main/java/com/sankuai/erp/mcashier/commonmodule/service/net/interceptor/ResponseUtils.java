/*
 * Static helpers for inspecting HTTP traffic: measuring header size, turning a JSON response body
 * into an integer result code, mapping a scheme to a number, decoding a body that may be
 * gzip-compressed, and supplying fixed error codes. parseResultCode is the main path: it parses
 * the body with Gson and asks readResultCode for a "code" field, which reads it through
 * getJsonPrimitive and shifts a found code through remapResultCode; without a code it sorts the
 * "data" field into one of several fixed codes. decodeBody hands gzip bodies to gunzipToString,
 * which streams the decompressed characters through copyCount and copyStream into a StringWriter.
 * Every method first checks PatchProxy.isSupport and, when it holds, returns the result of
 * PatchProxy.accessDispatch instead.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Headers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

public final class ResponseUtils {
    public static ChangeQuickRedirect redirectPatch;

    /**
     * Joins every name and value with no separators or line endings and measures the byte length
     * of that string in the platform default charset. For a single header Host: a.b the string is
     * Hosta.b, which gives 7. Null or empty headers give 0.
     */
    public static int countHeaderBytes(Headers requestHeaders) {
        if (PatchProxy.isSupport(new Object[]{requestHeaders}, null, redirectPatch, true, "f0511c419fe7371cbd5d4d58af69dda4", 4611686018427387904L, new Class[]{Headers.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{requestHeaders}, null, redirectPatch, true, "f0511c419fe7371cbd5d4d58af69dda4", new Class[]{Headers.class}, Integer.TYPE)).intValue();
        } else if (requestHeaders == null || requestHeaders.size() == 0) {
            return 0;
        } else {
            StringBuilder sb = new StringBuilder();
            int requestHeaderCount = requestHeaders.size();
            for (int i = 0; i < requestHeaderCount; i++) {
                String fieldName = requestHeaders.name(i);
                String value = requestHeaders.value(i);
                sb.append(fieldName);
                sb.append(value);
            }
            return sb.toString().getBytes().length;
        }
    }

    /**
     * Derives a result code from a response body: the remapped "code" field when present,
     * otherwise a code describing whether "data" holds content.
     */
    public static int parseResultCode(String response) {
        if (PatchProxy.isSupport(new Object[]{response}, null, redirectPatch, true, "f3ad6302161fd687ce0d72e8145d842b", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{response}, null, redirectPatch, true, "f3ad6302161fd687ce0d72e8145d842b", new Class[]{String.class}, Integer.TYPE)).intValue();
        } else if (response == null) {
            return -998;
        } else {
            JsonElement jsonElement = null;
            // Parse errors are swallowed, so malformed text reaches the null check and yields -997
            // instead of throwing.
            try {
                jsonElement = new JsonParser().parse(response);
            } catch (Exception e) {
            }
            if (jsonElement == null) {
                return -997;
            }
            if (jsonElement.isJsonPrimitive()) {
                return -997;
            }
            if (jsonElement.isJsonNull()) {
                return -997;
            }
            if (jsonElement.isJsonArray()) {
                return 8995;
            }
            JsonObject jsonObj = null;
            try {
                jsonObj = jsonElement.getAsJsonObject();
            } catch (Exception e2) {
            }
            if (jsonObj == null) {
                return -997;
            }
            // A usable code takes priority over the data check: {"code":0} returns 10000 after
            // remapping. Integer.MAX_VALUE is the sentinel for a missing or non-integer code, such
            // as {"code":"x"} or {"code":{}}, and such bodies fall through to the data
            // classification.
            int c = readResultCode(jsonObj, "code");
            if (Integer.MAX_VALUE != c) {
                return c;
            }
            try {
                // Without a usable code, the data field decides. An absent field gives 8999; a
                // non-empty object or array, or any primitive, gives 8997; an empty object or
                // array, or JSON null, gives 8996. For example, {"data":[]} yields 8996 and
                // {"data":5} yields 8997.
                JsonElement dataJsonElement = jsonObj.get("data");
                if (dataJsonElement == null) {
                    return 8999;
                }
                if (dataJsonElement.isJsonObject()) {
                    if (dataJsonElement.getAsJsonObject().size() > 0) {
                        return 8997;
                    }
                    return 8996;
                } else if (dataJsonElement.isJsonArray()) {
                    if (dataJsonElement.getAsJsonArray().size() > 0) {
                        return 8997;
                    }
                    return 8996;
                } else if (dataJsonElement.isJsonPrimitive()) {
                    return 8997;
                } else {
                    if (dataJsonElement.isJsonNull()) {
                        return 8996;
                    }
                    return 8999;
                }
            } catch (Exception e3) {
                return 8999;
            }
        }
    }

    // Returns Integer.MAX_VALUE when the attribute is missing or not an int.
    private static int readResultCode(JsonObject jsonElement, String attr) {
        if (PatchProxy.isSupport(new Object[]{jsonElement, attr}, null, redirectPatch, true, "a4305c72683896901395011b0e69bddf", 4611686018427387904L, new Class[]{JsonObject.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{jsonElement, attr}, null, redirectPatch, true, "a4305c72683896901395011b0e69bddf", new Class[]{JsonObject.class, String.class}, Integer.TYPE)).intValue();
        }
        // This catch handles both a getAsInt failure on a non-numeric primitive and the
        // IllegalStateException that getJsonPrimitive throws for a non-primitive value, leaving
        // the sentinel in place.
        int resultCode = Integer.MAX_VALUE;
        try {
            JsonPrimitive codeJsonPrimitive = getJsonPrimitive(jsonElement, attr);
            if (codeJsonPrimitive != null) {
                resultCode = codeJsonPrimitive.getAsInt();
            } else {
                resultCode = Integer.MAX_VALUE;
            }
        } catch (Exception e) {
        }
        // The sentinel skips remapping, so it reaches parseResultCode unchanged.
        if (Integer.MAX_VALUE == resultCode) {
            return resultCode;
        }
        return remapResultCode(resultCode);
    }

    private static JsonPrimitive getJsonPrimitive(JsonObject jsonElement, String attr) throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{jsonElement, attr}, null, redirectPatch, true, "7dfb2be4d8d04de89dbd80cd05050b93", 4611686018427387904L, new Class[]{JsonObject.class, String.class}, JsonPrimitive.class)) {
            return (JsonPrimitive) PatchProxy.accessDispatch(new Object[]{jsonElement, attr}, null, redirectPatch, true, "7dfb2be4d8d04de89dbd80cd05050b93", new Class[]{JsonObject.class, String.class}, JsonPrimitive.class);
        }
        // A missing key gives null. A present key whose value is an object, an array or JSON null
        // makes getAsJsonPrimitive throw IllegalStateException, which readResultCode catches.
        JsonElement primitive = jsonElement.get(attr);
        return primitive == null ? null : primitive.getAsJsonPrimitive();
    }

    /**
     * Matching ignores case: "HTTPS" gives 8, while "http" and any other value, including null,
     * give 0.
     */
    public static int schemeToPort(String scheme) {
        if (PatchProxy.isSupport(new Object[]{scheme}, null, redirectPatch, true, "5cfdb65eea110ed76249573f611dda7b", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{scheme}, null, redirectPatch, true, "5cfdb65eea110ed76249573f611dda7b", new Class[]{String.class}, Integer.TYPE)).intValue();
        } else if ("http".equalsIgnoreCase(scheme)) {
            return 0;
        } else {
            return "https".equalsIgnoreCase(scheme) ? 8 : 0;
        }
    }

    public static String decodeBody(byte[] body, Charset charset, String contentEncoding) {
        if (PatchProxy.isSupport(new Object[]{body, charset, contentEncoding}, null, redirectPatch, true, "716f3858d527f2e4541de3bf99c69720", 4611686018427387904L, new Class[]{byte[].class, Charset.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{body, charset, contentEncoding}, null, redirectPatch, true, "716f3858d527f2e4541de3bf99c69720", new Class[]{byte[].class, Charset.class, String.class}, String.class);
        }
        try {
            // Only a gzip Content-Encoding, in any case, is decompressed; any other or null
            // encoding is decoded directly with the given charset. Any exception on either path,
            // including a null body or a corrupt gzip stream, becomes a null return.
            if (contentEncoding == null || !"gzip".equalsIgnoreCase(contentEncoding)) {
                return new String(body, charset);
            }
            return gunzipToString(body);
        } catch (Exception ex) {
            return null;
        }
    }

    private static long copyStream(Reader from, Writer to) throws RuntimeException {
        if (PatchProxy.isSupport(new Object[]{from, to}, null, redirectPatch, true, "64f9baa2ed969f138061770382c57c16", 4611686018427387904L, new Class[]{Reader.class, Writer.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{from, to}, null, redirectPatch, true, "64f9baa2ed969f138061770382c57c16", new Class[]{Reader.class, Writer.class}, Long.TYPE)).longValue();
        }
        try {
            long sb = 0;
            // Copies in 4096-char chunks until read returns -1 and returns the total number of
            // characters written. An IOException is rethrown unchecked, and decodeBody's catch
            // turns it into null.
            char[] buffer = new char[4096];
            while (true) {
                int n = from.read(buffer);
                if (-1 == n) {
                    return sb;
                }
                to.write(buffer, 0, n);
                sb += (long) n;
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    private static int copyCount(Reader from, Writer to) {
        if (PatchProxy.isSupport(new Object[]{from, to}, null, redirectPatch, true, "a6002b4fd0466026df4d65cda83e9792", 4611686018427387904L, new Class[]{Reader.class, Writer.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{from, to}, null, redirectPatch, true, "a6002b4fd0466026df4d65cda83e9792", new Class[]{Reader.class, Writer.class}, Integer.TYPE)).intValue();
        }
        long count = copyStream(from, to);
        // Counts above Integer.MAX_VALUE are reported as -1 instead of wrapping. gunzipToString
        // ignores the count and uses only the written text.
        if (count > 2147483647L) {
            return -1;
        }
        return (int) count;
    }

    private static String gunzipToString(byte[] compressed) throws IOException {
        if (PatchProxy.isSupport(new Object[]{compressed}, null, redirectPatch, true, "74716dc25952ddcbc1afe043bcc30855", 4611686018427387904L, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{compressed}, null, redirectPatch, true, "74716dc25952ddcbc1afe043bcc30855", new Class[]{byte[].class}, String.class);
        }
        GZIPInputStream zipper = null;
        try {
            zipper = new GZIPInputStream(new ByteArrayInputStream(compressed));
            StringWriter writer = new StringWriter();
            // The InputStreamReader decodes with the platform default charset; the charset given
            // to decodeBody is used only on the uncompressed path.
            copyCount(new InputStreamReader(zipper), writer);
            return writer.toString();
        } finally {
            // Closing the GZIPInputStream in finally also closes the byte stream it wraps, whether
            // decompression finished or threw.
            if (zipper != null) {
                zipper.close();
            }
        }
    }

    public static int getNetworkErrorCode() {
        if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "c1ff5d4d265b5a35210b88c43380e3e5", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "c1ff5d4d265b5a35210b88c43380e3e5", new Class[0], Integer.TYPE)).intValue();
        }
        // -700 is a fixed value, distinct from the -997, -998 and -999 codes and the 8995 to 8999
        // codes that parseResultCode produces.
        return -700;
    }

    public static boolean isCustomErrorCode(int errorCode) {
        // Only codes strictly above 25000 count as custom, so 25000 itself does not. A
        // parseResultCode result can exceed it only when the response carries such a code
        // directly, because remapped codes stay at or below 10600.
        return PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, null, redirectPatch, true, "5a4af20f24e3470cc4467a4086abed00", 4611686018427387904L, new Class[]{Integer.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, null, redirectPatch, true, "5a4af20f24e3470cc4467a4086abed00", new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue() : errorCode > 25000;
    }

    public static int getUnknownErrorCode() {
        if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "cfe6f3e8e87a5c1a949405e84154c9b1", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "cfe6f3e8e87a5c1a949405e84154c9b1", new Class[0], Integer.TYPE)).intValue();
        }
        return -999;
    }

    // Codes in [-1000, 600] are shifted by 10000; others pass through unchanged.
    private static int remapResultCode(int resultCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resultCode)}, null, redirectPatch, true, "12f745b69a12ac04e9b343f7adc3cf25", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(resultCode)}, null, redirectPatch, true, "12f745b69a12ac04e9b343f7adc3cf25", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (resultCode < -1000 || resultCode > 600) {
            return resultCode;
        } else {
            return 10000 + resultCode;
        }
    }
}
