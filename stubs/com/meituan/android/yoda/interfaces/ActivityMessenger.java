// Stand-in for the verification SDK's page-to-page messenger: hands the picked country code back.
package com.meituan.android.yoda.interfaces;

public interface ActivityMessenger {
    /**
     * args: the picked country's name and its dialing code.
     */
    void setCountryCode(String[] args);
}
