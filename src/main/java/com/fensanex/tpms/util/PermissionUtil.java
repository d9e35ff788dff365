/*
 * Finds which permissions are not granted, either by asking the context or from the arrays
 * returned by a permission request. checkPermissions does the first check and, when any are
 * missing, starts a request. The answer reaches the activity under the same requestCode, where
 * getDeniedPermissions(permissions, grantResults) can read it.
 */
package com.fensanex.tpms.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /** Before Android 12: BLE scanning needs the location permissions. */
    public static final String[] ALL_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /** Android 12 and later. */
    public static final String[] ALL_PERMISSIONS_S = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Each permission is checked on its own, so the result keeps the input order and holds
            // only the ungranted ones.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static List<String> getDeniedPermissions(String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        // Stops at the shorter of the two arrays, so arrays of different lengths cause no index
        // error.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        return denied;
    }

    /** True when all are granted; otherwise requests the denied ones under requestCode. */
    public static boolean checkPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> denied = getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            return true;
        }
        // Only the denied permissions are requested; the answer arrives later, so false here means
        // not granted yet, not refused.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        return false;
    }
}
