/*
 * Shows and hides the floating ball. Both calls are gated on the shown flag in FloatBallPrefs, so
 * a repeated show or hide does nothing.
 */
package app.floatball;

import android.app.Activity;

public class FloatBallManager {

    public FloatBallView ballView;

    public static FloatBallManager instance;

    public static FloatBallManager getInstance() {
        if (instance == null) {
            instance = new FloatBallManager();
        }
        return instance;
    }

    public void show(Activity context) {
        if (!FloatBallPrefs.getInstance().isShown()) {
            ballView = new FloatBallView(context);
            // The ball starts 30 px from the left and a fifth of the way down; on a 2340 px tall
            // screen that is y = 468.
            ballView.show(30, ScreenUtil.getScreenHeight() / 5);
            FloatBallPrefs.getInstance().setShown(true);
        }
    }

    public void hide() {
        if (FloatBallPrefs.getInstance().isShown()) {
            if (ballView != null) {
                ballView.remove();
            }
            ballView = null;
            FloatBallPrefs.getInstance().setShown(false);
        }
    }


}
