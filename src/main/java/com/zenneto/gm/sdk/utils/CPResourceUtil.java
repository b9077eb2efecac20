/*
 * Resolves resource ids by name and type with Resources.getIdentifier, in the package of
 * PzSdk.context, so every call needs PzSdk.init first.
 */
package com.zenneto.gm.sdk.utils;

import com.zenneto.gm.sdk.init.PzSdk;

/**
 * Finds the SDK's resources by name, so that they resolve in whichever app embeds it.
 */
public class CPResourceUtil {

    public static int getLayoutId(String name) {
        return getIdByName(name, "layout");
    }

    public static int getId(String name) {
        return getIdByName(name, "id");
    }

    public static int getDrawableId(String name) {
        return getIdByName(name, "drawable");
    }

    public static int getColorId(String name) {
        return getIdByName(name, "color");
    }

    public static int getStringId(String name) {
        return getIdByName(name, "string");
    }

    private static int getIdByName(String name, String type) {
        // getIdentifier returns 0 when nothing matches, and a later lookup with id 0 throws a
        // not-found exception.
        return PzSdk.context.getResources().getIdentifier(name, type, PzSdk.context.getPackageName());
    }
}
