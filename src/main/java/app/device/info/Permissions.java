/*
 * Checks whether this process, by its own pid and uid, holds READ_PHONE_STATE; DeviceIds asks
 * before reading IMEIs.
 */
package app.device.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class Permissions {
    public static boolean hasPhoneStatePermission(Context context) {
        return context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
