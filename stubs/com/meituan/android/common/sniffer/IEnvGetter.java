// Stand-in for the Sniffer SDK: the user and city the reports are filed under, read at report time.
package com.meituan.android.common.sniffer;

public interface IEnvGetter {
    String getUserId();

    String getCityId();
}
