// Stand-in for the bsdiff patch library (native): no patcher here, so patching always fails.
package com.meituan.android.bsdiff;

import java.io.File;
import java.io.IOException;

public class BSPatchUtil {
    public static void patch(File oldFile, File newFile, File patchFile) throws IOException {
        throw new IOException("bspatch is not available");
    }
}
