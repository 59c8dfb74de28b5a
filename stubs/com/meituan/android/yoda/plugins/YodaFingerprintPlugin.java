// Stand-in for the verification SDK's fingerprint plugin contract.
package com.meituan.android.yoda.plugins;

/**
 * Supplies the device fingerprint sent with verification requests.
 */
public abstract class YodaFingerprintPlugin {

    public abstract String getFingerprint();
}
