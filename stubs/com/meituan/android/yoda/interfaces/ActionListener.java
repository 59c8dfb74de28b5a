// Stand-in for the verification SDK's no-argument action callback.
package com.meituan.android.yoda.interfaces;

public interface ActionListener {
    void onAction();
}
