package com.bratevo.pipixiong.permission;

/**
 * Holds the callbacks a screen passes to BaseActivity.checkPermission.
 */
public class PermissionActivity {

    /** Told once every requested permission is granted. */
    public interface PermissionListener {
        void superPermission();
    }

    /** The form the screens implement; it is a PermissionListener. */
    public interface PermissionCallback extends PermissionListener {
    }
}
