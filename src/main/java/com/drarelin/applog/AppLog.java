/*
 * Static facade over the logging engine. init() builds ConfigState, JsonParams, ActivityTracker
 * and AppContext once from an AppConfig and stores them in static fields that the other methods
 * read. Events go through AppContext.receive(), and session tags add or remove a SessionTask on
 * the AppContext. The header getters read keys from dataManager.header. Most methods return an
 * empty value or do nothing before init(), but isValid() and getStorage() dereference their fields
 * without checks and setSimSerialEnabled() throws, so init() must come first for those.
 */
package com.drarelin.applog;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Set;

import com.drarelin.applog.storage.EventStore;
import lg.sdk.core.common.ResultDispatcher;
import app.config.task.AppContext;
import lg.sdk.core.impl.engine.EngineTask;
import lg.sdk.core.impl.engine.SessionTask;
import lg.sdk.core.impl.lifecycle.ActivityTracker;
import lg.sdk.core.impl.model.CustomEvent;
import app.device.info.ConfigState;
import app.device.info.JsonParams;
import app.common.util.ConfigListener;
import app.common.util.DebugLog;
import app.common.util.JsonUtils;

import org.json.JSONObject;

public final class AppLog {

    /**
     * Set to 1 at the end of init(); 0 before that.
     */
    public static int initState;
    public static Application application;
    public static AppContext eventManager;

    public static JsonCallback jsonListener;
    /**
     * volatile, so a reference written inside init()'s lock is seen by threads that read it
     * without locking.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile JsonParams dataManager;
    @SuppressLint("StaticFieldLeak")
    public static volatile ConfigState core;

    public static volatile ActivityTracker lifecycleCallbacks;

    public static volatile boolean debugMode;

    /**
     * Every member is static; constructing an instance only logs a message.
     */
    public AppLog() {
        DebugLog.log("U SHALL NOT PASS!", null);
    }

    /**
     * Looks up the key in the header through JsonUtils.opt with the given fallback. Before init()
     * there is no header, and the result is null whatever fallback is passed.
     */
    public static <T> T getHeaderValue(String key, T fallback) {
        if (dataManager != null) {
            return JsonUtils.opt(dataManager.header, key, fallback);
        }
        return null;
    }

