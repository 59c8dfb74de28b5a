package com.meituan.android.common.fileuploader;

import java.net.URL;

/**
 * Told where an uploaded file can be fetched, or why the upload failed.
 */
public interface PickupUploadCallback {
    void onSuccess(URL url);

    /**
     * The failure comes as an Exception, not as a message string.
     */
    void onFailed(Exception e);
}
