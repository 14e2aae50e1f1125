/*
 * Static helpers that share no state. One writes a string preference; the others join their
 * arguments into a String or a StringBuilder, in the order given.
 */
package app.analytics;

import android.content.SharedPreferences;

/**
 * Small helpers for writing preferences and building share texts and links.
 */
public class Analytics {

    public static void putString(SharedPreferences preferences, String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the caller does not wait for the disk.
        preferences.edit().putString(key, value).apply();
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String buildShareText(String prefix, String appName, String slogan) {
        return prefix + appName + slogan;
    }

    public static StringBuilder buildUrl(String base, String path) {
        return new StringBuilder(base).append(path);
    }
}
