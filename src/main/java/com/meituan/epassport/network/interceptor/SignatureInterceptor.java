/*
 * Signs each outgoing request by adding shared query parameters and a SHA-1 "sign" value computed
 * over them. intercept checks the URL against skipTokenPaths and fetches the stored token from
 * EPassportSDK only for other URLs, then passes that token to buildSignedRequest.
 * buildSignedRequest rebuilds form bodies by dropping a marker field and adding fingerprint. It
 * then merges fixed client fields, the token and the existing query parameters, sorts them by key,
 * and hashes the app secret followed by each key and value. Finally it writes all of them, plus
 * sign, back into the query string.
 */
package com.meituan.epassport.network.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignatureInterceptor implements Interceptor {

    private Context context;
    /**
     * These are matched with contains against the full URL string, so "/bizapi/signup" also
     * matches "/bizapi/signupv2".
     */
    private List<String> skipTokenPaths;
    private List<String> loginPaths;

    public SignatureInterceptor(Context context) {
        this.context = context;
        skipTokenPaths = new ArrayList<>();
        skipTokenPaths.add("/bizapi/loginv3");
        skipTokenPaths.add("/bizapi/loginv4");
        skipTokenPaths.add("/bizapi/loginv5");
        skipTokenPaths.add("/bizapi/mobilelogin");
        skipTokenPaths.add("/bizapi/mobileloginv2");
        skipTokenPaths.add("/bizapi/mobileloginv3");
        skipTokenPaths.add("/bizapi/signup");
        skipTokenPaths.add("/bizapi/signupv2");
        skipTokenPaths.add("/bizapi/signupv3");
        skipTokenPaths.add("/bizapi/signupv4");
        skipTokenPaths.add("/bizapi/captcha");
        skipTokenPaths.add("/bizapi/sendsmssignup");
        skipTokenPaths.add("/bizapi/refreshtoken");
        skipTokenPaths.add("/bizapi/mobilesignup");
        skipTokenPaths.add("/bizapi/mobileLoginViaVoice");
        skipTokenPaths.add("/bizapi/mobileLoginViaVoiceV2");

        initLoginPaths();
    }

    private void initLoginPaths() {
        loginPaths = new ArrayList<>();
        loginPaths.add("/bizapi/loginv3");
        loginPaths.add("/bizapi/mobileloginv2");
        loginPaths.add("/bizverify/sendMobileLoginSms");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        boolean isSkipToken = shouldSkipToken(chain.request());
        String token = null;
        if (!isSkipToken) {
            String currentToken = EPassportSDK.getInstance().getToken(context);
            // An empty stored token is treated as no token, so bizlogintoken is left out of both
            // the signature and the URL.
            if (!TextUtils.isEmpty(currentToken)) {
                token = currentToken;
            }
        }
        Request request;
        try {
            request = buildSignedRequest(chain, token);
        } catch (Exception e) {
            // The only checked exception intercept may throw is IOException, so any failure while
            // signing is wrapped and reaches the caller as a failed call.
            throw new IOException(e);
        }
        try {
            return chain.proceed(request);
        } catch (SecurityException e) {
            throw new IOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private Request buildSignedRequest(Chain chain, String token) {
        Request newRequest;
        Request oldRequest = chain.request();
        Request.Builder builder = oldRequest.newBuilder();
        AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();

        // Add fingerprint
        RequestBody oldBody = chain.request().body();
        boolean isSubBrandLogin = false;
        FormBody newBody;
        // Only form bodies are rebuilt. Other bodies and bodyless requests keep their content and
        // get no fingerprint field.
        if (oldBody instanceof FormBody) {
            FormBody.Builder newFormBuilder = new FormBody.Builder();
            FormBody oldForm = (FormBody) oldBody;
            final int formSize = oldForm.size();
            for (int i = 0; i < formSize; i++) {
                // The marker field is not forwarded. Its presence alone, whatever its value,
                // switches the appkey and secret to the sub-brand values when those are set.
                if (!TextUtils.isEmpty(oldForm.name(i)) && TextUtils.equals("isWaiMaiLogin", oldForm.name(i))) {
                    isSubBrandLogin = true;
                } else {
                    newFormBuilder.add(oldForm.name(i), oldForm.value(i));
                }
            }
            newFormBuilder.add("fingerprint", TextUtils.isEmpty(accountParams.getExtraParamTwo()) ? "" : accountParams.getExtraParamTwo());
            newBody = newFormBuilder.build();
            builder.method(oldRequest.method(), newBody);
            // oldRequest is reassigned so that the URL and query parameters read below come from
            // the request that carries the new body.
            oldRequest = builder.build();
        }

        // Defaults are put in first. Query parameters already on the URL are put afterwards and
        // override any default with the same name, such as an explicit appkey.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("utm_medium", "android");
        parameters.put("uuid", TextUtils.isEmpty(accountParams.getExtraParamOne()) ? "" : accountParams.getExtraParamOne());
        parameters.put("utm_campaign", "uisdk1.0");
        if (isSubBrandLogin && !TextUtils.isEmpty(accountParams.getSubBrandAppKey())) {
            parameters.put("appkey", accountParams.getSubBrandAppKey());
        } else {
            parameters.put("appkey", accountParams.getAppKey());
        }
        parameters.put("utm_term", accountParams.getAppVersion());
        // This is whole seconds since the epoch, truncated; for example, 12345678 ms gives
        // "12345".
        parameters.put("reqtime", String.valueOf(System.currentTimeMillis() / 1000));
        parameters.put("bg_source", String.valueOf(accountParams.getBgSource()));
        if (!TextUtils.isEmpty(token)) {
            parameters.put("bizlogintoken", token);
        }
        HttpUrl oldHttpUrl = oldRequest.url();
        for (String name : oldHttpUrl.queryParameterNames()) {
            // For a repeated name only the first value is kept, and the rewrite below replaces
            // every copy with that single value.
            parameters.put(name, oldHttpUrl.queryParameter(name));
        }
        // sortParams returns null only for an empty map. That cannot happen here, because the
        // seven defaults above are always present.
        Map<String, String> sortedParams = sortParams(parameters);
        String signString;
        if (isSubBrandLogin && !TextUtils.isEmpty(accountParams.getSubBrandAppSecret())) {
            signString = accountParams.getSubBrandAppSecret();
        } else {
            signString = accountParams.getAppSecret();
        }
        // Example: secret "S" with appkey "k", bg_source "0" and uuid "" gives "Sappkeyk" before
        // hashing. The skipped entries are still sent in the URL.
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {

            // Empty values and "0" are left out of the signature string.
            if (entry.getValue() != null && entry.getValue().length() != 0 && !entry.getValue().equals("0")) {
                signString = signString + entry.getKey() + entry.getValue();
            }
        }
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            sha1.update(signString.getBytes());
            signString = toHex(sha1.digest());
        } catch (NoSuchAlgorithmException ignored) {
        }
        // sign is added after hashing, so it is not part of its own input, and the TreeMap places
        // it among the other keys in sorted order.
        sortedParams.put("sign", signString);

        HttpUrl.Builder urlBuilder = oldRequest.url().newBuilder();
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            // Removing first keeps a parameter that was already in the URL from appearing twice.
            urlBuilder.removeAllQueryParameters(entry.getKey());
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        newRequest = oldRequest.newBuilder().url(urlBuilder.build()).build();
        return newRequest;
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first, because the do-while runs
     * exactly twice per byte. For example, byte 0xA3 gives h = 10 and then 3, producing "a3", so a
     * 20-byte SHA-1 digest yields 40 characters.
     */
    private String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            int h = (aByte >>> 4) & 0x0F;
            int halves = 0;
            do {
                if (h >= 0 && h <= 9) {
                    sb.append((char) ('0' + h));
                } else {
                    sb.append((char) ('a' + (h - 10)));
                }
                h = aByte & 0x0F;
            } while (halves++ < 1);
        }
        return sb.toString().toLowerCase(Locale.getDefault());
    }

    private boolean shouldSkipToken(Request request) {
        String url = request.url().toString();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String path : skipTokenPaths) {
            if (url.contains(path)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, String> sortParams(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }

        Map<String, String> sortedParams = new TreeMap<>(new ParamKeyComparator());
        sortedParams.putAll(params);
        return sortedParams;
    }

    /**
     * Keys are ordered by String.compareTo, that is by UTF-16 code unit. So "Z" sorts before "a",
     * and "bg_source" precedes "bizlogintoken".
     */
    private class ParamKeyComparator implements Comparator<String> {

        @Override
        public int compare(String lhs, String rhs) {
            return compareKeys(lhs, rhs);
        }

        public int compareKeys(String key1, String key2) {
            // ASCII, 从小到大
            return key1.compareTo(key2);
        }
    }

}
