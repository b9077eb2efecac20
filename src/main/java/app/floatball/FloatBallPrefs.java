/*
 * Holds the ball's saved position and a shown flag behind a lazily created shared instance. X and
 * Y are written straight to a private preferences file. The shown flag lives only in this object,
 * so it starts false in each new process.
 */
package app.floatball;

import com.zenneto.gm.sdk.init.PzSdk;

public class FloatBallPrefs extends PrefsBase {

    private static final String PREFS_NAME = "PZ_FLOAT_BALL";

    private static final String KEY_X = "PZ_FLOAT_X";
    private static final String KEY_Y = "PZ_FLOAT_Y";

    public static FloatBallPrefs instance;

    public boolean shown = false;

    public FloatBallPrefs() {
        // Reads a static application context, which must already be set when the first instance is
        // created.
        super(PzSdk.context, PREFS_NAME);
    }

    public static FloatBallPrefs getInstance() {
        synchronized (FloatBallPrefs.class) {
            if (instance == null) {
                instance = new FloatBallPrefs();
            }
            return instance;
        }
    }

    public synchronized void saveX(int x) {
        synchronized (FloatBallPrefs.class) {
            putInt(KEY_X, x);
        }
    }

    public synchronized void saveY(int y) {
        synchronized (FloatBallPrefs.class) {
            putInt(KEY_Y,y);
        }
    }

    public synchronized void setShown(boolean shown) {
        synchronized (FloatBallPrefs.class) {
            this.shown = shown;
        }
    }

    public synchronized boolean isShown() {
        synchronized (FloatBallPrefs.class) {
            return shown;
        }
    }



}
