package com.welvatec.b2c.util.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Remembers per permission whether it has been asked for already.
 */
public class PermissionUtil {

    public static final String PREFS_NAME = "permissions";

    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(permission, true);
    }

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * True when there is at least one result and every one is granted.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1)
            return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
