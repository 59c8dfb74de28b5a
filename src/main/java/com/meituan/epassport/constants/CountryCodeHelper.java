/*
 * Holds the country code choices and pulls the dialing prefix out of one entry, falling back to
 * +86.
 */
package com.meituan.epassport.constants;

import android.text.TextUtils;

public class CountryCodeHelper {
    public static String interCodeKey = "inter_code";
    public static String phoneNumKey = "phone_num";
    public static String[] countryCodes = new String[]{"+86(中国)", "+65(新加坡)", "+852(中国香港)", "+853(中国澳门)"};

    public static String extractCountryCode(String codeName) {
        if (TextUtils.isEmpty(codeName)) {
            return "+86";
        }
        int index = codeName.indexOf("(");
        // "+65(...)" has its bracket at index 3 and yields "+65". A bracket at index 0 or 1, or no
        // bracket at all (-1), gives the fallback.
        if (index <= 1) {
            return "+86";
        }
        return codeName.substring(0, index);
    }

}
