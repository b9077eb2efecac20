/*
 * Wraps the private ZENNETO_SDK SharedPreferences file; PzManager.login reads the saved token from
 * it and writes back the new token and uid.
 */
package com.zenneto.gm.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved login: the token that the next login on this device sends back, and its uid.
 */
public class SPUtils {

    public static final String ZENNETO_PRE_TOKEN = "ZENNETO_PRE_TOKEN";
    public static final String ZENNETO_UID = "ZENNETO_UID";

    private final SharedPreferences prefs;

    public SPUtils(Context context) {
        prefs = context.getSharedPreferences("ZENNETO_SDK", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // commit writes at once, so the value is stored before the caller goes on.
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null.
        return prefs.getString(key, "");
    }
}
