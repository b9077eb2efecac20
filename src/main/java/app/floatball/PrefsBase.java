/*
 * Wraps one private SharedPreferences file with a single shared editor; each putInt commits
 * synchronously, blocking until the write is stored.
 */
package app.floatball;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsBase {
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public PrefsBase(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void putInt(String key, int value){
        editor.putInt(key, value);
        editor.commit();
    }
}
