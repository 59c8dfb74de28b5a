/*
 * Static lookups that turn a mode and a step index into fixed string codes. getAppKey and
 * getEventCode have the same shape: modes 1 and 2 each have three slots and mode 3 has two, so a
 * given pair picks the same slot in both.
 */
package com.meituan.epassport.modules.password;

public class PasswordCodes {

    /**
     * Only mode 1 gives the alternate code; any other mode, including 0 or a negative value, keeps
     * the default.
     */
    public static String getSourceCode(int mode) {
        String result = "11";
        if (mode == 1) {
            result = "10";
        }
        return result;

    }

    public static String getAppKey(int mode, int index) {
        String appKey = "";
        // Indexes 0 and 1 pick the first two keys, and any other index, negative or large, falls
        // to the last one, so getAppKey(3, 1) and getAppKey(3, 9) return the same key. A mode
        // outside 1 to 3 matches no case, and the initial value is returned.
        switch (mode) {
            case 1:
                if (index == 0) {
                    appKey = "c_urq7mieh";
                } else if (index == 1) {
                    appKey = "c_fas57u0t";
                } else {
                    appKey = "c_r9unl5q4";
                }
                break;
            case 2:
                if (index == 0) {
                    appKey = "c_zcfttpbk";
                } else if (index == 1) {
                    appKey = "c_f67equv8";
                } else {
                    appKey = "c_pgewb66i";
                }
                break;
            case 3:
                if (index == 0) {
                    appKey = "c_30t2kapa";
                } else {
                    appKey = "c_8ru3gypf";
                }
                break;
            default:
                break;
        }
        return appKey;
    }


    /**
     * Follows getAppKey's mode and index rules; for mode 3 the index chooses between only two
     * codes.
     */
    public static String getEventCode(int mode, int index) {
        String code = "";
        switch (mode) {
            case 1:
                if (index == 0) {
                    code = "40629561";//第一步
                } else if (index == 1) {
                    code = "40629565";//第二步
                } else {
                    code = "40629573";//成功过失败都反馈
                }
                break;
            case 2:
                if (index == 0) {
                    code = "40629587";//第一步
                } else if (index == 1) {
                    code = "40629592";//第二步
                } else {
                    code = "40629595";//成功过失败都反馈
                }
                break;
            case 3:
                if (index == 0) {
                    code = "40629537";//成功
                } else {
                    code = "40629545";//失败
                }
                break;
            default:
                break;
        }
        return code;
    }
}
