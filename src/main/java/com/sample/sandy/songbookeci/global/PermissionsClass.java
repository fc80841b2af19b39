package com.sample.sandy.songbookeci.global;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionsClass {

    private final Context context;

    public PermissionsClass(Context context) {
        this.context = context;
    }

    /**
     * True only when every permission in permissionsArray is granted.
     */
    public boolean checkAppPermission() {
        for (String permission : permissionsArray()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The runtime permissions the app asks for at start.
     */
    public String[] permissionsArray() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }
}
