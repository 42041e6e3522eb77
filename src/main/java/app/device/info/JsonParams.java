/*
 * Builds the request header once, in the constructor, from the AppConfig, Build fields and the
 * DeviceInfoCollector, and then lets callers change single keys under the instance lock.
 * AppContext.receive copies the header while holding the same lock, so changes made through the
 * synchronized methods never show half-done in an event. getHeader answers null for good when the
 * required collector failed during construction.
 */
package app.device.info;

import android.app.Application;
import android.os.Build;

import com.drarelin.applog.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.common.util.DebugLog;
import app.device.ids.DeviceIds;

/**
 * The header sent with every request and event, built from the AppConfig and the device.
 */
public class JsonParams {
    public final JSONObject header = new JSONObject();
    /** Keeps the accepted ab config. */
    public final ConfigState state;
    public final DeviceIds deviceIds;
    /** AppLog.setSimSerialEnabled; starts as AppConfig.isSimEnabled(). */
    public volatile boolean simSerialEnabled;
    /** The server's forbid_report_phone_detail_info, as ConfigFetcher stored it. */
    public volatile boolean forbidPhoneDetail;

    /**
     * Set once in the constructor, so getHeader never changes its answer later.
     */
    private final boolean ready;

    public JsonParams(Application context, ConfigState state) {
        AppConfig config = state.config;
        this.state = state;
        deviceIds = new DeviceIds(context, state.prefs);
        simSerialEnabled = config.isSimEnabled();
        forbidPhoneDetail = state.prefs.getBoolean("forbid_report_phone_detail_info", false);

        // put drops the key when the value is null, so AppConfig values that are unset leave no
        // key rather than a null one.
        put(header, "aid", config.getAppKey());
        put(header, "app_name", config.getAppName());
        put(header, "channel", config.getChannel());
        put(header, "app_version", config.getVersionName());
        put(header, "version_code", config.getVersionCode());
        put(header, "package", context.getPackageName());
        put(header, "ssid", config.getSessionId());
        put(header, "bd_did", config.getDeviceId());
        put(header, "install_id", config.getInstallId());
        put(header, "os", "Android");
        put(header, "os_version", Build.VERSION.RELEASE);
        put(header, "device_model", Build.MODEL);
        if (config.getIdProvider() != null) {
            put(header, "user_unique_id", config.getIdProvider().getId());
        }
        if (config.getCustomParams() != null) {
            put(header, "custom", new JSONObject(config.getCustomParams()));
        }

        // The collector gets this instance and writes into header before the constructor ends.
        BaseCollector collector = new DeviceInfoCollector(context, this);
        // Any throwable is caught; the assignment is then skipped, so collected keeps the value
        // the collector started with, and the failure goes to DebugLog and the ErrorCallback.
        try {
            collector.collected = collector.collectDeviceInfo(header);
        } catch (Throwable e) {
            DebugLog.log("device info not collected", e);
        }
        // A required collector that failed makes ready false; an optional one leaves ready true
        // whatever happened.
        ready = collector.collected || !collector.required;
    }

    /** Null while a required collector has failed. */
    public JSONObject getHeader() {
        return ready ? header : null;
    }

    /** The numeric "aid" (AppConfig's key); 0 when it is not a number. */
    public int getAppId() {
        // optInt also parses numeric text, so an "aid" of "1234" gives 1234, while text such as
        // "abc" gives 0.
        return header.optInt("aid", 0);
    }

    /** Whether the header may carry sim_serial_number: switched on and not forbidden by the server. */
    public boolean isValid() {
        return simSerialEnabled && !forbidPhoneDetail;
    }

    public boolean shouldCollectSimSerials() {
        return isValid();
    }

    public String getUserId() {
        return header.optString("user_unique_id", "");
    }

    public synchronized void setCustomParams(HashMap<String, Object> customParams) {
        put(header, "custom", customParams != null ? new JSONObject(customParams) : null);
    }

    /** A null value takes the key out. */
    public synchronized void put(String key, Object value) {
        put(header, key, value);
    }

    /** Puts the ab config's experiment ids (each entry's "vid") in the header as ab_sdk_version. */
    public synchronized void update(JSONObject abConfig) {
        StringBuilder vids = new StringBuilder();
        // For example, {"a":{"vid":"11"},"b":{"vid":""},"c":{"vid":"12"}} gives "11,12"; entries
        // that are not objects or have no vid are skipped.
        for (Iterator<String> keys = abConfig.keys(); keys.hasNext(); ) {
            JSONObject entry = abConfig.optJSONObject(keys.next());
            String vid = entry != null ? entry.optString("vid", "") : "";
            if (!vid.isEmpty()) {
                vids.append(vids.length() > 0 ? "," : "").append(vid);
            }
        }
        // An ab config with no vids stores an empty string, which keeps the key rather than
        // removing it.
        put(header, "ab_sdk_version", vids.toString());
    }

    /** A null value takes the key out. */
    public static void put(JSONObject json, String key, Object value) {
        // This method holds no lock itself; after construction the header is changed through the
        // synchronized instance methods, which hold the lock that receive's copy relies on.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            DebugLog.log("U SHALL NOT PASS!", e);
        }
    }
}
