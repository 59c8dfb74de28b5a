// Stand-in for the Horn remote-config SDK: told whether a config is switched on and its data.
package com.meituan.android.common.horn;

public interface HornCallback {
    void onChanged(boolean enable, String data);
}
