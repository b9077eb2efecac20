/*
 * Opens the browser screen on the logoff path for a user. Uri.encode escapes spaces, ampersands
 * and other reserved characters, so the name stays a single query value.
 */
package com.zenneto.gm.sdk.ui.usercenter.safe;

import android.content.Context;
import android.net.Uri;

import com.zenneto.gm.sdk.ui.browser.BrowserActivity;

/**
 * 账号安全: the server's account logoff page for the named user; the page alerts 注销成功 once the
 * account is gone.
 */
public class LogoffActivity extends BrowserActivity {

    public static void start(Context context, String userName) {
        startPage(context, LogoffActivity.class, "账号安全", "logoff?user_name=" + Uri.encode(userName));
    }
}
