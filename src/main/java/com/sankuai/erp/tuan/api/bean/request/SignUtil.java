/*
 * Builds an uppercase-hex MD5 signature for request parameters. The map overload sorts the keys,
 * drops null and empty-string values, and turns each remaining entry into a "k=v" string. The list
 * overload joins those strings with "&", appends "&key=" plus the key, and hashes the result. No
 * state is shared between calls.
 */
package com.sankuai.erp.tuan.api.bean.request;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * 消息摘要工具类
 */
public final class SignUtil {

    private SignUtil() {
    }

    /**
     * 计算消息摘要
     *
     * @param keyValueList MAP { key1=xxx,key2=ddd}
     * @param key 密钥
     */
    public static String calSign(Map<String, ?> keyValueList,
                                 String key) {
        List<String> params = new ArrayList<String>();
        Set<String> keySet = keyValueList.keySet();
        List<String> keyList = new ArrayList<String>(keySet);
        // Sorting keys in natural String order makes the signature independent of the map's
        // iteration order.
        Collections.sort(keyList);
        for (String k : keyList) {
            Object v = keyValueList.get(k);
            if(v == null){
                continue;
            }
            // Only empty Strings are skipped; any other value is included using its toString form.
            if (v instanceof String && StringUtils.isEmpty((String) v)) {
                continue;
            }
            params.add(k + "=" + v);
        }
        // This returns null when the key is null or empty.
        return calSign(params, key);
    }

    /**
     * 计算md5
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder builder = new StringBuilder();
            byte[] bs = digest.digest(text.getBytes("UTF-8"));
            for (int i = 0; i < bs.length; i++) {
                // Masking turns a signed byte into 0–255. Each nibble is written separately so
                // leading zeros are kept, e.g. 10 becomes "0A".
                int val = bs[i] & 0xff;
                builder.append(StringUtils.upperCase(Integer.toHexString(val>>>4)));
                builder.append(StringUtils.upperCase(Integer.toHexString(val & 0x0f)));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // A failure yields an empty string instead of an exception.
            return "";
        }

    }

    /**
     * @param keyValueList 请求参数的key_value对
     * @param key 平台密钥
     * @return md5摘要值
     */
    private static String calSign(List<String> keyValueList,
                                  String key) {
        if (keyValueList == null || StringUtils.isEmpty(key)) {
            return null;
        }

        //待签名的字符串
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keyValueList.size(); i++) {
            // An empty list leaves sb empty, so the signed text is "&key=" plus the key.
            if (i == keyValueList.size() - 1) {
                sb.append(keyValueList.get(i));
            } else {
                sb.append(keyValueList.get(i)).append("&");
            }
        }

        // With a=1, b=2 and key k, the signed text is "a=1&b=2&key=k".
        sb.append("&key=").append(key);
        return md5(sb.toString());
    }

}