    /**
     * The body runs only while application is null, under the class lock, so a second call changes
     * nothing, even with another config. Order matters: DebugLog is set up first so the log lines
     * below reach it, and core is built before dataManager and eventManager because both take it.
     * The tracker is always created but is registered only when config.isJEnabled() is true.
     */
    public static void init(@NonNull Context context, @NonNull AppConfig config) {
        synchronized (AppLog.class) {
            if (application == null) {
                DebugLog.init(context, config.getCrashHandler());
                DebugLog.log("Inited Begin", null);
                application = (Application) context.getApplicationContext();
                core = new ConfigState(application, config);
                dataManager = new JsonParams(application, core);
                lifecycleCallbacks = new ActivityTracker(config.getStateListener());
                eventManager = new AppContext(application, core, dataManager);
                if (config.isJEnabled()) {
                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
                initState = 1;
                // Debug mode is read from the config only here.
                debugMode = config.isDebug();
                DebugLog.log("Inited End", null);
            }
        }
    }

    /**
     * Needs init() first, since dataManager is dereferenced without a check.
     */
    public static boolean isValid() {
        return dataManager.isValid();
    }

    public static String getUserId() {
        return dataManager != null ? dataManager.getUserId() : "";
    }

    @AnyThread
    public static void setResultListener(@Nullable ResultListener listener) {
        ResultDispatcher.setListener(listener);
    }

    /**
     * The property is sent as its toString() text, or as null when absent.
     */
    public static void trackJson(@NonNull String event, @Nullable JSONObject property) {
        if (TextUtils.isEmpty(event)) {
            DebugLog.log("eventName is empty", null);
        }

        String propertyString = property != null ? property.toString() : null;
        AppContext.receive(new CustomEvent(event, false, propertyString));
    }

    /**
     * Does nothing before init(). A start adds a SessionTask only when none is active, so repeated
     * starts keep the first tag. Any pending message 6 is removed before one is sent, which leaves
     * a single one queued. A stop marks the task stopped, drops it from tasks and clears
     * sessionTask so a later start builds a new one. A stop with no active task is ignored.
     */
    public static void setSessionTag(boolean isStart, String sessionTag) {
        AppContext manager = eventManager;
        if (manager != null) {
            if (isStart) {
                if (manager.sessionTask == null) {
                    manager.sessionTask = new SessionTask(manager, sessionTag);
                    manager.tasks.add(manager.sessionTask);
                    manager.handler.removeMessages(6);
                    manager.handler.sendEmptyMessage(6);
                }
            } else {
                EngineTask task = manager.sessionTask;
                if (task != null) {
                    task.stopped = true;
                    manager.tasks.remove(task);
                    manager.sessionTask = null;
                }
            }
        }
    }

    /**
     * These header getters return an empty string before init() or when the key is absent.
     * getAbSdkVersion() instead returns null before init().
     */
    public static String getSsid() {
        String ssid = "";
        if (dataManager != null) {
            ssid = dataManager.header.optString("ssid", "");
        }

        return ssid;
    }

    public static String getUdid() {
        String udid = "";
        if (dataManager != null) {
            udid = dataManager.header.optString("udid", "");
        }

        return udid;
    }

    public static String getBdDid() {
        String bdDid = "";
        if (dataManager != null) {
            bdDid = dataManager.header.optString("bd_did", "");
        }
        return bdDid;
    }

    public static String getAid() {
        String aid = "";
        if (dataManager != null) {
            aid = dataManager.header.optString("aid", "");
        }

        return aid;
    }

    public static String getAbSdkVersion() {
        if (dataManager != null) {
            return dataManager.header.optString("ab_sdk_version", "");
        } else {
            return null;
        }
    }

    public static JsonCallback getJsonListener() {
        return jsonListener;
    }

    /**
     * Null before init().
     */
    public static AppConfig getConfig() {
        return core != null ? core.config : null;
    }

    /**
     * Copies each bundle entry into a JSONObject. A null or empty bundle sends the event with a
     * null property. If a put fails, for example when JSONObject rejects a NaN double, the error
     * is logged and the entries copied so far are still sent: if key a is copied before key b
     * fails, only a arrives.
     */
    public static void trackBundle(@NonNull String event, @Nullable Bundle bundle) {
        JSONObject bundleJson = null;
        try {
            if (bundle != null && !bundle.isEmpty()) {
                bundleJson = new JSONObject();

                Set<String> keySet = bundle.keySet();
                for (String key : keySet) {
                    bundleJson.put(key, bundle.get(key));
                }
            }
        } catch (Throwable error) {
            DebugLog.log("U SHALL NOT PASS!", error);
        }

        trackJson(event, bundleJson);
    }

    public static void setCustomParams(HashMap<String, Object> customParams) {
        if (dataManager != null) {
            dataManager.setCustomParams(customParams);
        }
    }

    /**
     * Needs init() first, since core is dereferenced without a check.
     */
    public static EventStore getStorage() {
        return core.config.getStorageOrDefault();
    }

    /**
     * Does nothing before init(); otherwise calls eventManager.flush with null and true.
     */
    public static void flush() {
        if (eventManager != null) {
            eventManager.flush(null, true);
        }
    }

    public static boolean isSupported() {

        return true;
    }

    /**
     * Throws IllegalStateException before init(). After storing the flag, it puts null under
     * sim_serial_number whenever dataManager reports not valid.
     */
    public static void setSimSerialEnabled(boolean enabled) {
        if (dataManager == null) {
            throw new IllegalStateException("Applog还未init()");
        }

        dataManager.simSerialEnabled = enabled;
        if (!dataManager.isValid()) {
            dataManager.put("sim_serial_number", null);
        }
    }

    /**
     * Before init(), logs a RuntimeException and returns null instead of throwing.
     */
    @Nullable
    public static JSONObject getHeader() {
        if (dataManager == null) {
            DebugLog.log("U SHALL NOT PASS!", new RuntimeException("init come first"));

            return null;
        }
        return dataManager.getHeader();
    }

    public static Context getContext() {
        return application;
    }

    /**
     * Registers with the ConfigListener singleton without reading any AppLog field, so it does not
     * depend on init() state here.
     */
    public static void addEventCallback(EventCallback callback) {
        ConfigListener.getInstance().addCallback(callback);
    }
}
