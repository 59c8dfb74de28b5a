/*
 * Static entry point that builds one shared UploadClient from the current application's context
 * and forwards upload requests to it. One of the init overloads must succeed before any fileUpload
 * call, and until then uploads are dropped without invoking the callback. The volatile isInit flag
 * lets fileUpload read the state without taking the lock that init holds.
 */
package com.meituan.android.common.fileuploader;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.lang.reflect.Method;

public class PickupUploader {
    private static UploadClient client;


    /**
     * Looks up the running Application through ActivityThread.currentApplication by reflection, so
     * no Context has to be passed in; any failure yields null.
     */
    private static Context getApplicationContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getDeclaredMethod("currentApplication");
            Application application = (Application) currentApplication.invoke(null);
            return application.getApplicationContext();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private static volatile boolean isInit = false;

    public synchronized static void init() {
        if (!isInit) {
            final Context context = getApplicationContext();
            // A null context leaves isInit false, so a later init call can try again.
            if (context == null) {
                return;
            }
            client = new UploadClient(context);
            isInit = true;
        }
    }

    public synchronized static void init(final String token) {
        if (!isInit) {
            final Context context = getApplicationContext();
            if (context == null) {
                return;
            }
            client = new UploadClient(context);
            // The token is stored only on the first successful init, and later calls leave TOKEN
            // unchanged. Without it, the client reads a token from the app's meta-data.
            UploadClient.TOKEN = token;
            isInit = true;
        }
    }

    public static void fileUpload(String filePath, PickupUploadCallback callback) {
        if (!isInit) {
            return;
        }

        if (client != null) {
            final File file = new File(filePath);
            client.uploadFile(file, callback);
        }
    }

    public static void fileUpload(File file, PickupUploadCallback callback) {
        if (!isInit) {
            return;
        }

        if (client != null) {
            client.uploadFile(file, callback);
        }
    }

    public static void fileUpload(String filePath, String fileNamePrefix, PickupUploadCallback callback) {
        if (!isInit) {
            return;
        }

        if (client != null) {
            final File file = new File(filePath);
            client.uploadFile(file, fileNamePrefix, callback);
        }
    }

    public static void fileUpload(File file, String fileNamePrefix, PickupUploadCallback callback) {
        if (!isInit) {
            return;
        }

        if (client != null) {
            client.uploadFile(file, fileNamePrefix, callback);
        }
    }
}
