/*
 * Runs each request on a new thread. It joins the name, value pairs into a form body, posts it to
 * UserSession.referer plus the path, and parses the reply as JSON. A code of 0 yields the reply's
 * data object. Any other code, or any exception, yields an error string instead. Either way the
 * single result goes back through a main-looper Handler.
 */
package com.zenneto.gm.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import gamesdk.core.internal.data.session.UserSession;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Posts the SDK's requests to its server off the main thread and answers on the main thread.
 */
public class HttpUtils {

    public interface Callback {
        /**
         * data is the reply's "data" when its code is 0, else null, and error then tells why.
         */
        void onResult(JSONObject data, String error);
    }

    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread posts them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * params are name, value pairs, sent form-encoded to the path under the server's address.
     */
    public static void post(final String path, final Callback callback, final String... params) {
        new Thread() {
            @Override
            public void run() {
                JSONObject data = null;
                String error = null;
                try {
                    StringBuilder body = new StringBuilder();
                    // Only values are URL-encoded, not names. A trailing name without a value is
                    // dropped, and a null value makes encode throw, which becomes the error.
                    for (int i = 0; i + 1 < params.length; i += 2) {
                        body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                                .append(URLEncoder.encode(params[i + 1], "UTF-8"));
                    }
                    HttpURLConnection con = (HttpURLConnection) new URL(UserSession.referer + path).openConnection();
                    // With output enabled, HttpURLConnection sends the request as a POST carrying
                    // the body.
                    con.setDoOutput(true);
                    OutputStream os = con.getOutputStream();
                    os.write(body.toString().getBytes("UTF-8"));
                    os.close();
                    // The \A delimiter makes next() return the whole body as one token. An empty
                    // body, or a non-2xx status that makes getInputStream throw, ends up as the
                    // error.
                    Scanner in = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A");
                    JSONObject reply = new JSONObject(in.next());
                    in.close();
                    // A missing code counts as -1, so only an explicit 0 is success; a success
                    // reply without a data object throws and turns into an error.
                    if (reply.optInt("code", -1) == 0) {
                        data = reply.getJSONObject("data");
                    } else {
                        error = reply.optString("msg");
                    }
                } catch (Exception e) {
                    // The exception's text becomes the message, so each call ends with either data
                    // or a non-null error.
                    error = e.toString();
                }
                // Copied into finals so that the Runnable can capture them.
                final JSONObject result = data;
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result, message);
                    }
                });
            }
        }.start();
    }
}
