/*
 * Unpacks a bundle zip whose bundle.json entry is a JSON array of entry descriptions; every other
 * zip entry is a payload whose name is its index in that array. Each described payload gets the
 * scope and, when it has none, a stamp, and is turned into a ServiceConfig; the BundleSink decides
 * through accept whether its bytes go to onEntry, and onFinish receives the collected configs
 * after the loop. The zip is closed in finally, so a sink must finish reading each stream inside
 * onEntry.
 */
package com.dianping.titans.service;

import android.util.Log;

import com.sankuai.meituan.android.knb.KnbEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;

public final class BundleUnzipper {

    static void unpack(String scope, File file, long timestamp, BundleSink sink) throws Exception {
        ZipFile zf = null;
        InputStream infoIs = null;
        try {
            zf = new ZipFile(file);
            Enumeration<? extends ZipEntry> enumeration = zf.entries();
            if (enumeration == null) {
                throw new RuntimeException("no entry");
            }
            final ArrayList<ZipEntry> entries = new ArrayList<>();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = enumeration.nextElement();
                // The index entry is read separately and kept out of the payload list.
                if ("bundle.json".equals(entry.getName())) {
                    infoIs = zf.getInputStream(entry);
                    continue;
                }
                entries.add(entry);
            }
            if (infoIs == null) {
                throw new RuntimeException("no info");
            }

            // The 10 KB is only the starting capacity; copyStream also closes infoIs once copied.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(10 * 1024);
            CacheFiles.copyStream(infoIs, baos);
            JSONArray info = new JSONArray(new String(baos.toByteArray()));
            if (KnbEnvironment.isDebug()) {
                Log.e("knb_obpr", "info: " + info);
            }

            List<ServiceConfig> configs = new ArrayList<>(info.length());
            for (ZipEntry entry : entries) {
                String name = entry.getName();
                // A payload named 3 is described by info[3]; a non-numeric name makes parseInt
                // throw and aborts the whole unpack, and descriptions that fromJson turns into
                // null are skipped.
                BundleJson.BundleEntry bundleEntry = HttpUtils.fromJson(info.optString(Integer.parseInt(name)), BundleJson.BundleEntry.class);
                if (bundleEntry == null) {
                    continue;
                }

                // A zero stamp means the index gave none, so the caller's timestamp is used.
                if (bundleEntry.stamp == 0) {
                    bundleEntry.stamp = timestamp;
                }
                bundleEntry.scope = scope;
                // The config is collected before the sink is asked, so it is kept even when the
                // entry's bytes are dropped.
                configs.add(bundleEntry.toServiceConfig());

                if (sink.accept(bundleEntry)) {
                    InputStream is = zf.getInputStream(entry);
                    sink.onEntry(bundleEntry, is);
                } else {
                    if (KnbEnvironment.isDebug()) {
                        Log.e("knb_obpr", "dropped: " + name);
                    }
                }
            }
            // Reached only when no entry failed, so a thrown exception means onFinish is never
            // called.
            sink.onFinish(configs);
        } finally {
            try {
                if (zf != null) {
                    zf.close();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    interface BundleSink {
        void onEntry(BundleJson.BundleEntry entry, InputStream is);

        boolean accept(BundleJson.BundleEntry entry);

        void onFinish(List<ServiceConfig> configs);
    }
}
