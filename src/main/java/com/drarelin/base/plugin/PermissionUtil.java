/*
 * Builds the permission list shown to the user. Three permissions get Chinese names and the rest
 * keep their last dotted part. Duplicates are dropped, keeping first-seen order.
 */
package com.drarelin.base.plugin;

import android.Manifest;

import java.util.LinkedHashSet;
import java.util.Set;

public class PermissionUtil {

    /**
     * Readable names of the permissions, joined with ", ", each name once. A permission without a
     * name here shows its own last part (e.g. "CAMERA").
     */
    public static String getAllPermissionName(String[] permissions) {
        // For example, READ_PHONE_STATE twice followed by CAMERA gives "电话, CAMERA".
        Set<String> names = new LinkedHashSet<String>();
        for (String p : permissions) {
            names.add(getPermissionName(p));
        }
        // String.join needs API 26. An empty array gives an empty string.
        return String.join(", ", names);
    }

    private static String getPermissionName(String permission) {
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "电话";
        }
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        }
        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "位置";
        }
        // lastIndexOf returns -1 when there is no dot, so the whole string is kept.
        return permission.substring(permission.lastIndexOf('.') + 1);
    }
}
