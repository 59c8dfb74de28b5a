// Stand-in for the device-fingerprint SDK: what the app tells the fingerprint about itself.
package com.meituan.android.common.dfingerprint;

public interface DFPInfoProvider {
    String getUUID();

    String getMagicNumber();

    String getChannel();

    String getPushToken();

    String business();

    String source();

    String dpid();

    String optional();
}
