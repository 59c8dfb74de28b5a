// Stand-in for the maker's Retrofit fork: reads one service method's annotations and builds its
// requests from the call arguments.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HTTP;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ServiceMethod {

    private final Retrofit retrofit;
    private final Method method;
    private final Annotation[] methodAnnotations;
    private final Annotation[][] parameterAnnotations;
    private final Type[] parameterTypes;
    private final CallAdapter<Object, Object> callAdapter;
    private final Converter<ResponseBody, Object> responseConverter;
    private String httpMethod;
    private String relativeUrl;
    private boolean hasBody;
    private boolean isMultipart;
    private final List<Header> headers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    ServiceMethod(Retrofit retrofit, Method method) {
        this.retrofit = retrofit;
        this.method = method;
        this.methodAnnotations = method.getAnnotations();
        this.parameterAnnotations = method.getParameterAnnotations();
        this.parameterTypes = method.getGenericParameterTypes();
        for (Annotation annotation : methodAnnotations) {
            parseMethodAnnotation(annotation);
        }
        if (httpMethod == null) {
            throw error("HTTP method annotation is required (e.g., @GET, @POST, etc.).");
        }
        this.callAdapter = (CallAdapter<Object, Object>) retrofit.callAdapter(method.getGenericReturnType(),
            methodAnnotations);
        Type responseType = callAdapter.responseType();
        if (responseType == Response.class) {
            throw error("Response must include generic type (e.g., Response<String>)");
        }
        this.responseConverter = retrofit.responseBodyConverter(responseType, methodAnnotations);
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + "\n    for method "
            + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }

    private void parseMethodAnnotation(Annotation annotation) {
        if (annotation instanceof GET) {
            setHttpMethod("GET", ((GET) annotation).value(), false);
        } else if (annotation instanceof POST) {
            setHttpMethod("POST", ((POST) annotation).value(), true);
        } else if (annotation instanceof PUT) {
            setHttpMethod("PUT", ((PUT) annotation).value(), true);
        } else if (annotation instanceof DELETE) {
            setHttpMethod("DELETE", ((DELETE) annotation).value(), false);
        } else if (annotation instanceof HTTP) {
            HTTP http = (HTTP) annotation;
            setHttpMethod(http.method(), http.path(), http.hasBody());
        } else if (annotation instanceof Headers) {
            for (String header : ((Headers) annotation).value()) {
                int colon = header.indexOf(':');
                if (colon <= 0 || colon == header.length() - 1) {
                    throw error("@Headers value must be in the form \"Name: Value\". Found: \"" + header + "\"");
                }
                headers.add(new Header(header.substring(0, colon).trim(), header.substring(colon + 1).trim()));
            }
        } else if (annotation instanceof Multipart) {
            isMultipart = true;
        }
    }

    private void setHttpMethod(String httpMethod, String value, boolean hasBody) {
        if (this.httpMethod != null) {
            throw error("Only one HTTP method is allowed. Found: " + this.httpMethod + " and " + httpMethod + ".");
        }
        this.httpMethod = httpMethod;
        this.hasBody = hasBody;
        this.relativeUrl = value == null || value.isEmpty() ? null : value;
    }

    Object invoke(Object[] args) {
        return callAdapter.adapt(new RealCall<>(retrofit, this, args == null ? new Object[0] : args));
    }

    Object toResponse(ResponseBody body) throws IOException {
        return responseConverter.convert(body);
    }

    @SuppressWarnings("unchecked")
    Request toRequest(Object[] args) throws IOException {
        String url = relativeUrl;
        List<String[]> queries = new ArrayList<>();
        List<Header> requestHeaders = new ArrayList<>(headers);
        RequestBody body = null;
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < parameterAnnotations.length; i++) {
            Object value = args[i];
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Url) {
                    if (value == null) {
                        throw error("@Url parameter is null.");
                    }
                    url = value.toString();
                } else if (annotation instanceof Path) {
                    Path path = (Path) annotation;
                    if (value == null) {
                        throw error("Path parameter \"" + path.value() + "\" value must not be null.");
                    }
                    String s = stringOf(i, value);
                    url = url.replace("{" + path.value() + "}", path.encoded() ? s : encodePath(s));
                } else if (annotation instanceof Query) {
                    Query query = (Query) annotation;
                    for (Object item : iterate(value)) {
                        if (item != null) {
                            queries.add(new String[]{query.value(), stringOf(i, item), query.encoded() ? "1" : "0"});
                        }
                    }
                } else if (annotation instanceof QueryMap) {
                    if (value == null) {
                        throw error("Query map was null.");
                    }
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                        if (entry.getValue() != null) {
                            queries.add(new String[]{String.valueOf(entry.getKey()), String.valueOf(entry.getValue()),
                                ((QueryMap) annotation).encoded() ? "1" : "0"});
                        }
                    }
                } else if (annotation instanceof com.sankuai.meituan.retrofit2.http.Header) {
                    String name = ((com.sankuai.meituan.retrofit2.http.Header) annotation).value();
                    for (Object item : iterate(value)) {
                        if (item != null) {
                            requestHeaders.add(new Header(name, stringOf(i, item)));
                        }
                    }
                } else if (annotation instanceof HeaderMap) {
                    if (value == null) {
                        throw error("Header map was null.");
                    }
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                        if (entry.getValue() != null) {
                            requestHeaders.add(new Header(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
                        }
                    }
                } else if (annotation instanceof Body) {
                    if (value == null) {
                        throw error("Body parameter value must not be null.");
                    }
                    Converter<Object, RequestBody> converter = retrofit.requestBodyConverter(parameterTypes[i],
                        parameterAnnotations[i], methodAnnotations);
                    body = converter.convert(value);
                } else if (annotation instanceof Part) {
                    if (value == null) {
                        continue;
                    }
                    String name = ((Part) annotation).value();
                    if (value instanceof MultipartBody.Part) {
                        parts.add((MultipartBody.Part) value);
                    } else if (value instanceof RequestBody) {
                        parts.add(MultipartBody.Part.createFormData(name, null, (RequestBody) value));
                    } else {
                        Converter<Object, RequestBody> converter = retrofit.requestBodyConverter(parameterTypes[i],
                            parameterAnnotations[i], methodAnnotations);
                        parts.add(MultipartBody.Part.createFormData(name, null, converter.convert(value)));
                    }
                }
            }
        }
        if (url == null) {
            throw error("Missing either @" + httpMethod + " URL or @Url parameter.");
        }
        String full = resolve(url, queries);
        if (isMultipart) {
            body = new MultipartBody(parts);
        }
        if (body == null && hasBody) {
            body = RequestBodyBuilder.build(new byte[0], null);
        }
        Request.Builder builder = new Request.Builder().url(full).method(httpMethod).body(body);
        for (Header header : requestHeaders) {
            builder.addHeader(header.getName(), header.getValue());
        }
        return builder.build();
    }

    private String resolve(String url, List<String[]> queries) {
        String base = retrofit.baseUrl();
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        okhttp3.HttpUrl baseUrl = okhttp3.HttpUrl.parse(base);
        okhttp3.HttpUrl resolved = baseUrl == null ? okhttp3.HttpUrl.parse(url) : baseUrl.resolve(url);
        if (resolved == null) {
            throw error("Malformed URL. Base: " + base + ", Relative: " + url);
        }
        okhttp3.HttpUrl.Builder builder = resolved.newBuilder();
        for (String[] q : queries) {
            if ("1".equals(q[2])) {
                builder.addEncodedQueryParameter(q[0], q[1]);
            } else {
                builder.addQueryParameter(q[0], q[1]);
            }
        }
        return builder.build().toString();
    }

    private String stringOf(int index, Object value) {
        Converter<Object, String> converter = retrofit.stringConverter(parameterTypes[index], parameterAnnotations[index]);
        try {
            return converter.convert(value);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Iterable<?> iterate(Object value) {
        List<Object> items = new ArrayList<>();
        if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                items.add(item);
            }
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(Array.get(value, i));
            }
        } else {
            items.add(value);
        }
        return items;
    }

    private static String encodePath(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
