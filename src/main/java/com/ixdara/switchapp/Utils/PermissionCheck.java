package com.ixdara.switchapp.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionCheck {
    private static final int REQUEST_CODE = 1;

    /**
     * Returns 0 when every permission is granted. Otherwise asks for all of them, so that the
     * activity's onRequestPermissionsResult sees the whole list, and returns 1.
     */
    public static int check(Activity activity, Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return 1;
            }
        }
        return 0;
    }
}
