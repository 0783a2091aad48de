/*
 * Collects the permissions from the array that are not granted and asks for them in one system
 * request with REQUEST_CODE. The answer arrives in the activity's onRequestPermissionsResult under
 * that code, so the activity has to check for 100 there.
 */
package com.bratevo.pipixiong;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions of the list that are not granted yet.
 */
public class PermissionRequester {
    public static final int REQUEST_CODE = 100;

    public static void requestPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, no request is made and no result callback
        // follows.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
