/*
 * Static helpers around Android runtime permissions, with no state of their own. A screen checks
 * with hasPermissions and asks with requestPermissions. It then passes the platform's result
 * arrays and itself to onRequestPermissionsResult, which sorts the permissions into granted and
 * denied and calls back through PermissionCallbacks. showPermissionDeniedDialog sends the user to
 * the app's settings page to grant permissions by hand.
 */
package com.bratevo.pipixiong.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks, requests with a rationale, and hands the results to the requesting
 * screen's PermissionCallbacks.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);

        void onPermissionsAllGranted();
    }

    /**
     * Returns true only when every listed permission is granted and stops at the first one that
     * isn't; with no permissions at all it returns true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the rationale first when the system says so; the request follows once it is accepted.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            // Once one permission asks for a rationale, the || skips the platform query for the
            // rest; a single true is enough to show the dialog for the whole batch.
            showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (showRationale) {
            // Cancel only dismisses the dialog, so no request is made and no result comes back to
            // the screen.
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(activity, perms, requestCode))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        // A receiver that doesn't implement PermissionCallbacks gets nothing.
        if (!(receiver instanceof PermissionCallbacks)) {
            return;
        }
        PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Walks both arrays by the same index, so grantResults must be at least as long as
        // permissions; empty arrays call no callback. Example: [CAMERA, RECORD_AUDIO] with
        // [GRANTED, DENIED] gives onPermissionsGranted([CAMERA]), then
        // onPermissionsDenied([RECORD_AUDIO]), and no onPermissionsAllGranted.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
        // Runs after onPermissionsGranted, and only when nothing in this result was denied.
        if (!granted.isEmpty() && denied.isEmpty()) {
            callbacks.onPermissionsAllGranted();
        }
    }

    /**
     * Explains what was denied; the positive button opens the app's system settings page.
     */
    public static void showPermissionDeniedDialog(final Activity activity, String message, int positiveRes, int negativeRes,
                                                  DialogInterface.OnClickListener negativeListener, List<String> deniedPerms) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveRes, (dialog, which) -> {
                    // Opens this app's own details page through a package: URI built from its
                    // package name.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(negativeRes, negativeListener)
                .show();
    }
}
