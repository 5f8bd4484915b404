/*
 * Static store for a few session strings in the private "easygo" SharedPreferences file. init must
 * run before any getter or setter, or the still-null preferences field throws.
 */
package com.welnodex.easygo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthPreferences {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Uses the application context, so the stored reference never holds an activity.
        preferences = context.getApplicationContext().getSharedPreferences("easygo", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // A key that was never stored gives null.
        return preferences.getString(key, null);
    }

    private static void put(String key, String value) {
        // apply writes to disk in the background, but the new value can be read at once from this
        // same preferences object.
        preferences.edit().putString(key, value).apply();
    }

    public static String getFirst() {
        return get("first");
    }

    public static void setFirst(String first) {
        put("first", first);
    }

    public static String getToken() {
        return get("token");
    }

    public static void setToken(String token) {
        put("token", token);
    }

    public static String getSecretKey() {
        return get("secretKey");
    }

    public static void setSecretKey(String secretKey) {
        put("secretKey", secretKey);
    }

    public static String getUser() {
        return get("user");
    }

    public static void setUser(String userJson) {
        put("user", userJson);
    }
}
