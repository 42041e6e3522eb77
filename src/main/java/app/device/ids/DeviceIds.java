/*
 * Reads the device identifiers the request header carries: Android ids, IMEIs and serials from the
 * system, and random ids made once and kept in the given prefs. Each getter reads anew; only the
 * sim serial is cached, by collectPhoneStateIds.
 */
package app.device.ids;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.UUID;

import app.device.info.Permissions;

/**
 * The device's ids for the header.
 */
public class DeviceIds {
    private final Context context;
    private final SharedPreferences prefs;
    private String[] simSerialNumbers;

    public DeviceIds(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    /** A random id made on first use and kept in prefs. */
    public String getClientUdid() {
        return storedId("clientudid");
    }

    /** Settings.Secure.ANDROID_ID; when the device has none and create is set, a random id kept in prefs. */
    public String getOpenUdid(boolean create) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // With create false, an empty or missing ANDROID_ID is answered as it came; only with
        // create true does the stored random id replace it.
        return TextUtils.isEmpty(id) && create ? storedId("openudid") : id;
    }

    /** The first slot's IMEI; null when it cannot be read. */
    public String getUdid() {
        JSONArray imeis = getUdidList();
        return imeis.length() > 0 ? imeis.optString(0) : null;
    }

    /** The IMEIs the app may read (READ_PHONE_STATE; since Android 10 only privileged apps). */
    public JSONArray getUdidList() {
        JSONArray imeis = new JSONArray();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the service or the permission the list is empty, so getUdid answers null.
        if (telephony == null || !Permissions.hasPhoneStatePermission(context)) {
            return imeis;
        }
        // IMEIs read before a SecurityException stay in the list; the slots after it are skipped.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // One IMEI per slot, skipping slots that give none, so a dual-sim device can yield
                // two entries.
                for (int slot = 0; slot < telephony.getPhoneCount(); slot++) {
                    addIfSet(imeis, telephony.getImei(slot));
                }
            } else {
                addIfSet(imeis, telephony.getDeviceId());
            }
        } catch (SecurityException e) {
            // not readable on this Android version
        }
        return imeis;
    }

    public String getSerialNumber() {
        try {
            // getSerial needs READ_PHONE_STATE from Android 8 on; when it is refused, the older
            // Build.SERIAL is answered instead.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return Build.SERIAL;
        }
    }

    /** Reads the ids that need READ_PHONE_STATE and are kept until the next call: the sim serial. */
    public void collectPhoneStateIds() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String serial = telephony != null ? telephony.getSimSerialNumber() : null;
            // Callers must tell three outcomes apart: one entry when the serial was read, an empty
            // array when there is no service or no serial, and null when the permission check
            // threw.
            simSerialNumbers = serial != null ? new String[] {serial} : new String[0];
        } catch (SecurityException e) {
            simSerialNumbers = null;
        }
    }

    /** What collectPhoneStateIds read; null before it ran or when the serial was not readable. */
    public String[] getSimSerialNumbers() {
        return simSerialNumbers;
    }

    private static void addIfSet(JSONArray list, String id) {
        if (!TextUtils.isEmpty(id)) {
            list.put(id);
        }
    }

    private String storedId(String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the prefs answer the new value at once,
            // so a second call gets the same id.
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
