package com.sankuai.erp.mcashier.commonmodule.service.upload.interfaces;

/**
 * Hears how far an upload has got: bytes written so far of the total.
 */
public interface UploadProgressListener {

    void onProgress(long bytesWritten, long totalLength);
}
