package com.dianping.titans.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OffBundleUpdaterTest {

    /** A bundle entry whose cached file a page is reading cannot be saved now; the unpacker copies it for the retry. */
    @Test
    public void anEntryBusyWhenUnpackedIsKeptForTheRetry() throws Exception {
        byte[] script = "var shop = 1;".getBytes("UTF-8");
        File entry = File.createTempFile("entry", ".js");
        Files.write(entry.toPath(), script);
        CacheRecord record = new CacheRecord.CacheRecordBuilder().setScope("shop").setKey("https://h.example/shop.js", false).build();
        assertTrue(FileLockRegistry.acquireRef(record.key, true));
        try {
            InputStream in = new FileInputStream(entry);
            assertFalse(OffBundleUpdater.saveResource(in, record));
            File retry = File.createTempFile("retry", ".js");
            CacheFiles.writeStream(retry, in);   // the unpacker's copy into the retry folder
            assertArrayEquals(script, Files.readAllBytes(retry.toPath()));
        } finally {
            FileLockRegistry.acquireRef(record.key, false);
        }
    }
}
