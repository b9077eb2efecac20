/*
 * Downloads a bitmap from a URL on a fresh thread and sets it on the view on the activity's UI
 * thread; any failure is only printed.
 */
package com.zenneto.gm.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageUtils {

    /**
     * Downloads the image off the main thread and shows it in the view on the activity's UI thread.
     */
    public static void loadImage(final Activity activity, final String url, final ImageView imageView) {
        new Thread() {
            @Override
            public void run() {
                try {
                    InputStream is = new URL(url).openStream();
                    // decodeStream returns null for data it cannot decode, and the view is then
                    // cleared.
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    // Views may only be changed on the UI thread, hence runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
