/*
 * Process-wide singleton over java.util.Properties read from the "app.conf" asset. load must run
 * once before the getters see any values; until then every lookup misses and returns its fallback.
 * Each getter has its own fallback for a missing key, so callers must pick the one whose default
 * they want.
 */
package com.cyvotia.app292885.config;

import android.content.Context;

import com.cyvotia.app292885.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads and encapsulates access to properties from the app.conf asset.
 */
public final class AppProperties {
    private static final AppProperties instance = new AppProperties();
    public static final AppProperties getInstance() {
        return instance;
    }

    private final Properties properties = new Properties();
    /**
     * Set only after properties.load returns, so a failed open or read leaves it false and the
     * next load call tries again.
     */
    private boolean loaded = false;

    public final String getPropertyOrDefault(final String propertyName, final String defaultValue) {
        final String value = properties.getProperty(propertyName);
        // Unlike getProperty, a value that Strings.isBlank rejects also gets the default, not just
        // a missing key.
        return Strings.isBlank(value) ? defaultValue : value;
    }

    public final String getProperty(final String propertyName) {
        return properties.getProperty(propertyName);
    }

    public final float getFloat(final String propertyName) {
        final String value = getProperty(propertyName);
        // A missing key gives 0.0f; a value that is not a number throws NumberFormatException
        // rather than falling back.
        return (value != null) ? Float.parseFloat(value) : 0.0f;
    }

    public final int getInt(final String propertyName, final int defaultValue) {
        final String value = getProperty(propertyName);
        return (value != null) ? Integer.parseInt(value) : defaultValue;
    }

    public final long getLong(final String propertyName, final long defaultValue) {
        final String value = getProperty(propertyName);
        return (value != null) ? Long.parseLong(value) : defaultValue;
    }

    public final boolean getBoolean(final String propertyName) {
        final String value = getProperty(propertyName);
        // A missing key counts as true, but any present value other than "true" (ignoring case)
        // parses as false.
        return (value != null) ? Boolean.parseBoolean(value) : true;
    }

    /**
     * Synchronized so two threads cannot both load; the getters are not synchronized and rely on
     * load having finished first.
     */
    public final synchronized void load(final Context context) throws IOException {
        if (!loaded) {
            InputStream in = null;
            try {
                in = context.getAssets().open("app.conf");
                properties.load(in);
            }
            finally {
                // Closed in finally so the asset stream is released even when properties.load
                // throws.
                if (in != null) in.close();
            }

            loaded = true;
        }
    }
}
