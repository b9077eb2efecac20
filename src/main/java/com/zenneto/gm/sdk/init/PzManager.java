/*
 * Channel-facing calls that share the activity, app id and float-ball flag kept by init in static
 * fields. login posts the device's saved token to /login, stores the returned token, uid and user
 * name in UserSession and SPUtils, then reports success. pushRoleInfo and pay send
 * UserSession.loginToken, so they need a completed login first. Every reply comes back on the main
 * thread through HttpUtils.Callback, where null data means failure.
 */
package com.zenneto.gm.sdk.init;

import android.app.Activity;

import com.zenneto.gm.sdk.listener.AccountListener;
import com.zenneto.gm.sdk.listener.InitListener;
import com.zenneto.gm.sdk.listener.LogoutListener;
import com.zenneto.gm.sdk.listener.PayListener;
import com.zenneto.gm.sdk.listener.PushRoleListener;
import com.zenneto.gm.sdk.utils.CPResourceUtil;
import com.zenneto.gm.sdk.utils.HttpUtils;
import com.zenneto.gm.sdk.utils.SPUtils;

import app.floatball.FloatBallManager;
import gamesdk.core.internal.data.session.UserSession;

import org.json.JSONObject;

/**
 * The SDK's entry for the channel adapter: init, login, role report and pay against the SDK's
 * server. Requests run off the main thread; listeners are called on it.
 */
public class PzManager {

    /**
     * Told when the account is logged off in the SDK's pages.
     */
    public static LogoutListener logofflistener;

    /**
     * Set by init; login reads it for SharedPreferences and the float ball, so init must run
     * before login.
     */
    private static Activity activity;
    private static String appId;
    private static boolean showFloatBall;

    /**
     * showFloatBall: show the float ball on the activity after each login. The second flag is
     * read by nothing.
     */
    public static void init(Activity activity, String appId, String loginKey, String payKey,
                            boolean showFloatBall, boolean unused, InitListener listener) {
        PzManager.activity = activity;
        PzManager.appId = appId;
        PzManager.showFloatBall = showFloatBall;
        // Sets the base address that HttpUtils puts before every path; until this runs the address
        // is empty and a request URL is only the path.
        UserSession.referer = activity.getString(CPResourceUtil.getStringId("zenneto_server"));
        // Success is reported at once, with no request made.
        listener.success();
    }

    /**
     * Logs in with the token saved on this device, or as a new guest, and saves what it gets.
     */
    public static void login(final AccountListener listener) {
        // SPUtils reads a missing key as an empty string, so the first login on a device sends an
        // empty token.
        final SPUtils spUtils = new SPUtils(activity);
        HttpUtils.post("/login", new HttpUtils.Callback() {
            @Override
            public void onResult(JSONObject data, String error) {
                if (data == null) {
                    listener.error(error);
                    return;
                }
                // optString gives an empty string for a missing key, so a reply without a token
                // still counts as success.
                UserSession.loginToken = data.optString("token");
                UserSession.loginUid = data.optString("uid");
                UserSession.loginAccount = data.optString("user_name");
                // Saving the new token makes the next login on this device send it back.
                spUtils.putString(SPUtils.ZENNETO_PRE_TOKEN, UserSession.loginToken);
                spUtils.putString(SPUtils.ZENNETO_UID, UserSession.loginUid);
                // The listener runs before the float ball is shown, both on the main thread.
                listener.success(UserSession.loginToken, UserSession.loginUid);
                if (showFloatBall) {
                    FloatBallManager.getInstance().show(activity);
                }
            }
        }, "token", spUtils.getString(SPUtils.ZENNETO_PRE_TOKEN), "app_id", appId);
    }

    public static void logoffAccount(LogoutListener listener) {
        // A later call replaces the listener stored by an earlier one.
        logofflistener = listener;
    }

    public static void pushRoleInfo(String name, String uid, String status, String money, String serverid,
                                    String gid, final PushRoleListener listener) {
        // Sends the token from the last login, or the empty string when there has been none.
        HttpUtils.post("/role", new HttpUtils.Callback() {
            @Override
            public void onResult(JSONObject data, String error) {
                if (data == null) {
                    listener.error(error);
                } else {
                    listener.success();
                }
            }
        }, "token", UserSession.loginToken, "name", name, "uid", uid, "status", status, "money", money,
                "serverid", serverid, "gid", gid);
    }

    public static void pay(Activity activity, final String orderId, String serverId, String price, String roleId,
                           String extra, final PayListener listener) {
        HttpUtils.post("/pay", new HttpUtils.Callback() {
            @Override
            public void onResult(JSONObject data, String error) {
                if (data == null) {
                    listener.error(error);
                } else {
                    // Success reports the orderId the caller passed, not anything from the reply.
                    listener.success(orderId);
                }
            }
        }, "token", UserSession.loginToken, "app_id", appId, "order_id", orderId, "server_id", serverId,
                "price", price, "role_id", roleId, "extra", extra);
    }
}
