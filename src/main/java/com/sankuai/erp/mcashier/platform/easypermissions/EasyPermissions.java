package com.sankuai.erp.mcashier.platform.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions for activities and support fragments: checks, requests (with a rationale
 * dialog where the system says one is due, or always with requestPermissionsWithDialog), and the
 * result: the host's PermissionCallbacks hear which permissions were granted and denied, and when
 * all were granted the host's method annotated with that request code (PermissionGranted,
 * AfterPermissionGranted or PermissionRequest) runs.
 */
public final class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    /**
     * A null context counts as not granted, and a null array as granted. An empty array also
     * passes, because the loop has nothing to check.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (context == null) {
            return false;
        }
        if (perms == null) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the platform's OK and Cancel strings for the rationale dialog's buttons.
     */
    public static void requestPermissions(Object host, String rationale, int requestCode, String... perms) {
        requestPermissions(host, rationale, android.R.string.ok, android.R.string.cancel, requestCode, perms);
    }

    /**
     * Asks for the permissions; when the system wants a reason shown first, the rationale is shown
     * in a dialog whose positive button (positiveButton) asks and whose negative button
     * (negativeButton) counts as a denial.
     */
    public static void requestPermissions(Object host, String rationale, int positiveButton, int negativeButton, int requestCode, String... perms) {
        // When everything is already granted, no dialog or request happens. The result path runs
        // as if the system had granted all of them, so the callbacks and annotated methods still
        // fire.
        if (hasPermissions(getContext(host), perms)) {
            notifyAlreadyHasPermissions(host, requestCode, perms);
            return;
        }
        // One permission that wants a rationale is enough to show the dialog, and then all of them
        // are requested together.
        if (shouldShowRationale(host, perms)) {
            showRationale(host, rationale, positiveButton, negativeButton, requestCode, perms);
        } else {
            executeRequest(host, requestCode, perms);
        }
    }

    /** As requestPermissions, but the rationale dialog is always shown before asking. */
    public static void requestPermissionsWithDialog(Object host, String rationale, int positiveButton, int negativeButton, int requestCode, String... perms) {
        if (hasPermissions(getContext(host), perms)) {
            notifyAlreadyHasPermissions(host, requestCode, perms);
            return;
        }
        showRationale(host, rationale, positiveButton, negativeButton, requestCode, perms);
    }

    /**
     * A permission without a matching entry in grantResults counts as denied. Both callbacks can
     * fire for one request, granted first.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object host) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (host instanceof PermissionCallbacks) {
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) host).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) host).onPermissionsDenied(requestCode, denied);
            }
        }
        // Annotated methods run only when nothing was denied. An empty permissions array runs
        // none, even when it comes from the already-granted path.
        if (denied.isEmpty() && permissions.length > 0) {
            runAnnotatedMethods(host, requestCode);
        }
    }

    /** Whether any of the permissions is denied and the system will no longer ask for it. */
    public static boolean somePermanentlyDenied(Activity activity, List<String> perms) {
        return somePermissionsPermanentlyDenied(activity, perms);
    }

    public static boolean hasPermanentlyDeniedPermission(Object host, List<String> perms) {
        return somePermissionsPermanentlyDenied(host, perms);
    }

    /**
     * A permission counts when it is not granted and the system wants no rationale for it. The
     * system also wants none before a permission was ever asked for. Hosts other than activities
     * and fragments never want one, so any ungranted permission of theirs counts.
     */
    public static boolean somePermissionsPermanentlyDenied(Object host, List<String> perms) {
        if (perms == null) {
            return false;
        }
        Context context = getContext(host);
        for (String perm : perms) {
            if (context != null && ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (!shouldShowRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    // ---- internals ----

    static Context getContext(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        }
        if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).getActivity();
        }
        if (host instanceof Context) {
            return (Context) host;
        }
        return null;
    }

    /**
     * True as soon as any one permission wants a rationale. Hosts other than activities and
     * fragments never do.
     */
    private static boolean shouldShowRationale(Object host, String... perms) {
        for (String perm : perms) {
            boolean show;
            if (host instanceof Activity) {
                show = ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
            } else if (host instanceof Fragment) {
                show = ((Fragment) host).shouldShowRequestPermissionRationale(perm);
            } else if (host instanceof android.app.Fragment) {
                show = ((android.app.Fragment) host).shouldShowRequestPermissionRationale(perm);
            } else {
                show = false;
            }
            if (show) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any other host, for example a plain Context, gets no request, so no result ever arrives.
     */
    private static void executeRequest(Object host, int requestCode, String... perms) {
        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).requestPermissions(perms, requestCode);
        }
    }

    /**
     * Without a context nothing is shown: no request is made and no denial is reported. The dialog
     * cannot be cancelled, so one of the two buttons always decides.
     */
    private static void showRationale(final Object host, String rationale, int positiveButton, int negativeButton,
                                      final int requestCode, final String... perms) {
        Context context = getContext(host);
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeRequest(host, requestCode, perms);
                    }
                })
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports every permission passed in as denied, including any already
                        // granted, without asking the system. Annotated methods do not run.
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode, new ArrayList<>(Arrays.asList(perms)));
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Builds an all-granted result array of the same length as perms.
     */
    private static void notifyAlreadyHasPermissions(Object host, int requestCode, String... perms) {
        int[] results = new int[perms.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        onRequestPermissionsResult(requestCode, perms, results, host);
    }

    /**
     * Walks the class and its superclasses up to Object, so methods declared in base classes run
     * too. Every matching no-argument method runs, private ones included. One that throws stops
     * the rest, and its exception is rethrown unchecked.
     */
    private static void runAnnotatedMethods(Object host, int requestCode) {
        if (host == null) {
            return;
        }
        for (Class<?> clazz = host.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getParameterTypes().length != 0 || !matches(method, requestCode)) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(host);
                } catch (Exception e) {
                    throw new RuntimeException("cannot run " + method, e);
                }
            }
        }
    }

    /**
     * Either attribute may carry the code, and both default to -1. So a request code of -1 matches
     * any annotated method.
     */
    private static boolean matches(Method method, int requestCode) {
        PermissionGranted granted = method.getAnnotation(PermissionGranted.class);
        if (granted != null && (granted.value() == requestCode || granted.requestCode() == requestCode)) {
            return true;
        }
        AfterPermissionGranted after = method.getAnnotation(AfterPermissionGranted.class);
        if (after != null && (after.value() == requestCode || after.requestCode() == requestCode)) {
            return true;
        }
        PermissionRequest request = method.getAnnotation(PermissionRequest.class);
        return request != null && (request.value() == requestCode || request.requestCode() == requestCode);
    }
}
