/*
 * Holds the configuration the engine shares across threads: the caller's AppConfig, the private
 * prefs file where server settings persist, and the latest config and ab config the server sent.
 */
package app.device.info;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.drarelin.applog.AppConfig;

import org.json.JSONObject;

import java.util.Set;

/**
 * The settings the engine works with: the caller's AppConfig, the prefs the server's settings are
 * kept in, and the last config and ab config the server sent.
 */
public class ConfigState {
    public final AppConfig config;
    public final SharedPreferences prefs;
    /** The JSON config ConfigFetcher last accepted. */
    public volatile JSONObject serverConfig;
    /** Room for the parsed real_time_events; ConfigFetcher clears it when it stores a new list. */
    public volatile Set<String> cached;

    /**
     * Volatile, so a value set through update on the worker thread is seen by getAbConfig on any
     * other thread; it stays null until the first accepted ab config.
     */
    private volatile JSONObject abConfig;

    public ConfigState(Application context, AppConfig config) {
        this.config = config;
        // DeviceIds and JsonParams also keep and read their stored values in this file.
        this.prefs = context.getSharedPreferences("applog_config", Context.MODE_PRIVATE);
    }

    public JSONObject getAbConfig() {
        return abConfig;
    }

    /** Keeps an accepted ab config (AbConfigFetcher, through JsonParams.state). */
    public void update(JSONObject abConfig) {
        this.abConfig = abConfig;
    }
}
