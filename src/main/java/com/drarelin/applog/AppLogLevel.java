/*
 * Turns the AppConfig into the four endpoint URLs.
 */
package com.drarelin.applog;

/**
 * The analytics server's URLs, built from AppConfig.host ("host[:port]"); https when
 * AppConfig.sslEnabled is set, http otherwise.
 */
public class AppLogLevel {
    private final String base;

    public AppLogLevel(AppConfig config) {
        base = (config.isSslEnabled() ? "https://" : "http://") + config.getHost();
    }

    public String getActivateUrl() {
        return base + "/applog/activate";
    }

    public String getConfigUrl() {
        return base + "/applog/config";
    }

    public String getAbConfigUrl() {
        return base + "/applog/abconfig";
    }

    public String getEventUrl() {
        return base + "/applog/events";
    }
}
