/*
 * Posts the token to /ball, and on success turns the data object into BallInfo with Gson before
 * calling the listener on the main thread. On failure the listener is not called, and the error is
 * shown as a toast instead.
 */
package gamesdk.core.internal.data.remote.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.zenneto.gm.sdk.beans.BallInfo;
import com.zenneto.gm.sdk.listener.BallListener;
import com.zenneto.gm.sdk.utils.HttpUtils;
import com.zenneto.gm.sdk.utils.ToastUtils;

import gamesdk.core.internal.data.session.UserSession;

import org.json.JSONObject;

public class BallApi {

    /**
     * Reads the logged-in user and the nav list; a failure is shown as a toast.
     */
    public static void getBallInfo(final Activity activity, final BallListener listener) {
        HttpUtils.post("/ball", new HttpUtils.Callback() {
            @Override
            public void onResult(JSONObject data, String error) {
                if (data == null) {
                    ToastUtils.showL(activity, error);
                } else {
                    // The data is turned back into text because Gson reads JSON strings, not
                    // org.json objects.
                    listener.ball(new Gson().fromJson(data.toString(), BallInfo.class));
                }
            }
        }, "token", UserSession.loginToken);
    }
}
