// Stand-in for the verification SDK's launch settings factory: screens open in the SDK's own activity.
package com.meituan.android.yoda;

import com.meituan.android.yoda.config.launch.LaunchConfig;

public final class LaunchConfigFactory {
    private LaunchConfigFactory() {
    }

    public static LaunchConfig createDefault() {
        return new LaunchConfig.DefaultLaunchConfig();
    }
}
