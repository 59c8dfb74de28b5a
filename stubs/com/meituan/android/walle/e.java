// Stand-in for the channel writer of the APK channel SDK: writing a channel into an APK is not supported here, so the call fails.
package com.meituan.android.walle;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class e {
    public static void a(File apk, String channel, Map<String, String> extraInfo, boolean lowMemory) throws IOException {
        throw new IOException("channel writing is not available");
    }
}
