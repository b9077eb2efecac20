/*
 * Reads display metrics through a static application context. On API 17 and later, width and
 * height come from the default display's real size, which includes system bars; older versions
 * fall back to getSize, which excludes them. Both return -1 when no window service is available.
 */
package app.floatball;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.zenneto.gm.sdk.init.PzSdk;

public class ScreenUtil {

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) PzSdk.context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return point.y;
    }

    public static int dpToPx(float value) {
        final float scale = PzSdk.context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 62 dp at density 2.75 gives 170.5 + 0.5 = 171.
        return (int) (value * scale + 0.5f);
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) PzSdk.context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return point.x;
    }
}
