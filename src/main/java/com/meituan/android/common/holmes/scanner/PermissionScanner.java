/*
 * Returns a map from permission name to the string "true" or "false", showing whether the app
 * currently holds each permission. A non-empty name checks only that permission. A null or empty
 * name checks every permission the app's package declares as requested. A missing context, missing
 * package info or missing requested-permission list throws RuntimeException rather than returning
 * an empty map.
 */
package com.meituan.android.common.holmes.scanner;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.android.common.holmes.Holmes;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取权限信息
 */

public class PermissionScanner {

    public static Map<String, String> getPermissionInfo(String permission) {
        if (Holmes.getContext() == null) {
            throw new RuntimeException("context is null");
        }
        Map<String, String> result = new HashMap<>();
        if (!TextUtils.isEmpty(permission)) {
            // The grant state is stored as a string. For example, a held permission is stored as
            // "true" under its own name.
            boolean isPermissionGranted = ContextCompat.checkSelfPermission(
                    Holmes.getContext(),
                    permission) == PackageManager.PERMISSION_GRANTED;
            result.put(permission, String.valueOf(isPermissionGranted));
        } else {
            PackageManager pm = Holmes.getContext().getPackageManager();
            PackageInfo info;
            try {
                // NameNotFoundException is turned into a null here, and the check below turns that
                // null into a RuntimeException, so callers see one failure type.
                info = pm.getPackageInfo(Holmes.getContext().getPackageName(), PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {
                info = null;
            }
            if (info == null) {
                throw new RuntimeException("PackageInfo is null");
            }
            String[] permissions = info.requestedPermissions;
            if (permissions == null) {
                throw new RuntimeException("no permissions");
            }
            for (String per : permissions) {
                // Empty names are skipped. A name that appears twice produces only one entry,
                // because the map is keyed by name.
                if (TextUtils.isEmpty(per)) {
                    continue;
                }
                boolean isPermissionGranted = ContextCompat.checkSelfPermission(
                        Holmes.getContext(),
                        per) == PackageManager.PERMISSION_GRANTED;
                result.put(per, String.valueOf(isPermissionGranted));
            }

        }
        return result;
    }
}
