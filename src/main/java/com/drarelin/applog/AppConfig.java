/*
 * Holds the settings an app passes to AppLog.init(), as public mutable fields with getters and a
 * few setters. The constructor sets only the app name and key. Every other field starts at its
 * Java default or at the initializer shown, such as debug true, encryptMode 0 and the database and
 * table names. AppLog hands the instance to ConfigState during init(), then reads core.config back
 * in getConfig() and getStorage().
 */
package com.drarelin.applog;

import android.accounts.Account;

import androidx.annotation.NonNull;

import java.util.Map;

import com.drarelin.applog.storage.EventStore;
import com.drarelin.crypto.Cipher;
import lg.sdk.core.common.CryptoProvider;
import lg.sdk.core.impl.support.DefaultEventStore;

public class AppConfig {

    /**
     * Null until setSessionId() or a direct assignment sets it.
     */
    public String sessionId;
    /**
     * Starts true. AppLog.init() copies isDebug() into AppLog.debugMode once, so a change made
     * after init() does not reach that field.
     */
    public boolean debug = true;
    public String name;
    public String key;
    public String host;

    public String channel;

    public String versionName;
    public String versionCode;
    public int versionMajor;
    public int versionMinor;
    public int versionPatch;

    public String manifest;
    public String packageName;

    public boolean encrypted;
    public boolean compressed = false;
    /**
     * Stays 0 until setEncryptMode() is called, which stores 1 or 2.
     */
    public int encryptMode = 0;
    public Cipher cipher;

    public Account account;

    public boolean autoReport;

    public boolean trackEnabled;

    public IdProvider idProvider;
    public EventStore storage;
    public ErrorCallback crashHandler;
    public ToggleListener stateListener;

    public boolean sslEnabled;
    /**
     * Null unless the app assigns a map; getCustomParams() returns it as is.
     */
    public Map<String, Object> customParams;

    /**
     * Null until setLogLevel() is called.
     */
    public LogLevel logLevel;

    // used by getStorageOrDefault() when no storage is set
    public EventStore defaultStorage = new DefaultEventStore();

    public boolean fEnabled = true;

    public boolean hEnabled = false;

    public boolean simEnabled = false;

    public boolean jEnabled = true;

    public boolean kEnabled = true;

    /**
     * Preset default names; an app that wants others must assign them before they are read through
     * getDbName() and getTableName().
     */
    public String dbName = "bd_tea_agent.db";

    public String tableName = "applog_stats";

    public String deviceId;
    public String installId;
    public String region;
    public String altAppKey;
    public String altChannel;
    public boolean oEnabled = true;
    public boolean pEnabled = true;

    /**
     * False unless the app sets it.
     */
    public boolean logEnabled;

    public int getVersionMajor() {
        return versionMajor;
    }

    public int getVersionMinor() {
        return versionMinor;
    }

    public int getVersionPatch() {
        return versionPatch;
    }

    public String getManifest() {
        return manifest;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setSessionId(String id) {
        this.sessionId = id;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public AppConfig(@NonNull String appName, @NonNull String appKey) {
        this.name = appName;
        this.key = appKey;
    }

    /**
     * Maps the flag to a mode code: true gives 1 and false gives 2. getEncryptMode() therefore
     * reads 0 only when this was never called. Returns this so the call can be chained after the
     * constructor.
     */
    @NonNull
    public AppConfig setEncryptMode(boolean isEncrypt) {
        this.encryptMode = isEncrypt ? 1 : 2;
        return this;
    }

    /**
     * Converts the int through LogLevel.fromInt and keeps the result. Returns this for chaining.
     */
    public AppConfig setLogLevel(int logLevel) {
        this.logLevel = LogLevel.fromInt(logLevel);
        return this;
    }

    public ToggleListener getStateListener() {
        return stateListener;
    }

    public Account getAccount() {
        return account;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public IdProvider getIdProvider() {
        return idProvider;
    }

    public boolean isGAutoReport() {
        return autoReport;
    }

    public Cipher getCipher() {
        return cipher;
    }

    public void setIdProvider(IdProvider idProvider) {
        this.idProvider = idProvider;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isHEnabled() {
        return hEnabled;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public boolean isSimEnabled() {
        return simEnabled;
    }

    public boolean isJEnabled() {
        return jEnabled;
    }

    public boolean isKEnabled() {
        return kEnabled;
    }

    public String getDbName() {
        return dbName;
    }

    public String getTableName() {
        return tableName;
    }

    public boolean isFEnabled() {
        return fEnabled;
    }

    public CryptoProvider getCrypto() {

        return null;
    }

    /**
     * Uses defaultStorage while storage is null, and the assigned storage once one is set. For
     * example, a config built with only name and key returns the DefaultEventStore created with
     * this instance. Each AppConfig carries its own default store.
     */
    public EventStore getStorageOrDefault() {
        return storage == null ? defaultStorage : storage;
    }

    public ErrorCallback getCrashHandler() {
        return crashHandler;
    }

    public String getHost() {
        return host;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAppName() {
        return name;
    }

    public String getAppKey() {
        return key;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstallId() {
        return installId;
    }

    /**
     * Returns the region field; there is no separate prefix field.
     */
    public String getPrefix() {
        return region;
    }

    public boolean isOEnabled() {
        return oEnabled;
    }

    public boolean isPEnabled() {
        return pEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isTrackEnabled() {
        return trackEnabled;
    }

    public String getAppKeyAlt() {
        return altAppKey;
    }

    public String getChannelAlt() {
        return altChannel;
    }

    /**
     * Plain setters for oEnabled and pEnabled. Unlike setEncryptMode, they return void and cannot
     * be chained.
     */
    public void setEnabledO(boolean enabled) {
        this.oEnabled = enabled;
    }

    public void setEnabledP(boolean enabled) {
        this.pEnabled = enabled;
    }
}
