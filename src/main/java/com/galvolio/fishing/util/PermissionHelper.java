/*
 * Runtime-permission helpers that act only above API 22. On older releases, where permissions are
 * granted at install time, hasPermission returns true, shouldShowRationale returns false and
 * requestPermissions does nothing. The class also looks up a permission's display label and opens
 * the app's system settings page.
 */
package com.galvolio.fishing.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public abstract class PermissionHelper {

    public static boolean hasPermission(final Activity activity, final String permission) {
        if (isPermissionRequired())
            return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        return true;
    }

    /**
     * On older releases nothing is requested and no result callback arrives, so callers must not
     * wait for one.
     */
    public static void requestPermissions(final Activity activity, final String[] permission, final int requestCode) {
        if (isPermissionRequired())
            activity.requestPermissions(permission, requestCode);
    }

    public static boolean shouldShowRationale(final Activity activity, final String permission) {
        if (isPermissionRequired())
            return activity.shouldShowRequestPermissionRationale(permission);
        return false;
    }

    public static boolean isPermissionRequired() {
        // LOLLIPOP_MR1 is API 22, so the runtime checks apply from API 23 onward.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static CharSequence getPermissionLabel(final String permission, final PackageManager manager) {
        // An unknown permission name prints a stack trace and returns null, so callers must handle
        // a null label.
        CharSequence label = null;
        try {
            final PermissionInfo info = manager.getPermissionInfo(permission, 0);
            label = info.loadLabel(manager);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    public static void openAppSettings(final Activity activity) {
        final Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        settings.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK starts the settings screen in its own task.
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(settings);
    }

}
